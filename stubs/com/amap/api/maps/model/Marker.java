/* Stand-in for the AMap 3D map SDK (a native map renderer and remote tile service, not available
 * here): a marker added to AMap; it keeps its options and whether its info window was asked for,
 * and draws nothing. */
package com.amap.api.maps.model;

public class Marker {

    private final MarkerOptions options;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
