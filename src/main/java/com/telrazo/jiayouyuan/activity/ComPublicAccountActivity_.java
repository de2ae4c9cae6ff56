/*
 * Subclass of ComPublicAccountActivity that installs its own view-change notifier around the
 * parent's onCreate, registers itself, restores the old notifier and sets the account layout.
 * Setting the layout fires onViewChanged, which binds the company name, bank name and bank number
 * fields, attaches the back and dial handlers, and then calls afterViews(). Every setContentView
 * overload notifies, so this binding repeats if the content view is replaced. IntentBuilder_
 * starts this class, for a result when the context is an Activity.
 */
package com.telrazo.jiayouyuan.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.telrazo.jiayouyuan.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Written by hand in the form AndroidAnnotations generates: sets
 * R.layout.activity_com_public_account, binds the three account fields, wires back and dial, then
 * calls afterViews().
 */
public final class ComPublicAccountActivity_
    extends ComPublicAccountActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; only the listeners registered while it was current receive its
     * notifications.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is replaced during creation and the displaced one saved for
        // restoring afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the restore; binding still happens because the field's notifier
        // is used.
        setContentView(R.layout.activity_com_public_account);
    }

    private void init_(Bundle savedInstanceState) {
        // Registration attaches to whichever notifier is current, which at this point is this
        // instance's.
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

    public static ComPublicAccountActivity_.IntentBuilder_ intent(Context context) {
        return new ComPublicAccountActivity_.IntentBuilder_(context);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked generic cast; a mismatched view type throws ClassCastException at the caller's
        // assignment.
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These three fields are set even when the id is absent, so afterViews() may see null.
        tvComName = ((TextView) hasViews.internalFindViewById(R.id.tvComName));
        tvBankName = ((TextView) hasViews.internalFindViewById(R.id.tvBankName));
        tvBankNum = ((TextView) hasViews.internalFindViewById(R.id.tvBankNum));
        // The back and dial views serve only as click targets and are not kept in fields.
        View view_back = hasViews.internalFindViewById(R.id.back);
        View view_dial = hasViews.internalFindViewById(R.id.dial);
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ComPublicAccountActivity_.this.back();
                }

            }
            );
        }
        if (view_dial!= null) {
            view_dial.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Unlike back(), dial receives the tapped view.
                    ComPublicAccountActivity_.this.dial(view);
                }

            }
            );
        }
        // Runs last, so the three fields and both listeners are in place first.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ComPublicAccountActivity_.IntentBuilder_>
    {


        public IntentBuilder_(Context context) {
            super(context, ComPublicAccountActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity can receive a result; another context gets a plain start, and
            // requestCode is ignored.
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
