/*
 * Builds a session-bound request that either creates or updates a goods entry for a store. Whether
 * skuid is set picks both the method name and whether goodsskuid is sent. A non-empty storeid
 * gates the store id and the two GoodsDesc ids.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;
import android.text.TextUtils;

import com.telrazo.jiayouyuan.bean.GoodsDesc;
import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;

import java.util.Map;

public class GoodsAddListRequest extends BaseEngine {
    public String storeid;
    public String skuid;
    public GoodsDesc goodsDesc;

    public GoodsAddListRequest(Context context, String storeid, GoodsDesc goodsDesc, String skuid) {
        super(context);
        this.storeid = storeid;
        this.skuid = skuid;
        this.goodsDesc = goodsDesc;
    }

    @Override
    protected void initNetParams(Map params) {
        // goodsDesc must be non-null whenever storeid is non-empty, because its class and spec ids
        // are read here. With an empty storeid, none of these three keys is sent.
        if (!TextUtils.isEmpty(storeid)) {
            params.put("storeid", storeid);
            params.put("goodsminclassid", goodsDesc.goodsminclassid);
            params.put("goodsspecid", goodsDesc.goodsspecid);
        }
        if (!TextUtils.isEmpty(skuid)) {
            params.put("goodsskuid", skuid);
        }
    }

    @Override
    protected String initMethodName() {
        // A non-empty skuid such as "123" selects goods.mobile.update. A null or empty skuid
        // selects goods.mobile.create.
        return !TextUtils.isEmpty(skuid) ?  "goods.mobile.update": "goods.mobile.create" ;
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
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
