/*
 * Sends mobile.login.sms.oilsaler, version 1.0, through BaseRequest with the phone number from
 * setPhoneNum under "mobile". It passes true and the body, or false and the error text, to an
 * optional ResponseListener.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.net.RopResult;

import java.util.HashMap;
import java.util.Map;

public class GetLoginPwdRequest extends BaseRequest {

    private ResponseListener mListener;

    Map<String,String> conditionMap;

    public GetLoginPwdRequest(Context context) {
        super(context);
    }

    public GetLoginPwdRequest setmListener(ResponseListener mListener) {
        this.mListener = mListener;
        return this;
    }

    @Override
    protected void initNetParams(Map<String, String> conditionMap) {
        conditionMap.putAll(this.conditionMap);
    }

    @Override
    protected void handleSuccessEvent(String strResult) {
        if(mListener!=null){
            mListener.onResponseListener(true,strResult);
        }
    }

    @Override
    protected void handleFailureEvent(String strResult) {
        if(mListener!=null){
            mListener.onResponseListener(false,strResult);
        }
    }

    @Override
    protected void initNetConfig() {
        setUrl(AppConfig.getBaseUrl());
        setMethodName("mobile.login.sms.oilsaler");
        setMethodVersion("1.0");
    }

    public void setPhoneNum(String phoneNum) {
        if(conditionMap==null){
            conditionMap = new HashMap<String,String>();
        }
        conditionMap.put("mobile", phoneNum);
    }

    @Override
    protected String getMethodName() {
        return "获取验证码"+super.getMethodName();
    }

    public interface ResponseListener {
        void onResponseListener(boolean success, String result);
    }

    /**
     * Extends RopResult with a boolean state flag.
     */
    public class GetLoginPwdResult extends RopResult{
        public boolean state;
    }
}
