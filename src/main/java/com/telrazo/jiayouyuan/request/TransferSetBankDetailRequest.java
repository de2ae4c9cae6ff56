/*
 * Fetches one bank card's stored details. It uses the base URL from AppConfig and the detail
 * method name at version 1.0, requires a session, and adds no entries in initNetParams. The params
 * class holds the card id. The result class has the same fields as a list entry except bankIcon.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.BaseRequestParams;
import com.telrazo.net.RopResult;

import java.util.Map;

public class TransferSetBankDetailRequest extends BaseEngine {

    public TransferSetBankDetailRequest(Context context) {
        super(context);
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "finance.mobile.wallet.bank.detail";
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
     * Every field here is a String, including quotaAmt and seqOrder, which the list item types as
     * BigDecimal and Integer. An amount such as "500.00" must be parsed before any arithmetic.
     */
    public static class TransferSetBankDetail extends RopResult
    {
        /**
         * 主键
         */
        public String id;
        /**
         * 持有人
         */
        public String holderName;
        /**
         * 银行卡号
         */
        public String bankCardNumber;
        /**
         * 金额
         */
        public String quotaAmt;
        /**
         * 银行名
         */
        public String bankName;
        /**
         * 限额类别
         */
        public String quotaType;
        /**
         * 身份证号
         */
        public String certCode;
        /**
         * 排序号
         */
        public String seqOrder;
    }
    public static class TransferSetBankDetailParams extends BaseRequestParams {
        /**
         * 银行id
         */
        public String id;
    }
}
