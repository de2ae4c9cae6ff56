/*
 * Builds a session-bound call to "finance.mobile.wallet.detail.list", version 1.0, typed with Req
 * as its parameter object. Req selects a month and a paging window. Rsp returns a count plus a
 * list of WalletItem entries, each carrying the balances before and after a change, the amount,
 * and type and state codes with their text.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.BaseRequestParams;
import com.telrazo.net.RopResult;

import java.util.List;
import java.util.Map;

/**
 * 钱包明细
 */
@SuppressWarnings("ALL")
public class QueryWalletListRequest extends BaseEngine<QueryWalletListRequest.Req> {

    public QueryWalletListRequest(Context context) {
        super(context);
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "finance.mobile.wallet.detail.list";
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

    public static class Req extends BaseRequestParams {

        public String yearMonth;

        /**
         * Defaults give start 1 and limit 10, so a Req whose paging is left unset asks for that
         * first window of ten.
         */
        public int start = 1;

        public int limit = 10;
    }

    public static class Rsp extends RopResult {
        public int count;
        public List<WalletItem> list;
    }

    /**
     * Money values stay as strings, biztime is a long, and each int code sits beside its
     * description text.
     */
    public static class WalletItem {
        public String afterbalance;
        public String assurenum;
        public String beforebalance;
        public long biztime;
        public int expensetype;
        public String expensetypedesc;
        public String money;
        public String statedesc;
        public String tradeId;
        public int type;
        public String typedesc;
    }
}
