/*
 * Updates the contact person and phone. It uses the base URL from AppConfig and the linker.update
 * method name at version 1.0, requires a session, and adds nothing in initNetParams. Unlike the
 * transfer requests, the engine is typed with its own Req class, which holds the two contact
 * fields.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.BaseRequestParams;

import java.util.Map;

/**
 * 更换联系人信息
 */
public class UpdateComMobileLinkerRequest extends BaseEngine<UpdateComMobileLinkerRequest.Req> {

    public UpdateComMobileLinkerRequest(Context context) {
        super(context);
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "company.mobile.linker.update";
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
     * Both fields are plain Strings, and no format check is made here.
     */
    public static class Req extends BaseRequestParams{
        /** 代理商联系人 */
        public String companylinker;
        /** 代理商联系人电话 */
        public String companyphone;
    }


}
