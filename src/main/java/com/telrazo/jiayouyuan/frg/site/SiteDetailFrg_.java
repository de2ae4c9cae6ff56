/*
 * Subclass that binds the layout's views to SiteDetailFrg's fields and wires its click handlers.
 * onCreate registers this object with a private notifier. Once the view exists, onViewCreated
 * fires that notifier, which calls onViewChanged to look up every view by id, attach the listeners
 * and finally call afterView. onDestroyView drops the view references, and the nested builder
 * creates instances carrying an argument bundle.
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

public final class SiteDetailFrg_
    extends SiteDetailFrg
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier only while init_ and super.onCreate run, so the
        // registration lands on it rather than on another notifier; the previous one is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins. Otherwise the fixed layout is inflated without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frg_site_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged now that contentView_ and its view hierarchy exist.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every bound field is cleared here, so code running after this point must expect nulls.
        contentView_ = null;
        icon = null;
        erweima = null;
        accountList = null;
        siteName = null;
        siteAddress = null;
        statusText = null;
        statusText2 = null;
        statustip = null;
        statustip2 = null;
        priceLayout = null;
        priceHead = null;
        setBtn = null;
        accountSetBtn = null;
        priceSetBtn = null;
        accountTip = null;
        priceTip = null;
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Beans are keyed by exact class, and an unknown class returns null.
     */
    public <T >T getBean(Class<T> clazz) {
        return((T) beans_.get(clazz));
    }

    public <T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Searches only within the fragment's own view; returns null before onCreateView and after
     * onDestroyView.
     */
    public <T extends View > T internalFindViewById(int id) {
        return((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is not in the layout, and the click wiring below skips
        // such views.
        icon = ((ImageView) hasViews.internalFindViewById(R.id.icon));
        erweima = ((ImageView) hasViews.internalFindViewById(R.id.erweima));
        accountList = ((LinearLayout) hasViews.internalFindViewById(R.id.accountList));
        siteName = ((TextView) hasViews.internalFindViewById(R.id.siteName));
        siteAddress = ((TextView) hasViews.internalFindViewById(R.id.siteAddress));
        statusText = ((TextView) hasViews.internalFindViewById(R.id.statusText));
        statusText2 = ((TextView) hasViews.internalFindViewById(R.id.statusText2));
        statustip = ((TextView) hasViews.internalFindViewById(R.id.statustip));
        statustip2 = ((TextView) hasViews.internalFindViewById(R.id.statustip2));
        priceLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.priceLayout));
        priceHead = hasViews.internalFindViewById(R.id.priceHead);
        setBtn = hasViews.internalFindViewById(R.id.setBtn);
        accountSetBtn = hasViews.internalFindViewById(R.id.accountSetBtn);
        priceSetBtn = ((TextView) hasViews.internalFindViewById(R.id.priceSetBtn));
        accountTip = hasViews.internalFindViewById(R.id.accountTip);
        priceTip = ((TextView) hasViews.internalFindViewById(R.id.priceTip));
        // The two status panels are not kept as fields; they are looked up only to attach their
        // click handlers.
        View view_statuslayout2 = hasViews.internalFindViewById(R.id.statuslayout2);
        if (view_statuslayout2!= null) {
            view_statuslayout2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SiteDetailFrg_.this.statusBtn2(view);
                }

            }
            );
        }
        View view_statuslayout = hasViews.internalFindViewById(R.id.statuslayout);
        if (view_statuslayout!= null) {
            view_statuslayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SiteDetailFrg_.this.statusBtn(view);
                }

            }
            );
        }
        // priceSetBtn is looked up again instead of reusing the field; both lookups return the
        // same view.
        View view_priceSetBtn = hasViews.internalFindViewById(R.id.priceSetBtn);
        if (view_priceSetBtn!= null) {
            view_priceSetBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SiteDetailFrg_.this.priceSetBtn();
                }

            }
            );
        }
        // setBtn and accountSetBtn reuse the fields just bound above.
        if (setBtn!= null) {
            setBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SiteDetailFrg_.this.setBtn();
                }

            }
            );
        }
        if (accountSetBtn!= null) {
            accountSetBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SiteDetailFrg_.this.accountSetBtn();
                }

            }
            );
        }
        View view_submit = hasViews.internalFindViewById(R.id.submit);
        if (view_submit!= null) {
            view_submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SiteDetailFrg_.this.submit(view);
                }

            }
            );
        }
        // afterView runs last, so every field it touches is already bound.
        afterView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SiteDetailFrg>
    {


        @Override
        public SiteDetailFrg build() {
            // Each build returns a new fragment carrying the builder's arguments, though
            // SiteDetailFrg reads its data from the activity intent rather than from these.
            SiteDetailFrg_ fragment_ = new SiteDetailFrg_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
