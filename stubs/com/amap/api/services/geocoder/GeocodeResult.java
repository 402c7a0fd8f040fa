/* Stand-in for the AMap search SDK (a remote geocoding service, not available here): the answer to
 * an address query, with its matches. */
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

public class GeocodeResult {

    private final List<GeocodeAddress> addresses = new ArrayList<>();

    GeocodeResult(GeocodeAddress match) {
        if (match != null) {
            addresses.add(match);
        }
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return addresses;
    }
}
