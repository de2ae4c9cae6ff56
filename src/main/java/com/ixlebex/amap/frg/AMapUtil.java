/*
 * Converts a map-SDK LatLng into the search SDK's LatLonPoint, copying latitude and longitude
 * unchanged; a null argument throws.
 */
package com.ixlebex.amap.frg;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class AMapUtil {
    /**
     * 地图坐标转为搜索服务的坐标
     */
    public static LatLonPoint convertToLatLonPoint(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }
}
