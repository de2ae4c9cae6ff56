/*
 * Plain stand-in for the AMap SDK (location). The fix comes from the device: Android's LocationManager
 * (GPS provider; its updates on the main looper, else its last known location), so a run or a Robolectric
 * test sets the position with ShadowLocationManager. Results go to the listener on the main thread: once,
 * or every interval while continuous. Address fields come from android.location.Geocoder when present.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean noPermission;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            deliver(lastKnown());
        }
    };

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            handler.removeCallbacks(tick);
            deliver(fix);
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        stop();
        noPermission = false;
        try {
            // The option's location mode is never read: every mode asks the GPS provider alone,
            // while the real client chooses between its own network positioning and GPS by mode.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.interval, 0, updates,
                    Looper.getMainLooper());
        } catch (SecurityException e) {
            noPermission = true;
        } catch (IllegalArgumentException e) {
            // 设备没有 GPS：只用最后已知位置
        }
        handler.post(tick);
    }

    public void onDestroy() {
        stop();
        listener = null;
    }

    private void stop() {
        handler.removeCallbacks(tick);
        manager.removeUpdates(updates);
    }

    private Location lastKnown() {
        try {
            Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return fix != null ? fix : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            noPermission = true;
        } catch (IllegalArgumentException e) {
            // 没有这个定位源
        }
        return null;
    }

    private void deliver(Location fix) {
        AMapLocation location;
        if (fix == null) {
            location = new AMapLocation(new Location(LocationManager.GPS_PROVIDER));
            location.errorCode = noPermission ? 12 : 13;
            location.errorInfo = noPermission ? "缺少定位权限" : "定位失败，没有可用的定位信息";
        } else {
            location = new AMapLocation(fix);
            fillAddress(location);
        }
        if (option.once) {
            stop();
        } else {
            handler.postDelayed(tick, option.interval);
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    private void fillAddress(AMapLocation location) {
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> list = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list == null || list.isEmpty()) {
                return;
            }
            Address a = list.get(0);
            location.province = a.getAdminArea() != null ? a.getAdminArea() : "";
            location.city = a.getLocality() != null ? a.getLocality() : "";
            location.district = a.getSubLocality() != null ? a.getSubLocality() : "";
            location.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
        } catch (IOException | IllegalArgumentException e) {
            // 逆地理编码不可用：地址字段留空
        }
    }
}
