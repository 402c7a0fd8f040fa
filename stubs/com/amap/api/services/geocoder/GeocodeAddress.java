/* Stand-in for the AMap search SDK (a remote geocoding service, not available here): one match of
 * an address query; since the stand-in finds none, none is ever made. */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {

    public LatLonPoint getLatLonPoint() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getAdcode() {
        return null;
    }
}
