/*
 * Edits one company contact field, the linker's name when editWhich is true or the phone number
 * when it is false, and saves it with an UpdateComMobileLinkerRequest. afterViews copies both
 * current values from the intent into the request body mReq, and confirm overwrites only the
 * edited one before sending. The request object is built once and reused. Its listener closes the
 * loading dialog and, on success, finishes with result code 998, the new text as content and the
 * field flag as whichOne.
 */
package com.telrazo.jiayouyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.SessionHelper;
import com.telrazo.jiayouyuan.net.core.VolleyErrorHelper;
import com.telrazo.jiayouyuan.request.UpdateComMobileLinkerRequest;
import com.telrazo.jiayouyuan.util.LoadingDialog;
import com.telrazo.net.RopStatusResult;

public class EditActivity extends BaseActivity {

    TextView tvTitle;
    EditText et;

    /**
     * True edits the name, false edits the phone; a missing extra defaults to true.
     */
    private boolean editWhich;
    private LoadingDialog mLoadingDialog;
    private UpdateComMobileLinkerRequest mUpdateLinkerRequest;
    private UpdateComMobileLinkerRequest.Req mReq = new UpdateComMobileLinkerRequest.Req();

    public static Intent buildIntent(Context context, boolean editWhich,
                                     String phone, String name) {
        Intent intent = new EditActivity_.IntentBuilder_(context).get();
        intent.putExtra("editWhich", editWhich);
        intent.putExtra("phone", phone);
        intent.putExtra("name", name);
        return intent;
    }

    /**
     * Created once and made non-cancelable, so the user cannot dismiss it while the request runs.
     */
    private void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Built lazily on the first confirm and reused afterwards, with mReq set as its parameters
     * once.
     */
    private UpdateComMobileLinkerRequest buildRequest() {
        if (mUpdateLinkerRequest == null) {
            mUpdateLinkerRequest = new UpdateComMobileLinkerRequest(this);
            mUpdateLinkerRequest.setReqParams(mReq);
            mUpdateLinkerRequest.setListener(new BaseEngine.OnNetworkReqFinish() {

                @Override
                public void onSuccess(String responseString, Request<String> request) {
                    dismissLoadingDialog();
                    // The reply is parsed as RopStatusResult: success returns the result, an
                    // invalid session is handed to SessionHelper with this request, and other
                    // errors show a toast only when needToast allows it.
                    try {
                        RopStatusResult info = new Gson().fromJson(responseString, RopStatusResult.class);
                        if (info.isSuccess()) {
                            Intent data = new Intent();
                            data.putExtra("content", et.getText().toString());
                            data.putExtra("whichOne", editWhich);
                            setResult(998, data);
                            EditActivity.this.finish();
                        } else if(info.isValidateSession()) {
                    		SessionHelper.init(getActivity()).updateSession(request);
                    	} else {
                            if (info.needToast()) {
                                Toast.makeText(getActivity(),info.getErrorMsg(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        Log.e("register", "json解析失败");
                        Toast.makeText(getActivity(), "修改失败，请稍后重试",
                                Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(VolleyError error) {
                    Toast.makeText(EditActivity.this,
                            VolleyErrorHelper.getMessage(error, EditActivity.this),
                            Toast.LENGTH_SHORT).show();
                    dismissLoadingDialog();
                }
            });
        }
        return mUpdateLinkerRequest;
    }

    /**
     * The name is limited to 10 characters of text, the phone to 11 characters with a numeric
     * keyboard.
     */
    public void afterViews() {
        editWhich = getIntent().getBooleanExtra("editWhich", true);
        mReq.companyphone = getIntent().getStringExtra("phone");
        mReq.companylinker = getIntent().getStringExtra("name");
        tvTitle.setText(editWhich ? "姓名" : "手机号");
        et.setText(editWhich ? mReq.companylinker : mReq.companyphone);
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(editWhich ? 10 : 11)});
        et.setInputType(!editWhich ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
    }

    public void cancel() {
        finish();
    }

    /**
     * Empty input is refused with a toast; otherwise the edited field goes into mReq, the request
     * is sent and the loading dialog is shown.
     */
    public void confirm() {
        String txt = et.getText().toString();
        if (TextUtils.isEmpty(txt)) {
            Toast.makeText(this, "请输入要修改的内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (editWhich) {
            mReq.companylinker = txt;
        } else {
            mReq.companyphone = txt;
        }
        buildRequest().fetchDataByNetwork();
        showLoadingDialog();
    }

    public void clearTxt() {
        et.setText("");
    }

}
