/*
 * Describes a session-bound wallet card validation call, using method
 * finance.mobile.wallet.validcard version 1.0. It has no parameters of its own, and the
 * constructor takes only a Context.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;

import java.util.Map;

/**
 * 法人请求接口
 */
public class LegalPersonRequest extends BaseEngine{

    public LegalPersonRequest(Context context) {
        super(context);
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "finance.mobile.wallet.validcard";
    }

    @Override
    protected String initMethodVersion() {
        return "1.0";
    }

    /**
     * The class has no fields to send, so the parameter map is left untouched.
     */
    @Override
    protected void initNetParams(Map params) {

    }

    @Override
    protected boolean needSession() {
        return true;
    }
}
