/* Stand-in for the AMap 3D map SDK (a native map renderer and remote tile service, not available
 * here): a position in degrees, given to camera moves and markers that draw nothing. */
package com.amap.api.maps.model;

public class LatLng {

    public LatLng(double latitude, double longitude) {
    }
}
