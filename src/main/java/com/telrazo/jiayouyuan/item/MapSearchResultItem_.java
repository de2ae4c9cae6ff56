/*
 * Inflates item_map_search_result into this view the first time onFinishInflate runs, and also
 * works when the view comes from XML through the two-argument constructor. Each constructor
 * registers the instance as a listener on its own notifier. onFinishInflate, reached from build or
 * from the framework, inflates once and fires that notifier, which leads to onViewChanged. The
 * fields are null until that chain has run.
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

/**
 * Inflates item_map_search_result into itself and binds tvWords and tvAddress before afterView
 * runs.
 */
public final class MapSearchResultItem_
    extends MapSearchResultItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards inflation, so a second onFinishInflate call, such as the framework's after build
     * already made one, does not add the layout's children twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MapSearchResultItem_(Context context) {
        super(context);
        init_();
    }

    public MapSearchResultItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Calls onFinishInflate directly because a view created in code never receives that framework
     * callback; without it tvWords and tvAddress would stay null.
     */
    public static MapSearchResultItem build(Context context) {
        MapSearchResultItem_ instance = new MapSearchResultItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_map_search_result, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current only long enough to register the listener on it,
        // then puts the previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static MapSearchResultItem build(Context context, AttributeSet attrs) {
        MapSearchResultItem_ instance = new MapSearchResultItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewChanged(HasViews hasViews) {
        this.tvWords = ((TextView) hasViews.internalFindViewById(R.id.tv_words));
        this.tvAddress = ((TextView) hasViews.internalFindViewById(R.id.tv_address));
        afterView();
    }

}
