/*
 * Lets page JavaScript start an activity inside this app, given by its intent action. It passes
 * the session and user code from the fragment's arguments plus a caller tag, and expects the
 * result under request code 11.
 */
package com.ixlebex.ewingswebview.script;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import com.tencent.smtt.sdk.WebView;

public class TakePhotoScript {
	Fragment fragment;
	WebView webView;
	
	public TakePhotoScript(Fragment fragment, WebView webView) {
		super();
		this.fragment = fragment;
		this.webView = webView;
	}
	
	private void openActivity(final String activity,String tag){
		Intent intent = new Intent(activity);
		// setPackage limits the implicit intent to components of this app's own package.
		intent.setPackage(fragment.getActivity().getPackageName());
		// The fragment must have arguments. A missing key only yields a null extra.
		String session = fragment.getArguments().getString("session");
		String username = fragment.getArguments().getString("usercode");
		intent.putExtra("session", session);
		intent.putExtra("usercode", username);
		intent.putExtra("tag", tag);
		fragment.startActivityForResult(intent, 11);
	}
	@JavascriptInterface
	public void base64(final String tag){
		openActivity("com.telrazo.ixlebex.amap.DrawPoint", tag);
	}
}
