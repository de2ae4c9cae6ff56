/*
 * Searches orders through "order.mobile.search", version 1.0, with a session, using the keyword
 * given to the constructor.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;

import java.util.Map;

public class SearchOrderRequest extends BaseEngine {


    public String keyword;

    public SearchOrderRequest(Context context, String keyword) {
        super(context);

        this.keyword = keyword;
    }

    @Override
    protected void initNetParams(Map params) {
        // There is no emptiness check here, so a null or empty keyword is passed on unchanged.
        params.put("keyword", keyword);
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "order.mobile.search";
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
