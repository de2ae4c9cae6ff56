/*
 * Builds an AccountItem in code. build constructs the view, and init_ registers the view as
 * listener on its own notifier. build then calls onFinishInflate itself, which inflates
 * item_account once and fires onViewChanged. That callback binds name and erweimaText and then
 * runs afterView; until it runs, both fields are null.
 */
package com.telrazo.jiayouyuan.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountItem_
    extends AccountItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated and bound a second time if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AccountItem_(Context context) {
        super(context);
        init_();
    }

    public static AccountItem build(Context context) {
        AccountItem_ instance = new AccountItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_account, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Static registration goes to whichever notifier is current. This view's notifier is
        // swapped in for that one call, and then the previous notifier is put back.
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
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        erweimaText = ((TextView) hasViews.internalFindViewById(R.id.erweima));
        afterView();
    }

}
