/* Stand-in for the AMap search SDK (a remote geocoding service, not available here): a position in
 * degrees. */
package com.amap.api.services.core;

public class LatLonPoint {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
