/*
 * Sends mobile.session.check, version 1.0, through BaseRequest with the session given to
 * setSession. It reports the outcome to an optional listener: true with the response body on
 * success, or false with the error text on failure.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class CheckSessionRequest extends BaseRequest {

    private CheckSessionResponseListener mListener;

    Map<String,String> conditionMap;

    public CheckSessionRequest(Context context) {
        super(context);
    }

    public CheckSessionRequest setmListener(CheckSessionResponseListener mListener) {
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
            mListener.onCheckSessionResponseListener(true,strResult);
        }
    }

    @Override
    protected void handleFailureEvent(String strResult) {
        if(mListener!=null){
            mListener.onCheckSessionResponseListener(false,strResult);
        }
    }

    @Override
    protected void initNetConfig() {
        setUrl(AppConfig.getBaseUrl());
        setMethodName("mobile.session.check");
        setMethodVersion("1.0");
    }

    /**
     * Calling this again replaces the earlier session value under the same key.
     */
    public void setSession(String session) {
        if(conditionMap==null){
            conditionMap = new HashMap<String,String>();
        }
        conditionMap.put("session", session);
    }

    public interface CheckSessionResponseListener {
        public void onCheckSessionResponseListener(boolean success, String result);
    }
}
