/*
 * Creates a store employee through "account.mobile.employee.create", version 1.0, with a session.
 * initNetParams adds nothing. The nested AccountAddParm holds the store id, role code, mobile
 * number and name for this call.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.BaseRequestParams;

import java.util.Map;

/**
 * 站点之新增员工
 */
@SuppressWarnings("ALL")
public class SiteAccountAddRequest extends BaseEngine {

    public SiteAccountAddRequest(Context context) {
        super(context);
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "account.mobile.employee.create";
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
     * employeerole is an int, so it is sent as 0 when not set.
     */
    public static class AccountAddParm extends BaseRequestParams {
        public String storeid;
        public int employeerole;
        public String employeemobile;
        public String employeename;
    }

}
