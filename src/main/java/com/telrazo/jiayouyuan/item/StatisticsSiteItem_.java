/*
 * Concrete StatisticsSiteItem that inflates item_statistics_site into itself and binds the four
 * TextViews that updateItem writes to. Each constructor registers the object on its private
 * notifier. The first onFinishInflate inflates the layout and fires that notifier, so
 * onViewChanged finds the views by id and then calls afterViews. Until then the fields are null,
 * so updateItem must wait for binding.
 */
package com.telrazo.jiayouyuan.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StatisticsSiteItem_ extends StatisticsSiteItem implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so a repeat call from the framework does not inflate the
     * layout twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public StatisticsSiteItem_(Context context) {
        super(context);
        init_();
    }

    public StatisticsSiteItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static StatisticsSiteItem build(Context context) {
        StatisticsSiteItem_ instance = new StatisticsSiteItem_(context);
        // Views made in code never get onFinishInflate from an inflater; this call performs the
        // inflation and binding.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_statistics_site, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration uses the current static notifier, so ours is swapped in briefly and the
        // previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Same as build(Context), with the attributes passed on to the RelativeLayout constructor.
     */
    public static StatisticsSiteItem build(Context context, AttributeSet attrs) {
        StatisticsSiteItem_ instance = new StatisticsSiteItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the id names a TextView in the layout; an id the layout lacks yields
        // null.
        tvSiteName = ((TextView) hasViews.internalFindViewById(R.id.tv_site_name));
        tvTotalCount = ((TextView) hasViews.internalFindViewById(R.id.tv_total_count));
        tvTotalIncome = ((TextView) hasViews.internalFindViewById(R.id.tv_total_income));
        tvtotalFreezemoney = ((TextView) hasViews.internalFindViewById(R.id.tv_total_freezemoney));
        afterViews();
    }
}
