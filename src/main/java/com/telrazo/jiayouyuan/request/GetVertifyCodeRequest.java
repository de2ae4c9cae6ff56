/*
 * Describes a session-bound request for method finance.mobile.wallet.sendsms version 1.0 against
 * the base URL. It adds no parameters of its own, and its constructor takes only a Context.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;

import java.util.Map;

public class GetVertifyCodeRequest extends BaseEngine{

	public GetVertifyCodeRequest(Context context) {
		super(context);
	}

	@Override
	protected String initUrl() {
		return AppConfig.getBaseUrl();
	}

	@Override
	protected String initMethodName() {
		return "finance.mobile.wallet.sendsms";
	}

	@Override
	protected String initMethodVersion() {
        return "1.0";
    }

    @Override
    protected void initNetParams(Map params) {
    }

    @Override
    protected boolean needSession() {
        // True, so this SMS call is marked as needing a logged-in session.
        return true;
    }
}
