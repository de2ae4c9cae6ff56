/* Plain stand-in for the AMap SDK (location): the listener the client calls with each fix. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
