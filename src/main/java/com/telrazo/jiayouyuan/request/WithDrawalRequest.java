/*
 * Requests a wallet withdrawal at method version 2.0 and requires a session. The amount, password
 * and verification code come from the four-argument constructor. The amount goes into the map
 * passed to initNetParams, while the password and code go into the separate map passed to
 * initParamsWithoutSign.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;

import java.util.HashMap;
import java.util.Map;

public class WithDrawalRequest extends BaseEngine {
    String password;//资金密码
    String payPrice;//金额
    String secureKey;//验证码

    /**
     * With this constructor all three fields stay null, so the put calls below store null values.
     */
    public WithDrawalRequest(Context context) {
        super(context);
    }

    public WithDrawalRequest(Context context, String password, String payPrice, String secureKey) {
        super(context);
        this.password = password;
        this.payPrice = payPrice;
        this.secureKey = secureKey;
    }

    @Override
    protected void initNetParams(Map map) {
        map.put("payPrice",
                payPrice);
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected void initParamsWithoutSign(HashMap map) {
        map.put("password",
                password);
        map.put("secureKey",
                secureKey);
    }

    @Override
    protected String initMethodName() {
        return "finance.mobile.wallet.withdrawal";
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
