/*
 * A dialog that shows a looping animation on an image, with an optional text message under it.
 * onCreate loads the layout, starts the animation and applies any message that setMessage stored
 * earlier. Dismissing the dialog cancels the animation, and showing it again restarts the
 * animation. setMessage works before or after onCreate because the text is both stored and pushed
 * to the view when the view exists.
 */
package com.ixlebex.ewingswebview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class LoadingDialog extends Dialog{

    ImageView loadImageView;
    TextView contentText;
    /**
     * Keeps the text passed to setMessage before the views exist, so onCreate can apply it. While
     * it is empty, the layout's own text stays.
     */
    String message = "";
    Animation animation2;

    @Deprecated
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Deprecated
    protected LoadingDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Deprecated
    public LoadingDialog(Context context) {
        // Delegates to the two-argument constructor with the loading dialog style from resources.
        this(context, R.style.LoadingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        loadImageView = (ImageView) findViewById(R.id.loadImage);
        contentText = (TextView) findViewById(R.id.content);
        // Loaded once here and reused by the show listener, so each show restarts the same
        // animation object.
        animation2 = AnimationUtils.loadAnimation(getContext(), R.anim.progress_bar_si_ji_bao);
        loadImageView.startAnimation(animation2);
        if (!TextUtils.isEmpty(message)) {
            contentText.setText(message);
        }
        // Stops the animation on dismiss, so the show listener starts it again from the beginning.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (animation2 != null) {
                    animation2.cancel();
                }
            }
        });
        // Restart the loading animation each time the dialog is shown again
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (animation2 != null) {
                    loadImageView.startAnimation(animation2);
                }else {
                    animation2 = AnimationUtils.loadAnimation(getContext(), R.anim.progress_bar_si_ji_bao);
                    loadImageView.startAnimation(animation2);
                }
            }
        });
    }

    public void setMessage2(String message){
    }


    /**
     * Stores the message for onCreate, and updates the label at once if onCreate has already run.
     * A null or empty message is stored but never clears text that is already shown.
     */
    public void setMessage(String message){
        this.message = message;
        if (!TextUtils.isEmpty(message) && contentText != null) {
            contentText.setText(message);
        }
    }
}
