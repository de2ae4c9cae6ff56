/*
 * Saves a new display order for the bound bank cards. It uses the base URL from AppConfig and the
 * sort method name at version 1.0, requires a session, and adds nothing in initNetParams. The
 * params class carries the whole order in one String, and the result reports a state flag.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.BaseRequestParams;
import com.telrazo.net.RopResult;

import java.util.Map;

public class TransferSetBankListSortRequest extends BaseEngine {

    public TransferSetBankListSortRequest(Context context) {
        super(context);
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "finance.mobile.wallet.sort.bankCard";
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
    public static class TransferSetBankListSort extends RopResult {
        /**
         * 是否排序成功
         */
        public Boolean state;

    }
    /**
     * ids is one String rather than a list, so callers join the ordered card ids themselves before
     * sending.
     */
    public static class TransferSetBankListSortParams extends BaseRequestParams {
        /**
         * 银行id顺序
         */
        public String ids;
    }
}
