/*
 * Describes the account.mobile.bankaccount.update call, version 1.0, at the base URL. The three
 * constructor strings go into the request map under bankaccountname, bankname and bankaccount, and
 * needSession returns true.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;

import java.util.Map;

public class BankAccountSetRequest extends BaseEngine {
    public String bankaccountname;
    public String bankname;
    public String bankaccount;


    public BankAccountSetRequest(Context context, String bankaccountname, String bankname, String bankaccount) {
        super(context);
        this.bankaccountname = bankaccountname;
        this.bankname = bankname;
        this.bankaccount = bankaccount;
    }

    @Override
    protected void initNetParams(Map map) {
        map.put("bankaccountname",bankaccountname);
        map.put("bankname",bankname);
        map.put("bankaccount",bankaccount);
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "account.mobile.bankaccount.update";
    }

    @Override
    protected String initMethodVersion() {
        return "1.0";
    }

    @Override
    protected boolean needSession() {
        return true;
    }
}
