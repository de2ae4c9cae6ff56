/*
 * Lists a store's employees through "account.mobile.employee.list", version 1.0, with a session,
 * keyed by the id given to the constructor.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;
import android.text.TextUtils;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;

import java.util.Map;

/**
 * 站点之获取员工列表
 */
@SuppressWarnings("ALL")
public class SiteAccountListRequest extends BaseEngine {
    public String id;

    public SiteAccountListRequest(Context context, String id) {
        super(context);

        this.id = id;
    }

    @Override
    protected void initNetParams(Map params) {
        // A null or empty id sends no storeid at all rather than an empty value.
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
        return "account.mobile.employee.list";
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
