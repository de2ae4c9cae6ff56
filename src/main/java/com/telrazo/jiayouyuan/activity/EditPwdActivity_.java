/*
 * Subclass of EditPwdActivity that installs its own view-change notifier around the parent's
 * onCreate, registers itself, restores the previous notifier and sets the password layout. The
 * notification from setContentView runs onViewChanged, which binds the submit button, the old and
 * new password inputs and the show-password checkbox, attaches the back and submit handlers, and
 * then calls afterViews(). Because every setContentView overload notifies, this binding repeats if
 * the content is replaced. IntentBuilder_ starts this class, for a result when its context is an
 * Activity.
 */
package com.telrazo.jiayouyuan.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.telrazo.jiayouyuan.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Written by hand in the form AndroidAnnotations generates: sets R.layout.activity_edit_pwd, binds
 * the password form, wires back and submit (the tvSubmit button), then calls afterViews().
 */
public final class EditPwdActivity_
    extends EditPwdActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; the listener registered during init_ receives each content-change
     * notification through it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped and the old one kept for restoring after the
        // parent has created.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the restore and still triggers binding, since the field is
        // notified directly.
        setContentView(R.layout.activity_edit_pwd);
    }

    private void init_(Bundle savedInstanceState) {
        // Registration attaches to the current notifier, which here is this instance's.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static EditPwdActivity_.IntentBuilder_ intent(Context context) {
        return new EditPwdActivity_.IntentBuilder_(context);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a mismatched view type throws ClassCastException at the caller's
        // assignment.
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // tvSubmit is both kept as a field and used as the submit click target below.
        tvSubmit = ((TextView) hasViews.internalFindViewById(R.id.tvSubmit));
        etOldPwd = ((EditText) hasViews.internalFindViewById(R.id.etOldPwd));
        etNewPwd = ((EditText) hasViews.internalFindViewById(R.id.etNewPwd));
        cbShowPwd = ((CheckBox) hasViews.internalFindViewById(R.id.cbShowPwd));
        // The back view is not kept in a field; it only receives a click handler.
        View view_back = hasViews.internalFindViewById(R.id.back);
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditPwdActivity_.this.back();
                }

            }
            );
        }
        // The check reads the field just assigned, so a layout without tvSubmit leaves submit
        // unwired.
        if (tvSubmit!= null) {
            tvSubmit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditPwdActivity_.this.submit();
                }

            }
            );
        }
        // Runs after the four fields and both handlers are set.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<EditPwdActivity_.IntentBuilder_>
    {


        public IntentBuilder_(Context context) {
            super(context, EditPwdActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity can return a result; from any other context requestCode is ignored.
            if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }

}
