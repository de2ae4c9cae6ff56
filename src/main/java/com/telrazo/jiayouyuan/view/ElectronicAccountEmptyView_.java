/*
 * Inflates R.layout.view_electronicempty into the parent view and binds its four view fields. The
 * constructor registers this object on its own notifier. onFinishInflate inflates once and fires
 * that notifier, whose callback onViewChanged looks each child up by id. build calls
 * onFinishInflate itself because an instance made in code is never inflated from XML.
 */
package com.telrazo.jiayouyuan.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ElectronicAccountEmptyView_ extends ElectronicAccountEmptyView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice if onFinishInflate runs again after build.
     */
    private boolean alreadyInflated_ = false;

    public ElectronicAccountEmptyView_(Context context) {
        super(context);
        init_();
    }

    public static ElectronicAccountEmptyView build(Context context) {
        ElectronicAccountEmptyView_ instance = new ElectronicAccountEmptyView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.view_electronicempty, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

    private void init_() {
        // The registration goes to this view's own notifier, which is swapped in only for the call
        // and then put back, so the shared current notifier is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        imageView = ((ImageView) hasViews.internalFindViewById(R.id.emptyImage));
        hintText = ((TextView) hasViews.internalFindViewById(R.id.emptyHint));
        oprateText = ((TextView) hasViews.internalFindViewById(R.id.emptyOprate));
        parentLayout=((LinearLayout) hasViews.internalFindViewById(R.id.parent_layout));

    }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
}
