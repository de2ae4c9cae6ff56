/*
 * Hosts a WebView that loads the "url" extra and exposes a Script object to the page's JavaScript.
 * onCreate copies photo, upload and navigation extras into fields. Through Script the page can
 * show toasts, call back its own wave function, or start activities in this package with those
 * fields attached. The page can also step back through its history or close the activity. While a
 * page loads, a progress bar replaces the WebView, and the back key walks the WebView history
 * before finishing.
 */
package com.ixlebex.ewingswebview;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 *
 * 用于显示web内容的activity
 *
 *
 */
public class EwingWebViewActivity extends FragmentActivity {

	private String url;
	private WebView webView;
	private ProgressBar bar;
	private Handler handler = new Handler();
	private String action;
	private String[] urls;
	private ArrayList<String[]> list;
	private int index;
	private String ip;
	private byte tag;
	private String parm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ewing_web_view);
		url = getIntent().getStringExtra("url");
		action = getIntent().getStringExtra("action");
		// getExtras() must be non-null here, so the starting intent needs at least one extra.
		urls = getIntent().getExtras().getStringArray("urls");
		list = (ArrayList<String[]>) getIntent().getExtras().get("content");
		index = getIntent().getExtras().getInt("index");
		// tag defaults to 1 when absent and is forwarded unchanged by jumpTakePhoto.
		tag = getIntent().getByteExtra("tag",(byte)1);
		ip = getIntent().getStringExtra("ip");
		parm = getIntent().getStringExtra("parm");
		bar = (ProgressBar) findViewById(R.id.progress);
		// 得到控件对象
		webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Activity progress runs from 0 to 10000, so page progress 50 is set as 5000;
				// below 100 the bar shows and the page stays hidden until loading completes.
				super.onProgressChanged(view, newProgress);
				// 设置进度条的变化
				EwingWebViewActivity.this.setProgress(newProgress * 100);
				if (newProgress < 100) {// 进度小于100,bar可见
					bar.setVisibility(View.VISIBLE);
					webView.setVisibility(View.INVISIBLE);
				}
				if (newProgress == 100) {// 进度等于100,bar不可见
					bar.setVisibility(View.INVISIBLE);
					webView.setVisibility(View.VISIBLE);
				}
			}

			// webView接收到标题
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

		});
		webView.setWebViewClient(new WebViewClient() {
			// 页面跳转
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load each navigated link itself instead of
				// passing it to another app.
				return false;
			}


		});
		// 加载页面
		webView.loadUrl(url);
		// Pages reach the Script methods through the JavaScript global "android", e.g.
		// android.fanhui().
		webView.addJavascriptInterface(new Script(), "android");
	}

	class Script {
		// 定义JavaScript方法
		@JavascriptInterface
		public void showDialog(final String name) {

			Toast.makeText(EwingWebViewActivity.this.getBaseContext(), name, Toast.LENGTH_SHORT).show();
			if (Build.VERSION.SDK_INT >= 19) {
				// JavaScript interface calls arrive off the main thread, so the WebView call is
				// posted to the handler; the name is JSON-quoted so that wave receives it as a
				// string literal.
				handler.post(new Runnable() {
					@Override
					public void run() {
						webView.evaluateJavascript("javascript:wave(" + JSONObject.quote(name) + ")", null);
					}
				});
			} else {
				// Android版本低于Android 4.4调用loadUrl，会刷新页面
				handler.post(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl("javascript:wave(" + JSONObject.quote(name) + ")");
					}
				});

			}

		}

		@JavascriptInterface
		public void jumpNoParam(final String actionName) {
			Intent intent = new Intent(actionName);
			// Each jump limits the action to this app's package, so only this app's activities can
			// match.
			intent.setPackage(getPackageName());
			startActivity(intent);//跳转函数。
		}

		@JavascriptInterface
		public void jumpPhotoView(final String actionName) {
			Intent intent = new Intent(actionName);
			intent.setPackage(getPackageName());
			//将图片数据传递到下一个页面
			intent.putExtra("urls", urls);
			intent.putExtra("index", index);
			intent.putExtra("content", list);
			startActivity(intent);//跳转函数。

		}

		@JavascriptInterface
		public void jumpTakePhoto(final String actionName) {
			Intent intent = new Intent(actionName);
			intent.setPackage(getPackageName());
			intent.putExtra("ip", ip);
			intent.putExtra("tag", tag);
			intent.putExtra("parm", parm);
			startActivity(intent);//跳转函数。

		}

		@JavascriptInterface
		public void jumpGroup(String groupid) {
			Toast.makeText(EwingWebViewActivity.this.getBaseContext(),"jumpGroup//"+groupid,Toast.LENGTH_SHORT).show();
		}

		@JavascriptInterface
		public void fanhui() {

			handler.post(new Runnable() {
				@Override
				public void run() {
					// Posted to the main thread because the WebView history must be read there;
					// finish here resolves to Script.finish, which closes the activity.
					if(webView.canGoBack()==true){
						webView.goBack();//返回上个页面
					}else{
						finish();
					}
				}
			});
		}

		// 关闭当前这个Activity。
		@JavascriptInterface
		public void finish() {
			EwingWebViewActivity.this.finish();
		}

	}

	class Group{
		String id;
		String name;
	}

	@Override
	public void onBackPressed() {

		// The back key first steps back through visited pages and finishes only when there is no
		// history left.
		if(webView.canGoBack()==true){
			webView.goBack();//返回上个页面
		}else{
			finish();
		}
	}

}
