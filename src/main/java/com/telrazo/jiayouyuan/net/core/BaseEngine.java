/*
 * Base for network calls that POST a signed parameter map through the shared Volley queue. A
 * subclass supplies the URL, the method name and version, whether a session is needed, and a hook
 * to adjust parameters. fetchDataByNetwork gathers these and builds a request whose parameter map
 * is assembled, signed with SignNetworkParamsUtil and then completed. The outcome goes to the
 * listener set by setListener. setListener and setReqParams should be called before
 * fetchDataByNetwork, since the request's callbacks and parameter map read those fields.
 */
package com.telrazo.jiayouyuan.net.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telrazo.jiayouyuan.bean.UserInfo;
import com.telrazo.jiayouyuan.db.UserInfoDB;
import com.telrazo.jiayouyuan.db.UserInfoDao;
import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.ixlebex.utl.ClientInfo;
import com.telrazo.volley.BaseVolley;
import com.telrazo.volley.RopStringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Engine的基类Engine派生于此类，实现网络请求。
 *
 */

public abstract class BaseEngine<T extends BaseRequestParams> {
    /**
     * May be null, in which case both success and failure results are dropped.
     */
    private OnNetworkReqFinish mListener;//请求的结果回调接口
    private T mReqParams;//请求参数
    private Context mContext;
    private String mMethodVersion;
    private String mMethodName;
    private String mUrl;

    private static final int DEFAULT_TIMEOUT_SECOND = 10;//超时时间

    protected abstract boolean needSession();



    /**
     * 在子类中初始化请求方法的方法名
     *
     * @return
     */
    protected abstract String initMethodName();

    /**
     * 在子类中初始化请求方法的版本号
     *
     * @return
     */
    protected abstract String initMethodVersion();

    public void setListener(OnNetworkReqFinish mListener) {
        this.mListener = mListener;
    }

    public void setReqParams(T mReqParams) {
        this.mReqParams = mReqParams;
    }

    public T getReqParams() {
        return mReqParams;
    }

    public BaseEngine(Context context) {
        // Only the application context is kept, so an engine does not hold on to the activity that
        // created it.
        this.mContext = context.getApplicationContext();
    }

    private void initNetConfig() {
        mUrl = initUrl();
        mMethodName = initMethodName();
        mMethodVersion = initMethodVersion();
    }

    /**
     * 从网络请求数据
     */
    public void fetchDataByNetwork() {
        initNetConfig();
        // If the subclass leaves any of the three empty, nothing is sent and the listener is never
        // called.
        if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(mMethodName) || TextUtils.isEmpty(mMethodVersion)) {
            return;
        }

        RequestQueue mRequestQueue = BaseVolley.getRequestQueue(mContext);

        RopStringRequest postReq = new RopStringRequest(Request.Method.POST, mUrl, successListener(),
                errorListener(),ClientInfo.build(mContext)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                //公共参数
                map.put("method", mMethodName);
                map.put("v", mMethodVersion);
                map.put("format", "json");

                // The session comes from getSession and is an empty string when no user is stored.
                if (needSession()) {
                    map.put("session", getSession());
                }

                //业务参数
                if (mReqParams != null) {
                    // Business parameters are added after the common ones, so a key of the same
                    // name replaces method, v or format. The subclass hook runs after this, and
                    // appcode is written after the hook, so the signed appcode is always the
                    // configured one.
                    map.putAll(mReqParams.getValueMap(mReqParams));
                }

                //根据子类参数，重新设置map
                initNetParams(map);

                //添加签名时需要使用到的固定参数
                map.put("appcode", AppConfig.getAppCode());

                //参数签名
                String sign = "";
                // If signing throws, the error is logged and the request still goes out with an
                // empty sign value.
                try {
                    sign = SignNetworkParamsUtil.sign(map);
                } catch (Exception e) {
                    Log.e("BaseEngine", "参数签名错误");
                    e.printStackTrace();
                }

                // Parameters added here come after the signature is computed, so they are sent
                // without being part of it; sign itself is put last.
                initParamsWithoutSign(map);

                map.put("sign", sign);
                return map;
            }
        };

        postReq.setRetryPolicy(getRetryPolicy());
        mRequestQueue.add(postReq);
    }

    /**
     * 成功回调
     *
     * @return
     */
    private StringRequest.MyListener<String> successListener() {
        return new StringRequest.MyListener<String>() {
            @Override
            public void onResponse(String response, Request<String> request) {

                Log.i(mMethodName, response);

                if (mListener != null)
                    mListener.onSuccess(response, request);

            }
        };
    }

    /**
     * 失败回调
     *
     * @return
     */
    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mListener != null)
                    mListener.onFail(error);
            }
        };
    }


    /**
     * 从数据库中获取 session iD
     *
     * @return
     */
    protected String getSession() {
        UserInfo mUserInfo;

        // The cached user in UserInfoDao is preferred, and the database is read only when that
        // cache is null.
        if (UserInfoDao.userInfo == null) {
            mUserInfo = UserInfoDB.getDaoSession(mContext).getUserInfoDao().getUserInfo();
        } else {
            mUserInfo = UserInfoDao.userInfo;
        }

        if (mUserInfo == null) {
            return "";
        } else {
            return mUserInfo.getSessionid();
        }
    }

    public String getMethodName() {
        return mMethodName;
    }

    public String getMethodVersion() {
        return mMethodVersion;
    }

    public interface OnNetworkReqFinish {
        void onSuccess(String responseStr, Request<String> request);

        void onFail(VolleyError error);
    }

    /**
     * 获取请求的地址
     *
     * @return
     */
    protected abstract String initUrl();

    /**
     * 重新设置参数，根据具体子类
     *
     * @param map 网络请求参数Map
     */
    protected abstract void initNetParams(Map<String, String> map);

    /**
     * 设置不用参与签名的参数
     */
    protected void initParamsWithoutSign(HashMap<String, String> map){

    }

    /**
     * 获取网络重试策略
     *
     * @return
     */
    protected RetryPolicy getRetryPolicy() {
        // The timeout is getTimeOutSecond() * 1000 ms, which is 10 * 1000 = 10000 ms by default.
        // With zero retries and a backoff multiplier of zero, each request is tried once.
        return new DefaultRetryPolicy(getTimeOutSecond() * 1000, 0, 0);
    }

    /**
     * 获取请求的超时时间。
     *
     * @return
     */
    protected int getTimeOutSecond() {
        return DEFAULT_TIMEOUT_SECOND;
    }
}
