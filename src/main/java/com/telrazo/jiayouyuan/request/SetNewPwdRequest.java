/*
 * Resets a forgotten password through "account.mobile.password.forget", version 2.0, without a
 * session. Req carries the mobile number and validation code. setNewPwd stores the new password
 * and secure key, and initParamsWithoutSign puts them under "newpassword" and "secureKey".
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.BaseRequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码 重置密码
 */
@SuppressWarnings("ALL")
public class SetNewPwdRequest extends BaseEngine<SetNewPwdRequest.Req> {

    private String newPwd;
    private String secureKey;

    public SetNewPwdRequest(Context context) {
        super(context);
    }

    /**
     * Returns this for chaining. It must run before the parameters are built, or both entries are
     * sent as null.
     */
    public SetNewPwdRequest setNewPwd(String newPwd, String secureKey) {
        this.newPwd = newPwd;
        this.secureKey = secureKey;
        return this;
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected void initParamsWithoutSign(HashMap<String, String> params) {
        // Both values go in without a check, unlike RegisterRequest, which tests for an empty
        // password.
        params.put("newpassword", newPwd);
        params.put("secureKey", secureKey);
    }

    @Override
    protected String initMethodName() {
        return "account.mobile.password.forget";
    }

    @Override
    protected void initNetParams(Map map) {

    }

    @Override
    protected String initMethodVersion() {
        return "2.0";
    }

    @Override
    protected boolean needSession() {
        return false;
    }

    public static class Req extends BaseRequestParams {
        public String mobilenumber;
        public String validatecode;
    }
}
