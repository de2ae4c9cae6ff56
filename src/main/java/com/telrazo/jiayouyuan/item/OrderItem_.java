/*
 * Subclass of OrderItem that inflates item_order into itself and assigns the seven text fields
 * that OrderItem.update writes to. The constructor registers the instance on its own notifier.
 * build then runs onFinishInflate, which inflates once and notifies, and that reaches
 * onViewChanged, the view lookups and finally afterView.
 */
package com.telrazo.jiayouyuan.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderItem_
    extends OrderItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a repeated onFinishInflate from inflating item_order a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OrderItem_(Context context) {
        super(context);
        init_();
    }

    /**
     * Triggers onFinishInflate itself because a view made in code gets no such callback; this is
     * what makes the fields non-null.
     */
    public static OrderItem build(Context context) {
        OrderItem_ instance = new OrderItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_order, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Registration is bound to this instance's notifier, which is current only during the call and
     * then swapped back.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a layout view of the wrong class fails with ClassCastException
        // at the explicit cast in onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null if item_order lacks that id; afterView runs only after all seven
        // fields are assigned.
        this.payTimeText = ((TextView) hasViews.internalFindViewById(R.id.payTime));
        this.ordernoText = ((TextView) hasViews.internalFindViewById(R.id.orderno));
        this.frozenMoneyText = ((TextView) hasViews.internalFindViewById(R.id.tv_frozen_money));
        this.statusText = ((TextView) hasViews.internalFindViewById(R.id.status));
        this.countText = ((TextView) hasViews.internalFindViewById(R.id.count));
        this.oilType = ((TextView) hasViews.internalFindViewById(R.id.oilType));
        this.actualIncomeText  = ((TextView) hasViews.internalFindViewById(R.id.actualIncomeText));
        afterView();
    }

}
