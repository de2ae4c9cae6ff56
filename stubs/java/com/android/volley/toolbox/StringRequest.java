/*
 * Stands in for the in-house Volley fork (a small working replacement).
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.telrazo.ixlebex.utl.ClientInfo;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/** Text request; sends the client's header map when a ClientInfo is given. */
public class StringRequest extends Request<String> {

    /** A listener that also receives the request that answered. */
    public static abstract class MyListener<T> implements Response.Listener<T> {
        @Override
        public void onResponse(T response) {
            onResponse(response, null);
        }

        public abstract void onResponse(T response, Request<T> request);
    }

    private final Response.Listener<String> mListener;
    private final ClientInfo mClientInfo;

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener, ClientInfo clientInfo) {
        super(method, url, errorListener);
        mListener = listener;
        mClientInfo = clientInfo;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mClientInfo == null ? super.getHeaders() : mClientInfo.getHeadMap();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener instanceof MyListener) {
            ((MyListener<String>) mListener).onResponse(response, this);
        } else {
            mListener.onResponse(response);
        }
    }
}
