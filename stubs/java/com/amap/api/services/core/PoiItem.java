/* Plain stand-in for the AMap SDK (search): a point of interest (the stand-in's keyword search finds them with the device's geocoder). */
package com.amap.api.services.core;

public class PoiItem {
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;

    public PoiItem(String id, LatLonPoint latLonPoint, String title, String snippet) {
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** 相对逆地理编码中心点的方位；本替身没有地图数据，为空 */
    public String getDirection() {
        return "";
    }
}
