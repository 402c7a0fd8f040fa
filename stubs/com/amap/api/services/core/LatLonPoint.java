/* Stand-in for the AMap search SDK (a remote geocoding service, not available here): a position in
 * degrees; only a geocode match has one, and the stand-in makes none. */
package com.amap.api.services.core;

public class LatLonPoint {

    public double getLatitude() {
        return 0;
    }

    public double getLongitude() {
        return 0;
    }
}
