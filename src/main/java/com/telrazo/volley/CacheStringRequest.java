/*
 * A Volley request that decodes the response body into a String and always asks to be cached. Its
 * cache entry is built from the response together with the refreshed and expired values. Those
 * values come from setTime, so call setTime before the response is parsed; otherwise both stay 0.
 * Headers come from ClientInfo when one is given.
 */
package com.telrazo.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.telrazo.ixlebex.utl.ClientInfo;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class CacheStringRequest extends Request<String> {
    private final Response.Listener<String> mListener;
    ClientInfo clientInfo;
    public int refreshed;//刷新时间
    public int expired;//失效时间

    public CacheStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, ClientInfo clientInfo) {
        super(method, url, errorListener);
        this.mListener = listener;
        this.clientInfo = clientInfo;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // With a null clientInfo the base request's headers are used; otherwise clientInfo's map
        // replaces them whole, with no merge.
        return null == clientInfo ? super.getHeaders()
                : clientInfo.getHeadMap();
    }

    /**
     * Stores the two values read later in parseNetworkResponse.
     */
    public void setTime(int refreshed, int expired) {
        this.refreshed = refreshed;
        this.expired = expired;

    }

    @Override
    protected void deliverResponse(String response) {
        // A MyListener also receives this request object along with the text.
        if (mListener instanceof StringRequest.MyListener) {
            ((StringRequest.MyListener) mListener).onResponse(response, this);
        } else {
            mListener.onResponse(response);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from the response headers; if the JVM does not support it, the
            // catch falls back to the platform default charset.
            parsed = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }

        // The cache entry is built by HttpParser from refreshed and expired, not by
        // HttpHeaderParser.parseCacheHeaders as in RopStringRequest.
        return Response.success(parsed, HttpParser.parseIgnoreCacheHeaders(response, refreshed, expired));
    }

    @Override
    public boolean shouldCache() {
        // Returns true whatever setShouldCache was given.
        return true;
    }
}
