/*
 * Reads the current automatic transfer settings. It uses the base URL from AppConfig and the
 * transferSet.detail method name at version 1.0, and requires a session. There is no params class
 * and initNetParams adds nothing. The result reports the auto flag and the transfer hours.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.net.RopResult;

import java.util.ArrayList;
import java.util.Map;

public class TransferSetDetailRequest extends BaseEngine {

    public TransferSetDetailRequest(Context context) {
        super(context);
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "finance.mobile.wallet.transferSet.detail";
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
     * hourOfDay comes back as a list of Strings, while the save params send the hours as one
     * comma-separated String.
     */
    public static class TransferSetDetail extends RopResult {
        /**
         * 是否自动转账
         */
        public Boolean autoFlag;
        /**
         *  自动打款时间（24小时制）
         */
        public ArrayList<String> hourOfDay;

    }
}
