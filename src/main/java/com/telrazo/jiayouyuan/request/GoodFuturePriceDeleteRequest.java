/*
 * Describes a session-bound request that deletes the future price of a goods SKU, using method
 * goods.mobile.delete.futureprice version 1.0. The SKU id from the two-argument constructor is the
 * only parameter sent.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;
import android.text.TextUtils;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;

import java.util.Map;

public class GoodFuturePriceDeleteRequest extends BaseEngine {
    String goodsskuid;

    public GoodFuturePriceDeleteRequest(Context context) {
        super(context);
    }

    public GoodFuturePriceDeleteRequest(Context context, String goodsskuid) {
        super(context);
        this.goodsskuid = goodsskuid;
    }

    @Override
    protected void initNetParams(Map params) {
        // A null or empty goodsskuid, as left by the one-argument constructor, means no goodsskuid
        // key goes into the map at all.
        if (!TextUtils.isEmpty(goodsskuid))
            params.put("goodsskuid", goodsskuid);
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "goods.mobile.delete.futureprice";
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
