/*
 * Adds view lookup and click wiring to the legal-person certification fragment. onCreate registers
 * this object on its own notifier. onCreateView keeps the root view, inflating
 * frg_certify_person_info when the superclass returns none. onViewCreated then fires the notifier,
 * so onViewChanged binds the name and id fields, the two ID-card layouts and the two time labels,
 * connects the date-choice clicks and calls afterView. onDestroyView clears these references, and
 * uploadFile moves the superclass upload onto a background thread.
 */
package com.telrazo.jiayouyuan.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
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

/**
 * 法人信息
 */
public final class LegalPersonInfoCertifyFrg_
        extends LegalPersonInfoCertifyFrg
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Root view that every id lookup searches; it is null before onCreateView and after
     * onDestroyView.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier points at this instance's notifier only while init_ and
        // super.onCreate run, so the registration lands on onViewChangedNotifier_; the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // Returns null when no view exists, which is why onViewChanged null-checks the time labels
        // before adding listeners.
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frg_certify_person_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view references lets the old view tree be released while the fragment
        // instance lives on; the next onViewCreated binds them again.
        contentView_ = null;
        legalPersonIdText = null;
        idCardFrontLayout = null;
        legalPersonNameText = null;
        idCardBackLayout = null;
        startTimeText = null;
        endTimeText = null;
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The only trigger for onViewChanged, and it runs after the view exists, so the id lookups
        // can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> clazz) {
        // Returns null for a class never stored with putBean; the map keeps one bean per class,
        // and a second put replaces the first.
        return (T) beans_.get(clazz);
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        legalPersonNameText = ((EditText) hasViews.internalFindViewById(R.id.legalPersonNameText));
        legalPersonIdText = ((EditText) hasViews.internalFindViewById(R.id.legalPersonIdText));
        idCardFrontLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.idCardFrontLayout));
        idCardBackLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.idCardBackLayout));
        startTimeText = ((TextView) hasViews.internalFindViewById(R.id.startTimeText));
        endTimeText = ((TextView) hasViews.internalFindViewById(R.id.endTimeText));
        if (startTimeText != null) {
            startTimeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LegalPersonInfoCertifyFrg_.this.choiceStartTime();
                }
            });
        }
        if (endTimeText != null) {
            endTimeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LegalPersonInfoCertifyFrg_.this.choiceEndTime();
                }
            });
        }
        afterView();
    }

    public void uploadFile(final String filePath, final int tag) {
        // The superclass upload runs on BackgroundExecutor instead of the calling thread, so the
        // call returns before the upload ends.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    LegalPersonInfoCertifyFrg_.super.uploadFile(filePath, tag);
                } catch (Throwable e) {
                    // Any Throwable goes to the default uncaught-exception handler, so it is
                    // reported instead of being dropped inside the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, LegalPersonInfoCertifyFrg> {

        /**
         * Arguments gathered by the builder are attached before the fragment is returned as its
         * base type.
         */
        public LegalPersonInfoCertifyFrg build() {
            LegalPersonInfoCertifyFrg_ fragment_ = new LegalPersonInfoCertifyFrg_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
