/*
 * Subclass of PhotoGridItem that inflates item_photo_grid into itself and binds the text and image
 * views used by update. The constructor registers the instance on its own notifier.
 * onFinishInflate inflates once and fires it, which calls onViewChanged and then afterView.
 */
package com.telrazo.jiayouyuan.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotoGridItem_
    extends PhotoGridItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PhotoGridItem_(Context context) {
        super(context);
        init_();
    }

    /**
     * Runs onFinishInflate explicitly, since code-built views never get that callback and the
     * views would otherwise be null.
     */
    public static PhotoGridItem build(Context context) {
        PhotoGridItem_ instance = new PhotoGridItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_photo_grid, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this instance's notifier only while registering, then restores the notifier
        // that was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when item_photo_grid has no view with that id.
        this.textView = ((TextView) hasViews.internalFindViewById(R.id.text));
        this.imageView = ((ImageView) hasViews.internalFindViewById(R.id.image));
        afterView();
    }

}
