/*
 * Gives page JavaScript one synchronous call that returns the location string from a location
 * service binder. setBinder must supply the binder before the page calls getLocation, because that
 * call goes straight through to it.
 */
package com.ixlebex.ewingswebview.script;

import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import com.ixlebex.amap.LocationBindService;
import com.tencent.smtt.sdk.WebView;

/**
 * class name：LocationScript<BR>
 * class description：getlocation<BR>
 */
public class LocationScript {
    Fragment fragment;
    WebView webView;
    private LocationBindService.LocationBiner binder;

    public LocationScript(Fragment fragment, WebView webView) {
        super();
        this.fragment = fragment;
        this.webView = webView;
    }

    public void setBinder(LocationBindService.LocationBiner binder) {
        this.binder = binder;
    }

    @JavascriptInterface
    public String getLocation(){
        return binder.getLocation();
    }
}
