/*
 * Describes the session-bound oil station statistics call, using method
 * store.mobile.statistics.list version 1.0, typed on its own Req through BaseEngine's type
 * parameter. Req supplies paging defaults and a time range. Rsp returns the totals as strings plus
 * a list of OilStation rows. OilStation is Parcelable, so rows can be passed between Android
 * components.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.BaseRequestParams;
import com.telrazo.net.RopResult;

import java.util.ArrayList;
import java.util.Map;

/**
 * 加油站统计
 */
public class QueryOilStationRequest extends BaseEngine<QueryOilStationRequest.Req> {
    public QueryOilStationRequest(Context context) {
        super(context);
    }


    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "store.mobile.statistics.list";
    }

    @Override
    protected String initMethodVersion() {
        return "1.0";
    }

    @Override
    protected void initNetParams(Map params) {

    }


    @Override
    protected boolean needSession() {
        return true;
    }

    public static class Req extends BaseRequestParams {
        /**
         * With these defaults, a fresh Req asks for page 1 with 10 rows. begintime and endtime
         * default to 0.
         */
        public int currentpage = 1;
        public int pagesize = 10;
        public long begintime;
        public long endtime;
    }

    public static class OilStation implements Parcelable {

        public String storeid;
        public String storeorder;
        public String storemoney;
        public String storename;
        public String storefreezemoney;

        /**
         * Reads in exactly the order writeToParcel writes: storeid, storemoney, storename,
         * storeorder, storefreezemoney. This differs from the order the fields are declared in.
         * Both methods must change together, or values land in the wrong fields.
         */
        protected OilStation(Parcel in) {
            storeid = in.readString();
            storemoney = in.readString();
            storename = in.readString();
            storeorder = in.readString();
            storefreezemoney = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(storeid);
            dest.writeString(storemoney);
            dest.writeString(storename);
            dest.writeString(storeorder);
            dest.writeString(storefreezemoney);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android uses this static CREATOR to rebuild OilStation objects and arrays from a Parcel.
         */
        public static final Creator<OilStation> CREATOR = new Creator<OilStation>() {
            @Override
            public OilStation createFromParcel(Parcel in) {
                return new OilStation(in);
            }

            @Override
            public OilStation[] newArray(int size) {
                return new OilStation[size];
            }
        };
    }

    public static class Rsp extends RopResult {
        public String totalcount;
        public String totalmoney;
        public String totalfreezemoney;
        public ArrayList<OilStation> list;
    }
}
