/* Stand-in for the AMap 3D map SDK (a native map renderer and remote tile service, not available
 * here): a position in degrees, of a camera move or a marker. */
package com.amap.api.maps.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
