/*
 * Sends an "oil.order.refund.money" version 1.0 call through BaseRequest, set up in initNetConfig
 * rather than through BaseEngine's separate init hooks. The caller supplies order id, amount in
 * fen and session via setCondition, and initNetParams copies them in. The result goes to an
 * optional listener as a success flag plus the raw response text.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class RefundRequest extends BaseRequest {
    private RefundResponseListener mListener;

    /**
     * Returns this for chaining; with no listener set, both outcomes are dropped.
     */
    public RefundRequest setmListener(RefundResponseListener mListener) {
        this.mListener = mListener;
        return this;
    }

    /**
     * Starts null and is created by setCondition; initNetParams copies it whole, so setCondition
     * must be called before parameters are built.
     */
    Map<String, String> conditionMap;

    public RefundRequest(Context context) {
        super(context);
    }

    @Override
    protected void initNetConfig() {
        setUrl(AppConfig.getBaseUrl());
        setMethodName("oil.order.refund.money");
        setMethodVersion("1.0");
    }

    @Override
    protected void initNetParams(Map<String, String> params) {
        params.putAll(conditionMap);
    }

    @Override
    protected void handleSuccessEvent(String content) {
        if (mListener != null) {
            mListener.onRefundResponseListener(true, content);
        }
    }

    @Override
    protected void handleFailureEvent(String content) {
        if (mListener != null) {
            mListener.onRefundResponseListener(false, content);
        }
    }

    @Override
    protected String getMethodName() {
        return "退款:" + super.getMethodName();
    }

    /**
     * 退款
     */
    public void setCondition(String orderId, long moneyFen, String session) {
        if (conditionMap == null) {
            conditionMap = new HashMap<>();
        }
        // A repeat call overwrites the same three keys. The amount is stored as text, so 1250 fen
        // is sent as "1250".
        conditionMap.put("order", orderId);
        conditionMap.put("money", moneyFen + "");
        conditionMap.put("session", session);
    }


    public interface RefundResponseListener {
        void onRefundResponseListener(boolean success, String json);
    }
}
