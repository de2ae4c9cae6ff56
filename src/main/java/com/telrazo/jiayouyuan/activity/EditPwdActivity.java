/*
 * Lets the user change a password through two text fields limited to letters and digits, a
 * checkbox that shows or hides both fields, and a submit action. submit() checks the input
 * locally, then asks SecureComponent for a key pair. In that callback both passwords are encoded
 * with the secret key and written, along with the secure key, into mReq. The lazily built
 * ModifyPwdRequest then sends mReq. Its listener dismisses the loading dialog and then either
 * closes the screen on success, passes the request to SessionHelper on an invalid session, or
 * shows the server or network error.
 */
package com.telrazo.jiayouyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.jiayouyuan.component.SecureComponent;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.SessionHelper;
import com.telrazo.jiayouyuan.net.core.VolleyErrorHelper;
import com.telrazo.jiayouyuan.request.ModifyPwdRequest;
import com.telrazo.jiayouyuan.util.LoadingDialog;
import com.telrazo.jiayouyuan.view.SomeMonitorEditText;
import com.telrazo.net.RopStatusResult;

public class EditPwdActivity extends BaseActivity {

    TextView tvSubmit;
    EditText etOldPwd;
    EditText etNewPwd;
    CheckBox cbShowPwd;

    SecureComponent secureComponent;

    private LoadingDialog mLoadingDialog;

    private ModifyPwdRequest mEngine;
    private ModifyPwdRequest.Req mReq = new ModifyPwdRequest.Req();

    public static Intent build(Context context) {
        return new EditPwdActivity_.IntentBuilder_(context).get();
    }

    /**
     * Creates the dialog once and reuses it. It can't be cancelled by touch or back, so it stays
     * up until a request callback dismisses it.
     */
    private void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.show();
    }

    /**
     * The isShowing check makes a call with no visible dialog do nothing.
     */
    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Builds the request once and binds it to mReq. Later calls return the same object, so
     * submit() only has to fill mReq's fields before fetching.
     */
    private ModifyPwdRequest getEngine() {
        if (mEngine == null) {
            mEngine = new ModifyPwdRequest(this);
            mEngine.setPwd(mReq).setListener(new BaseEngine.OnNetworkReqFinish() {

                @Override
                public void onSuccess(String sucess, Request<String> request) {
                    // Dismissed before parsing, so the dialog also closes when the reply can't be
                    // parsed.
                    dismissLoadingDialog();
                    try {
                        RopStatusResult base = new Gson().fromJson(sucess, RopStatusResult.class);
                        if (base.isSuccess()) {
                            Toast.makeText(EditPwdActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            if (base.isValidateSession()) {
                                // An invalid-session reply hands the original request to
                                // SessionHelper instead of showing an error, and the screen stays
                                // open.
                                SessionHelper.init(getActivity()).updateSession(request);
                            } else {
                                if (base.needToast()) {
                                    Toast.makeText(getActivity(), base.getErrorMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        Log.e("register", "json解析失败");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(VolleyError error) {
                    dismissLoadingDialog();
                    Toast.makeText(getActivity(), VolleyErrorHelper.getMessage(error, getActivity()), Toast.LENGTH_SHORT).show();
                }

            });
        }
        return mEngine;
    }

    // Only letters and digits, at most 16 characters
    private InputFilter[] mInputFilter = new InputFilter[]{new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Checks each inserted character, and one bad character rejects the whole insertion:
            // pasting "ab-c" inserts nothing, not "abc". Returning null keeps the input unchanged.
            // Character.isLetterOrDigit also accepts letters outside ASCII.
            for (int i = start; i < end; i++) {
                if (!Character.isLetterOrDigit(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        }
    }, new InputFilter.LengthFilter(16)};

    public void afterViews() {

        secureComponent = new SecureComponent(this);

        SomeMonitorEditText smet = new SomeMonitorEditText();
        smet.SetMonitorEditText(tvSubmit, etOldPwd, etNewPwd);
        etOldPwd.setFilters(mInputFilter);
        etNewPwd.setFilters(mInputFilter);
        cbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // setInputType replaces the whole type, so the text class is combined with the
                // variation each time. Both fields always switch together.
                if (b) {
                    // 设置密码可见
                    etNewPwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    etOldPwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                } else {
                    // 设置密码不可见
                    etNewPwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etOldPwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        // Sets the unchecked state after the listener is attached, so a box that starts checked
        // switches both fields back to hidden.
        cbShowPwd.setChecked(false);
    }

    public void back() {
        finish();
    }

    /**
     * Checks run in order and stop at the first failure: old password present, new password
     * present, new password at least 6 characters long. Nothing is sent until all three pass.
     */
    public void submit() {
        final String oldPwd = etOldPwd.getText().toString();
        final String newPwd = etNewPwd.getText().toString();
        if (TextUtils.isEmpty(oldPwd)) {
            Toast.makeText(this, "请输入旧密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (newPwd.length() < 6) {
            Toast.makeText(this, "新密码长度至少为6", Toast.LENGTH_SHORT).show();
            return;
        }

        // The passwords are encoded inside this callback because they need the secret key it
        // delivers. The secure key is stored in mReq as well and travels with the request.
        secureComponent.postSecureKeyReq((secureKey, secretKey) -> {

            String newpsw = secureComponent.getEncodePassword(newPwd, secretKey);
            String oldpsw = secureComponent.getEncodePassword(oldPwd, secretKey);
            mReq.newpassword = newpsw;
            mReq.oldpassword = oldpsw;
            mReq.secureKey = secureKey;
            getEngine().fetchDataByNetwork();

            return null;
        });
        // Shown right after the key request is posted, so the dialog covers both the key fetch and
        // the password request.
        showLoadingDialog();
    }

}
