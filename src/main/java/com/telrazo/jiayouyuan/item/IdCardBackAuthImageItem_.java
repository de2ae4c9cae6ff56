/*
 * Generated companion that inflates auth_image_item into IdCardBackAuthImageItem and binds its
 * fields. The constructor only registers this instance with its own notifier. build() triggers
 * onFinishInflate, which inflates once and fires the notifier, so onViewChanged fills the fields
 * and hooks the delete and retry buttons to delete() and sendAgain().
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

public final class IdCardBackAuthImageItem_
        extends IdCardBackAuthImageItem
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against adding the layout twice when onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IdCardBackAuthImageItem_(Context context) {
        super(context);
        init_();
    }

    public static IdCardBackAuthImageItem build(Context context) {
        IdCardBackAuthImageItem_ instance = new IdCardBackAuthImageItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Uses the same layout as the front-of-card tile; only setModel's drawable differs.
            inflate(getContext(), R.layout.auth_image_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is made current while registering, then the previous notifier
        // is restored.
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

        // The retry button is not kept as a field; it only needs a click listener.
        View sendFailBtnView = hasViews.internalFindViewById(R.id.sendFailBtn);

        // The null checks mean a layout without these ids simply gets no click handling instead of
        // a crash.
        if (deleteImage != null) {
            deleteImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Goes through delete(), so a tap does nothing until setDeleteListener has
                    // been called.
                    IdCardBackAuthImageItem_.this.delete();
                }
            });
        }

        if (sendFailBtnView != null) {
            sendFailBtnView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Goes through sendAgain(), which needs a listener set with
                    // setSendAgainListener.
                    IdCardBackAuthImageItem_.this.sendAgain();
                }
            });
        }
    }

}
