/*
 * Subclass of SiteAccountItem that inflates item_site_account into itself and binds the name,
 * mobile and status texts. The constructor registers the instance on its own notifier. build calls
 * onFinishInflate, which inflates once and notifies; that reaches onViewChanged, and afterView
 * runs after the three lookups.
 */
package com.telrazo.jiayouyuan.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SiteAccountItem_
    extends SiteAccountItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes onFinishInflate inflate only on its first call.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SiteAccountItem_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate itself because a code-built view gets no framework callback; without
     * it update would meet null fields.
     */
    public static SiteAccountItem build(Context context) {
        SiteAccountItem_ instance = new SiteAccountItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_site_account, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier swap scopes this registration to the instance's own notifier and then
        // restores the previous current notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from item_site_account leaves its field null.
        this.nameText = ((TextView) hasViews.internalFindViewById(R.id.name));
        this.mobileText = ((TextView) hasViews.internalFindViewById(R.id.mobile));
        this.statusText = ((TextView) hasViews.internalFindViewById(R.id.status));
        afterView();
    }

}
