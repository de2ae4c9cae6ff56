/*
 * Shows a one-button message dialog: callers set the title, message, button text and click
 * listener on the instance, then show it, and onCreate copies those stored values into the layout
 * once. The window is sized to four fifths of the screen width. Its cancel behaviour comes from
 * the two flags given to the constructor. Clicking the button calls the listener, if one is set,
 * and then dismisses the dialog.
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

public class OneBtnDialog extends Dialog{

    /**
     * An empty or null title hides the title view in onCreate.
     */
    private String title = "";//标题
    private String content = "内容"; //内容
    private String positiveContent = "确定";
    /**
     * Both flags default to true and are read only in onCreate, so the constructor is the only way
     * to change them.
     */
    private boolean isCancleable = true;//触摸屏幕和按返回键是否可以取消dialog
    private boolean isCancleOutside = true;//触摸屏幕取消dialog
    TextView titleView;
    TextView contentView;
    TextView positiveText;
    OnOneBtnClickLisenner listener;

    public OneBtnDialog(Context context, int themeResId){
        super(context,themeResId);
    }

    protected OneBtnDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public OneBtnDialog(Context context,boolean isCancleable,boolean isCancleOutside){
        this(context, R.style.ListDialog);
        this.isCancleable = isCancleable;
        this.isCancleOutside = isCancleOutside;
    }

    /**
     * Keeps both cancel flags at their default of true.
     */
    @Deprecated
    public OneBtnDialog(Context context){
        this(context, R.style.ListDialog);
    }

    /**
     * Runs when the dialog is first created, which happens on first show. Setters called after
     * that leave the views unchanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_one_btn);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Multiplication happens before division. For example, a 1080 px wide screen gives
        // 1080*4/5 = 864 px.
        int width = DimenTool.getWidthPx(getContext()) * 4/5 ;
        params.width = width;
        dialogWindow.setAttributes(params);
        setCancelable(isCancleable);//触摸屏幕和按返回键是否可以取消dialog
        setCanceledOnTouchOutside(isCancleOutside);//触摸屏幕取消dialog


        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        positiveText = (TextView) findViewById(R.id.sureBtn);

        // TextUtils.isEmpty is true for both null and "", so either one hides the title. The
        // message is then set to 17dp in place of the layout's size.
        if(!TextUtils.isEmpty(title)){ // 如果有标题
            titleView.setText(title);
        }else {
            titleView.setVisibility(View.GONE);
            contentView.setTextSize(TypedValue. COMPLEX_UNIT_DIP,17);
        }

        contentView.setText(content);

        positiveText.setText(positiveContent);
        positiveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and the dialog is dismissed after it returns in either
                // case.
                if(listener!= null){
                    listener.OnBtnClick(OneBtnDialog.this);
                }
                dismiss();
            }
        });
    }


    /**
     * set title
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String content) {
        this.content = content;
    }


    /**
     * set positive button
     *
     * @param positive
     */
    public void setPositiveBtn(String positive, final OnOneBtnClickLisenner lisennern) {
        positiveContent = positive;
        this.listener =  lisennern;
    }


    public interface OnOneBtnClickLisenner{
        void OnBtnClick(DialogInterface dialog);
    }

}
