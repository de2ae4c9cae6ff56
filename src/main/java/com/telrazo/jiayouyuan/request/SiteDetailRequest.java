/*
 * Fetches one store's detail through "store.mobile.detail", version 1.0, with a session, passing
 * the constructor's id.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;
import android.text.TextUtils;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;

import java.util.Map;

public class SiteDetailRequest extends BaseEngine {
    public String id;

    public SiteDetailRequest(Context context, String id) {
        super(context);

        this.id = id;
    }

    @Override
    protected void initNetParams(Map params) {
        // A null or empty id sends no "id" parameter instead of an empty one.
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "store.mobile.detail";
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
