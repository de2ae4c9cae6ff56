/*
 * Renames or updates a store employee through "account.mobile.employee.update.name", version 1.0,
 * with a session. initNetParams adds nothing. The nested AccountUpdateParm holds the store id,
 * role code, employee id and name.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.BaseRequestParams;

import java.util.Map;

/**
 * 站点之更新员工信息
 */
@SuppressWarnings("ALL")
public class SiteAccountUpdateRequest extends BaseEngine {

    public SiteAccountUpdateRequest(Context context) {
        super(context);
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "account.mobile.employee.update.name";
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
     * employeerole defaults to 0 when not set, like the matching field in SiteAccountAddRequest.
     */
    public static class AccountUpdateParm extends BaseRequestParams {
        public String storeid;
        public int employeerole;
        public String employeeid;
        public String employeename;
    }

}
