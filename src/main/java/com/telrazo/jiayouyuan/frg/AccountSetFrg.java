/*
 * Form for entering the company's bank account name, bank and account number and submitting them
 * to the server. afterView creates the loading dialog, hands the submit view and the three inputs
 * to SomeMonitorEditText, and pre-fills the name from the host intent's "cmyName" extra. submit
 * validates the trimmed inputs in a fixed order and sends a BankAccountSetRequest. On success it
 * opens CertifyPromptActivity and finishes the host. An Otto back event asks the user whether to
 * keep filling the form or go to login.
 */
package com.telrazo.jiayouyuan.frg;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.otto.Subscribe;
import com.telrazo.jiayouyuan.activity.AccountSetActivity;
import com.telrazo.jiayouyuan.activity.CertifyPromptActivity;
import com.telrazo.jiayouyuan.activity.LoginActivity;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.request.BankAccountSetRequest;
import com.telrazo.jiayouyuan.util.LoadingDialog;
import com.telrazo.jiayouyuan.util.MyApp;
import com.telrazo.jiayouyuan.util.TwoBtnDialog;
import com.telrazo.jiayouyuan.view.SomeMonitorEditText;
import com.telrazo.net.RopResult;

public class AccountSetFrg extends BaseFragment {
    /**
     * Returns an AccountSetFrg_ instance rather than this class.
     */
    public static AccountSetFrg build() {
        return new AccountSetFrg_();
    }

    /**
     * No code in this class assigns these views, so they must be set before afterView or submit
     * runs.
     */
    TextView submit;
    EditText cmyNameText;
    EditText bankText;
    EditText accountText;

    /**
     * Hold the trimmed inputs from the last submit; at first, cmyName holds the intent extra read
     * in afterView.
     */
    String cmyName;
    String bank;
    String account;

    LoadingDialog loadingDialog;

    BankAccountSetRequest setRequest;

    public void afterView() {
        loadingDialog = new LoadingDialog(getActivity());

        loadingDialog.setMessage("提交中...");
        SomeMonitorEditText someMonitorEditText = new SomeMonitorEditText();
        someMonitorEditText.SetMonitorEditText(submit, cmyNameText, bankText, accountText);
        // The name is pre-filled only when the extra is non-empty; otherwise the field keeps its
        // layout content.
        cmyName = getActivity().getIntent().getStringExtra("cmyName");
        if (!(TextUtils.isEmpty(cmyName))) {
            cmyNameText.setText(cmyName);
        }
    }

    /**
     * The checks run in order, and the first one that fails shows its toast and stops. For
     * example, a 33-character name stops at the 32-character limit, even if the bank field is
     * empty. The account number is only checked for being non-empty, with no length limit.
     */
    public void submit() {
        cmyName = cmyNameText.getText().toString().trim();
        bank = bankText.getText().toString().trim();
        account = accountText.getText().toString().trim();
        if (TextUtils.isEmpty(cmyName)) {
            toastInfo("请输入企业对公银行开户名");
        } else if (cmyName.length() > 32) {
            Toast.makeText(getSafeActivity(), "企业名称最多32个字", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(bank)) {
            toastInfo("请输入开户行信息");
        } else if (bank.length() > 30) {
            Toast.makeText(getSafeActivity(), "开户行最多30个字", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(account)) {
            toastInfo("请输入银行账户");
        } else {
            loadingDialog.show();
            // Each valid submit creates a fresh request and listener and replaces the previous one
            // held in setRequest.
            setRequest = new BankAccountSetRequest(getActivity(), cmyName, bank, account);
            setRequest.setListener(new BaseEngine.OnNetworkReqFinish() {
                @Override
                public void onSuccess(String response, Request<String> originalRequest) {
                    // When isNull() is true, the callback returns before dismissing the dialog or
                    // parsing the response.
                    if (isNull()) {
                        return;
                    }

                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    Gson gson = new Gson();
                    try {
                        RopResult result = gson.fromJson(response, RopResult.class);

                        // On success, finishing the host after starting the prompt screen keeps
                        // the back button from returning to this form.
                        if (result.isSuccess()) {
                            Intent intent = CertifyPromptActivity.newIntent(getActivity());
                            startActivity(intent);
                            getActivity().finish();
                        } else if (result.needToast()) {
                            toastInfo(result.getErrorMsg());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        // A parse failure shows the same generic text as a network failure.
                        toastInfo("网络状态不佳，请稍后重试");
                    }
                }

                @Override
                public void onFail(VolleyError error) {
                    if (isNull()) return;

                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // MyApp.isDevelop decides between the raw Volley error text and the generic
                    // network message.
                    if (MyApp.isDevelop) {
                        toastInfo(error.toString());
                    } else {
                        toastInfo("网络状态不佳，请稍后重试");
                    }
                }
            });
            setRequest.fetchDataByNetwork();
        }
    }

    @Subscribe
    public void backEvent(AccountSetActivity.AccountSetBackEvent event) {
        final TwoBtnDialog dialog = new TwoBtnDialog(getActivity());
        dialog.setTitle("退出");
        dialog.setMessage("是否继续对公账户设置？");
        dialog.setPositiveBtn("继续设置", new TwoBtnDialog.OnBtnClickLisenner() {
            @Override
            public void OnBtnClick(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeBtn("退出", new TwoBtnDialog.OnBtnClickLisenner() {
            @Override
            public void OnBtnClick(DialogInterface dialog) {
                Intent intent = LoginActivity.newIntent(getActivity());
                startActivity(intent);
                getActivity().finish();
            }
        });
        dialog.show();
    }

}
