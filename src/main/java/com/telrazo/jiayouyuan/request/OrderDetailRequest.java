/*
 * Describes a session-bound request for the details of one order, using method order.mobile.detail
 * version 1.0, keyed by the order number passed in.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;

import java.util.Map;

public class OrderDetailRequest extends BaseEngine{

    String orderNo;

    public OrderDetailRequest(Context context,String orderNo) {
        super(context);
        this.orderNo = orderNo;
    }

    @Override
    protected void initNetParams(Map params) {
        // Unlike the other requests here, this has no empty check, so orderno is put even when
        // orderNo is null or empty.
        params.put("orderno", orderNo);
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "order.mobile.detail";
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
