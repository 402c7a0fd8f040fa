/* Stand-in for the AMap 3D map SDK (a native map renderer and remote tile service, not available
 * here): the map controls and gestures; nothing is drawn, so the values go nowhere. */
package com.amap.api.maps;

public class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) { }

    public void setCompassEnabled(boolean enabled) { }

    public void setMyLocationButtonEnabled(boolean enabled) { }

    public void setScaleControlsEnabled(boolean enabled) { }

    public void setLogoPosition(int position) { }

    public void setZoomGesturesEnabled(boolean enabled) { }

    public void setScrollGesturesEnabled(boolean enabled) { }

    public void setRotateGesturesEnabled(boolean enabled) { }

    public void setTiltGesturesEnabled(boolean enabled) { }
}
