/*
 * Resolves the signed-in user, first from the in-memory UserInfoDao.userInfo and otherwise from
 * the database. When an employee id exists, it fires one CheckRequest with that id, the message
 * key, the device code and the app code, and then stops itself.
 */
package com.telrazo.jiayouyuan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.telrazo.ixlebex.request.CheckRequest;
import com.telrazo.jiayouyuan.bean.UserInfo;
import com.telrazo.jiayouyuan.db.UserInfoDB;
import com.telrazo.jiayouyuan.db.UserInfoDao;
import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.util.MyApp;

/**
 * 定时消息检查：AlarmManagerUtil 每 90 秒启动一次，向消息服务器请求 check.json（与 MainActivity
 * 恢复时相同），新消息交给 MessageDispatcher。发出请求后服务即停止。
 */
public class CheckedService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UserInfo userInfo = UserInfoDao.userInfo;
        if (userInfo == null) {
            // Falls back to the stored record when the in-memory copy is not set in this process.
            userInfo = UserInfoDB.getDaoSession(this).getUserInfoDao().getUserInfo();
        }
        // Without a signed-in user there is nobody to check messages for.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getEmployeeid())) {
            new CheckRequest(getApplicationContext()).request(userInfo.getEmployeeid(), AppConfig.MESSAGE_URL + "check.json",
                    AppConfig.MESSAGE_KEY, ((MyApp) getApplication()).getDeviceCode(), AppConfig.getAppCode());
        }
        // stopSelf(startId) stops the service only if no newer start has arrived. START_NOT_STICKY
        // keeps the system from restarting the service on its own after the process is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
