/*
 * Subclass of EditActivity that swaps in its own view-change notifier while the parent is created,
 * registers itself on it, restores the previous notifier and sets the edit layout. The
 * notification from setContentView runs onViewChanged, which binds the label and the input field,
 * attaches the cancel, confirm and clearTxt handlers, and then calls afterViews(). Any of the
 * three setContentView overloads triggers this again. IntentBuilder_ launches this class, and
 * launches it for a result only from an Activity context.
 */
package com.telrazo.jiayouyuan.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
 * Written by hand in the form AndroidAnnotations generates: sets R.layout.activity_edit, binds the
 * label and the input, wires cancel, confirm and clearTxt, then calls afterViews().
 */
public final class EditActivity_
    extends EditActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; notifyViewChanged on it reaches the listener added in
     * init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saves the previous static notifier so it can be reinstated once the parent's onCreate
        // returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after the restore, but binding still runs because notification goes through the
        // field.
        setContentView(R.layout.activity_edit);
    }

    private void init_(Bundle savedInstanceState) {
        // Must run while this instance's notifier is current so the registration lands on it.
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

    public static EditActivity_.IntentBuilder_ intent(Context context) {
        return new EditActivity_.IntentBuilder_(context);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a view of the wrong type fails with ClassCastException where it is
        // assigned.
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // tvTitle and et are assigned even if their ids are missing, so afterViews() may find
        // null.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        et = ((EditText) hasViews.internalFindViewById(R.id.et));
        // The three button views are used only to attach handlers and are not stored in fields.
        View view_cancel = hasViews.internalFindViewById(R.id.cancel);
        View view_confirm = hasViews.internalFindViewById(R.id.confirm);
        View view_clearTxt = hasViews.internalFindViewById(R.id.clearTxt);
        if (view_cancel!= null) {
            view_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // None of the three handlers here receives the tapped view.
                    EditActivity_.this.cancel();
                }

            }
            );
        }
        if (view_confirm!= null) {
            view_confirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditActivity_.this.confirm();
                }

            }
            );
        }
        if (view_clearTxt!= null) {
            view_clearTxt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditActivity_.this.clearTxt();
                }

            }
            );
        }
        // Runs after both fields and all three listeners are set.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<EditActivity_.IntentBuilder_>
    {


        public IntentBuilder_(Context context) {
            super(context, EditActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Results need an Activity; any other context starts the activity plainly, dropping
            // requestCode.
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
