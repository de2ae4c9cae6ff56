/*
 * Builds SiteNewDetailFrg's view and wires it up. onCreate registers the fragment with its own
 * OnViewChangedNotifier, onCreateView inflates the frg_site_newdetail layout, and onViewCreated
 * fires the notifier. The notifier's onViewChanged finds each view field by id, attaches the click
 * handlers and then calls afterView. onDestroyView clears the root and every view field again, so
 * view lookups return null between a destroyed view and the next one. getBean and putBean keep a
 * per-instance map of objects keyed by class.
 */
package com.telrazo.jiayouyuan.frg.site;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

/**
 * Instances come from SiteNewDetailFrg.build() or from FragmentBuilder_.
 */
public final class SiteNewDetailFrg_ extends SiteNewDetailFrg implements BeanHolder, HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so
        // registerOnViewChangedListener adds this fragment to its own notifier; the earlier
        // notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches inside the inflated root; before onCreateView and after onDestroyView it
        // returns null, so lookups then find nothing.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; only when that is null is the layout inflated, with
        // attachToRoot false because the fragment manager adds the returned view to container
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frg_site_newdetail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops every view reference once the hierarchy is destroyed, so the fragment does not
        // hold the old views; a network callback that arrives later sees these fields as null.
        super.onDestroyView();
        contentView_ = null;
        iconImg = null;
        accountListLayout = null;
        siteNameText = null;
        siteAddressText = null;
        statusText = null;
        statusText2 = null;
        priceLayout = null;
        priceHeadView = null;
        setBtn = null;
        accountSetBtn = null;
        priceSetBtn = null;
        accountTip = null;
        priceTip = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated means the fields are bound only once the view exists
        // and contentView_ is set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast; it returns null for a class never stored, and putBean with the same
        // class replaces the earlier object.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is cast to the widget type the parent class declares; an id missing from the
        // layout leaves its field null.
        iconImg = ((ImageView) hasViews.internalFindViewById(R.id.icon));
        accountListLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.accountList));
        siteNameText = ((TextView) hasViews.internalFindViewById(R.id.siteName));
        siteAddressText = ((TextView) hasViews.internalFindViewById(R.id.siteAddress));
        statusText = ((TextView) hasViews.internalFindViewById(R.id.statusText));
        statusText2 = ((TextView) hasViews.internalFindViewById(R.id.statusText2));
        priceLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.priceLayout));
        priceHeadView = ((View) hasViews.internalFindViewById(R.id.priceHead));
        setBtn = ((View) hasViews.internalFindViewById(R.id.setBtn));
        accountSetBtn = ((View) hasViews.internalFindViewById(R.id.accountSetBtn));
        priceSetBtn = ((TextView) hasViews.internalFindViewById(R.id.priceSetBtn));
        accountTip = ((View) hasViews.internalFindViewById(R.id.accountTip));
        priceTip = ((TextView) hasViews.internalFindViewById(R.id.priceTip));
        {
            // Each handler is attached only if its view exists, so a layout without one of these
            // ids simply lacks that action.
            View view = hasViews.internalFindViewById(R.id.iv_back);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SiteNewDetailFrg_.this.back();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.setBtn);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SiteNewDetailFrg_.this.setBtn();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rl_erweima);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SiteNewDetailFrg_.this.rlErweima();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ll_deletesite);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SiteNewDetailFrg_.this.deleteSite();
                    }
                });
            }
        }
        {
            // Taps on statusText2 go to statusBtn2 and taps on statusText go to statusBtn, which
            // is why setStatus highlights statusText for an open site.
            View view = hasViews.internalFindViewById(R.id.statusText2);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SiteNewDetailFrg_.this.statusBtn2(view);
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.statusText);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SiteNewDetailFrg_.this.statusBtn(view);
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.priceSetBtn);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SiteNewDetailFrg_.this.priceSetBtn();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.accountSetBtn);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SiteNewDetailFrg_.this.accountSetBtn();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.submit);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SiteNewDetailFrg_.this.submit(view);
                    }
                });
            }
        }
        // Called last, after every field and handler is set, because afterView writes to priceTip,
        // priceSetBtn, setBtn and the status texts.
        afterView();
    }

    /**
     * build returns a fresh fragment carrying the collected arguments in args, unlike
     * SiteNewDetailFrg.build(), which sets none.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SiteNewDetailFrg> {


        @Override
        public SiteNewDetailFrg build() {
            SiteNewDetailFrg_ fragment_ = new SiteNewDetailFrg_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
