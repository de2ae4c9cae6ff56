/*
 * Collects a payment password through an on-screen keypad in a popup and hands it back through
 * getPwd. Key presses arrive through click and cancel and are forwarded to the password widget.
 * When the widget reports that it is full, the digits are stored and the popup closes 50 ms later.
 * An optional amount label is shown above, and a forgot-password link starts the identity flow in
 * find mode.
 */
package com.telrazo.jiayouyuan.pop;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.activity.IdentityActivity;
import com.telrazo.jiayouyuan.activity.SetPwdActivity;
import com.telrazo.jiayouyuan.bean.LegalPerson;
import com.telrazo.jiayouyuan.util.MyApp;
import com.telrazo.jiayouyuan.view.CustomKeyboard;
import com.telrazo.jiayouyuan.view.CustomPwdWidget;

public class NewPayPwdPop extends PopupWindow implements CustomPwdWidget.PasswordFullListener, CustomKeyboard.CustomerKeyboardClickListener {
    Activity context;
    private CustomPwdWidget pwdEdit;
    private CustomKeyboard keboard;
    /**
     * Set only when the widget reports a full password; it stays null if the popup closes before
     * that.
     */
    private String fullNumber;
    TextView jineText;
    TextView tvForgetPwd;

    public NewPayPwdPop(Activity context) {
        // Shows no amount label, and the forgot-password flow gets a null legal-person extra.
        this(context, null, null);
    }

    public NewPayPwdPop(final Activity context, String jineStr, final LegalPerson legalPerson) {
        this.context = context;

        View view_customer = LayoutInflater.from(context).inflate(R.layout.dialog_customer, null);
        pwdEdit = (CustomPwdWidget) view_customer.findViewById(R.id.pwdEdit);
        keboard = (CustomKeyboard) view_customer.findViewById(R.id.keyboard);
        jineText = (TextView) view_customer.findViewById(R.id.jine);
        tvForgetPwd = (TextView) view_customer.findViewById(R.id.tvForgetPwd);

        keboard.setOnCustomerKeyboardClickListener(this);
        // The widget is disabled, and its content is driven only by the keypad callbacks below.
        pwdEdit.setEnabled(false);
        pwdEdit.setPasswordFullListener(this);

        // A null amount hides the label; an empty string still shows it, blank.
        if(jineStr==null){
            jineText.setVisibility(View.GONE);
        }else {
            jineText.setVisibility(View.VISIBLE);
            jineText.setText(jineStr);
        }

        tvForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentP = new Intent(IdentityActivity.intentBuilder(context));
                // Saves the opener's activity class name in a shared static field before the
                // identity screen starts.
                MyApp.pwdCallbackClassName = context.getComponentName().getClassName();
                intentP.putExtra("mode", SetPwdActivity.FIND_MODE);
                // legalPerson is null when the one-argument constructor was used.
                intentP.putExtra("legalPersonInfo", legalPerson);
                context.startActivity(intentP);
                dismiss();
            }
        });
        setContentView(view_customer);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void click(String number) {
        pwdEdit.addPassword(number);
    }

    @Override
    public void cancel() {
        pwdEdit.deleteLastPassword();
    }

    @Override
    public void passwordFullListener(String fullNumber) {
        this.fullNumber = fullNumber;

        // new Handler() binds to the calling thread's Looper and fails on a thread without one.
        // The close runs 50 ms after this callback returns, not inside it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 50);

    }

    public String getPwd() {
        // Returns an empty string rather than null when no full password was entered.
        if (!TextUtils.isEmpty(fullNumber)) {
            return fullNumber;
        }
        return "";
    }
}
