/* Stand-in for the AMap 3D map SDK (a native map renderer and remote tile service, not available
 * here): a marker added to AMap; it draws nothing and shows no info window. */
package com.amap.api.maps.model;

public class Marker {

    public void showInfoWindow() {
    }
}
