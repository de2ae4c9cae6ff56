/*
 * Builds an AuthImageItem in code and wires it up. build constructs the view and calls
 * onFinishInflate, which inflates auth_image_item once and notifies this view, registered as
 * listener in init_. onViewChanged then binds the eight child views and attaches two click
 * handlers: the delete icon calls delete and the retry button calls sendAgain. Before that binding
 * every view field is null, which the one-argument setImage checks for.
 */
package com.telrazo.jiayouyuan.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.telrazo.jiayouyuan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthImageItem_
    extends AuthImageItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes the inflate-and-bind step run only once, even if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AuthImageItem_(Context context) {
        super(context);
        init_();
    }

    public static AuthImageItem build(Context context) {
        AuthImageItem_ instance = new AuthImageItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.auth_image_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration is static and targets the current notifier. This view's notifier is made
        // current for one call, and then the old one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imageLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.imageLayout));
        hintText = ((TextView) hasViews.internalFindViewById(R.id.text));
        iconImage = ((ImageView) hasViews.internalFindViewById(R.id.icon));
        image = ((RoundedImageView) hasViews.internalFindViewById(R.id.image));
        uploadText = ((TextView) hasViews.internalFindViewById(R.id.uploadText));
        deleteImage = ((ImageView) hasViews.internalFindViewById(R.id.delete));
        frontImage = ((ImageView) hasViews.internalFindViewById(R.id.frontImage));
        sendFailLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.sendFailLayout));
        // The retry button is looked up only to attach its click handler; it is not kept in a
        // field.
        View view_sendFailBtn = hasViews.internalFindViewById(R.id.sendFailBtn);
        // Handlers are attached only when the ids exist in the inflated layout. A missing view is
        // left without a handler.
        if (deleteImage!= null) {
            deleteImage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AuthImageItem_.this.delete();
                }

            });
        }
        if (view_sendFailBtn!= null) {
            view_sendFailBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    AuthImageItem_.this.sendAgain();
                }

            });
        }
    }

}
