/*
 * Removes a bound bank card. The subclass supplies the base URL from AppConfig, the remove method
 * name at version 1.0, and a session requirement. The params class names the card by id, and the
 * result class reports a state flag.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.BaseRequestParams;
import com.telrazo.net.RopResult;

import java.util.Map;

public class TransferSetBankDeleteRequest extends BaseEngine {

    public TransferSetBankDeleteRequest(Context context) {
        super(context);
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "finance.mobile.wallet.remove.bankCard";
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

    public static class TransferSetBankDelete extends RopResult {
        /**
         * 是否删除成功
         */
        public Boolean state;
    }
    /**
     * id is a String, the same type as the id field in the list and detail results.
     */
    public static class TransferSetBankDeleteParams extends BaseRequestParams {
        /**
         * 银行id
         */
        public String id;
    }
}
