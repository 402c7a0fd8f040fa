/* Stand-in for the AMap search SDK (a remote geocoding service, not available here): an address
 * query, the place name and the city (code or name) it lies in. */
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    final String locationName;
    final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
