/*
 * Checks a payment password with the server in the background and reports the result as a
 * CheckEvent posted on the shared event bus. onStartCommand finds the logged-in user, first in the
 * in-memory UserInfoDao field and then in the database, and reads the password from the start
 * intent. verifyPayPwd then queues a signed Volley request, and its success and error listeners
 * each post an event and stop the service. onBind returns null, so callers get the result only by
 * subscribing to CheckEvent on BusProvider.
 */
package com.telrazo.jiayouyuan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.jiayouyuan.bean.UserInfo;
import com.telrazo.jiayouyuan.db.UserInfoDB;
import com.telrazo.jiayouyuan.db.UserInfoDao;
import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.util.MyApp;
import com.telrazo.net.RopStatusResult;
import com.telrazo.ixlebex.utl.BusProvider;
import com.telrazo.ixlebex.utl.ClientInfo;
import com.telrazo.volley.BaseVolley;
import com.telrazo.volley.RopStringRequest;

import java.util.Map;

public class CheckPayPwdService extends Service {
    /**
     * Set on every start and read later by the request's getParams for the session id, so it must
     * be non-null before verifyPayPwd runs.
     */
    private UserInfo userInfo;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        userInfo = UserInfoDao.userInfo;
        if (userInfo == null) {
            userInfo = UserInfoDB.getDaoSession(this).getUserInfoDao().getUserInfo();
        }

        // Without a logged-in user there is no session to send, so the service stops without a
        // request or any event.
        if (userInfo == null) {
            stopSelf();
            return START_STICKY;
        }

        // a sticky restart delivers a null intent
        String payPwd = intent != null ? intent.getStringExtra("payPassword") : null;

        // A start without the payPassword extra also ends the service with no event posted.
        if (payPwd != null) {
            verifyPayPwd(payPwd);
        } else {
            stopSelf();
        }

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * isSuccess is true only when the server reports overall success and a true state flag.
     * Otherwise msg holds the server's error text, the parse-failure text or the Volley error
     * string.
     */
    public class CheckEvent {
        public String msg;  //验证密码的结果信息
        public boolean isSuccess;

        public CheckEvent(boolean isSuccess, String msg){
            this.msg = msg;
            this.isSuccess = isSuccess;
        }
    }

    private void verifyPayPwd(final String securityCode){
        RequestQueue queue = BaseVolley.getRequestQueue(getBaseContext());

        String mUrl = AppConfig.getBaseUrl();
        RopStringRequest stringRequest = new RopStringRequest(Request.Method.POST, mUrl, RequestOkListener2(securityCode),
                RequestErrorListener2(), ClientInfo.build(getBaseContext())) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // System parameters name the remote method and its version. Session and appcode
                // are added before sign runs, and the password is put in only after signing, so it
                // is not among the entries present when the signature is computed.
                Map<String, String> map = getSysParams("account.password.check", "1.0", AppConfig.getAppCode());
                map.put("session", userInfo.getSessionid());
                map.put("appcode", AppConfig.getAppCode());

                sign(map, AppConfig.getAppSecret());

                map.put("password", securityCode);

                return map;
            }
        };
        // Tagging the request with this service lets the queue cancel it by tag.
        stringRequest.setTag(this);
        queue.add(stringRequest);
    }

    public Response.Listener<String> RequestOkListener2(final String securityCode) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    RopStatusResult result = (RopStatusResult) gson.fromJson(response, RopStatusResult.class);

                    // Both conditions must hold. A successful call whose state flag is false is
                    // still posted as a failure, with the server's message.
                    if (result.isSuccess() && result.state) {
                        BusProvider.getInstance().post(new CheckEvent(true, "成功"));
                    } else {
                        if (result.needToast()) {
                            BusProvider.getInstance().post(new CheckEvent(false, result.getErrorMsg()));
                        } else {
                            BusProvider.getInstance().post(new CheckEvent(false, result.getErrorMsg()));
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // A parse failure posts a failed event in every build.
                    BusProvider.getInstance().post(new CheckEvent(false, "json解析有误"));
                    e.printStackTrace();
                }

                // Runs after every parse outcome, so the service ends once the response's event is
                // posted.
                stopSelf();
            }
        };
    }

    public Response.ErrorListener RequestErrorListener2(){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(MyApp.isDevelop){
                    BusProvider.getInstance().post(new CheckEvent(false, error.toString()));
                } else {
                    BusProvider.getInstance().post(new CheckEvent(false, error.toString()));
                }

                // Network, timeout and HTTP errors also end the service, after the error's string
                // form is posted as a failed event.
                stopSelf();
            }
        };
    }

}
