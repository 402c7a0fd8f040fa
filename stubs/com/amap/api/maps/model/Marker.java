/* Stand-in for the AMap 3D map SDK (a native map renderer and remote tile service, not available
 * here): a marker added to the map, with its position and title; showInfoWindow() asks the map to
 * show this marker's info window. */
package com.amap.api.maps.model;

public class Marker {

    /** What shows a marker's info window: the stand-in map. */
    public interface InfoWindowHost {
        void showInfoWindow(Marker marker);
    }

    private final LatLng position;
    private final String title;
    private final InfoWindowHost host;

    public Marker(MarkerOptions options, InfoWindowHost host) {
        this.position = options.position;
        this.title = options.title;
        this.host = host;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }
}
