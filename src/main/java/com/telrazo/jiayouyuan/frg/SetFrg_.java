/*
 * Binds the settings screen of SetFrg: four text fields for version, name, phone and station, and
 * the logout and checkUpdate actions. onCreate hooks this object to a notifier of its own, and
 * onViewCreated fires that notifier. onViewChanged then finds the views, wires the two actions to
 * logout and checkUpdate, and calls afterView. Between onDestroyView and the next onViewChanged,
 * the four text fields are null.
 */
package com.telrazo.jiayouyuan.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Written by hand in the form AndroidAnnotations generates: sets R.layout.frg_set, binds the four
 * info fields, wires logout and checkUpdate, then calls afterView().
 */
public final class SetFrg_
    extends SetFrg
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ attaches to whichever notifier is current, so
        // this one is swapped in first and the previous one is restored after super.onCreate.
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
        // Returns null when no content view is held, so onViewChanged leaves fields null rather
        // than failing.
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated with attachToRoot false, and only when the base class returned no view.
            contentView_ = inflater.inflate(R.layout.frg_set, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Released here because the view tree is destroyed while the fragment may be reused and
        // create a new one.
        versionText = null;
        nameText = null;
        phoneText = null;
        oilStationText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SetFrg_.FragmentBuilder_ builder() {
        return new SetFrg_.FragmentBuilder_();
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Null for any class not stored through putBean.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        versionText = ((TextView) hasViews.internalFindViewById(R.id.versionText));
        nameText = ((TextView) hasViews.internalFindViewById(R.id.nameText));
        phoneText = ((TextView) hasViews.internalFindViewById(R.id.phoneText));
        oilStationText = ((TextView) hasViews.internalFindViewById(R.id.oilStationText));
        // The two action views are looked up into locals, since only their click listeners are
        // needed.
        View view_logout = hasViews.internalFindViewById(R.id.logout);
        View view_checkUpdate = hasViews.internalFindViewById(R.id.checkUpdate);
        if (view_logout!= null) {
            view_logout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetFrg_.this.logout();
                }

            }
            );
        }
        // Each action has its own null check, so a layout that lacks one id still gets the other
        // listener.
        if (view_checkUpdate!= null) {
            view_checkUpdate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetFrg_.this.checkUpdate();
                }

            }
            );
        }
        // By now the four text fields are bound, so afterView can use them.
        afterView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SetFrg_.FragmentBuilder_, SetFrg>
    {


        @Override
        public SetFrg build() {
            SetFrg_ fragment_ = new SetFrg_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
