/*
 * Extends AccountAddFrg to inflate its layout, bind the form widgets by id and wire the submit
 * button. onCreate registers this instance with its own OnViewChangedNotifier. Once the view
 * exists, onViewCreated fires that notifier, which calls onViewChanged to look up the widgets and
 * then run afterView. onDestroyView drops the widget references together with the content view.
 */
package com.telrazo.jiayouyuan.frg.site;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class AccountAddFrg_
    extends AccountAddFrg
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * Carries only this fragment's listener, so its notifications reach no other object.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance store behind getBean and putBean, keyed by class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The private notifier is installed only while init_ registers this listener, so the
        // registration lands on it; the previous notifier is then restored for whatever else is
        // being set up.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no content view, so every lookup
        // yields null.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence; frg_account_add is inflated only
        // when that is null, and it is not attached to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frg_account_add, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the widgets be released with the destroyed view; they are bound
        // again on the next onViewChanged.
        contentView_ = null;
        nameEdit = null;
        mobileEdit = null;
        zhanzhangSwitchButton = null;
        submitText = null;
        statusText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this instance, so the widgets are assigned before afterView runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The Fragment builder.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T>
        T getBean(Class<T> classRef) {
        // Yields null for a class that was never stored.
        return ((T) beans_.get(classRef));
    }

    @Override
    public <T>
        void putBean(Class<T> classRef, T bean) {
        beans_.put(classRef, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        nameEdit = ((EditText) hasViews.internalFindViewById(R.id.name));
        mobileEdit = ((EditText) hasViews.internalFindViewById(R.id.mobile));
        zhanzhangSwitchButton = ((SwitchButton) hasViews.internalFindViewById(R.id.zhanzhangSwitch));
        submitText = ((TextView) hasViews.internalFindViewById(R.id.submit));
        statusText = ((TextView) hasViews.internalFindViewById(R.id.statusText));
        // A click on the submit view is forwarded to submit, which builds and sends the add or
        // update request.
        if (submitText != null) {
            submitText.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AccountAddFrg_.this.submit(view);
                }

            }
            );
        }
        // Called last so that afterView sees every widget already assigned.
        afterView();
    }

    /**
     * The Fragment builder.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AccountAddFrg> {


        @Override
        public AccountAddFrg build() {
            AccountAddFrg_ fragment_ = new AccountAddFrg_();
            // Arguments collected by the builder are attached before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
