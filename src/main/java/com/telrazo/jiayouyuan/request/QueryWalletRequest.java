/*
 * Builds a session-bound wallet total query on "finance.mobile.wallet.query", version 1.0, with no
 * extra parameters. The reply maps to WalletDetail, whose balance, total and frozen amount are
 * kept as strings.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.net.RopResult;

import java.util.Map;

/**
 * 查询钱包总额
 */
@SuppressWarnings("ALL")
public class QueryWalletRequest extends BaseEngine {

    public QueryWalletRequest(Context context) {
        super(context);
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "finance.mobile.wallet.query";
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

    public static class WalletDetail extends RopResult {
        public String balance;
        public String total;
        /**
         * Gson reads the JSON key "frozenamount" into this camel-case field; the other two fields
         * match their keys by name.
         */
        @SerializedName("frozenamount")
        public String frozenAmount;
    }
}
