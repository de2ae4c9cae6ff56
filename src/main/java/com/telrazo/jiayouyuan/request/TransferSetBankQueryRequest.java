/*
 * Looks up bank information for a card number. It uses the base URL from AppConfig and the
 * bankCard.query method name at version 1.0, requires a session, and adds no entries in
 * initNetParams. The params send the number as bankNo. The result returns bank name, icon, code,
 * card type and the number in two fields.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.BaseRequestParams;
import com.telrazo.net.RopResult;

import java.util.Map;

public class TransferSetBankQueryRequest extends BaseEngine {

    public int tag;

    public TransferSetBankQueryRequest(Context context) {
        super(context);
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "finance.mobile.wallet.bankCard.query";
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
     * bankName, bankIcon, bankCode and bankCardNumber use the same names and String types as
     * fields in the add-card params, so a query result can fill those params directly.
     */
    public static class TransferSetBankQuery extends RopResult {
        /**
         * 银行卡号
         */
        public String bankNo;
        /**
         * 银行名
         */
        public String bankName;
        /**
         * 银行对应icon
         */
        public String bankIcon;
        /**
         * 银行卡类型
         */
        public String cardType;
        /**
         * 银行编号
         */
        public String bankCode;
        /**
         * 完整银行卡号
         */
        public String bankCardNumber;
    }
    public static class TransferSetBankQueryParams extends BaseRequestParams {
        /**
         * 银行卡号
         */
        public String bankNo;
    }

}
