/* Stand-in for the AMap search SDK (a remote geocoding service, not available here): the answer to
 * an address query, with its matches (always none here). */
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

public class GeocodeResult {

    private final GeocodeQuery query;
    private final List<GeocodeAddress> geocodeAddressList = new ArrayList<>();

    GeocodeResult(GeocodeQuery query) {
        this.query = query;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return geocodeAddressList;
    }
}
