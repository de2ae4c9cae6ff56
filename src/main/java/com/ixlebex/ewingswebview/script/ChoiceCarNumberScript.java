/*
 * Exposes choice() to the page's JavaScript. Each call opens a plate picker popup at the bottom of
 * the fragment's view. When the popup closes, the chosen plate goes back to the page together with
 * the caller's tag.
 */
package com.ixlebex.ewingswebview.script;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.webkit.JavascriptInterface;

import com.ixlebex.ewingswebview.EwingWebViewFragment;
import com.tencent.smtt.sdk.WebView;
import com.telrazo.ixlebex.utl.CarNumPop;

/**
 * class name：ChoiceCarNumberScript<BR>
 * class description：车牌号选择，选好的车牌号经 receive(车牌号, tag) 回传网页<BR>
 */
public class ChoiceCarNumberScript {
	EwingWebViewFragment fragment;
	WebView webView;

	public ChoiceCarNumberScript(EwingWebViewFragment fragment, WebView webView) {
		super();
		this.fragment = fragment;
		this.webView = webView;
	}

	/**
	 * One-argument overload for pages that have no previous plate; it passes null as oldCarNo.
	 */
	@JavascriptInterface
	public void choice(final String tag) {
		choice(tag, null);
	}

	/**
	 * @param oldCarNo 原车牌号，可带 "-"，为空时从省份开始选
	 */
	@JavascriptInterface
	public void choice(final String tag, final String oldCarNo) {
		// Bridge calls arrive on a background thread; the popup needs the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The fragment may have detached between the bridge call and this post; in that
				// case no popup shows and the page gets no reply.
				if (fragment.getActivity() == null || fragment.getView() == null) {
					return;
				}
				CarNumPop pop = new CarNumPop(fragment.getActivity(), oldCarNo);
				pop.setListener(new CarNumPop.DissmissListener() {
					@Override
					public void popDismissEvent(String carNum) {
						// The tag is passed back unchanged so the page can tell which request this
						// plate answers.
						fragment.postDataToScript(carNum, tag);
					}
				});
				pop.show(fragment.getView(), Gravity.BOTTOM, 0, 0);
			}
		});
	}
}
