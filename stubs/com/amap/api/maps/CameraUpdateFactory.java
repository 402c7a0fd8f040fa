/* Stand-in for the AMap 3D map SDK (a native map renderer and remote tile service, not available
 * here): builds the camera moves the tree asks for. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom);
    }
}
