/* Stand-in for the AMap 3D map SDK (a native map renderer and remote tile service, not available
 * here): a marker or location icon; nothing draws it. */
package com.amap.api.maps.model;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
