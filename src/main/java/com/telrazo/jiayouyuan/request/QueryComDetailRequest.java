/*
 * Fetches the detail of the current company, using method company.mobile.detail version 1.0, with
 * a session and no parameters of its own. CompanyDetail is the response shape: Gson's
 * SerializedName maps the lowercase JSON keys onto camel-case fields, the getters return a "——"
 * placeholder for blank text, and isCertified reduces the numeric status to a yes or no.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.net.RopResult;

import java.io.Serializable;
import java.util.Map;

public class QueryComDetailRequest extends BaseEngine {
    public QueryComDetailRequest(Context context) {
        super(context);
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "company.mobile.detail";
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

    /**
     * Serializable, so a whole instance can be put into an Intent or Bundle.
     */
    public static class CompanyDetail extends RopResult implements Serializable {
        public String bankname;
        public String bankaccount;
        public String bankaccountname;
        @SerializedName("companyname")
        public String companyName;
        @SerializedName("companyphone")
        public String companyPhone;
        @SerializedName("companylinker")
        public String companyLinker;
        public String currLoginPhone;
        public int authstatus;//认证状态
        @SerializedName("authstatusdesc")
        public String authStatusDesc;

        /**
         * TextUtils.isEmpty treats both null and "" as blank, so either one yields "——". A name of
         * " " is not blank and is returned as it is.
         */
        public String getComName() {
            return TextUtils.isEmpty(companyName) ? "——" : companyName;
        }

        public String getComPhone() {
            return TextUtils.isEmpty(companyPhone) ? "——" : companyPhone;
        }

        public String getComLinker() {
            return TextUtils.isEmpty(companyLinker) ? "——" : companyLinker;
        }

        /**
         * Any other status, such as 0, 1 or 3, gives false.
         */
        public boolean isCertified() {
            // 状态 2、4、5 视为已认证
            return authstatus == 2 || authstatus == 4 || authstatus == 5;
        }
    }
}
