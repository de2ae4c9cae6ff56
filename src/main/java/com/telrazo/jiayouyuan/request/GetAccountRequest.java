/*
 * Describes a request at the base URL, version 1.0, that adds no parameters. Its needSession
 * returns false, unlike most of the neighbouring requests, which return true.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;

import java.util.Map;

public class GetAccountRequest extends BaseEngine {
	public GetAccountRequest(Context context) {
		super(context);
	}

	@Override
	protected String initUrl() {
		return AppConfig.getBaseUrl();
	}

	@Override
	protected String initMethodName() {
		return "";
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
		return false;
	}

}
