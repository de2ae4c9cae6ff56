/*
 * Binds SiteAddFrg to its layout through the androidannotations API: onCreate registers this
 * object with its own OnViewChangedNotifier, onCreateView inflates frg_site_add, and onViewCreated
 * fires the notifier, which calls onViewChanged to look up the view fields, attach click handlers
 * and finally call afterView. It also re-declares the bus handler so it can be found on this
 * class, and moves uploadFile onto a background executor.
 */
package com.telrazo.jiayouyuan.frg.site;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.pop.SelectImgPop;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SiteAddFrg_
    extends SiteAddFrg
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so init_ registers this fragment with its own notifier, and
        // the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups then give
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent is kept when it returns one; otherwise the layout is inflated
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frg_site_add, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets late callbacks, such as upload progress, see null and
        // stop.
        contentView_ = null;
        siteNameEdit = null;
        sitePhoneEdit = null;
        locationEdit = null;
        locationStatusText = null;
        rlLocationStatus = null;
        oilText = null;
        gassText = null;
        xukezhengLayout = null;
        iconLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SiteAddFrg_.FragmentBuilder_ builder() {
        return new SiteAddFrg_.FragmentBuilder_();
    }

    /**
     * Beans are stored by class; an absent class gives null.
     */
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null; click listeners are attached only
        // to views that were found.
        siteNameEdit = ((EditText) hasViews.internalFindViewById(R.id.siteName));
        sitePhoneEdit = ((EditText) hasViews.internalFindViewById(R.id.sitePhone));
        locationEdit = ((EditText) hasViews.internalFindViewById(R.id.locationEdit));
        locationStatusText = ((TextView) hasViews.internalFindViewById(R.id.locationStatus));
        rlLocationStatus = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlLocationStatus));
        oilText = ((TextView) hasViews.internalFindViewById(R.id.oil));
        gassText = ((TextView) hasViews.internalFindViewById(R.id.gass));
        xukezhengLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.xukezhengLayout));
        iconLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.iconLayout));
        View view_submit = hasViews.internalFindViewById(R.id.submit);
        if (rlLocationStatus!= null) {
            rlLocationStatus.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SiteAddFrg_.this.locationMap();
                }

            });
        }
        if (oilText!= null) {
            oilText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SiteAddFrg_.this.oilClick(view);
                }

            });
        }
        if (gassText!= null) {
            gassText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SiteAddFrg_.this.gassClick(view);
                }

            });
        }
        if (view_submit!= null) {
            view_submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SiteAddFrg_.this.submit(view);
                }

            });
        }
        // Runs last, after every field is set, since init and setData use them.
        afterView();
    }

    // Otto finds subscribers on the registered object's own class only, so the handler is declared here again.
    @Subscribe
    @Override
    public void popEvent(SelectImgPop.PopOprateEvent event) {
        super.popEvent(event);
    }

    /**
     * The parent upload runs on BackgroundExecutor; any Throwable is passed to the default
     * uncaught-exception handler instead of being lost on the worker thread.
     */
    @Override
    public void uploadFile(final String path, final int tag) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SiteAddFrg_.super.uploadFile(path, tag);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds a SiteAddFrg_ carrying the arguments collected by FragmentBuilder.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<SiteAddFrg_.FragmentBuilder_, SiteAddFrg>
    {


        @Override
        public SiteAddFrg build() {
            SiteAddFrg_ fragment_ = new SiteAddFrg_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
