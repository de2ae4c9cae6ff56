/*
 * Queries key figures through "oil.statistics.query.kpi", version 1.0, via BaseRequest, set up in
 * initNetConfig. The session is the only parameter and is stored by setSession. The outcome
 * reaches an optional listener as a success flag plus the raw text. StatisticsResult has
 * Statistics fields for today, yesterday, this month and last month.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.bean.Statistics;
import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.net.RopResult;

import java.util.HashMap;
import java.util.Map;

public class StatisticsRequest extends BaseRequest {
    private StatisticsResponseListener mListener;

    /**
     * Returns this for chaining; without a listener, results are dropped.
     */
    public StatisticsRequest setmListener(StatisticsResponseListener mListener) {
        this.mListener = mListener;
        return this;
    }

    /**
     * Starts null and is filled by setSession, so setSession must be called before the parameters
     * are built.
     */
    Map<String, String> conditionMap;

    public StatisticsRequest(Context context) {
        super(context);
    }

    @Override
    protected void initNetConfig() {
        setUrl(AppConfig.getBaseUrl());
        setMethodName("oil.statistics.query.kpi");
        setMethodVersion("1.0");
    }

    @Override
    protected void initNetParams(Map<String, String> params) {
        params.putAll(conditionMap);
    }

    @Override
    protected void handleSuccessEvent(String content) {
        if (mListener != null) {
            mListener.onStatisticsResponseListener(true, content);
        }
    }

    @Override
    protected void handleFailureEvent(String content) {
        if (mListener != null) {
            mListener.onStatisticsResponseListener(false, content);
        }
    }

    /**
     * Creates the map on first use; a later call replaces the stored session.
     */
    public void setSession(String session) {
        if (conditionMap == null) {
            conditionMap = new HashMap<>();
        }
        conditionMap.put("session", session);
    }


    public interface StatisticsResponseListener {
        void onStatisticsResponseListener(boolean success, String json);
    }

    /**
     * An inner, non-static class, so creating it directly needs an enclosing StatisticsRequest
     * instance.
     */
    public class StatisticsResult extends RopResult {
        public Statistics today;

        public Statistics yesterday;

        public Statistics tomonth;

        public Statistics yestermonth;
    }
}
