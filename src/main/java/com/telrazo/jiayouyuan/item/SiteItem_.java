/*
 * Subclass of SiteItem that inflates item_sites into itself and binds the icon, name, address and
 * status views used by update. The constructor registers the instance on its own notifier. build
 * triggers onFinishInflate, which inflates once and notifies; onViewChanged then looks up the four
 * views and calls afterView.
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

public final class SiteItem_
    extends SiteItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures item_sites is inflated only once, however often onFinishInflate runs.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SiteItem_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate directly since a view created in code never gets it; otherwise all
     * four fields stay null.
     */
    public static SiteItem build(Context context) {
        SiteItem_ instance = new SiteItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_sites, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers on this instance's notifier by making it current just for this call, then puts
        // the earlier notifier back.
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
        // R.id.status here is an ImageView, and a mismatch in item_sites would fail at this cast;
        // a missing id leaves the field null.
        this.iconImage = ((ImageView) hasViews.internalFindViewById(R.id.icon));
        this.siteNameText = ((TextView) hasViews.internalFindViewById(R.id.siteName));
        this.siteAddressText = ((TextView) hasViews.internalFindViewById(R.id.siteAddress));
        this.statusImg = ((ImageView) hasViews.internalFindViewById(R.id.status));
        afterView();
    }

}
