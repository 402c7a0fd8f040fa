/* Stand-in for the AMap location SDK (a device location service, not available here): only the
 * failed answer exists: an error code and info text, and no position or address. */
package com.amap.api.location;

public class AMapLocation {

    private final int errorCode;
    private final String errorInfo;
    private final long time = System.currentTimeMillis();

    AMapLocation(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() { return errorCode; }

    public String getErrorInfo() { return errorInfo; }

    public long getTime() { return time; }

    public double getLatitude() { return 0; }

    public double getLongitude() { return 0; }

    public String getCountry() { return null; }

    public String getProvince() { return null; }

    public String getCity() { return null; }

    public String getCityCode() { return null; }

    public String getAdCode() { return null; }

    public String getDistrict() { return null; }

    public String getStreet() { return null; }

    public String getStreetNum() { return null; }

    public String getAddress() { return null; }

    public String getAoiName() { return null; }

    public String getPoiName() { return null; }
}
