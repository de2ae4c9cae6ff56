/*
 * Creates AdressItem rows in code. build constructs the view, and its init_ registers the view on
 * its own notifier. build then calls onFinishInflate, which inflates item_address once and fires
 * onViewChanged to bind the name, description and check-mark views. The update methods of
 * AdressItem rely on this binding, so rows should come from build.
 */
package com.telrazo.jiayouyuan.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AdressItem_
    extends AdressItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on first inflation, so a repeated onFinishInflate call only reaches the superclass.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AdressItem_(Context context) {
        super(context);
        init_();
    }

    public static AdressItem build(Context context) {
        AdressItem_ instance = new AdressItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_address, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to the current notifier. That is why this view's
        // notifier is swapped in and the old one restored afterward.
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
        nameTextView = ((TextView) hasViews.internalFindViewById(R.id.name));
        descripteTextView = ((TextView) hasViews.internalFindViewById(R.id.descripte));
        ivGouxuan = ((ImageView) hasViews.internalFindViewById(R.id.iv_gouxuan));
    }

}
