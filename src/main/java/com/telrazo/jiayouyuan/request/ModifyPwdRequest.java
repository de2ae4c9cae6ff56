/*
 * Builds the password change request, using method account.mobile.password.update version 2.0,
 * with a session. Callers must pass a Req through setPwd before the parameters are built, because
 * initParamsWithoutSign copies the value map of that object and initNetParams adds nothing.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.BaseRequestParams;

import java.util.HashMap;
import java.util.Map;

public class ModifyPwdRequest extends BaseEngine {

    private ModifyPwdRequest.Req pwdReq;

    public ModifyPwdRequest(Context context) {
        super(context);
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public ModifyPwdRequest setPwd(ModifyPwdRequest.Req pwdReq) {
        this.pwdReq = pwdReq;
        return this;
    }

    @Override
    protected void initParamsWithoutSign(HashMap params) {
        params.putAll(pwdReq.getValueMap(pwdReq));
    }

    @Override
    protected String initMethodName() {
        return "account.mobile.password.update";
    }

    @Override
    protected String initMethodVersion() {
        return "2.0";
    }

    @Override
    protected void initNetParams(Map params) {
    }

    @Override
    protected boolean needSession() {
        return true;
    }

    /**
     * Holds the old password, the new password and a secureKey. These fields reach the request
     * only through getValueMap.
     */
    public static class Req extends BaseRequestParams {
        public String oldpassword;
        public String newpassword;
        public String secureKey;
    }
}
