/*
 * A Volley String request that turns caching off in its constructor and takes its headers from
 * ClientInfo when one is given. It also gives subclasses two helpers for building request
 * parameters: getSysParams makes a base map through Rop, and sign adds a "sign" entry computed
 * from that map and a secret. The signature covers only what the map holds when sign is called, so
 * put every other parameter in first. Responses are decoded with the header charset and passed to
 * the listener.
 */
package com.telrazo.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.telrazo.net.Rop;
import com.telrazo.ixlebex.utl.ClientInfo;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public  class RopStringRequest  extends Request<String> {
	
    private final Response.Listener<String> mListener;
   private final ClientInfo clientInfo;
    public RopStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener,ClientInfo clientInfo) {
        super(method, url, errorListener);
        this.mListener =listener;
        this.clientInfo=clientInfo;
        // Turns caching off, so responses are neither stored in nor read from Volley's cache.
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return null == clientInfo ? super.getHeaders()
                : clientInfo.getHeadMap();
    }

    /**
     * 获取默认Map
     *
     * @param methodName
     * @param version
     * @param appCode
     * @return
     */
    protected Map<String, String> getSysParams(String methodName, String version, String appCode) {


        // A new Rop is created on each call, and the map it returns is handed back as is.
        return new Rop().getMap(methodName, version, appCode);
    }

    /**
     * 计算sign值并放入map
     * @param map
     * @param appSecret
     * @return
     */
    protected Map<String,String> sign(Map<String, String> map,String appSecret){
        try {
            // If an entry named "sign" is already present, it is part of the input and is then
            // overwritten. Any exception is printed and swallowed, which leaves the map without a
            // new signature.
            map.put("sign", Rop.getSign(map, appSecret));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the same map it was given, changed in place, not a copy.
        return map;
    }


    @Override
    protected void deliverResponse(String response) {
        // The MyListener variant also gets this request object.
        if (mListener instanceof StringRequest.MyListener) {
            ((StringRequest.MyListener) mListener).onResponse(response,this);
        } else {
            mListener.onResponse(response);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // Uses the standard header-based cache entry, which is not stored because caching is off.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * 更新用户会话
     * @return
     */
    public String  updateUserSession(){
        // Always returns an empty string.
        return "";
    }
}
