/* Plain stand-in for the AMap SDK (search): one route, as a list of steps. */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class DrivePath {
    private final List<DriveStep> steps = new ArrayList<>();

    public List<DriveStep> getSteps() {
        return steps;
    }
}
