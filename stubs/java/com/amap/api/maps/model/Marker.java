/* Plain stand-in for the AMap SDK (maps): a marker on the map's list; its info window is a flag (nothing is drawn). */
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
    private final List<Marker> map;
    final MarkerOptions options;
    private boolean infoWindowShown;

    public Marker(List<Marker> map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        infoWindowShown = false;
        map.remove(this);
    }
}
