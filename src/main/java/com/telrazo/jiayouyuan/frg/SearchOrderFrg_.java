/*
 * Binds the order-search screen of SearchOrderFrg to its layout: the list, the search box, the
 * empty-state layout, and the cancel and search buttons. onCreate registers this object with its
 * own OnViewChangedNotifier. onViewCreated then fires it, so onViewChanged looks up each view,
 * attaches the two click listeners and calls afterView. onDestroyView nulls the three view fields
 * again, and builder() returns this subclass so that the binding takes place.
 */
package com.telrazo.jiayouyuan.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telrazo.jiayouyuan.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Written by hand in the form AndroidAnnotations generates: sets R.layout.frg_search_order, binds
 * the search box, list and empty view, wires cancel and search, then calls afterView().
 */
public final class SearchOrderFrg_
    extends SearchOrderFrg
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this fragment's own so that init_ registers
        // here. It is restored after super.onCreate so other components keep theirs.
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
        if (view == null) {
            // Lookups made with no content view, before creation or after destruction, return
            // null.
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view from the base class takes precedence; R.layout.frg_search_order is inflated only
        // when that call returns null.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frg_search_order, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing these lets the old ListView, EditText and layout be collected while the
        // fragment stays alive.
        listView = null;
        searchEdit = null;
        emptyLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SearchOrderFrg_.FragmentBuilder_ builder() {
        return new SearchOrderFrg_.FragmentBuilder_();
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
        searchEdit = ((EditText) hasViews.internalFindViewById(R.id.searchEdit));
        emptyLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.emptyLayout));
        // cancel and search are only clicked, never kept as fields, so they are held in locals
        // just long enough to attach listeners.
        View view_cancel = hasViews.internalFindViewById(R.id.cancel);
        View view_search = hasViews.internalFindViewById(R.id.search);
        // Each listener is attached only if its id exists in the layout; a missing id is skipped
        // instead of throwing.
        if (view_cancel!= null) {
            view_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchOrderFrg_.this.cancel();
                }

            }
            );
        }
        if (view_search!= null) {
            view_search.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchOrderFrg_.this.search();
                }

            }
            );
        }
        // afterView comes last so it can use listView, searchEdit and emptyLayout.
        afterView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SearchOrderFrg_.FragmentBuilder_, SearchOrderFrg>
    {


        @Override
        public SearchOrderFrg build() {
            SearchOrderFrg_ fragment_ = new SearchOrderFrg_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
