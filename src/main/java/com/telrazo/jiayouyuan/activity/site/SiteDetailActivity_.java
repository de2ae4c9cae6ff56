/*
 * Gives SiteDetailActivity its view-ready hook and its bus handler. During onCreate the instance
 * notifier is made current so init_ can register the activity. The previous static notifier is
 * then restored and the layout set, and the notify that follows calls onViewChanged and thus
 * afterView. delete receives TitleButton events and defers to the parent's delete.
 */
package com.telrazo.jiayouyuan.activity.site;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import androidx.core.app.ActivityCompat;

import com.squareup.otto.Subscribe;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.frg.TitleFragment;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Written by hand in the form AndroidAnnotations generates: sets R.layout.activity_title_content,
 * then calls afterView(), which fills R.id.title and R.id.content.
 */
public final class SiteDetailActivity_
    extends SiteDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each activity instance has its own notifier, so each open screen calls only its own
     * afterView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Save-and-swap around init_ and super.onCreate. The restore that follows must always
        // happen, or registrations made later elsewhere would attach to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_title_content);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the content view exists so afterView can reach the layout's children.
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
     * Static entry point; the returned builder's intent names SiteDetailActivity_, so starting it
     * runs the setup above.
     */
    public static SiteDetailActivity_.IntentBuilder_ intent(Context context) {
        return new SiteDetailActivity_.IntentBuilder_(context);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterView();
    }

    // Otto finds subscribers on the registered object's own class only, so the handler is declared here again.
    @Subscribe
    @Override
    public void delete(TitleFragment.TitleButton btn) {
        // Passes btn unchanged to SiteDetailActivity.delete, where all the handling lives.
        super.delete(btn);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SiteDetailActivity_.IntentBuilder_>
    {


        public IntentBuilder_(Context context) {
            super(context, SiteDetailActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With an Activity context the request code reaches onActivityResult; otherwise
            // startActivity runs and no result is delivered.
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
