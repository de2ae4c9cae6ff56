/*
 * Keeps every marker and polyline a route drawing puts on an AMap so they can be removed together.
 * Subclasses set mAMap, startPoint and endPoint, add their shapes to the two lists, and may
 * override the icon, colour and width hooks. removeFromMap removes the shapes and then empties
 * both lists.
 */
package com.ixlebex.amap.route;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线图层的基类：起点终点标记、路段标记和路线，以及移除和缩放到整条路线。
 */
public class RouteOverlay {
    protected List<Marker> stationMarkers = new ArrayList<>();
    protected List<Polyline> allPolyLines = new ArrayList<>();
    protected Marker startMarker;
    protected Marker endMarker;
    protected LatLng startPoint;
    protected LatLng endPoint;
    /**
     * Not assigned in this class: it must be set before addStartAndEndMarker is called, while
     * zoomToSpan does nothing as long as it is null.
     */
    protected AMap mAMap;

    /**
     * The context is not kept; the empty lists come from the field initialisers.
     */
    public RouteOverlay(Context context) {
    }

    /**
     * 去掉图层在地图上的所有标记和路线。
     */
    public void removeFromMap() {
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        for (Marker marker : stationMarkers) {
            marker.remove();
        }
        for (Polyline line : allPolyLines) {
            line.remove();
        }
        // Clearing after the loops lets the overlay be drawn again without calling remove on old
        // shapes a second time.
        stationMarkers.clear();
        allPolyLines.clear();
    }

    protected void addStartAndEndMarker() {
        startMarker = mAMap.addMarker(new MarkerOptions().position(startPoint)
                .icon(getStartBitmapDescriptor()).title("起点"));
        endMarker = mAMap.addMarker(new MarkerOptions().position(endPoint)
                .icon(getEndBitmapDescriptor()).title("终点"));
    }

    /**
     * 移动镜头，使起点和终点都在视野内。
     */
    public void zoomToSpan() {
        if (startPoint != null && endPoint != null && mAMap != null) {
            LatLngBounds bounds = new LatLngBounds.Builder().include(startPoint).include(endPoint).build();
            // A padding of 50 pixels keeps both end markers off the screen edge; only the two
            // endpoints are framed, not the points in between along the lines.
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        }
    }

    protected BitmapDescriptor getStartBitmapDescriptor() {
        return BitmapDescriptorFactory.defaultMarker();
    }

    protected BitmapDescriptor getEndBitmapDescriptor() {
        return BitmapDescriptorFactory.defaultMarker();
    }

    protected BitmapDescriptor getWalkBitmapDescriptor() {
        return BitmapDescriptorFactory.defaultMarker();
    }

    /**
     * The colour and width hooks return fixed defaults that subclasses may override.
     */
    protected int getDriveColor() {
        return Color.parseColor("#1CC466");
    }

    protected int getWalkColor() {
        return Color.parseColor("#6DB74D");
    }

    protected float getBuslineWidth() {
        return 18f;
    }
}
