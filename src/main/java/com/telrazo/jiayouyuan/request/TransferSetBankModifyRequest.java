/*
 * Updates the limit on a bound bank card. It uses the base URL from AppConfig and the update
 * method name at version 1.0, requires a session, and adds no entries in initNetParams. The params
 * hold only the limit type, limit amount and card id; holder, card number and bank name have no
 * field here.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.BaseRequestParams;
import com.telrazo.net.RopResult;

import java.util.Map;

public class TransferSetBankModifyRequest extends BaseEngine {

    public TransferSetBankModifyRequest(Context context) {
        super(context);
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "finance.mobile.wallet.update.bankCard";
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

    public static class TransferSetBankModify extends RopResult {
        /**
         * 是否修改成功
         */
        public Boolean state;
    }
    /**
     * quotaType is a String here but an Integer in the add-card params, so values taken from one
     * need converting for the other.
     */
    public static class TransferSetBankModifyParams extends BaseRequestParams {
        /**
         * 限额类别
         */
        public String quotaType;
        /**
         * 限额金额
         */
        public String quotaAmt;
        /**
         * 银行id
         */
        public String id;
    }
}
