/*
 * Lets the user type a new password after phone verification and sends it encrypted. build puts
 * the phone number and SMS code into the intent, and afterViews copies them into the shared
 * request parameters. complete checks the field and asks SecureComponent for a key. The key
 * callback encodes the password and sends it through the lazily built SetNewPwdRequest. Its
 * listener closes the loading dialog, shows a toast with the outcome and finishes the screen on
 * success. The show-password checkbox switches the field's input type, and two input filters limit
 * what can be typed.
 */
package com.telrazo.jiayouyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.component.SecureComponent;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.VolleyErrorHelper;
import com.telrazo.jiayouyuan.request.SetNewPwdRequest;
import com.telrazo.jiayouyuan.util.LoadingDialog;
import com.telrazo.jiayouyuan.view.SomeMonitorEditText;
import com.telrazo.net.RopStatusResult;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_set_new_pwd)
public class SetNewPwdActivity extends BaseActivity {
    private String phone;
    private String smsCode;

    private SetNewPwdRequest mEngine;
    /**
     * One parameter object is created here and handed to the engine, so the phone and code written
     * in afterViews are the values every later request sends.
     */
    private SetNewPwdRequest.Req mParams = new SetNewPwdRequest.Req();
    private LoadingDialog mLoadingDialog;
    @ViewById
    TextView tvFinish;
    @ViewById
    EditText etNewPwd;
    @ViewById
    CheckBox cbShowPwd;

    /**
     * Assigned in afterViews; complete relies on it, so it can only run after the views are bound.
     */
    SecureComponent secureComponent;

    /**
     * The extra keys "phone" and "smsCode" must match the keys afterViews reads; if an extra is
     * absent, the matching request field stays null.
     */
    public static Intent build(Context context, String phone, String smsCode) {
        Intent intent = new SetNewPwdActivity_.IntentBuilder_(context).get();
        intent.putExtra("phone", phone);
        intent.putExtra("smsCode", smsCode);
        return intent;
    }

    /**
     * The dialog is created on the first call and reused after that. Back presses and outside
     * touches cannot cancel it, so only dismissLoadingDialog closes it.
     */
    protected void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.show();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so listener paths can
     * call it more than once.
     */
    protected void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Builds the request and its listener only once. Later calls return the same engine with the
     * same mParams attached.
     */
    private SetNewPwdRequest getSetNewPwdEngine() {
        if (mEngine == null) {
            mEngine = new SetNewPwdRequest(this);
            mEngine.setReqParams(mParams);
            mEngine.setListener(new BaseEngine.OnNetworkReqFinish() {
                @Override
                public void onSuccess(String result, Request<String> request) {
                    dismissLoadingDialog();
                    try {
                        Gson gson = new Gson();
                        RopStatusResult resultDTO = gson.fromJson(result, RopStatusResult.class);
                        // A parsed failure only shows a toast when isValidateSession is false and
                        // needToast is true. In every failure case the screen stays open so the
                        // user can try again.
                        if (resultDTO != null && !resultDTO.isSuccess()) {
                            if (!resultDTO.isValidateSession()) {
                                if (resultDTO.needToast()) {
                                    Toast.makeText(SetNewPwdActivity.this, resultDTO.getErrorMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            dismissLoadingDialog();
                            Toast.makeText(SetNewPwdActivity.this, "密码设置成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        Toast.makeText(SetNewPwdActivity.this, "密码设置失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(VolleyError error) {
                    // VolleyErrorHelper turns the network error into the message text shown to the
                    // user.
                    Toast.makeText(SetNewPwdActivity.this,
                            VolleyErrorHelper.getMessage(error, SetNewPwdActivity.this),
                            Toast.LENGTH_SHORT).show();
                    dismissLoadingDialog();
                }
            });
        }
        return mEngine;
    }

    @AfterViews
    public void afterViews() {
        secureComponent = new SecureComponent(this);

        new SomeMonitorEditText().SetMonitorEditText(tvFinish, etNewPwd);
        phone = getIntent().getStringExtra("phone");
        smsCode = getIntent().getStringExtra("smsCode");
        mParams.mobilenumber = phone;
        mParams.validatecode = smsCode;
        etNewPwd.setFilters(mInputFilter); // Letters and digits only, at most 16 characters
        // Changing the input type moves the cursor, so the listener saves the cursor position
        // before the switch and restores it afterwards.
        cbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Save cursor position, changing the input type resets it
                int selectionStart = etNewPwd.getSelectionStart();
                // Change visibility
                if (isChecked) {
                    // Display password
                    etNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    // Hide password
                    etNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Restore cursor position
                etNewPwd.setSelection(selectionStart);
            }
        });
        // CompoundButton only notifies its listener when the checked state changes, so if the box
        // is already unchecked this call leaves the layout's input type alone.
        cbShowPwd.setChecked(false);
    }

    /**
     * Filters run in order. The first filter rejects the whole inserted chunk if any character
     * fails Character.isLetterOrDigit; pasting "ab-1" inserts nothing, and returning null keeps
     * the input as typed. That test also accepts letters from any script, not only Latin.
     * LengthFilter then cuts the text to 16 characters.
     */
    private InputFilter[] mInputFilter = {
            new InputFilter() {
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // For numbers and letters only input
                    for (int i = start; i < end; i++) {
                        if (!Character.isLetterOrDigit(source.charAt(i))) {
                            return "";
                        }
                    }
                    return null;
                }
            },
            new InputFilter.LengthFilter(16)
    };

    @Click
    public void back() {
        finish();
    }

    @Click
    public void complete() {
        String newPassword = etNewPwd.getText().toString();
//判断密码是否是个空
        if (TextUtils.isEmpty(newPassword)) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
            return;
//判断密码是否少于6位
        } else if (newPassword.length() < 6) {
            // Only the lower bound of 6 is checked here; the upper bound of 16 and the allowed
            // characters come from mInputFilter.
            Toast.makeText(this, "请输入6-16数字或字母", Toast.LENGTH_SHORT).show();
            return;
        }

        // The callback gets the key request's result and the key. The password is encoded with
        // that key, and the result is passed on to setNewPwd along with the encoded password.
        secureComponent.postSecureKeyReq((result, key) -> {
            String newPwdStr = secureComponent.getEncodePassword(newPassword, key);
            getSetNewPwdEngine().setNewPwd(newPwdStr, result).fetchDataByNetwork();
            return null;
        });

        // The dialog is shown right after the key request is posted; the engine listener dismisses
        // it when the password request finishes.
        showLoadingDialog();
    }
}
