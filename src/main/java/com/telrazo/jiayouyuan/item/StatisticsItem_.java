/*
 * Concrete StatisticsItem that inflates item_statistics into itself and assigns the six TextViews
 * that setTime and setData use. init_, called from the constructor, registers the view on its own
 * notifier. The first onFinishInflate inflates the layout and fires that notifier, so
 * onViewChanged binds the fields and then calls afterView, which installs the click handler.
 */
package com.telrazo.jiayouyuan.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StatisticsItem_ extends StatisticsItem implements HasViews, OnViewChangedListener {

    /**
     * Ensures inflation and binding happen once, even if onFinishInflate is entered twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public StatisticsItem_(Context context) {
        super(context);
        init_();
    }

    public static StatisticsItem build(Context context) {
        StatisticsItem_ instance = new StatisticsItem_(context);
        // Instances made in code receive no onFinishInflate from an inflater, so build invokes it
        // to inflate and bind.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_statistics, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration targets whichever notifier is current, hence the temporary swap and the
        // restore afterwards.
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
        time = ((TextView) hasViews.internalFindViewById(R.id.time));
        realMoneyText = ((TextView) hasViews.internalFindViewById(R.id.realMoneyText));
        oilLitreText = ((TextView) hasViews.internalFindViewById(R.id.oilLitreText));
        gasText = ((TextView) hasViews.internalFindViewById(R.id.gasText));
        refundText = ((TextView) hasViews.internalFindViewById(R.id.refundText));
        countText = ((TextView) hasViews.internalFindViewById(R.id.countText));
        // Called last, so the click handler is set up only after every field is assigned.
        afterView();
    }
}
