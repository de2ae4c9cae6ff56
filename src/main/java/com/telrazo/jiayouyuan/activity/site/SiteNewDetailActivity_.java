/*
 * Hooks SiteNewDetailActivity's view setup into onCreate. The instance notifier is current while
 * init_ registers the activity, and then the earlier static notifier is restored and the layout
 * set. The notify that follows reaches onViewChanged, which fills the parent's title field before
 * afterView. intent() returns a builder aimed at this subclass.
 */
package com.telrazo.jiayouyuan.activity.site;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import com.telrazo.jiayouyuan.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Written by hand in the form AndroidAnnotations generates: sets R.layout.activity_title_content,
 * binds the title container, then calls afterView().
 */
public final class SiteNewDetailActivity_
    extends SiteNewDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps this activity's listeners apart from other instances; it is current only between the
     * swap and the restore in onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers the notify that binds title and runs afterView.
        setContentView(R.layout.activity_title_content);
    }

    private void init_(Bundle savedInstanceState) {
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

    /**
     * Callers must start this class rather than SiteNewDetailActivity for the setup here to run.
     */
    public static SiteNewDetailActivity_.IntentBuilder_ intent(Context context) {
        return new SiteNewDetailActivity_.IntentBuilder_(context);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Casts to the requested type without a check.
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigned before afterView so that afterView can use title. A non-FrameLayout under
        // R.id.title would throw a ClassCastException here, and a missing one leaves title null.
        title = ((FrameLayout) hasViews.internalFindViewById(R.id.title));
        afterView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SiteNewDetailActivity_.IntentBuilder_>
    {


        public IntentBuilder_(Context context) {
            super(context, SiteNewDetailActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity can wait for a result; any other context falls back to
            // startActivity with the same options.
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
