/*
 * Describes the common.mobile.region.reverse call, version 1.0, at the base URL, with needSession
 * true. It carries the coordinates given to the constructor.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;

import java.util.Map;

public class GetNowCityRequest extends BaseEngine {
    public double longitude;
    public double latitude;
    public GetNowCityRequest(Context context,double longitude,double latitude) {
        super(context);
        this.longitude = longitude;
        this.latitude = latitude;
    }


    @Override
    protected void initNetParams(Map map) {
        // Both values are sent only when longitude is positive. For example, 116.4 and 39.9 go in
        // as "116.4" and "39.9", while a longitude of 0 or -74.0 sends neither, whatever the
        // latitude.
        if(longitude>0){
            map.put("longitude",""+longitude);
            map.put("latitude",""+latitude);
        }
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "common.mobile.region.reverse";
    }

    @Override
    protected String initMethodVersion() {
        return "1.0";
    }

    @Override
    protected boolean needSession() {
        return true;
    }
}
