/*
 * Subclass of ProvinceListViewItem that inflates item_of_province_list into itself and binds the
 * locate icon and the name text. The constructor registers the instance with its own notifier. The
 * first onFinishInflate, whether from build or from the framework, inflates and notifies, which
 * runs onViewChanged and then afterView.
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

public final class ProvinceListViewItem_
    extends ProvinceListViewItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that later calls skip inflation.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProvinceListViewItem_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view made in code gets no onFinishInflate from the framework, so build calls it to inflate
     * and bind the views.
     */
    public static ProvinceListViewItem build(Context context) {
        ProvinceListViewItem_ instance = new ProvinceListViewItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_of_province_list, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this instance's notifier current so that registration lands on it,
        // then restores the earlier one.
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
        // If item_of_province_list lacks either id, the field stays null and update fails on it.
        this.ivLocateIcon = ((ImageView) hasViews.internalFindViewById(R.id.iv_locate_icon));
        this.tvProvinceName = ((TextView) hasViews.internalFindViewById(R.id.tv_province_name));
        afterView();
    }

}
