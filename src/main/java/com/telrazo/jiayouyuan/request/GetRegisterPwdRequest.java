/*
 * Builds the request that asks the server to send a registration SMS, using method
 * account.mobile.register.sms.sent version 1.0 without a session. The phone number given to the
 * two-argument constructor is its only parameter.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;
import android.text.TextUtils;

import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;

import java.util.Map;

public class GetRegisterPwdRequest extends BaseEngine {
	String phone;

	public GetRegisterPwdRequest(Context context,String phone)
	{
		super(context);
		this.phone=phone;
	}
	public GetRegisterPwdRequest(Context context)
	{
		super(context);
	}

	@Override
	protected void initNetParams(Map params) {
		// A null or empty phone leaves out the mobilenumber key, which is always the case after
		// the one-argument constructor.
		if(!TextUtils.isEmpty(phone))
			params.put("mobilenumber", phone);
	}

	@Override
	protected String initUrl() {
		return AppConfig.getBaseUrl();
	}

	@Override
	protected String initMethodName() {
		return "account.mobile.register.sms.sent";
	}

	@Override
	protected String initMethodVersion() {
		return "1.0";
	}

	@Override
	protected boolean needSession() {
		return false;
	}

}
