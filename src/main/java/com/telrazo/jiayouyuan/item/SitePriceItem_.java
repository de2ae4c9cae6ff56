/*
 * Subclass of SitePriceItem that inflates the item_sites_price layout into itself and binds its
 * five TextViews using the AndroidAnnotations view-change mechanism. The constructor registers the
 * object on its own notifier. The first onFinishInflate inflates the layout and fires that
 * notifier, so onViewChanged looks up each view by id and then hands over to afterView.
 */
package com.telrazo.jiayouyuan.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SitePriceItem_ extends SitePriceItem implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so the layout is inflated and bound only once even when
     * both build and the framework call it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SitePriceItem_(Context context) {
        super(context);
        init_();
    }

    public static SitePriceItem build(Context context) {
        SitePriceItem_ instance = new SitePriceItem_(context);
        // A view created in code gets no onFinishInflate from an inflater, so build calls it to
        // inflate and bind.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_sites_price, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so ours is swapped in just long
        // enough to register. The previous one is then restored for other views.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        priceNameText = ((TextView) hasViews.internalFindViewById(R.id.priceName));
        priceText = ((TextView) hasViews.internalFindViewById(R.id.price));
        price1Text = ((TextView) hasViews.internalFindViewById(R.id.price1));
        price2Text = ((TextView) hasViews.internalFindViewById(R.id.price2));
        statusText = ((TextView) hasViews.internalFindViewById(R.id.status));
        afterView();
    }
}
