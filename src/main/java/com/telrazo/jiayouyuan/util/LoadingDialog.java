/*
 * Shows a modal loading spinner with an optional message. onCreate inflates the layout, starts the
 * animation on the image and copies in any message stored earlier by setMessage. A dismiss
 * listener cancels the animation and a show listener restarts it, so a dialog shown again after
 * dismissal spins again.
 */
package com.telrazo.jiayouyuan.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;

public class LoadingDialog extends Dialog {
    ImageView loadImageView;
    TextView contentText;

    @Deprecated
    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Deprecated
    protected LoadingDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Deprecated
    public LoadingDialog(Context context) {
        // Uses the LoadingDialog style as the theme.
        this(context, R.style.LoadingDialog);
    }

    /**
     * Holds text set before the views exist; contentText is null until onCreate, which applies
     * this value.
     */
    String message = "";
    Animation loadingAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        loadImageView = (ImageView) findViewById(R.id.loadImage);
        contentText = (TextView) findViewById(R.id.content);
        loadingAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.progress_bar_si_ji_bao);
        loadImageView.startAnimation(loadingAnimation);
        if (!TextUtils.isEmpty(message)) {
            contentText.setText(message);
        }
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (loadingAnimation != null) {
                    loadingAnimation.cancel();
                }
            }
        });
        // onCreate runs once per dialog, but onShow fires on every show, so this restarts the
        // animation that the dismiss listener cancelled. The else branch reloads it if the field
        // is null.
        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                if (loadingAnimation != null) {
                    loadImageView.startAnimation(loadingAnimation);
                } else {
                    loadingAnimation = AnimationUtils.loadAnimation(getContext(),
                            R.anim.progress_bar_si_ji_bao);
                    loadImageView.startAnimation(loadingAnimation);
                }
            }
        });
    }


    /**
     * Stores the text so onCreate can apply it later; once the views exist it is shown at once.
     * Null or empty text is stored but leaves the visible text unchanged.
     */
    public void setMessage(String str) {
        message = str;
        if (!TextUtils.isEmpty(message) && contentText != null) {
            contentText.setText(message);
        }
    }
}
