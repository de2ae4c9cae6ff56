/*
 * Changes a store's status through "store.mobile.status.update", version 1.0, with a session. The
 * store id and int status come from the three-argument constructor.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;
import android.text.TextUtils;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;

import java.util.Map;

public class SiteStatusUpdateRequest extends BaseEngine {
    String storeid;
    int storestatus;

    public SiteStatusUpdateRequest(Context context) {
        super(context);
    }

    public SiteStatusUpdateRequest(Context context, String storeid, int storestatus) {
        super(context);

        this.storeid = storeid;
        this.storestatus = storestatus;
    }

    @Override
    protected void initNetParams(Map params) {
        // Both keys depend on storeid. A status of 1 is sent as "1", and the Context-only
        // constructor leaves status 0 and sends nothing.
        if(!TextUtils.isEmpty(storeid)) {
            params.put("storeid", storeid);
            params.put("storestatus", storestatus+"");
        }
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "store.mobile.status.update";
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
