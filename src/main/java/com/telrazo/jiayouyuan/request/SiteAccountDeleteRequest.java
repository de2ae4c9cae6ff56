/*
 * Deletes an employee from a store through "account.mobile.employee.delete", version 1.0, with a
 * session. Both ids come from the three-argument constructor and go in through initNetParams.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;
import android.text.TextUtils;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;

import java.util.Map;

/**
 * 站点之删除员工
 */
@SuppressWarnings("ALL")
public class SiteAccountDeleteRequest extends BaseEngine {
    String employeeid, storeid;

    /**
     * With this constructor both ids stay null, so no parameters are added.
     */
    public SiteAccountDeleteRequest(Context context) {
        super(context);
    }

    public SiteAccountDeleteRequest(Context context, String employeeid, String storeid) {
        super(context);

        this.employeeid = employeeid;
        this.storeid = storeid;
    }

    @Override
    protected void initNetParams(Map params) {
        // Only storeid is tested. When it is present, employeeid is added even if null or empty;
        // when it is empty, neither key is sent.
        if (!TextUtils.isEmpty(storeid)) {
            params.put("employeeid", employeeid);
            params.put("storeid", storeid);
        }
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "account.mobile.employee.delete";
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
