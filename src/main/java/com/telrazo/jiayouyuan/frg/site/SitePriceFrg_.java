/*
 * Subclasses SitePriceFrg to supply view lookup and click wiring. During onCreate the fragment
 * registers itself on its own OnViewChangedNotifier. onCreateView returns the superclass view or
 * inflates the price layout. onViewCreated then triggers onViewChanged, which binds listView and
 * tipText, attaches an addClick listener when that view is present, and finally calls afterView.
 * contentView_ is the only source for internalFindViewById, so lookups succeed only between
 * onCreateView and onDestroyView.
 */
package com.telrazo.jiayouyuan.frg.site;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Written by hand in the form AndroidAnnotations generates: sets R.layout.frg_site_price, binds the
 * list and the empty tip, wires addClick to a view R.id.addClick (this layout has none: prices are
 * added from the title's 添加), then calls afterView().
 */
public final class SitePriceFrg_
    extends SitePriceFrg
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped only for the duration of init_, so the
        // registration lands on this fragment's notifier and the earlier one is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // Null before the view is created or after it is destroyed, so callers must accept null
        // results.
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the superclass returns no view; attachToRoot is false because the
            // fragment manager adds the view to the container itself.
            contentView_ = inflater.inflate(R.layout.frg_site_price, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to the destroyed hierarchy; the next onCreateView and onViewChanged
        // bind fresh ones.
        contentView_ = null;
        listView = null;
        tipText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so every lookup in onViewChanged searches the new hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SitePriceFrg_.FragmentBuilder_ builder() {
        return new SitePriceFrg_.FragmentBuilder_();
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        tipText = ((TextView) hasViews.internalFindViewById(R.id.tipText));
        // When the lookup returns null, no listener is attached and addClick is never reached
        // through a view.
        View view_addClick = hasViews.internalFindViewById(R.id.addClick);
        if (view_addClick!= null) {
            view_addClick.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SitePriceFrg_.this.addClick();
                }

            }
            );
        }
        // Called last, so afterView sees listView and tipText bound and the click listener already
        // in place.
        afterView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SitePriceFrg_.FragmentBuilder_, SitePriceFrg>
    {


        @Override
        public SitePriceFrg build() {
            SitePriceFrg_ fragment_ = new SitePriceFrg_();
            // The arguments are attached before the fragment is returned, so they are available
            // from its first lifecycle callback on.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
