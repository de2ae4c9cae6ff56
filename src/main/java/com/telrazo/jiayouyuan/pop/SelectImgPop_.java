/*
 * Binds SelectImgPop to its layout through the AndroidAnnotations view-change API. The constructor
 * registers the instance as a listener on its own notifier. build then calls onFinishInflate,
 * which inflates pop_select_img into the instance once and fires that notifier. onViewChanged then
 * binds the five views by id, hooks each present view's click to the matching SelectImgPop action,
 * and finally calls afterView.
 */
package com.telrazo.jiayouyuan.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectImgPop_
        extends SelectImgPop
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice if onFinishInflate is called again, for example
     * by the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SelectImgPop_(Context context) {
        super(context);
        init_();
    }

    public static SelectImgPop build(Context context) {
        SelectImgPop_ instance = new SelectImgPop_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.pop_select_img, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier swaps in this instance's notifier so that registerOnViewChangedListener
        // records the listener there. The previous notifier is then restored, leaving other
        // registrations as they were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        emptyView = hasViews.internalFindViewById(R.id.empty);
        takePhotoText = ((TextView) hasViews.internalFindViewById(R.id.takePhoto));
        phoneText = ((TextView) hasViews.internalFindViewById(R.id.choiceFromPhone));
        cancelText = ((TextView) hasViews.internalFindViewById(R.id.cancel));
        imgShibieText = ((TextView) hasViews.internalFindViewById(R.id.img_shibie));
        // A listener is attached only when the id exists in the inflated layout; a view that is
        // not found stays null.
        if (emptyView!= null) {
            emptyView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {

                    empty();

                }

            }
            );
        }
        if (cancelText!= null) {
            cancelText.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {

                    cancel();

                }

            }
            );
        }
        if (takePhotoText!= null) {
            takePhotoText.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {

                    takePhoto();

                }

            }
            );
        }
        if (imgShibieText!= null) {
            imgShibieText.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {

                    shibie();

                }

            }
            );
        }
        if (phoneText!= null) {
            phoneText.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {

                    phone();

                }

            }
            );
        }
        // Runs last, so the button texts land on views that are already bound.
        afterView();
    }

}
