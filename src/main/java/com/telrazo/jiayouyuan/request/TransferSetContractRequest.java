/*
 * Previews the automatic transfer contract. It uses the base URL from AppConfig and the preview
 * method name at version 1.0, and requires a session. No params class is declared and
 * initNetParams adds nothing. The result carries only the contract URL.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.net.RopResult;

import java.util.Map;

public class TransferSetContractRequest extends BaseEngine {

    public TransferSetContractRequest(Context context) {
        super(context);
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodName() {
        return "finance.mobile.wallet.preview.transferSetContract";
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
     * The URL is a plain String and is neither checked nor parsed here.
     */
    public static class TransferSetContract extends RopResult {
        /**
         * 自动划支合同url
         */
        public String autoTransferContractUrl;
    }

}
