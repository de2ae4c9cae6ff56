/*
 * Runs a fragment lifecycle around the price-add-next form. During onCreate it registers itself
 * with a notifier. It creates the view from the superclass or from the frg_price_add_next layout.
 * Once the view exists, the notifier calls onViewChanged, which looks up the inherited view fields
 * by id, attaches click handlers for the time row and submit button, and then calls afterView. The
 * nested builder creates instances and passes their arguments, and a per-instance map holds beans
 * by class.
 */
package com.telrazo.jiayouyuan.frg.site;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PriceAddNextFrg_ extends PriceAddNextFrg implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Listeners registered while this notifier is the current one are the ones told when
     * onViewCreated fires.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public void onCreate(Bundle savedInstanceState)
    {
        // Makes this instance's notifier current so that init_ registers with it, then restores
        // the previous one so that other components keep their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView or after onDestroyView, because lookups go through the
     * stored content view; the cast to T is unchecked.
     */
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A view supplied by the superclass takes precedence, and the layout is inflated only when
        // it returns null; attachToRoot is false because the fragment system attaches the view
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frg_price_add_next, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Drops every view reference once the view is gone, so none outlives it; onViewChanged
        // binds them again for the next view.
        contentView_ = null;
        nextTimeText = null;
        priceNameText = null;
        priceEdit = null;
        price1Edit = null;
        price2Edit = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged, so the fields are bound and afterView has run by the time
        // onViewCreated returns.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean was stored for that class.
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews)
    {
        nextTimeText = (TextView) hasViews.internalFindViewById(R.id.nextTime);
        priceNameText = (TextView) hasViews.internalFindViewById(R.id.priceName);
        priceEdit = (EditText) hasViews.internalFindViewById(R.id.price);
        price1Edit = (EditText) hasViews.internalFindViewById(R.id.price1);
        price2Edit = (EditText) hasViews.internalFindViewById(R.id.price2);
        View timeRow = hasViews.internalFindViewById(R.id.timeRow);
        View submit = hasViews.internalFindViewById(R.id.submit);
        // A layout without these ids gets no listener, and no exception is thrown.
        if (timeRow != null) {
            timeRow.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    timeRow();
                }

            });
        }
        if (submit != null) {
            submit.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    submit(view);
                }

            });
        }
        // Called last so afterView sees every field already bound.
        afterView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, PriceAddNextFrg>
    {

        // 设置Bundle
        public PriceAddNextFrg build()
        {
            PriceAddNextFrg_ fragment_ = new PriceAddNextFrg_();
            // The args bundle collected by the FragmentBuilder becomes the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
