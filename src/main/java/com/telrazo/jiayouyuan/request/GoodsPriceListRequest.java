/*
 * Describes a session-bound request for the goods list of a store, using method goods.mobile.list
 * version 1.0.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;
import android.text.TextUtils;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;

import java.util.Map;

public class GoodsPriceListRequest extends BaseEngine {
    /**
     * Holds the store id passed to the constructor. Despite the field name, it is sent under the
     * key storeid.
     */
    public String id;

    public GoodsPriceListRequest(Context context, String storeid) {
        super(context);
        this.id = storeid;
    }

    @Override
    protected void initNetParams(Map params) {
        // A null or empty id leaves out the storeid key entirely.
        if (!TextUtils.isEmpty(id)) {
            params.put("storeid", id);
        }
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "goods.mobile.list";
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
