/*
 * Queries the list of oil guns, using method oil.gun.query.list version 1.0, and passes the
 * outcome to an optional listener. Unlike the BaseEngine requests, it extends BaseRequest: it sets
 * the URL, method and version together in initNetConfig and sends the session as an ordinary
 * parameter. setSession must be called before the parameters are built, because initNetParams
 * copies conditionMap, which stays null until then.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.net.RopResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OilGunRequest extends BaseRequest {
    public interface OilGunResponseListener {
        public void onOilGunResponseListener(boolean success, String result);
    }

    private OilGunResponseListener mListener;
    /**
     * Created lazily by setSession. Repeated calls overwrite the same session key.
     */
    Map<String, String> conditionMap;

    public OilGunRequest(Context context) {
        super(context);
    }

    public OilGunRequest setmListener(OilGunResponseListener mListener) {
        this.mListener = mListener;
        return this;
    }

    public class OilGun {
        public String oilcharacter;
        public String guncode;
        public String gunqrcode;
    }

    public class OilGunResult extends RopResult {
        public List<OilGun> guns;
    }

    @Override
    protected void initNetConfig() {
        setUrl(AppConfig.getBaseUrl());
        setMethodName("oil.gun.query.list");
        setMethodVersion("1.0");
    }

    @Override
    protected void initNetParams(Map<String, String> params) {
        params.putAll(conditionMap);
    }

    public void setSession(String session) {
        if (conditionMap == null) {
            conditionMap = new HashMap<String, String>();
        }
        conditionMap.put("session", session);
    }

    /**
     * Both handlers pass a raw string to the listener: true with the result body, or false with
     * the failure message. With no listener set, the outcome is dropped.
     */
    @Override
    protected void handleSuccessEvent(String result) {
        if (mListener != null) {
            mListener.onOilGunResponseListener(true, result);
        }
    }

    @Override
    protected void handleFailureEvent(String strMsg) {
        if (mListener != null) {
            mListener.onOilGunResponseListener(false, strMsg);
        }
    }
}
