/*
 * Lists the bank cards bound to the wallet. It uses the base URL from AppConfig and the list
 * method name at version 1.0, and requires a session. No params class is declared and
 * initNetParams adds nothing. The result holds a count and a list of item objects. The items are
 * plain classes, not RopResult subclasses.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.net.RopResult;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class TransferSetBankListRequest extends BaseEngine {

    public TransferSetBankListRequest(Context context) {
        super(context);
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "finance.mobile.wallet.bank.list";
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
     * count and list are separate fields, and nothing in this class keeps count equal to
     * list.size().
     */
    public static class TransferSetBankList extends RopResult {
        /**
         * 银行卡张数
         */
        public Integer count;
        /**
         * 银行卡列表
         */
        public List<TransferSetBankItem> list;
    }

    /**
     * Here quotaAmt is a BigDecimal and seqOrder an Integer, while the detail result types both as
     * String.
     */
    public static class TransferSetBankItem {
        /**
         * 主键
         */
        public String id;
        /**
         * 持卡人姓名
         */
        public String holderName;
        /**
         * 绑定的银行卡号
         */
        public String bankCardNumber;
        /**
         * 限额金额
         */
        public BigDecimal quotaAmt;
        /**
         * 银行名称
         */
        public String bankName;
        /**
         * 银行对应的icon标识
         */
        public String bankIcon;
        /**
         * 限额类别('1'=每日限额  '2'=单笔限额)
         */
        public String quotaType;
        /**
         * 身份证号
         */
        public String certCode;
        /**
         * 排序号
         */
        public Integer seqOrder;
    }

}
