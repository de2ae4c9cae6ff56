/*
 * Deletes a store through "store.mobile.delete", version 1.0, with a session, sending the
 * constructor's siteid under the key "id".
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;
import android.text.TextUtils;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;

import java.util.Map;

public class SiteDeleteRequest extends BaseEngine {
    String siteid;

    public SiteDeleteRequest(Context context) {
        super(context);
    }

    public SiteDeleteRequest(Context context, String siteid) {
        super(context);

        this.siteid = siteid;
    }

    @Override
    protected void initNetParams(Map params) {
        // A null or empty siteid adds no "id" parameter; the Context-only constructor always leads
        // here.
        if(!TextUtils.isEmpty(siteid)) {
            params.put("id", siteid);
        }
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "store.mobile.delete";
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
