/*
 * Binds the keyword-search screen of KeywordsSearchFrg: the keyword box, the search area, the
 * pull-to-refresh result list, the root layout and a cancel action. onCreate registers this object
 * with its own notifier and reads colorWhite before the base onCreate runs. onViewCreated fires
 * the notifier, so onViewChanged binds the four fields, wires cancelSearch and calls afterView.
 * onDestroyView nulls the view fields, while colorWhite is kept for the fragment's lifetime.
 */
package com.telrazo.jiayouyuan.frg.site;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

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

/**
 * Written by hand in the form AndroidAnnotations generates: sets R.layout.frg_keywords_search, sets
 * colorWhite from R.color.white, binds the search bar and result list, wires cancelSearch, then
 * calls afterView().
 */
public final class KeywordsSearchFrg_
    extends KeywordsSearchFrg
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier lets init_ register on it, and restoring the previous one
        // afterwards leaves other components' notifiers untouched.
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
            return null;
        }
        // Null when no content view is held, either before onCreateView or after onDestroyView.
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // R.layout.frg_keywords_search is used only when the base class supplies no view.
            contentView_ = inflater.inflate(R.layout.frg_keywords_search, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing these references lets the old view hierarchy, including the result list, be
        // collected.
        contentView_ = null;
        etKeyWords = null;
        rlSearchArea = null;
        lvPoiResult = null;
        rlRoot = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Resolved in onCreate, after the fragment is attached, so getActivity has a context.
        // Doing it before super.onCreate makes the color ready for the base class's own onCreate
        // and for every later callback.
        colorWhite = ContextCompat.getColor(getActivity(), R.color.white);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static KeywordsSearchFrg_.FragmentBuilder_ builder() {
        return new KeywordsSearchFrg_.FragmentBuilder_();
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
        etKeyWords = ((EditText) hasViews.internalFindViewById(R.id.etKeyWords));
        rlSearchArea = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlSearchArea));
        lvPoiResult = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.lvPoiResult));
        rlRoot = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlRoot));
        View view_cancelSearch = hasViews.internalFindViewById(R.id.cancelSearch);
        // The cancel listener is attached only when R.id.cancelSearch exists in the layout.
        if (view_cancelSearch!= null) {
            view_cancelSearch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    KeywordsSearchFrg_.this.cancelSearch();
                }

            }
            );
        }
        // Called after all four fields are set, so afterView can use them.
        afterView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<KeywordsSearchFrg_.FragmentBuilder_, KeywordsSearchFrg>
    {


        @Override
        public KeywordsSearchFrg build() {
            // Builds this subclass rather than the base class, so the binding above runs; args is
            // the Bundle collected by the builder.
            KeywordsSearchFrg_ fragment_ = new KeywordsSearchFrg_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
