/* Stand-in for the AMap 3D map SDK (a native map renderer and remote tile service, not available
 * here): a camera move to a centre and zoom level. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
