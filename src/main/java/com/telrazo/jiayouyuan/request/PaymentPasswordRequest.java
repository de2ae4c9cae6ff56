/*
 * Describes a session-bound call that checks the wallet payment password, using method
 * finance.mobile.wallet.check.pay.password version 1.0. The request adds no parameters itself. It
 * declares PaymentPasswordParams, which carries the password and a secure key, and
 * PaymentPassword, which carries the returned state.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.BaseRequestParams;
import com.telrazo.net.RopResult;

import java.util.Map;

public class PaymentPasswordRequest extends BaseEngine {
    public PaymentPasswordRequest(Context context) {
        super(context);
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "finance.mobile.wallet.check.pay.password";
    }

    @Override
    protected String initMethodVersion() {
        return "1.0";
    }

    @Override
    protected boolean needSession() {
        return true;
    }

    @Override
    protected void initNetParams(Map params) {

    }

    public static class PaymentPasswordParams extends BaseRequestParams {
        public String password;
        public String secureKey;
    }

    public static class PaymentPassword extends RopResult{
        /**
         * A boxed Boolean, so it can be null as well as true or false.
         */
        public Boolean state;
    }
}
