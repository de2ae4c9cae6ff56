/*
 * Posts a signed message-list query as JSON and feeds each returned item into the push message
 * queue. `request` builds a Volley `StringRequest` whose `getBody` creates a `Parm` and serializes
 * it with Gson. The success listener parses the reply with `CheckMsg.fromJson` and hands each list
 * entry to `MessageDispatcher`. Errors are only logged.
 */
package com.telrazo.ixlebex.request;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.telrazo.push.rop.MessageDispatcher;
import com.telrazo.ixlebex.bean.CheckMsg;
import com.telrazo.ixlebex.utl.ClientInfo;
import com.telrazo.volley.BaseVolley;

import java.io.UnsupportedEncodingException;

public class CheckRequest {
    public Context context;

    public CheckRequest(Context context) {
        this.context = context;
    }

    /**
     * The arguments are passed on to `Parm` in the same order as its constructor: user code, key,
     * device code, app code.
     */
    public void request(final String userCode, String url, final String key, final String deviceCode, final String appCode)
    {
        RequestQueue mQueue = BaseVolley.getRequestQueue(context);
        StringRequest ab = new StringRequest(Request.Method.POST,
                url, RequestOkListener(), RequestErrorListener(), ClientInfo.build(context))
        {

            // Volley calls this when it sends the request. Each call builds a fresh `Parm`, so a
            // new sequence and signature are made every time.
            @Override
            public byte[] getBody() throws AuthFailureError {
                //设置字符串型参数
                Parm parm = new Parm(userCode, key, deviceCode, appCode);
                String requestBody = new Gson().toJson(parm);
                Log.i("CheckRequest", requestBody);
                // If UTF-8 encoding fails, the body stays null and the request is sent without
                // one.
                byte[] body_telrazo = null;
                try {
                    body_telrazo = requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return body_telrazo;
            }

            @Override
            public String getBodyContentType() {
                return "application/json;charset=utf-8";
            }
        };

        // Tagging the request with this object lets it be cancelled through the queue by tag.
        ab.setTag(this);
        // It waits 8000 ms, makes zero retries, and uses a backoff multiplier of 1.0, so a timeout
        // goes straight to the error listener.
        ab.setRetryPolicy(new DefaultRetryPolicy(8000, 0, 1.0f));
        mQueue.add(ab);

    }

    private Response.ErrorListener RequestErrorListener() {

        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("CheckRequest", error.toString());
            }
        };
    }
    private Response.Listener<String> RequestOkListener() {

        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("CheckRequest", response);
                CheckMsg cmsg = CheckMsg.fromJson(response);
                // A reply is used when it is flagged as a success or when it carries data. The
                // list is then checked separately, so a missing `data` or `list` adds nothing.
                if (cmsg != null && (cmsg.success || cmsg.data != null)) {
                    if (cmsg.data != null && cmsg.data.list != null) {
                        for (int i = 0; i < cmsg.data.list.size(); i++) {
                            // The entries are queued in list order, each one converted by
                            // `toMessage`.
                            MessageDispatcher.getMessageQueue(context).add(cmsg.data.list.get(i).toMessage());
                        }
                    }
                }

            }
        };
    }

}
