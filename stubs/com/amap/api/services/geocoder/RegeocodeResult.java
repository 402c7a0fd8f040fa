/* Stand-in for the AMap search SDK (a remote geocoding service, not available here): the answer to
 * a position-to-address query; the tree only names it in its listener. */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
