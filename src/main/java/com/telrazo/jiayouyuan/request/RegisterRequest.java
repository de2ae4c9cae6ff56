/*
 * Registers an account through "account.mobile.register", version 2.0, without a session, typed
 * with RegisterParams. The password and secure key given to the constructor go in through
 * initParamsWithoutSign, while initNetParams adds nothing.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;
import android.text.TextUtils;

import com.telrazo.jiayouyuan.bean.RegisterParams;
import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;

import java.util.HashMap;
import java.util.Map;

public class RegisterRequest extends BaseEngine<RegisterParams> {

    String pwd;
    String sk;

    public RegisterRequest(Context context, String pwd, String sk) {
        super(context);

        this.pwd = pwd;
        this.sk = sk;
    }

    @Override
    protected void initParamsWithoutSign(HashMap params) {
        // Both entries depend on pwd alone: a null or empty password leaves out secureKey too,
        // even when sk is set.
        if (!TextUtils.isEmpty(pwd)) {
            params.put("password", pwd);
            params.put("secureKey", sk);
        }
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "account.mobile.register";
    }

    @Override
    protected void initNetParams(Map<String, String> params) {

    }

    @Override
    protected String initMethodVersion() {
        return "2.0";
    }

    @Override
    protected boolean needSession() {
        return false;
    }
}
