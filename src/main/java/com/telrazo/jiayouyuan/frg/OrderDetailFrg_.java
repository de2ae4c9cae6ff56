/*
 * Subclass of OrderDetailFrg that binds its views by id and then calls afterView. onCreate makes
 * this fragment's notifier current while init_ registers the fragment as its listener, then
 * restores the previous notifier. onCreateView inflates frg_order_detail unless the superclass
 * already returned a view. onViewCreated fires the notifier, which calls onViewChanged to look up
 * each view field and then run afterView. onDestroyView drops the root view and every bound field,
 * and FragmentBuilder_ creates instances with their arguments attached.
 */
package com.telrazo.jiayouyuan.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderDetailFrg_ extends OrderDetailFrg implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Root view that internalFindViewById searches; null before onCreateView and after
     * onDestroyView.
     */
    private View contentView_;
    /**
     * Per-fragment notifier, so only listeners registered during this fragment's onCreate receive
     * its view-changed event.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for getBean and putBean, keyed by class; a second put for the same class
     * replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be restored after init_, leaving any outer
        // registration untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run while this fragment's notifier is current, or the registration would land on
        // another notifier and onViewChanged would never be called.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for any id while no view exists; for a missing id, the result is whatever
        // findViewById returns.
        return ((T)(contentView_ == null?null:contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to frg_order_detail only when the superclass supplied no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frg_order_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references lets the destroyed view hierarchy be released while the
        // fragment instance lives on.
        this.contentView_ = null;
        payTimeText = null;
        plateNumberText = null;
        payAccountText = null;
        payNameText = null;
        orderNumberText = null;
        payTime = null;
        payTypeText = null;
        payAccount = null;
        payName = null;
        orderNumber = null;
        frozenMoneyText = null;
        moneyHeadText = null;
        moneyText = null;
        oilTypeHeadText = null;
        oilTypeText = null;
        unitPriceHeadText = null;
        unitPriceText = null;
        countHeadText = null;
        countText = null;
        actualIncomeText = null;
        actualIncomeHeadText = null;
        addressText = null;
        parentLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super so the view exists; this runs onViewChanged and therefore afterView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OrderDetailFrg_.FragmentBuilder_ builder() {
        return new OrderDetailFrg_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never put.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        payTimeText = ((TextView) hasViews.internalFindViewById(R.id.payTimeText));
        plateNumberText = ((TextView) hasViews.internalFindViewById(R.id.plateNumberText));
        payAccountText = ((TextView) hasViews.internalFindViewById(R.id.payAccountText));
        payNameText = ((TextView) hasViews.internalFindViewById(R.id.payNameText));
        orderNumberText = ((TextView) hasViews.internalFindViewById(R.id.orderNumberText));
        payTime = ((TextView) hasViews.internalFindViewById(R.id.payTime));
        payTypeText = ((TextView) hasViews.internalFindViewById(R.id.payTypeText));
        payAccount = ((TextView) hasViews.internalFindViewById(R.id.payAccount));
        payName = ((TextView) hasViews.internalFindViewById(R.id.payName));
        orderNumber = ((TextView) hasViews.internalFindViewById(R.id.orderNumber));
        // The frozen-amount field is bound to the tv_frozen_money id, not an id named after the
        // field.
        frozenMoneyText = ((TextView) hasViews.internalFindViewById(R.id.tv_frozen_money));
        moneyHeadText = ((TextView) hasViews.internalFindViewById(R.id.moneyHeadText));
        moneyText = ((TextView) hasViews.internalFindViewById(R.id.moneyText));
        oilTypeHeadText = ((TextView) hasViews.internalFindViewById(R.id.oilTypeHeadText));
        oilTypeText = ((TextView) hasViews.internalFindViewById(R.id.oilTypeText));
        unitPriceHeadText = ((TextView) hasViews.internalFindViewById(R.id.unitPriceHeadText));
        unitPriceText = ((TextView) hasViews.internalFindViewById(R.id.unitPriceText));
        countHeadText = ((TextView) hasViews.internalFindViewById(R.id.countHeadText));
        countText = ((TextView) hasViews.internalFindViewById(R.id.countText));
        actualIncomeText = ((TextView) hasViews.internalFindViewById(R.id.actualIncomeText));
        actualIncomeHeadText = ((TextView) hasViews.internalFindViewById(R.id.actualIncomeHeadText));
        addressText = ((TextView) hasViews.internalFindViewById(R.id.addressText));
        parentLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.parentLayout));
        // Called last, so setData and both network callbacks see every view field already bound.
        afterView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OrderDetailFrg_.FragmentBuilder_, OrderDetailFrg>
    {


        @Override
        public OrderDetailFrg build() {
            // Attaches the arguments collected by the builder to the new instance before returning
            // it.
            OrderDetailFrg_ fragment_ = new OrderDetailFrg_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
