/* Stand-in for the AMap 3D map SDK (a native map renderer and remote tile service, not available
 * here): the marker description; nothing is drawn, so the values go nowhere. */
package com.amap.api.maps.model;

public class MarkerOptions {

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
