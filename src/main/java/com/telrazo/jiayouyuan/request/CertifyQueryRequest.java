/*
 * Describes the company.mobile.detail.new call, version 1.0, at the base URL. It adds no
 * parameters of its own, and needSession returns true.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;

import java.util.Map;

public class CertifyQueryRequest extends BaseEngine {
    public CertifyQueryRequest(Context context) {
        super(context);
    }
    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "company.mobile.detail.new";
    }

    @Override
    protected String initMethodVersion() {
        return "1.0";
    }

    @Override
    protected void initNetParams(Map map) {

    }

    @Override
    protected boolean needSession() {
        return true;
    }
}
