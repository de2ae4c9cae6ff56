/*
 * Builds PhotoGridPop instances from the pop_photo_grid layout and binds their views. The
 * constructor registers the instance on its own view-change notifier. build then calls
 * onFinishInflate, which inflates the layout into the view once and fires that notifier, so
 * onViewChanged finds gridView and calls afterView.
 */
package com.telrazo.jiayouyuan.pop;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.telrazo.jiayouyuan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotoGridPop_ extends PhotoGridPop implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated a second time if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PhotoGridPop_(Context context) {
        super(context);
        init_();
    }

    public static PhotoGridPop build(Context context) {
        PhotoGridPop_ instance = new PhotoGridPop_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.pop_photo_grid, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the registration lands on it, then restores the
        // previous one.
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
        // gridView must be bound before afterView, which uses it right away.
        gridView = (GridView) hasViews.internalFindViewById(R.id.gridView);
        afterView();
    }

}
