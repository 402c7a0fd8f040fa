/* Stand-in for the AMap search SDK (a remote geocoding service, not available here): an address
 * query: the place name and the city are kept. */
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    private final String locationName;
    private final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
