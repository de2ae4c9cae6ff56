/*
 * Adds view binding and click wiring to the login fragment. onCreate registers this object on its
 * own notifier. onCreateView keeps the root view, inflating frg_login when the superclass returns
 * none. onViewCreated fires the notifier, so onViewChanged looks up the fields by id, connects the
 * login, register and forgot-password clicks and calls afterView. onDestroyView clears the
 * references again.
 */
package com.telrazo.jiayouyuan.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
 * 用户登录
 */
public final class LoginFrg_
        extends LoginFrg
        implements BeanHolder, HasViews, OnViewChangedListener {


    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration happens while onViewChangedNotifier_ is the current static notifier, and
        // the earlier notifier is then restored, so only this instance hears when its view is
        // ready.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // Null before onCreateView and after onDestroyView; the click targets below are
        // null-checked for that case and for ids absent from the layout.
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager attaches the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.frg_login, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the old view tree be released while the fragment has no view; they
        // are bound again on the next onViewCreated.
        contentView_ = null;
        phoneEdit = null;
        ll_other = null;
        tvLogin = null;
        contentLl = null;
        ivLogin = null;
        codeEdit = null;
        root = null;
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The only call that leads to onViewChanged; it runs after the view exists, so the lookups
        // succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> clazz) {
        // Returns null when no bean was stored for the class; putBean replaces any earlier bean of
        // the same class.
        return (T) beans_.get(clazz);
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        phoneEdit = ((EditText) hasViews.internalFindViewById(R.id.et_phone_num));
        codeEdit = ((EditText) hasViews.internalFindViewById(R.id.et_code));
        root = ((LinearLayout) hasViews.internalFindViewById(R.id.root_layout));
        ll_other = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_other));
        tvLogin = ((TextView) hasViews.internalFindViewById(R.id.tv_login));
        ivLogin = ((ImageView) hasViews.internalFindViewById(R.id.iv_login));
        contentLl = ((LinearLayout) hasViews.internalFindViewById(R.id.contentLl));
        // The register and forgot-password views are needed only for their click handlers, so they
        // stay local.
        View register = hasViews.internalFindViewById(R.id.register);
        View tvForgetPwd = hasViews.internalFindViewById(R.id.tv_forget_pwd);
        if (tvLogin != null) {
            tvLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginFrg_.this.login();
                }
            });
        }
        if (register != null) {
            register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginFrg_.this.register();
                }
            });
        }
        if (tvForgetPwd != null) {
            tvForgetPwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginFrg_.this.forgetPwd();
                }
            });
        }
        // afterView comes last because it reads root, tvLogin, phoneEdit and codeEdit, which must
        // already be bound.
        afterView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, LoginFrg> {

        public LoginFrg build() {
            LoginFrg_ fragment_ = new LoginFrg_();
            // Builder arguments are attached before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
