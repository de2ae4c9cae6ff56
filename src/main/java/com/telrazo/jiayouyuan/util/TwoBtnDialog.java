/*
 * Builds a confirmation dialog whose texts and button handlers the setters store in fields, to be
 * applied once in onCreate. onCreate sizes the window to four fifths of the screen width, hides
 * the title view when no title is set and sets the message size instead, then wires both buttons
 * through initButton with the dialog passed to each listener.
 */
package com.telrazo.jiayouyuan.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;
import com.telrazo.ixlebex.utl.DimenTool;

/**
 * Dialog with a negative and a positive button, in the style of OneBtnDialog. Texts and listeners
 * are read in onCreate, so set them before show(). Either button closes the dialog after its
 * listener has run.
 */
public class TwoBtnDialog extends Dialog {

    /**
     * An empty or null title makes onCreate hide the title view.
     */
    private String title = "";
    private String message = "";
    private String positiveContent = "确定";
    private String negativeContent = "取消";
    private OnBtnClickLisenner positiveListener;
    private OnBtnClickLisenner negativeListener;

    public TwoBtnDialog(Context context) {
        super(context, R.style.ListDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_two_btn);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Integer math on the screen width in pixels, for example 1080 * 4 / 5 = 864. The height
        // keeps the value from the style.
        params.width = DimenTool.getWidthPx(getContext()) * 4 / 5;
        dialogWindow.setAttributes(params);

        TextView titleView = (TextView) findViewById(R.id.title);
        TextView contentView = (TextView) findViewById(R.id.content);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
            // With no title, the message is the only text and is set to 17dp.
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        }
        contentView.setText(message);
        // sureBtn takes the positive label and listener, cancelBtn the negative ones.
        initButton((TextView) findViewById(R.id.sureBtn), positiveContent, positiveListener);
        initButton((TextView) findViewById(R.id.cancelBtn), negativeContent, negativeListener);
    }

    private void initButton(TextView button, String text, final OnBtnClickLisenner listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A button without a listener still closes the dialog.
                if (listener != null) {
                    listener.OnBtnClick(TwoBtnDialog.this);
                }
                // dismiss comes after the listener, so the listener can still read the dialog's
                // state, such as getMessage().
                dismiss();
            }
        });
    }

    /**
     * This String overload only stores the text for onCreate. It does not set the window title as
     * Dialog.setTitle(CharSequence) does.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Replaces both the label and the listener; a null listener leaves a button that only closes
     * the dialog.
     */
    public void setPositiveBtn(String positive, OnBtnClickLisenner listener) {
        positiveContent = positive;
        positiveListener = listener;
    }

    public void setNegativeBtn(String negative, OnBtnClickLisenner listener) {
        negativeContent = negative;
        negativeListener = listener;
    }

    public interface OnBtnClickLisenner {
        void OnBtnClick(DialogInterface dialog);
    }
}
