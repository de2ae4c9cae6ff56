/*
 * Builds the logon request, using method account.mobile.logon version 2.0, which needs no session.
 * The password and secure key go in through initParamsWithoutSign, while initNetParams adds
 * nothing.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;
import android.text.TextUtils;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends BaseEngine {
	public String pwd;
	public String secureKey;

	public LoginRequest(Context context, String pwd, String secureKey) {
		super(context);
		this.pwd = pwd;
		this.secureKey = secureKey;
	}

	@Override
	protected void initParamsWithoutSign(HashMap params) {
		// Both keys are added only when pwd is non-empty. A non-empty pwd with a null secureKey
		// still puts secureKey, with a null value, since HashMap allows it.
		if (!TextUtils.isEmpty(pwd)) {
			params.put("password", pwd);
			params.put("secureKey", secureKey);
		}
	}

	@Override
	protected String initUrl() {
		return AppConfig.getBaseUrl();
	}

	@Override
	protected String initMethodName() {
		return "account.mobile.logon";
	}

	@Override
	protected String initMethodVersion() {
		return "2.0";
	}

	@Override
	protected boolean needSession() {
		return false;
	}

	@Override
	protected void initNetParams(Map params) {

	}

}
