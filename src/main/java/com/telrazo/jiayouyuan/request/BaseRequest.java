/*
 * Base for requests sent as signed form POSTs through the shared Volley queue. A subclass sets the
 * url, method name and version in initNetConfig and adds its own fields in initNetParams. It then
 * receives the raw response body in handleSuccessEvent or the error text in handleFailureEvent.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.util.MyApp;
import com.telrazo.ixlebex.utl.ClientInfo;
import com.telrazo.volley.BaseVolley;
import com.telrazo.volley.RopStringRequest;

import java.util.Map;

public abstract class BaseRequest {
    protected Context mContext;
    protected abstract void initNetParams(Map<String, String> conditionMap);
    protected abstract void handleSuccessEvent(String strResult);
    protected abstract void handleFailureEvent(String strResult);
    protected abstract void initNetConfig();

    private String url;
    private String methodName;
    private String methodVersion;

    public BaseRequest(Context context) {
        mContext = context;
    }

    public void request() {
        // Without a context, nothing is sent and no callback fires.
        if(mContext == null) {
            return;
        }
        initNetConfig();
        // A subclass that leaves any of the three unset gets a silent no-op with no callback.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(methodName) || TextUtils.isEmpty(methodVersion)) {
            return;
        }
        RequestQueue requestQueue = BaseVolley.getRequestQueue(mContext);
        RopStringRequest ropStringRequest = new RopStringRequest(Request.Method.POST, url, successListener(), errorListener(), ClientInfo.build(mContext)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Order matters here: system fields go in first, then subclass fields, then sign
                // runs with the app secret, so every field is already in the map when it is
                // signed.
                Map<String, String> conditionMap = getSysParams(BaseRequest.this.methodName, BaseRequest.this.methodVersion, AppConfig.getAppCode());
                BaseRequest.this.initNetParams(conditionMap);
                sign(conditionMap,AppConfig.getAppSecret());
                return conditionMap;
            }
        };
        // Tagging with this request object lets callers find or cancel it through the queue's
        // tag-based methods.
        ropStringRequest.setTag(BaseRequest.this);
        // The policy is a 5000 ms timeout, zero retries and zero backoff multiplier, so a
        // timed-out request fails once and goes straight to the error listener.
        ropStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000, 0, 0));
        requestQueue.add(ropStringRequest);
    }

    private StringRequest.MyListener<String> successListener() {
        return new StringRequest.MyListener<String> () {
            @Override
            public void onResponse(String response, Request<String> request) {
                if(MyApp.isDevelop){
                    // getMethodName can be overridden, so the logged name may differ from the one
                    // sent; getParams reads the field directly.
                    Log.i("test",getMethodName()+", "+getMethodVersion()+":\n" + response);
                }
                if (mContext == null) {
                    return;
                }
                handleSuccessEvent(response);
            }
        };
    }

    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mContext == null) {
                    return;
                }
                handleFailureEvent(error.toString());
            }
        };
    }

    protected void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    protected void setMethodVersion(String methodVersion) {
        this.methodVersion = methodVersion;
    }

    protected void setUrl(String url) {
        this.url = url;
    }
    protected String getMethodName() {
        return methodName;
    }
    private String getMethodVersion() {
        return methodVersion;
    }
    /**
     * Default is no session; subclasses may override this.
     */
    protected String getSession() {
        return null;
    }
}
