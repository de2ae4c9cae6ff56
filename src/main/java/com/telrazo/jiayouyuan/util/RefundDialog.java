/*
 * Shows a refund dialog where the user types the amount actually received and sees the refund,
 * computed as the total from setTotalMoney minus that amount. The total is a long in units of
 * 1/10000 of the typed amount. The text watcher converts between the two scales on each edit. The
 * confirm button passes the raw typed text to its listener and the cancel button passes an empty
 * string. Each button then dismisses the dialog.
 */
package com.telrazo.jiayouyuan.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telrazo.jiayouyuan.R;
import com.telrazo.ixlebex.utl.DimenTool;
import com.telrazo.ixlebex.utl.ToastUtl;

public class RefundDialog extends Dialog {

    OnBtnClickLisenner listener1;
    OnBtnClickLisenner listener2;
    TextView sureText, cancelText;
    EditText payText;
    TextView refundText;
    /**
     * Without a call to setTotalMoney this stays 0, and then the watcher never computes a refund.
     * It must be set before the user types.
     */
    long totalMoney;

    public RefundDialog(Context context){
        this(context, R.style.ListDialog);
    }
    public RefundDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    protected RefundDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_refund);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // The dialog takes four fifths of the screen width. For example, 1080 px gives 1080*4/5 =
        // 864 px.
        int width = DimenTool.getWidthPx(getContext()) * 4/5 ;
        params.width = width;
        dialogWindow.setAttributes(params);

        sureText = (TextView) findViewById(R.id.sure);
        cancelText = (TextView) findViewById(R.id.cancel);
        payText = (EditText) findViewById(R.id.payText);
        refundText = (TextView) findViewById(R.id.refundText);

        payText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Recomputes the refund after every edit. On a parse failure or a zero total, the
            // previous refund text stays as it was.
            @Override
            public void afterTextChanged(Editable s) {
                String s1 = payText.getText().toString();
                // Clearing the field restores the prompt text instead of showing a refund.
                if(TextUtils.isEmpty(s1)){
                    refundText.setText("根据实收金额自动计算");
                }else{
                    try {
                        double d = Double.parseDouble(s1);
                        if(totalMoney != 0){
                            // Integer division drops the last two digits before scaling. For
                            // example, 123456 / 100 = 1234, and times 0.01 that is 12.34, so
                            // typing 12.345 shows the toast and leaves the refund text unchanged.
                            if(( totalMoney / 100) * 0.01 - d < 0){
                                ToastUtl.showToast("输入的实收金额不能大于付款金额", getContext(), Toast.LENGTH_SHORT);
                            }else {
                                // Refund = total minus paid, in the same 1/10000 units. For
                                // example, 123456 - Math.round(10.0 * 10000) = 23456.
                                refundText.setText(MoneyUtil.format(totalMoney - Math.round(d*10000)) + "元");
                            }
                        }
                    } catch (NumberFormatException e) {
                        // Text such as "." fails to parse. It is only logged, and the refund text
                        // keeps its old value.
                        e.printStackTrace();
                    }

                }
            }
        });

        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is sent even when it is empty or above the total. The watcher only
                // shows a toast and does not block confirmation.
                if(listener1!= null){
                    listener1.OnBtnClick(RefundDialog.this,payText.getText().toString());
                }
                RefundDialog.this.dismiss();
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel always reports an empty amount, and the dialog closes whether or not a
                // listener is set.
                if(listener2!= null){
                    listener2.OnBtnClick(RefundDialog.this,"");
                }
                RefundDialog.this.dismiss();
            }
        });
    }

    /**
     * set positive button
     * @param lisennern
     */
    public void setPositiveBtn( final OnBtnClickLisenner lisennern) {
        this.listener1 =  lisennern;
    }
    public void setNegativeBtn( final OnBtnClickLisenner lisennern){
        this.listener2 = lisennern;
    }
    /**
     * Read on each text change, so changing it while the dialog is showing only affects the next
     * edit.
     */
    public void setTotalMoney(long money){
        this.totalMoney = money;
    }
    public interface OnBtnClickLisenner{
        void OnBtnClick(DialogInterface dialog,String payMoney);
    }

}
