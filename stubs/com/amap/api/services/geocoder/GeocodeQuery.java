/* Stand-in for the AMap search SDK (a remote geocoding service, not available here): an address
 * query; the place name and city go nowhere, since no query is ever sent. */
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    public GeocodeQuery(String locationName, String city) {
    }
}
