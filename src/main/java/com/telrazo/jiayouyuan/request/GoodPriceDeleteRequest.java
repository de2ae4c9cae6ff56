/*
 * Describes a session-bound request that deletes a goods SKU, using method goods.mobile.delete
 * version 1.0. It matches GoodFuturePriceDeleteRequest in every step except the method name.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;
import android.text.TextUtils;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;

import java.util.Map;

public class GoodPriceDeleteRequest extends BaseEngine {
    String goodsskuid;

    public GoodPriceDeleteRequest(Context context) {
        super(context);
    }

    public GoodPriceDeleteRequest(Context context, String goodsskuid) {
        super(context);
        this.goodsskuid = goodsskuid;
    }

    @Override
    protected void initNetParams(Map params) {
        // A null or empty goodsskuid, as left by the one-argument constructor, means the map gets
        // no goodsskuid key.
        if (!TextUtils.isEmpty(goodsskuid))
            params.put("goodsskuid", goodsskuid);
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "goods.mobile.delete";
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
