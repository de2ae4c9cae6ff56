/* Plain stand-in for the AMap SDK (search): one step of a walking route: its line, road and directions. */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class WalkStep {
    private final List<LatLonPoint> polyline = new ArrayList<>();
    private final String road = "";
    private final String action = "";
    private final String instruction = "";

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public String getRoad() {
        return road;
    }

    public String getAction() {
        return action;
    }

    public String getInstruction() {
        return instruction;
    }
}
