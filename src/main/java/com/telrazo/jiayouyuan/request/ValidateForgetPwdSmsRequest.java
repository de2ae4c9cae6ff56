/*
 * Verifies the password-reset SMS code. It uses the base URL from AppConfig and the
 * forget.sms.verify method name at version 1.0, and adds nothing in initNetParams. The engine is
 * typed with its own Req class holding the mobile number and the code.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.BaseRequestParams;

import java.util.Map;

/**
 * 验证重置密码验证码
 */
public class ValidateForgetPwdSmsRequest extends BaseEngine<ValidateForgetPwdSmsRequest.Req> {

    public ValidateForgetPwdSmsRequest(Context context) {
        super(context);
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "account.mobile.password.forget.sms.verify";
    }

    @Override
    protected void initNetParams(Map map) {

    }

    @Override
    protected String initMethodVersion() {
        return "1.0";
    }
    /**
     * Returns false; this is the only request among these that does not require a session.
     */
    @Override
    protected boolean needSession() {
        return false;
    }

    public static class Req extends BaseRequestParams{
        /** 手机号 */
        public String mobilenumber;
        /** 短信验证码 */
        public String validatecode;
    }


}
