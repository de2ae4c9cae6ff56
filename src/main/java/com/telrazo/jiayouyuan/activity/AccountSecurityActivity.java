/*
 * Password settings screen that shows either a "set password" row or the "edit" and "forgot
 * password" rows, chosen by the hasSetPwd extra. afterViews reads the legal-person record and that
 * flag from the launching intent, and each click handler does nothing while the record is absent.
 * Before starting the next screen, each handler writes this activity's class name into the shared
 * static MyApp.pwdCallbackClassName and passes a SetPwdActivity mode constant to the next screen.
 */
package com.telrazo.jiayouyuan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.bean.LegalPerson;
import com.telrazo.jiayouyuan.util.MyApp;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@SuppressLint("NonConstantResourceId")
@EActivity(R.layout.activity_account_security)
public class AccountSecurityActivity extends BaseActivity {

    @ViewById
    RelativeLayout setPwdText, editPwdText, forgetPwdText;

    @ViewById
    View setPwdLine, editLine;

    LegalPerson legalPersonInfo;
    boolean hasSetPwd;


    public static Intent build(Context context) {
        return new AccountSecurityActivity_.IntentBuilder_(context).get();
    }

    @AfterViews
    public void afterViews() {
        // Both values come from the caller's extras; build() adds neither, so a launch through
        // build() alone leaves the record null and hasSetPwd false, which shows only the set row
        // and makes its click a no-op.
        legalPersonInfo = getActivity().getIntent().getParcelableExtra("legalPersonInfo");
        hasSetPwd = getActivity().getIntent().getBooleanExtra("hasSetPwd", false);
        if (hasSetPwd) {
            setPwdText.setVisibility(View.GONE);
            setPwdLine.setVisibility(View.GONE);
            editPwdText.setVisibility(View.VISIBLE);
            editLine.setVisibility(View.VISIBLE);
            forgetPwdText.setVisibility(View.VISIBLE);
        } else {
            setPwdText.setVisibility(View.VISIBLE);
            setPwdLine.setVisibility(View.VISIBLE);
            editPwdText.setVisibility(View.GONE);
            editLine.setVisibility(View.GONE);
            forgetPwdText.setVisibility(View.GONE);
        }
    }

    @Click(R.id.ivBack)
    public void back(){
        finish();
    }

    @Click(R.id.setPwdText)
    public void setPwd() {
        if(legalPersonInfo == null){
            return;
        }
        Intent intent = CheckPhoneActivity.intentBuilder(getActivity());
        intent.putExtra("mode", SetPwdActivity.INIT_MODE);
        intent.putExtra("phone",legalPersonInfo.phone);
        // build() is used here only to read the component class name of the Intent it creates;
        // nothing is started with it.
        MyApp.pwdCallbackClassName = build(getActivity()).getComponent().getClassName();
        startActivity(intent);
    }

    @Click(R.id.editPwdText)
    public void editPwd() {
        if(legalPersonInfo == null){
            return;
        }
        Intent intent = CheckPhoneActivity.intentBuilder(getActivity());
        // Same flow as setPwd but with SET_MODE, for a password that already exists.
        intent.putExtra("mode", SetPwdActivity.SET_MODE);
        intent.putExtra("phone",legalPersonInfo.phone);
        MyApp.pwdCallbackClassName = build(getActivity()).getComponent().getClassName();
        startActivity(intent);
    }

    @Click(R.id.forgetPwdText)
    public void forgetPwd() {
        if(legalPersonInfo == null){
            return;
        }
        Intent intent = IdentityActivity.intentBuilder(getActivity());
        // The forgotten-password path goes through IdentityActivity and passes the whole
        // legal-person record rather than only the phone.
        intent.putExtra("mode", SetPwdActivity.FIND_MODE);
        intent.putExtra("legalPersonInfo",legalPersonInfo);
        MyApp.pwdCallbackClassName = build(getActivity()).getComponent().getClassName();
        startActivity(intent);
    }
}
