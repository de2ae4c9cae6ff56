/*
 * Builds a session-bound, paged request for the order list between two times, using method
 * order.mobile.list version 1.0. All four constructor values are always sent.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;

import java.util.Map;

public class OilOrderRequest extends BaseEngine {
    long beginTime;
    long endTime;
    int currentpage, pagesize;

    public OilOrderRequest(Context context, long beginTime, long endTime, int currentpage, int pagesize) {
        super(context);
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.currentpage = currentpage;
        this.pagesize = pagesize;
    }

    @Override
    protected void initNetParams(Map params) {
        // Each number becomes its decimal string through concatenation. For example, beginTime
        // 1500 gives "1500" and currentpage 2 gives "2". No check is made on the range or the
        // order of the times.
        params.put("begintime", beginTime + "");
        params.put("endtime", endTime + "");
        params.put("currentpage", currentpage + "");
        params.put("pagesize", pagesize + "");
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "order.mobile.list";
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
