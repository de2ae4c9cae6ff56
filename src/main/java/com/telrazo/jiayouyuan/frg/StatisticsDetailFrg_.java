/*
 * Subclass of StatisticsDetailFrg that supplies the statistics detail screen's view wiring.
 * onCreate registers this object with its own view-change notifier, and onCreateView inflates the
 * layout or keeps the one the superclass returns. onViewCreated then fires the notifier, so
 * onViewChanged looks up the six widgets, attaches the date-row click and calls afterViews().
 * onDestroyView clears every view reference again, and a class-keyed bean map plus a nested
 * builder let callers attach objects and create instances with arguments.
 */
package com.telrazo.jiayouyuan.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrazo.jiayouyuan.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StatisticsDetailFrg_
        extends StatisticsDetailFrg
        implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ registers with whichever notifier is current, so
        // this fragment's notifier is swapped in first and the previous one is restored after
        // super.onCreate, leaving any outer notifier unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView and after onDestroyView, so lookups made then give null
        // fields rather than throwing.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view from the superclass wins; otherwise frg_statistics_detail is inflated without
        // attaching, because the container attaches the returned view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frg_statistics_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references lets the old view tree be released while the fragment instance
        // lives on; the next onViewChanged assigns them again.
        contentView_ = null;
        llChooseDate = null;
        tvDate = null;
        tvTotalNum = null;
        totalFreezemoneyText = null;
        tvTotalIncome = null;
        lvSite = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Needs an attached activity, which holds during onCreate.
        dividerColor = ContextCompat.getColor(getActivity(), R.color.background_color);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
    public <T> T getBean(Class<T> T) {
        // Returns null when no bean was stored for that class; putBean replaces any earlier bean
        // for the same class.
        return (T) beans_.get(T);
    }

    @Override
    public <T> void putBean(Class<T> B, T bean) {
        beans_.put(B, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llChooseDate = hasViews.internalFindViewById(R.id.ll_choose_date);
        tvDate = hasViews.internalFindViewById(R.id.tv_date);
        tvTotalNum = hasViews.internalFindViewById(R.id.tv_total_num);
        totalFreezemoneyText = hasViews.internalFindViewById(R.id.tv_total_freezemoney);
        tvTotalIncome = hasViews.internalFindViewById(R.id.tv_total_income);
        lvSite = hasViews.internalFindViewById(R.id.lv_site);
        // The date row may be missing from a layout supplied by the superclass, so the click hook
        // that calls chooseDate() is only added when it was found.
        if(llChooseDate != null){
            llChooseDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chooseDate();
                }
            });
        }
        // Runs last, so afterViews() can rely on all six fields having been looked up.
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, StatisticsDetailFrg> {

        @Override
        public StatisticsDetailFrg build() {
            StatisticsDetailFrg_ fragment_ = new StatisticsDetailFrg_();
            // args is the bundle filled through the inherited builder methods before build() is
            // called.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
