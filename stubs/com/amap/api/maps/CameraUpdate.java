/* Stand-in for the AMap 3D map SDK (a native map renderer and remote tile service, not available
 * here): a camera move; no map is drawn, so it moves nothing. */
package com.amap.api.maps;

public class CameraUpdate {

    CameraUpdate() {
    }
}
