/*
 * Describes the finance.mobile.wallet.validpwd call, version 1.0, at the base URL. needSession
 * returns true, and initNetParams puts nothing into the map, so only fields added by the base
 * class go out.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;

import java.util.Map;

public class CheckValidPwdRequest extends BaseEngine {
	public CheckValidPwdRequest(Context context) {
		super(context);
	}

	@Override
	protected String initUrl() {
		return AppConfig.getBaseUrl();
	}

	@Override
	protected String initMethodName() {
		return "finance.mobile.wallet.validpwd";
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
