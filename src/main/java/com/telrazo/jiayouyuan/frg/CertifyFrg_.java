/*
 * Subclass of CertifyFrg that wires its views and clicks. onCreate registers this fragment with
 * its own view-change notifier. onCreateView keeps or inflates the frg_certify layout.
 * onViewCreated fires the notifier, which runs onViewChanged to look up each field by id, attach
 * the start-time, end-time and submit click handlers, and call afterView. onDestroyView drops
 * every view reference, and uploadFile is moved onto BackgroundExecutor.
 */
package com.telrazo.jiayouyuan.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CertifyFrg_
    extends CertifyFrg
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in around init_ so the registration goes to it and
        // not an outer one. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when contentView_ is null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The superclass view is used when it provides one; frg_certify is inflated only when it
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frg_certify, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so they don't outlive the destroyed view. onViewChanged binds
        // them again the next time the view is created.
        contentView_ = null;
        cmyNameText = null;
        creditCodeText = null;
        businessLicenseLayout = null;
        oilCertificateLayout = null;
        submitText = null;
        certifyText = null;
        agreementText = null;
        addressText = null;
        startTimeText = null;
        endTimeText = null;
        certifyStateText = null;
        certifyStateLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged with this fragment as the view source, once the content view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CertifyFrg_ .FragmentBuilder_ builder() {
        return new CertifyFrg_ .FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never put.
        return ((T)beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        cmyNameText = ((EditText) hasViews.internalFindViewById(R.id.cmyNameText));
        creditCodeText = ((EditText) hasViews.internalFindViewById(R.id.creditCodeText));
        businessLicenseLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.businessLicenseLayout));
        oilCertificateLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.oilCertificateLayout));
        // The field is named submitText, but its view id is R.id.submit.
        submitText = ((TextView) hasViews.internalFindViewById(R.id.submit));
        certifyText = ((TextView) hasViews.internalFindViewById(R.id.certifyText));
        agreementText = ((TextView) hasViews.internalFindViewById(R.id.agreementText));
        addressText = ((TextView) hasViews.internalFindViewById(R.id.addressText));
        startTimeText = ((TextView) hasViews.internalFindViewById(R.id.startTimeText));
        endTimeText = ((TextView) hasViews.internalFindViewById(R.id.endTimeText));
        certifyStateText = ((TextView) hasViews.internalFindViewById(R.id.certifyStateText));
        certifyStateLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.certifyStateLayout));
        {
            View view = hasViews.internalFindViewById(R.id.startTimeText);
            // The listener is attached only if the id exists in the layout. A missing view is
            // skipped, and its field stays null.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CertifyFrg_ .this.choiceStartTime();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.endTimeText);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CertifyFrg_ .this.choiceEndTime();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.submit);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CertifyFrg_ .this.submit();
                    }

                }
                );
            }
        }
        // afterView runs last, so every field and click listener is already set when it runs.
        afterView();
    }

    @Override
    public void uploadFile(final String filePath, final int tag) {
        // The superclass upload runs on BackgroundExecutor's thread, and this call returns at
        // once. Code in it must not touch views directly.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CertifyFrg_.super.uploadFile(filePath, tag);
                } catch (Throwable e) {
                    // Failures are passed to the default uncaught-exception handler instead of
                    // being dropped.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CertifyFrg_ .FragmentBuilder_, CertifyFrg>
    {


        @Override
        public CertifyFrg build() {
            CertifyFrg_ fragment_ = new CertifyFrg_();
            // Copies the arguments collected by the FragmentBuilder base into the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
