/*
 * Adds a bank card to the wallet. The engine subclass supplies the base URL from AppConfig, a
 * fixed method name at version 1.0, and a session requirement. The nested params class carries the
 * card and limit data, and the nested result class returns a state flag. initNetParams puts
 * nothing into the map it is given.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.BaseRequestParams;
import com.telrazo.net.RopResult;

import java.util.Map;

public class TransferSetAddBankCardRequest extends BaseEngine {

    public TransferSetAddBankCardRequest(Context context) {
        super(context);
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "finance.mobile.wallet.add.bankCard";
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
    public static class TransferSetAddBankCard extends RopResult {
        /**
         * 是否成功
         */
        public Boolean state;

    }
    /**
     * quotaType is an Integer here, but the list and detail results carry it as a String, so
     * copying between them needs a conversion, for example 1 to "1".
     */
    public static class TransferSetAddBankCardParams extends BaseRequestParams {
        /**
         * 持卡人
         */
        public String holderName;
        /**
         * 绑定银行卡号
         */
        public String bankCardNumber;
        /**
         * 银行名称
         */
        public String bankName;
        /**
         * 银行icon
         */
        public String bankIcon;
        /**
         * 银行代号
         */
        public String bankCode;
        /**
         * 限额类别 1每日2每次
         */
        public Integer quotaType;
        /**
         * 限额金额
         */
        public String quotaAmt;
        /**
         * 身份证
         */
        public String certCode;

    }

}
