/*
 * Generated companion that gives ElectronicAccountDetailItem its views. The constructor runs
 * init_, which registers this instance with its own notifier and reads two colours. build() then
 * calls onFinishInflate, which inflates item_electronic_account_detail once and fires the
 * notifier. That makes onViewChanged look up the child views and finally call afterViews. Until
 * that chain has run, the parent's view fields are null.
 */
package com.telrazo.jiayouyuan.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telrazo.jiayouyuan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ElectronicAccountDetailItem_
        extends ElectronicAccountDetailItem
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so that a second call cannot add the layout twice, for
     * example once from build() and again from the framework after XML inflation.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ElectronicAccountDetailItem_(Context context) {
        super(context);
        init_();
    }

    public ElectronicAccountDetailItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Calls onFinishInflate by hand because a view created in code is never inflated by the
     * framework, so without it no child view would exist.
     */
    public static ElectronicAccountDetailItem build(Context context) {
        ElectronicAccountDetailItem_ instance = new ElectronicAccountDetailItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_electronic_account_detail, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this instance's own notifier is
        // installed first and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        colorRed = ContextCompat.getColor(getContext(), R.color.new_msg_tip_color);
        colorOrange = ContextCompat.getColor(getContext(), R.color.fangkong_danbao_color);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static ElectronicAccountDetailItem build(Context context, AttributeSet attrs) {
        ElectronicAccountDetailItem_ instance = new ElectronicAccountDetailItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the inflated layout leaves its field null.
        tvState = (TextView) hasViews.internalFindViewById(R.id.tv_state);
        tvItemType = (TextView) hasViews.internalFindViewById(R.id.tv_item_type);
        tvDate = (TextView) hasViews.internalFindViewById(R.id.tv_date);
        tvMoney = (TextView) hasViews.internalFindViewById(R.id.tv_money);
        viewLine = hasViews.internalFindViewById(R.id.view_line);
        // Runs only after every field above is assigned, so afterViews can rely on them.
        afterViews();
    }

}
