/*
 * Builds a session-bound call to "store.mobile.class.statistics.list", version 1.0, at the base
 * URL, through the BaseEngine override hooks. initNetParams adds no extra parameters. Req holds a
 * station id, a begin and end time and paging values, and Rsp holds a list of StationDetail rows.
 * Each row can turn its completeTime day string into the first and last millisecond of that day,
 * so a caller can build a range for that row.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.BaseRequestParams;
import com.telrazo.net.RopResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * 根据站点id获取账单List
 */
@SuppressWarnings("ALL")
public class QueryStationDetailRequest extends BaseEngine {

    public QueryStationDetailRequest(Context context) {
        super(context);
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "store.mobile.class.statistics.list";
    }

    @Override
    protected void initNetParams(Map map) {

    }

    @Override
    protected String initMethodVersion() {
        return "1.0";
    }

    @Override
    protected boolean needSession() {
        return true;
    }

    /**
     * Request fields: csid is the station id, begintime and endtime bound the range as long
     * values, and currentpage with pagesize select the page.
     */
    public static class Req extends BaseRequestParams {
        public String csid;
        public long begintime;
        public long endtime;
        public int currentpage;
        public int pagesize;
    }

    public static class Rsp extends RopResult {
        public ArrayList<StationDetail> list;
    }

    /**
     * One result row; the totals arrive as strings and are not converted here.
     */
    public static class StationDetail {

        public String className;
        public String completeTime;
        public String sumCount;
        public String sumFreezePrice;
        public String sumNum;
        public String sumPrice;
        public String unit;



        /**
         * Parses completeTime, then moves it to 00:00:00.000 of that day in the device's default
         * time zone.
         */
        public long getStartTimeStamp() throws ParseException {
            return getStartTimestampOfDay(getTimestampWithCustomStr(completeTime));
        }

        /**
         * Parses completeTime, then moves it to 23:59:59.999 of the same day, so on a day with no
         * clock change this minus getStartTimeStamp is 86,399,999 ms.
         */
        public long getEndTimeStamp() throws ParseException {
            return getEndTimestampOfDay(getTimestampWithCustomStr(completeTime));
        }

        private long getTimestampWithCustomStr(String str) throws ParseException {
            // A new formatter is made on each call. The text must start with the yyyy-MM-dd
            // pattern or parse throws ParseException, and any trailing text after the date is
            // ignored.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            return sf.parse(str).getTime();
        }

        private long getStartTimestampOfDay(long time) {
            // Calendar.getInstance uses the default zone, so the day bounds follow the device
            // setting rather than the server's.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar.getTime().getTime();
        }

        private long getEndTimestampOfDay(long time) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);
            return calendar.getTime().getTime();
        }
    }
}
