/*
 * Subclass of SetPwdFrg that wires the fragment's layout into its lifecycle. onCreate registers
 * the instance as a view-change listener. onCreateView keeps the root view. onViewCreated then
 * fires the notifier, so onViewChanged looks up the views, attaches click handlers and runs
 * afterView. Views are found only through the stored root, which onDestroyView clears along with
 * the bound fields. A static builder creates instances that carry an argument bundle.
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

public final class SetPwdFrg_
    extends SetPwdFrg
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current, so this instance's notifier is
        // swapped in first and the previous one is put back afterwards; without the swap the
        // listener would land on another notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView has run, or after onDestroyView, every lookup yields null.
        if (contentView_ == null) {
            return null;
        }
        return ((T)(T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass may supply its own root; only when it returns null is frg_setpwd
        // inflated, unattached, because the fragment host attaches the returned view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frg_setpwd, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and the bound views stops the instance from holding the destroyed view
        // tree and makes later lookups return null.
        contentView_ = null;
        views = null;
        tipText = null;
        tvConfirm = null;
    }

    private void init_(Bundle savedInstanceState_) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SetPwdFrg_.FragmentBuilder_ builder() {
        return new SetPwdFrg_.FragmentBuilder_();
    }

    public <T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    /**
     * Holds one bean per class: putting a second bean for the same class replaces the first, and
     * getBean returns null for a class never put.
     */
    public <T > void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        views = hasViews.internalFindViewById(R.id.views);
        tipText = ((TextView) hasViews.internalFindViewById(R.id.tip));
        tvConfirm = ((TextView) hasViews.internalFindViewById(R.id.tv_confirm));
        // Each listener is attached only when its view exists in the layout; afterView runs last
        // so it sees every bound field.
        if (views != null) {
            views.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SetPwdFrg_.this.views();
                }

            }
            );
        }
        if (tvConfirm != null) {
            tvConfirm.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SetPwdFrg_.this.reConfirm();
                }

            }
            );
        }
        afterView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SetPwdFrg_.FragmentBuilder_ , SetPwdFrg>
    {


        @Override
        public SetPwdFrg build() {
            SetPwdFrg_ fragment_ = new SetPwdFrg_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
