/* Plain stand-in for the AMap SDK (search): one step of a driving route, as its line of points. */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class DriveStep {
    private final List<LatLonPoint> polyline = new ArrayList<>();

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
