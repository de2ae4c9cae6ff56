/*
 * Converts search-SDK LatLonPoint values back into map-SDK LatLng, either one at a time or for a
 * whole list.
 */
package com.ixlebex.amap.route;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class AMapServicesUtil {
    /**
     * 搜索服务的坐标转为地图坐标
     */
    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * Returns a new list in the same order; an empty input gives an empty list, and a null input
     * throws NullPointerException.
     */
    public static ArrayList<LatLng> convertArrList(List<LatLonPoint> points) {
        ArrayList<LatLng> list = new ArrayList<>();
        for (LatLonPoint point : points) {
            list.add(convertToLatLng(point));
        }
        return list;
    }
}
