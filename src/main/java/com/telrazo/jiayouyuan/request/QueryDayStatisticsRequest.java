/*
 * Describes the session-bound statistics detail call, using method store.mobile.statistics.detail
 * version 1.0, together with its data types. initNetParams adds nothing. Req declares the fields
 * of a paged query for one store between begintime and endtime. Rsp carries a total count, a total
 * money string and the DayDetail rows.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.BaseRequestParams;
import com.telrazo.net.RopResult;

import java.util.ArrayList;
import java.util.Map;

/**
 * 统计明细
 */
public class QueryDayStatisticsRequest extends BaseEngine {

    public QueryDayStatisticsRequest(Context context) {
        super(context);
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "store.mobile.statistics.detail";
    }

    @Override
    protected String initMethodVersion() {
        return "1.0";
    }

    @Override
    protected void initNetParams(Map map) {

    }

    @Override
    protected boolean needSession() {
        return true;
    }

    public static class Req extends BaseRequestParams {
        public int currentpage;
        public int flag;
        public int pagesize;
        public String storeid;
        public long begintime;
        public long endtime;
    }

    public static class Rsp extends RopResult {
        public int totalcount;
        public String totalmoney;
        public ArrayList<DayDetail> list;
    }


    /**
     * One row of the detail list, pairing driver and order fields. Money and number are kept as
     * strings and time as a long. Here flag is a boolean, while Req.flag is an int.
     */
    public static class DayDetail {
        public boolean flag;
        public String phone;
        public String photo;
        public long time;
        public String type;
        public String unit;
        public String unitname;
        public String drivername;
        public String number;
        public String money;
        public String orderno;
    }
}
