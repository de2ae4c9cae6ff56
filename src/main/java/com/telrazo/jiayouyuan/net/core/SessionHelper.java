/*
 * Renews the login session. A request passed to updateSession is queued, and unless a login is
 * already running, the helper logs in again with the stored password and mobile number. On a
 * successful login the new session id is saved with the user in the database, and every queued
 * request is added back to the Volley queue. isUpdate keeps a second login from starting while one
 * is pending, so later requests only join the queue.
 */
package com.telrazo.jiayouyuan.net.core;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.jiayouyuan.bean.Company;
import com.telrazo.jiayouyuan.bean.UserInfo;
import com.telrazo.jiayouyuan.component.SecureComponent;
import com.telrazo.jiayouyuan.db.UserInfoDB;
import com.telrazo.jiayouyuan.db.UserInfoDao;
import com.telrazo.net.RopResult;
import com.telrazo.volley.BaseVolley;

import java.util.ArrayList;
import java.util.List;

/**
 * session管理类
 */

public class SessionHelper {
    private Context context;
    public static SessionHelper helper;

    /**
     * Returns the single shared instance and creates it on the first call. Later calls only fill
     * in a context or SecureComponent that is null, and otherwise ignore the given context.
     */
    static public SessionHelper init(Context context) {
        if (helper == null) {
            helper = new SessionHelper(context);
        } else {
            if (helper.context == null)
                helper.context = context;
            if (helper.secureComponent == null)
                helper.secureComponent = new SecureComponent(context);
        }
        return helper;
    }

    private SessionHelper(Context context) {
        this.context = context;
        secureComponent = new SecureComponent(context);
        requests = new ArrayList<>();
    }

    /**
     * 登录，获取登录信息
     */
    SecureComponent secureComponent;

    UserInfo userInfo;

    boolean isUpdate;

    List<Request> requests;

    private void addRequest(Request request) {
        if (requests != null) {
            requests.add(request);
        }
    }

    public void updateSession(Request request) {

        userInfo = UserInfoDao.userInfo;
        if (userInfo == null)
            userInfo = UserInfoDB.getDaoSession(context).getUserInfoDao().getUserInfo();

        // With no stored user there is nothing to log in with, so the request is not queued at
        // all.
        if (userInfo == null) {
            return;
        }
        if (request != null)
            addRequest(request);
        if (!isUpdate) {
            loginnew();
        }

    }

    void loginnew() {
        if (userInfo == null) {
            return;
        }
        if (context == null) return;
        // Set before the login is posted, and cleared on every outcome below: success, an
        // unsuccessful result, an unparseable response or a network error.
        isUpdate = true;

        secureComponent.postLogin(userInfo.getPwd(), userInfo.getEmployeemobile(), (response, request) -> {
            // 响应中含有会话标示，不写入日志
            Log.i(SessionHelper.class.getSimpleName(), "login response received");
            Gson gson = new Gson();
            try {
                LoginResult result = gson.fromJson(response, LoginResult.class);
                if (result.isSuccess()) {

                    // The stored password is copied onto the returned employee together with the
                    // new session id before the user row is updated, so a later renewal can log in
                    // again.
                    result.employee.setSessionid(result.sessionid);
                    result.employee.setPwd(userInfo.getPwd());
                    UserInfoDB.getDaoSession(context)
                            .getUserInfoDao()
                            .updateUser(result.employee);

                    // Requests stay queued when a login fails, so they are sent only after a later
                    // successful renewal.
                    if (requests != null) {
                        for (int i = 0; i < requests.size(); i++) {
                            BaseVolley.getRequestQueue(context)
                                    .add(requests.get(i));
                        }
                        requests.clear();
                    }
                    isUpdate = false;
                } else {
                    isUpdate = false;
                }

            } catch (JsonSyntaxException e) {
                Log.e("loginRequest", e.toString());
                e.printStackTrace();
                isUpdate = false;
            }
            return null;
        }, (error) -> {
            isUpdate = false;
            return null;
        });

    }

    public class LoginResult extends RopResult {
        UserInfo employee;
        Company company;

        //添加认证库是否有数据
        public boolean certificationhassubmit;
        public boolean bankaccounthassubmit;
        /**
         * 调用后的返回的会话标示，由调用服务器端生产
         */
        public String sessionid;
    }
}
