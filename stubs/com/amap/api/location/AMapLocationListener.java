/* Stand-in for the AMap location SDK (a device location service, not available here): receives the
 * answer of AMapLocationClient.startLocation(). */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
