/*
 * Concrete StatisticsOilStationItem that inflates item_statistics_oil_station into itself and
 * binds the six TextViews the parent's update fills. Each constructor registers the object on its
 * private notifier. The first onFinishInflate inflates the layout and triggers that notifier,
 * which runs onViewChanged to look up every view by id and then afterViews. Calling update before
 * this binding would hit unassigned fields.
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

public final class StatisticsOilStationItem_ extends StatisticsOilStationItem implements HasViews, OnViewChangedListener {

    /**
     * Keeps inflation to a single pass, even when the framework calls onFinishInflate after build
     * already has.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public StatisticsOilStationItem_(Context context) {
        super(context);
        init_();
    }

    public StatisticsOilStationItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static StatisticsOilStationItem build(Context context) {
        StatisticsOilStationItem_ instance = new StatisticsOilStationItem_(context);
        // A view built in code never gets onFinishInflate from an inflater, so the call here is
        // what inflates and binds it.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_statistics_oil_station, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Our notifier is made current only while registering; the previous notifier is then
        // restored so listeners from other views are not mixed in.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Same as build(Context), with the attributes passed on to the LinearLayout constructor.
     */
    public static StatisticsOilStationItem build(Context context, AttributeSet attrs) {
        StatisticsOilStationItem_ instance = new StatisticsOilStationItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the id names a TextView in the layout; an id the layout lacks gives
        // null.
        tvDate = ((TextView) hasViews.internalFindViewById(R.id.tv_date));
        tvNums = ((TextView) hasViews.internalFindViewById(R.id.tv_nums));
        tvMoney = ((TextView) hasViews.internalFindViewById(R.id.tv_money));
        tvFrozenMoney = ((TextView) hasViews.internalFindViewById(R.id.tv_frozen_money));
        tvOilNums = ((TextView) hasViews.internalFindViewById(R.id.tv_oil_nums));
        tvOilName = ((TextView) hasViews.internalFindViewById(R.id.tv_oil_name));
        afterViews();
    }
}
