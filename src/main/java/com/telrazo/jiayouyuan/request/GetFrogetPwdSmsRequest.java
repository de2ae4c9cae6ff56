/*
 * Describes the account.mobile.password.forget.sms.sent call, version 1.0, at the base URL. It
 * sends the number from setMobileNum under "mobilenumber", and needSession returns false.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;

import java.util.Map;

public class GetFrogetPwdSmsRequest extends BaseEngine {

    private String mobileNum;

    public GetFrogetPwdSmsRequest(Context context) {
        super(context);
    }

    /**
     * Returns this so the setter can be chained onto the constructor; if it is never called,
     * mobileNum stays null and that null is what gets put.
     */
    public GetFrogetPwdSmsRequest setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
        return this;
    }


    @Override
    protected void initNetParams(Map map) {
        map.put("mobilenumber",mobileNum);
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "account.mobile.password.forget.sms.sent";
    }

    @Override
    protected String initMethodVersion() {
        return "1.0";
    }

    @Override
    protected boolean needSession() {
        return false;
    }
}
