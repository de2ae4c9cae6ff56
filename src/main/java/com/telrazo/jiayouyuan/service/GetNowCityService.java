/*
 * Finds the device's current city. Each start launches LocationService and waits for one location
 * on a local broadcast. It then asks the server which city holds those coordinates and posts the
 * outcome as a GetCityResultEvent on the event bus. The receiver registered in startLocation
 * handles a single broadcast and unregisters itself. getCity's listener stops the service once the
 * lookup returns. onDestroy removes a still-pending receiver and stops LocationService if the
 * service ends before a location arrives. Subscribers tell the outcomes apart by the event's state
 * code.
 */
package com.telrazo.jiayouyuan.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.ixlebex.amap.LocationService;
import com.ixlebex.amap.MyAmapLocation;
import com.telrazo.jiayouyuan.bean.City;
import com.telrazo.jiayouyuan.bean.CitySmall;
import com.telrazo.jiayouyuan.bean.UserInfo;
import com.telrazo.jiayouyuan.db.UserInfoDB;
import com.telrazo.jiayouyuan.db.UserInfoDao;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.SessionHelper;
import com.telrazo.jiayouyuan.request.GetNowCityRequest;
import com.telrazo.jiayouyuan.util.LoadingDialog;
import com.telrazo.ixlebex.utl.BusProvider;
import com.telrazo.ixlebex.utl.ToastUtl;

/**
 * 通过经纬度 获取地址并选择城市
 */
public class GetNowCityService extends Service {
    /*** 广播注册器 ****/
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Non-null only while a location is awaited. The receiver sets it back to null together with
     * localBroadcastManager once it has handled a broadcast.
     */
    private BroadcastReceiver receiver;

    private LoadingDialog prodia = null;
    private boolean isShowErrorDia;

    private UserInfo userInfo;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Both fields are non-null only if no location has arrived yet, so this removes the
        // pending receiver and stops the location service it was waiting on. After a location is
        // handled both are null, and nothing is undone twice.
        if (localBroadcastManager != null && receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
            localBroadcastManager = null;
            receiver = null;
            stopService(new Intent(this, LocationService.class));
        }
        super.onDestroy();
    }

    /**
     * Prefers the in-memory user and falls back to the database. It can still return null when
     * nobody is logged in.
     */
    public UserInfo getUserInfo() {
        UserInfo retUserInfo = UserInfoDao.userInfo;

        if (retUserInfo == null) {
            retUserInfo = UserInfoDB.getDaoSession(getBaseContext()).getUserInfoDao().getUserInfo();
        }

        return retUserInfo;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean isSourceList  = false;
        // A null intent leaves both flags false.
        if(intent != null) {
            isShowErrorDia = intent.getBooleanExtra("isShowErrorDia", false);
            isSourceList = intent.getBooleanExtra("isSourceList", false);
        } else {
            isShowErrorDia = false;
        }

        userInfo = getUserInfo();

        // Every start launches LocationService again; the receiver below stops it as soon as any
        // result arrives.
        startService(new Intent(this, LocationService.class));
        startLocation(isSourceList);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Posts a state 0 event carrying no location or city, then stops the service.
     */
    private void showErrorLocation(boolean isSourceList) {
        GetCityResultEvent bus = new GetCityResultEvent();
        bus.state = 0;
        BusProvider.getInstance().post(bus);

        if (prodia != null) {
            prodia.dismiss();
        }

        stopSelf();
    }

    private void startLocation(final boolean isSourceList) {
        // Registers only when no receiver is pending. A second start while waiting therefore keeps
        // the first receiver, along with the isSourceList value it captured.
        if(localBroadcastManager == null && receiver == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
            IntentFilter filter = new IntentFilter("com.ixlebex.location.MyLocation");
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Gson gson = new Gson();
                    // The location comes as JSON in the location extra. A missing extra gives a
                    // null location, which the first branch handles as a failure.
                    MyAmapLocation location = gson.fromJson(intent.getStringExtra("location"), MyAmapLocation.class);

                    // One location per registration: the location service is stopped as soon as
                    // any result arrives, usable or not.
                    stopService(new Intent(GetNowCityService.this, LocationService.class));

                    if (location == null) {
                        // 定位失败
                        showErrorLocation(isSourceList);
                        if(prodia != null)
                            prodia.dismiss();
                        localBroadcastManager.unregisterReceiver(receiver);
                        localBroadcastManager = null;
                        receiver = null;
                        stopSelf();
                    } else if (location.latitude == 0 && location.longitude == 0) {
                        //定位失败
                        showErrorLocation(isSourceList);
                        // A fix of exactly 0,0 is treated as a failed location, the same as a null
                        // one.
                        if (prodia != null)
                            prodia.dismiss();
                        stopSelf();

                        if(localBroadcastManager != null)
                            localBroadcastManager.unregisterReceiver(receiver);
                        localBroadcastManager = null;
                        receiver = null;
                    } else {
                        // Only a usable fix reaches the server lookup, and the service stays alive
                        // until getCity's listener stops it.
                        getCity(location);

                        // Clearing both fields also keeps onDestroy from unregistering a second
                        // time.
                        if(localBroadcastManager != null)
                            localBroadcastManager.unregisterReceiver(receiver);
                        localBroadcastManager = null;
                        receiver = null;
                    }
                }
            };

            localBroadcastManager.registerReceiver(receiver, filter);
        }
    }

    private void getCity(final MyAmapLocation location) {
        // Sends the double-valued coordinates, longitude first, in the order the request's
        // constructor takes them.
        GetNowCityRequest getNowCityRequest = new GetNowCityRequest(getBaseContext(), location.longitude_d, location.latitude_d);

        getNowCityRequest.setListener(new BaseEngine.OnNetworkReqFinish() {
            @Override
            public void onSuccess(String data, Request<String> request) {
                Log.i("GetNowCityRequest", String.valueOf(data));

                // A null body posts no event but still stops the service below.
                if (data != null) {
                    try {
                        Gson gson = new Gson();
                        CitySmall citySmall = gson.fromJson(data, CitySmall.class);

                        // Success gives state 3 with the converted city. A server error meant for
                        // display gives state 2, and any other error shows a toast and also gives
                        // state 2.
                        if(citySmall.isSuccess()) {
                            GetCityResultEvent bus = new GetCityResultEvent();
                            bus.state = 3;
                            bus.location = location;

                            City city = citySmall.toNewCity().toCity();
                            bus.nowCity = city;

                            BusProvider.getInstance().post(bus);

                        } else if(citySmall.needToast()) {

                            GetCityResultEvent bus = new GetCityResultEvent();
                            bus.state = 2;
                            bus.location = location;

                            BusProvider.getInstance().post(bus);

                        } else if(citySmall.isValidateSession()) {
                            // An invalid-session reply refreshes the session for this request and
                            // posts no event, so subscribers hear nothing for this start.
                            SessionHelper session = SessionHelper.init(getBaseContext());
                            session.updateSession(request);
                        } else {
                            ToastUtl.showToast(citySmall.getErrorMsg(), GetNowCityService.this, Toast.LENGTH_SHORT);

                            GetCityResultEvent bus = new GetCityResultEvent();
                            bus.state = 2;
                            bus.location = location;
                            BusProvider.getInstance().post(bus);
                        }
                    } catch(Exception e){
                        // Any exception while parsing or converting the reply is reported as state
                        // 1, the same as a network failure.
                        GetCityResultEvent bus = new GetCityResultEvent();
                        bus.state = 1;
                        bus.location = location;
                        BusProvider.getInstance().post(bus);
                    }
                }
                stopSelf();
            }

            @Override
            public void onFail(VolleyError error) {
                // Network failures post state 1 with the location that was sent.
                GetCityResultEvent bus = new GetCityResultEvent();
                bus.state = 1;
                bus.location = location;
                BusProvider.getInstance().post(bus);
                stopSelf();
            }
        });

        getNowCityRequest.fetchDataByNetwork();

    }

    /**
     *  获取当前位置的事件
     */
    public static class GetCityResultEvent {
        public int state;  /*0-定位失败, 1-获取城市失败  2-获取城市后台返回异常  3-获取城市成功*/
        /**
         * Set for states 1 to 3 and left null for state 0.
         */
        public MyAmapLocation location;

        /**
         * Filled only for state 3.
         */
        public City nowCity;
    }
}
