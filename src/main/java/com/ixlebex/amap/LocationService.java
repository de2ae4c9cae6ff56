/*
 * Starts an AMap location client when the service is created and releases it when the service is
 * destroyed. Each callback converts the result, stores it as JSON in location, and then calls the
 * onNewLocation hook. By default that hook sends the JSON as a local broadcast, and subclasses
 * override it to change delivery.
 */
package com.ixlebex.amap;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;

/**
 * 持续定位服务：每次定位结果（失败时经纬度为 0）以本地广播 "com.ixlebex.location.MyLocation" 发出，
 * extra "location" 为 MyAmapLocation 的 JSON。停止服务即停止定位。
 */
public class LocationService extends Service implements AMapLocationListener {
    public static final String ACTION_MY_LOCATION = "com.ixlebex.location.MyLocation";

    private AMapLocationClient locationClient;
    /** 最近一次定位结果（MyAmapLocation 的 JSON），尚未定位时为 null */
    protected String location;

    @Override
    public void onCreate() {
        super.onCreate();
        locationClient = new AMapLocationClient(this);
        locationClient.setLocationListener(this);
        // Continuous high-accuracy mode (setOnceLocation(false)), applied before locating starts.
        locationClient.setLocationOption(new AMapLocationClientOption()
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                .setOnceLocation(false));
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Stored before the hook runs, so both onNewLocation and the binder in LocationBindService
        // see this result.
        location = new Gson().toJson(MyAmapLocation.amapLocationToMy(amapLocation));
        onNewLocation();
    }

    protected void onNewLocation() {
        Intent intent = new Intent(ACTION_MY_LOCATION);
        intent.putExtra("location", location);
        // This is a local broadcast, so only receivers registered in this app's process get it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Releases the client and ends continuous locating before the service itself is torn down.
        locationClient.onDestroy();
        super.onDestroy();
    }
}
