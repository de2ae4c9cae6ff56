/*
 * Describes a session-bound request for the goods description list of one store, using method
 * goods.mobile.goodsdesc.list version 1.0. The store id from the constructor is its only
 * parameter.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;
import android.text.TextUtils;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;

import java.util.Map;

public class GoodsDescListRequest extends BaseEngine {
    public String storeid;

    public GoodsDescListRequest(Context context, String storeid) {
        super(context);
        this.storeid = storeid;
    }

    @Override
    protected void initNetParams(Map params) {
        // With a null or empty storeid, no storeid key is put, so the request goes out with no
        // store id at all.
        if (!TextUtils.isEmpty(storeid)) {
            params.put("storeid", storeid);
        }
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "goods.mobile.goodsdesc.list";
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
