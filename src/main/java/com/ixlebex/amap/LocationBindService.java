/*
 * Every bind receives the same binder instance, and getLocation reads the parent's location field,
 * so each call returns whatever the latest callback stored.
 */
package com.ixlebex.amap;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 绑定方式的定位服务：与 LocationService 一样持续定位，但不发广播，
 * 由绑定者通过 LocationBiner.getLocation() 取最近一次定位（MyAmapLocation 的 JSON，尚未定位时为 null）。
 */
public class LocationBindService extends LocationService {
    private final LocationBiner binder = new LocationBiner();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Overriding the hook with an empty body suppresses the parent's local broadcast.
     */
    @Override
    protected void onNewLocation() {
    }

    public class LocationBiner extends Binder {
        public String getLocation() {
            return location;
        }
    }
}
