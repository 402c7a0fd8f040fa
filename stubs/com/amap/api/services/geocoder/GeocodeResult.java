/* Stand-in for the AMap search SDK (a remote geocoding service, not available here): the answer to
 * an address query, with its matches (always none here). */
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

public class GeocodeResult {

    public List<GeocodeAddress> getGeocodeAddressList() {
        return new ArrayList<>();
    }
}
