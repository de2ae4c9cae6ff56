/*
 * Subclass of SiteDetailPriceItem that inflates item_detail_price into itself and binds the name
 * and the two price texts. The constructor registers the instance with its own notifier. The first
 * onFinishInflate inflates and fires the notifier, which calls onViewChanged and then afterView.
 * update must therefore come after build.
 */
package com.telrazo.jiayouyuan.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SiteDetailPriceItem_
    extends SiteDetailPriceItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a repeated onFinishInflate from adding the layout a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SiteDetailPriceItem_(Context context) {
        super(context);
        init_();
    }

    /**
     * Invokes onFinishInflate by hand, because only that call inflates item_detail_price and binds
     * the fields.
     */
    public static SiteDetailPriceItem build(Context context) {
        SiteDetailPriceItem_ instance = new SiteDetailPriceItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_detail_price, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is current only for the registration, and the previous notifier
        // is restored afterwards.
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
        // A lookup returns null if item_detail_price lacks the id.
        this.priceNameText = ((TextView) hasViews.internalFindViewById(R.id.priceName));
        this.priceText = ((TextView) hasViews.internalFindViewById(R.id.price));
        this.price2Text = ((TextView) hasViews.internalFindViewById(R.id.price2));
        afterView();
    }

}
