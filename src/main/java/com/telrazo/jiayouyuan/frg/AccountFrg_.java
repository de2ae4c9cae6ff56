/*
 * Subclass of AccountFrg that supplies its layout, binds its views and click handlers, and stores
 * beans, using the AndroidAnnotations notifier API. onCreate makes this instance's notifier
 * current so that init_ registers the fragment as a listener, then restores the previous notifier.
 * onCreateView inflates frg_account unless the superclass already returned a view. onViewCreated
 * then notifies the listener, and onViewChanged looks up every view by id, attaches the click
 * handlers and calls afterView last. onDestroyView drops the view references until the next view
 * is created.
 */
package com.telrazo.jiayouyuan.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.telrazo.jiayouyuan.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountFrg_
    extends AccountFrg
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; this fragment is its only listener, registered during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object > beans_ = new HashMap<Class<?> , Object > ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier ensures registerOnViewChangedListener inside init_
        // registers with it. The previous notifier is restored afterwards so other code keeps the
        // notifier it had.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View > T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, because contentView_ is only
        // set between those two calls.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass gets the first chance to supply a view, and frg_account is inflated only
        // when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frg_account, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every bound field lets the destroyed hierarchy be released; a later
        // onCreateView and onViewCreated pair binds the fields again.
        contentView_ = null;
        tvCompanyName = null;
        llOrderFullscreenRemind = null;
        llGetMoneyVoiceRemind = null;
        tvVersionName = null;
        switchOrderFullscreenRemind = null;
        switchGetMoneyVoiceRemind = null;
        switchMsgVoiceRemind = null;
        rl_wallet = null;
        tv_certify_state = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notification is sent after super.onViewCreated, so onViewChanged runs with
        // contentView_ already set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T > T getBean(Class<T> clazz) {
        // Unchecked cast; returns null for a class that was never put.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T > void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout uses exactly this widget type for the id, and a different
        // type throws ClassCastException here.
        tvCompanyName = ((TextView) hasViews.internalFindViewById(R.id.tv_company_name));
        llOrderFullscreenRemind = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_order_fullscreen_remind));
        llGetMoneyVoiceRemind = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_get_money_voice_remind));
        tvVersionName = ((TextView) hasViews.internalFindViewById(R.id.tv_version_name));
        switchOrderFullscreenRemind = ((SwitchButton) hasViews.internalFindViewById(R.id.switch_order_fullscreen_remind));
        switchGetMoneyVoiceRemind = ((SwitchButton) hasViews.internalFindViewById(R.id.switch_get_money_voice_remind));
        switchMsgVoiceRemind = ((SwitchButton) hasViews.internalFindViewById(R.id.switch_msg_voice_remind));
        rl_wallet = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_wallet));
        tv_certify_state = ((TextView) hasViews.internalFindViewById(R.id.tv_certify_state));
        View view_tv_logout = hasViews.internalFindViewById(R.id.tv_logout);
        View view_aboutLl = hasViews.internalFindViewById(R.id.aboutLl);
        View view_ll_company_info = hasViews.internalFindViewById(R.id.ll_company_info);
        View view_ll_edit_pwd = hasViews.internalFindViewById(R.id.ll_edit_pwd);
        View view_ll_check_update = hasViews.internalFindViewById(R.id.ll_check_update);
        // Each click target is null-checked, so a layout without that id simply gets no handler
        // instead of throwing.
        if (view_tv_logout!= null) {
            view_tv_logout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    logout();
                }
            });
        }
        if (view_aboutLl!= null) {
            view_aboutLl.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    about();
                }
            });
        }
        if (view_ll_company_info!= null) {
            view_ll_company_info.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    viewCompanyInfo();
                }
            });
        }
        // rl_wallet serves both as the bound field whose visibility afterView sets and as the
        // wallet click target.
        if (rl_wallet!= null) {
            rl_wallet.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    viewWallet();
                }
            });
        }
        if (view_ll_edit_pwd!= null) {
            view_ll_edit_pwd.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    editPwd();
                }
            });
        }
        if (view_ll_check_update!= null) {
            view_ll_check_update.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    checkUpdate();
                }
            });
        }
        // Runs last, after every field is assigned, because afterView reads rl_wallet, the
        // switches, the dependent rows and tvVersionName.
        afterView();
    }

    /**
     * Builder whose build() creates an AccountFrg_ carrying the arguments bundle collected by
     * FragmentBuilder.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AccountFrg>
    {


        @Override
        public AccountFrg build() {
            AccountFrg_ fragment_ = new AccountFrg_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
