/*
 * Saves the automatic transfer settings. It uses the base URL from AppConfig and the save method
 * name at version 1.0, requires a session, and adds nothing in initNetParams. The params carry the
 * auto flag and the hours, and the result reports a state flag.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.BaseRequestParams;
import com.telrazo.net.RopResult;

import java.util.Map;

public class TransferSetSaveRequest extends BaseEngine {

    public TransferSetSaveRequest(Context context) {
        super(context);
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "finance.mobile.wallet.save.transferSet";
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
    public static class TransferSetSave extends RopResult {
        /**
         * 是否保存成功
         */
        public Boolean state;
    }
    /**
     * To send hours read from the detail result, join its list with commas: ["9", "18"] becomes
     * "9,18". autoFlag is a Boolean object, so it can also be left null.
     */
    public static class TransferSetSaveParams extends BaseRequestParams {
        /**
         * 是否自动划账
         */
        public Boolean autoFlag;
        /**
         * 打款时间点(24小时制)(多个时间点使用,分开)
         */
        public String hourOfDay;
    }
}
