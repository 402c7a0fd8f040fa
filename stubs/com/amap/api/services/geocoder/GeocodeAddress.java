/* Stand-in for the AMap search SDK (a remote geocoding service, not available here): one match of
 * an address query, a served district or city (see com.amap.api.services.core.Regions). */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {

    private final LatLonPoint point;
    private final String city;
    private final String adcode;

    GeocodeAddress(LatLonPoint point, String city, String adcode) {
        this.point = point;
        this.city = city;
        this.adcode = adcode;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getCity() {
        return city;
    }

    public String getAdcode() {
        return adcode;
    }
}
