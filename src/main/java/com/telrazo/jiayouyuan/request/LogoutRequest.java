/*
 * Describes the session-bound logout call, using method account.mobile.logout version 1.0. It
 * sends no parameters of its own.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;

import java.util.Map;

public class LogoutRequest extends BaseEngine {
    public LogoutRequest(Context context) {
        super(context);
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "account.mobile.logout";
    }

    @Override
    protected String initMethodVersion() {
        return "1.0";
    }

    @Override
    protected void initNetParams(Map params) {
    }


    /**
     * True, so logout is marked as needing a session, like the other account calls that act on a
     * logged-in user.
     */
    @Override
    protected boolean needSession() {
        return true;
    }
}
