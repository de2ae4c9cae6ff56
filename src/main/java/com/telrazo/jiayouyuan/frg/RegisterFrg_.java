/*
 * Subclass that wires RegisterFrg to its layout through the AndroidAnnotations API. onCreate
 * registers it with the notifier, and onCreateView inflates frg_register when the parent supplies
 * no view. onViewCreated then triggers onViewChanged, which looks up each view field, attaches the
 * three click handlers and finally calls afterView. onDestroyView clears every view reference once
 * the parent's cleanup has run.
 */
package com.telrazo.jiayouyuan.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterFrg_
    extends RegisterFrg
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the listener registered in init_ is attached to it,
        // then restores the previous one so other components keep theirs.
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
        // Returns null before onCreateView and after onDestroyView, so lookups in onViewChanged
        // yield null fields when there is no view.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating frg_register only when the parent returns no view; attachToRoot
        // is false because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frg_register, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent cancels the timer first, and only then are the view fields nulled.
        super.onDestroyView();
        contentView_ = null;
        phoneEdit = null;
        codeEdit = null;
        cmyNameText = null;
        sendCodeText = null;
        rlProgrss = null;
        pwdText = null;
        tv_login = null;
        checkIv = null;
        agreeTv = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged now that contentView_ is set, so view lookups succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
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
        phoneEdit = ((EditText) hasViews.internalFindViewById(R.id.et_phone_num));
        codeEdit = ((EditText) hasViews.internalFindViewById(R.id.et_code));
        cmyNameText = ((EditText) hasViews.internalFindViewById(R.id.companyNameText));
        sendCodeText = ((TextView) hasViews.internalFindViewById(R.id.tv_send_code));
        rlProgrss = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_progress));
        pwdText = ((EditText) hasViews.internalFindViewById(R.id.pwdText));
        tv_login = ((TextView) hasViews.internalFindViewById(R.id.tv_login));
        checkIv = ((ImageView) hasViews.internalFindViewById(R.id.checkIv));
        agreeTv = ((TextView) hasViews.internalFindViewById(R.id.agreeTv));
        View view_tologin = hasViews.internalFindViewById(R.id.tologin);
        // Each listener is attached only if its view was found, so a layout without that id simply
        // loses the action.
        if (sendCodeText!= null) {
            sendCodeText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterFrg_.this.senCode(view);
                }

            }
            );
        }
        if (view_tologin!= null) {
            view_tologin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterFrg_.this.tologin();
                }

            }
            );
        }
        if (tv_login!= null) {
            tv_login.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterFrg_.this.login();
                }

            }
            );
        }
        // Called last, because afterView uses the fields assigned above.
        afterView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RegisterFrg_.FragmentBuilder_, RegisterFrg>
    {


        @Override
        public RegisterFrg build() {
            // Wraps the builder's args as the fragment's arguments; like RegisterFrg.build, it
            // returns this subclass so the bindings apply.
            RegisterFrg_ fragment_ = new RegisterFrg_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
