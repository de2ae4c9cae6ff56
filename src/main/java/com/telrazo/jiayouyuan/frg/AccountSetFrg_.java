/*
 * Binds the bank-account form of AccountSetFrg to its layout and passes clicks and bus events on
 * to the base class. onCreate registers this object with its own OnViewChangedNotifier.
 * onViewCreated fires that notifier, which runs onViewChanged to fill the view fields, attach the
 * submit listener and call afterView. onDestroyView clears the same fields, so they are non-null
 * only between view creation and destruction, and builder() hands out this subclass so that the
 * binding runs.
 */
package com.telrazo.jiayouyuan.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.activity.AccountSetActivity;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Written by hand in the form AndroidAnnotations generates: sets R.layout.frg_account_set, binds
 * the bank account form, wires submit, then calls afterView().
 */
public final class AccountSetFrg_
    extends AccountSetFrg
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is a static "current" slot. Swapping in this fragment's own notifier before
        // init_ makes registerOnViewChangedListener attach here, and restoring the previous one
        // afterwards leaves any outer component's notifier as it was.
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
        // Returns null before onCreateView and after onDestroyView, in which case onViewChanged
        // binds null fields.
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the base class supplies no view of its own.
        // attachToRoot is false because the fragment manager adds the view to container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frg_account_set, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed view tree be collected while the fragment
        // itself lives on, for example on the back stack.
        contentView_ = null;
        submit = null;
        cmyNameText = null;
        bankText = null;
        accountText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AccountSetFrg_.FragmentBuilder_ builder() {
        return new AccountSetFrg_.FragmentBuilder_();
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for any class that was never passed to putBean.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        submit = ((TextView) hasViews.internalFindViewById(R.id.submit));
        cmyNameText = ((EditText) hasViews.internalFindViewById(R.id.cmyNameText));
        bankText = ((EditText) hasViews.internalFindViewById(R.id.bankText));
        accountText = ((EditText) hasViews.internalFindViewById(R.id.accountText));
        // A layout without R.id.submit leaves submit null, and the listener is skipped instead of
        // throwing.
        if (submit!= null) {
            submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AccountSetFrg_.this.submit();
                }

            }
            );
        }
        // Called last, so afterView sees every field already bound.
        afterView();
    }

    // Otto finds subscribers on the registered object's own class only, so the handler is declared here again.
    @Subscribe
    @Override
    public void backEvent(AccountSetActivity.AccountSetBackEvent event) {
        super.backEvent(event);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AccountSetFrg_.FragmentBuilder_, AccountSetFrg>
    {


        @Override
        public AccountSetFrg build() {
            AccountSetFrg_ fragment_ = new AccountSetFrg_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
