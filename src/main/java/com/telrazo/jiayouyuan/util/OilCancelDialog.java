/*
 * Two-button confirmation dialog. onCreate inflates the cancel-oil layout, sizes the window and
 * wires the sure and cancel views. Each click calls the callback registered through setPositiveBtn
 * or setNegativeBtn, if there is one, passing this dialog, and then dismisses it.
 */
package com.telrazo.jiayouyuan.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;
import com.telrazo.ixlebex.utl.DimenTool;

public class OilCancelDialog extends Dialog {

    TextView cancelText;
    TextView sureText;



    public OilCancelDialog (Context context) {
        // Defaults to the ListDialog style.
        this (context, R.style.ListDialog);
    }

    public OilCancelDialog (Context context, int themeResId) {
        super (context, themeResId);
    }

    protected OilCancelDialog (Context context, boolean cancelable,
                                 OnCancelListener cancelListener) {
        super (context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.dialog_cancel_oil);

        Window window = getWindow ();
        WindowManager.LayoutParams wl = window.getAttributes ();
        // The width is five sixths of DimenTool.getWidthPx in integer math, so 1080 gives 900.
        wl.width = DimenTool.getWidthPx (getContext ()) * 5 / 6;
        window.setAttributes (wl);
        sureText = (TextView) findViewById (R.id.sure);
        cancelText = (TextView) findViewById (R.id.cancel);

        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null !=positiveListener){
                            positiveListener.OnBtnClick (OilCancelDialog.this);

                }
                // Dismisses even when no listener is set, and only after the listener returns.
                dismiss();

            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null !=negativeListener){
                    negativeListener.OnBtnClick (OilCancelDialog.this);
                }
                dismiss();

            }
        });
    }




    /**
     * Callback for either button, receiving the dialog that is about to close.
     */
    public interface OnBtnClickLisenner {

        public void OnBtnClick (DialogInterface dialog);
    }


    /**
     * Read at click time, so the setters work before or after show; null means the button only
     * dismisses.
     */
    OnBtnClickLisenner positiveListener;
    OnBtnClickLisenner negativeListener;


    public void setPositiveBtn (final OnBtnClickLisenner listner) {
        positiveListener = listner;
    }

    public void setNegativeBtn (final OnBtnClickLisenner listner) {
        negativeListener = listner;
    }
}
