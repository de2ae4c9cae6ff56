/*
 * Subclass of ChooseDateActivity that installs its own view-change notifier while the parent is
 * created, then sets the date-picker layout. The resulting notification runs onViewChanged, which
 * looks up the three wheels, the time container and two date fields, collects those date fields in
 * a list, attaches five click handlers, and finally calls afterViews(). Each setContentView
 * overload notifies, so the whole binding, including a new tvTime list, is redone when the content
 * changes. IntentBuilder_ starts this class, for a result when its context is an Activity.
 */
package com.telrazo.jiayouyuan.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.weigan.loopview.LoopView;
import com.telrazo.jiayouyuan.R;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Written by hand in the form AndroidAnnotations generates: sets R.layout.activity_choose_date,
 * binds the wheels and both date fields, wires the clicks, then calls afterViews().
 */
public final class ChooseDateActivity_
    extends ChooseDateActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; the listener registered in init_ is told through it on each
     * content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps the static current notifier and keeps the previous one so it can be restored after
        // the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the restore and still triggers binding, because notification
        // goes through the field.
        setContentView(R.layout.activity_choose_date);
    }

    private void init_(Bundle savedInstanceState) {
        // Runs while this instance's notifier is current, so the registration attaches to it.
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

    public static ChooseDateActivity_.IntentBuilder_ intent(Context context) {
        return new ChooseDateActivity_.IntentBuilder_(context);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong view type surfaces as ClassCastException where the
        // result is assigned.
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The wheels and the container are assigned even when an id is missing, so afterViews()
        // may see null fields.
        loopYear = ((LoopView) hasViews.internalFindViewById(R.id.loop_year));
        loopMonth = ((LoopView) hasViews.internalFindViewById(R.id.loop_month));
        loopDay = ((LoopView) hasViews.internalFindViewById(R.id.loop_day));
        llTimeContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_time_container));
        // A fresh list on each notification, so a second setContentView does not add the fields
        // twice.
        tvTime = new ArrayList<TextView>();
        // No explicit cast: T is inferred as TextView, so a view of another type throws here.
        TextView view_tv_start_time = hasViews.internalFindViewById(R.id.tv_start_time);
        TextView view_tv_end_time = hasViews.internalFindViewById(R.id.tv_end_time);
        View view_tv_cancel_time = hasViews.internalFindViewById(R.id.tv_cancel_time);
        View view_tv_ensure_time = hasViews.internalFindViewById(R.id.tv_ensure_time);
        View view_tv_del = hasViews.internalFindViewById(R.id.tv_del);
        // The start field is added before the end field and only when found: with both present,
        // index 0 is start and index 1 is end; with start missing, the end field becomes index 0.
        if (view_tv_start_time!= null) {
            tvTime.add(view_tv_start_time);
        }
        if (view_tv_end_time!= null) {
            tvTime.add(view_tv_end_time);
        }
        if (view_tv_start_time!= null) {
            // The start and end handlers pass the tapped view on; cancel, ensure and delete call
            // handlers that take no argument.
            view_tv_start_time.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChooseDateActivity_.this.chooseStartTime(view);
                }

            }
            );
        }
        if (view_tv_end_time!= null) {
            view_tv_end_time.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChooseDateActivity_.this.chooseEndTime(view);
                }

            }
            );
        }
        if (view_tv_cancel_time!= null) {
            view_tv_cancel_time.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChooseDateActivity_.this.cancel();
                }

            }
            );
        }
        if (view_tv_ensure_time!= null) {
            view_tv_ensure_time.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChooseDateActivity_.this.complete();
                }

            }
            );
        }
        if (view_tv_del!= null) {
            view_tv_del.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChooseDateActivity_.this.del();
                }

            }
            );
        }
        // Runs last, after every lookup and listener, so afterViews() sees the fields already
        // bound.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChooseDateActivity_.IntentBuilder_>
    {


        public IntentBuilder_(Context context) {
            super(context, ChooseDateActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            // Returned so that the caller can chain a follow-up on the same context after
            // starting.
            return new PostActivityStarter(context);
        }

    }

}
