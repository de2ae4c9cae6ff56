/*
 * Requests "common.mobile.secure.key.create", version 1.0, with a session and no extra parameters.
 * The reply maps to SecureKey, whose secureKey field has the same name as the "secureKey"
 * parameter that this package's password requests send.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.net.RopResult;

import java.util.Map;

/**
 * 获取支付密钥
 */
@SuppressWarnings("ALL")
public class SecureKeyRequest extends BaseEngine {

    public SecureKeyRequest(Context context) {
        super(context);
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "common.mobile.secure.key.create";
    }

    @Override
    protected void initNetParams(Map map) {

    }

    @Override
    protected String initMethodVersion() {
        return "1.0";
    }

    @Override
    protected boolean needSession() {
        return true;
    }

    public static class SecureKey extends RopResult {
        public String publicKey;
        public String secureKey;
    }
}
