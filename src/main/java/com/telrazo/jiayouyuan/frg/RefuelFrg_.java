/*
 * Subclass built on AndroidAnnotations API types. It inflates frg_refuel, looks up the view fields
 * declared in RefuelFrg, attaches the date and search click handlers, and then calls afterView.
 * onCreate registers this fragment with its own notifier, and onViewCreated fires that notifier,
 * which calls onViewChanged once the content view exists. onDestroyView clears the view
 * references, and FragmentBuilder_ creates instances carrying arguments.
 */
package com.telrazo.jiayouyuan.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrazo.jiayouyuan.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RefuelFrg_
    extends RefuelFrg
    implements BeanHolder, HasViews, OnViewChangedListener
{

    @SuppressWarnings("unused")
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> () ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier only around init_, so the registration attaches to it,
        // then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so lookups made then yield
        // null.
        return ((contentView_ == null)?((T) contentView_):((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses a view from super if one is returned; otherwise it inflates frg_refuel without
        // attaching it, since the fragment manager adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frg_refuel, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // View fields are nulled here and are assigned again on the next onViewChanged.
        timeText = null;
        listView = null;
        swipeRefreshLayout = null;
        emptyLayout = null;
        svMove = null;
        summaryText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so that onViewChanged sees a fully created content view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RefuelFrg_.FragmentBuilder_ builder() {
        return new RefuelFrg_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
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
        // Each lookup returns null if the layout lacks that id.
        timeText = ((TextView) hasViews.internalFindViewById(R.id.time));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        emptyLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.emptyLayout));
        svMove = ((ScrollView) hasViews.internalFindViewById(R.id.sv_move));
        summaryText = ((TextView) hasViews.internalFindViewById(R.id.summaryText));
        View view_timeLayout = hasViews.internalFindViewById(R.id.timeLayout);
        View view_search = hasViews.internalFindViewById(R.id.search);
        // The null checks let a layout without these ids simply skip the click listeners.
        if (view_timeLayout!= null) {
            view_timeLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RefuelFrg_.this.timeLayout();
                }

            }
            );
        }
        if (view_search!= null) {
            view_search.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RefuelFrg_.this.search();
                }

            }
            );
        }
        // Called last, after every view field is assigned, because afterView uses timeText,
        // listView, swipeRefreshLayout, emptyLayout and summaryText.
        afterView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, RefuelFrg>
    {


        @Override
        public RefuelFrg build() {
            RefuelFrg_ fragment_ = new RefuelFrg_();
            // Passes the builder's accumulated args as the fragment arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
