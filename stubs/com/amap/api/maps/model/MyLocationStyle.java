/* Stand-in for the AMap 3D map SDK (a native map renderer and remote tile service, not available
 * here): the look of the own-position dot; nothing is drawn, so the values go nowhere. */
package com.amap.api.maps.model;

public class MyLocationStyle {

    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }
}
