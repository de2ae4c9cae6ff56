/*
 * Produces CityListViewItem rows in code. build constructs the view, and init_ registers it on its
 * own notifier. The explicit onFinishInflate call then inflates item_of_city_list once and
 * triggers onViewChanged. That callback binds the city name text and the divider line and then
 * runs afterView, so update works only on views made through build.
 */
package com.telrazo.jiayouyuan.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CityListViewItem_
    extends CityListViewItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second onFinishInflate call from inflating the layout again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CityListViewItem_(Context context) {
        super(context);
        init_();
    }

    public static CityListViewItem build(Context context) {
        CityListViewItem_ instance = new CityListViewItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_of_city_list, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous static notifier is restored after registering, so the swap lasts only for
        // this one call.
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
        tvCityName = ((TextView) hasViews.internalFindViewById(R.id.tv_city_name));
        divider = hasViews.internalFindViewById(R.id.divider_line);
        afterView();
    }

}
