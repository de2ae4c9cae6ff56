/*
 * Changes the password through "finance.mobile.wallet.editpwd", version 2.0, with a session. The
 * five-argument constructor stores the new, confirm and old passwords and a secure key, and
 * initParamsWithoutSign sends all four. The Context-only constructor leaves all four null.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;

import java.util.HashMap;
import java.util.Map;

public class SetPwdRequest extends BaseEngine {

    String newpassword;
    String confirmpassword;
    String oldpassword;
    String secureKey;

    public SetPwdRequest(Context context) {
        super(context);
    }
    public SetPwdRequest(Context context, String newpassword, String confirmpassword, String oldpassword, String secureKey) {
        super(context);

        this.newpassword = newpassword;
        this.confirmpassword = confirmpassword;
        this.oldpassword = oldpassword;
        this.secureKey = secureKey;
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    public void initParamsWithoutSign(HashMap params) {
                params.put("newpassword", newpassword);
                params.put("confirmpassword", confirmpassword);
                params.put("oldpassword", oldpassword);
                params.put("secureKey", secureKey);
    }

    @Override
    protected String initMethodName() {
        return "finance.mobile.wallet.editpwd";
    }

    @Override
    protected void initNetParams(Map params) {

    }

    @Override
    protected String initMethodVersion() {
        return "2.0";
    }

    @Override
    protected boolean needSession() {
        return true;
    }
}
