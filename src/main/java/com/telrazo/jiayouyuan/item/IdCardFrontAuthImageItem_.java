/*
 * Generated companion that inflates auth_image_item into IdCardFrontAuthImageItem and binds its
 * fields. Construction registers this instance with its own notifier. build() then calls
 * onFinishInflate, which inflates once and fires the notifier, so onViewChanged assigns the fields
 * and routes taps on the delete and retry buttons to delete() and sendAgain().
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

public final class IdCardFrontAuthImageItem_
        extends IdCardFrontAuthImageItem
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps a repeated onFinishInflate call from inflating the layout a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IdCardFrontAuthImageItem_(Context context) {
        super(context);
        init_();
    }

    public static IdCardFrontAuthImageItem build(Context context) {
        IdCardFrontAuthImageItem_ instance = new IdCardFrontAuthImageItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.auth_image_item, this);
            // Firing the notifier here is what runs onViewChanged; without it the parent's fields
            // would stay null.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current only for registration, then restores the earlier
        // one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imageLayout = (LinearLayout) hasViews.internalFindViewById(R.id.imageLayout);
        text = (TextView) hasViews.internalFindViewById(R.id.text);
        icon = (ImageView) hasViews.internalFindViewById(R.id.icon);
        image = (RoundedImageView) hasViews.internalFindViewById(R.id.image);
        uploadText = (TextView) hasViews.internalFindViewById(R.id.uploadText);
        deleteImage = (ImageView) hasViews.internalFindViewById(R.id.delete);
        frontImage = (ImageView) hasViews.internalFindViewById(R.id.frontImage);
        sendFailLayout = (LinearLayout) hasViews.internalFindViewById(R.id.sendFailLayout);

        // The retry button is looked up only to attach its click listener and is not stored.
        View sendFailBtnView = hasViews.internalFindViewById(R.id.sendFailBtn);

        // A layout lacking these ids just leaves the buttons without handlers instead of crashing.
        if (deleteImage != null) {
            deleteImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routed through delete(), so a tap has no effect until a DeleteListener is
                    // set.
                    IdCardFrontAuthImageItem_.this.delete();
                }
            });
        }

        if (sendFailBtnView != null) {
            sendFailBtnView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routed through sendAgain(), which requires a SendAgainListener.
                    IdCardFrontAuthImageItem_.this.sendAgain();
                }
            });
        }

    }

}
