/*
 * Describes the finance.mobile.wallet.validsms call, version 1.0, at the base URL, with
 * needSession true. It sends the code passed to the two-argument constructor under the key "code".
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;

import java.util.Map;

public class CheckCodeRequest extends BaseEngine {
	/**
	 * Leaves code null, so initNetParams puts null under "code".
	 */
	public CheckCodeRequest(Context context) {
		super(context);
	}

	String code;
	public CheckCodeRequest(Context context,String code) {
		super(context);
		this.code=code;
	}

	@Override
	protected void initNetParams(Map map) {
		map.put("code",code);
	}

	@Override
	protected String initUrl() {
		return AppConfig.getBaseUrl();
	}

	@Override
	protected String initMethodName() {
		return "finance.mobile.wallet.validsms";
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
