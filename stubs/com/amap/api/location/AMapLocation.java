/* Stand-in for the AMap location SDK (a device location service, not available here): a fix of the
 * stand-in device, or its failure (an error code and info text, and no position). The address of a
 * fix is the served region it lies in (see com.amap.api.services.core.Regions). */
package com.amap.api.location;

import com.google.gson.JsonObject;

public class AMapLocation {

    private final int errorCode;
    private final String errorInfo;
    private final long time = System.currentTimeMillis();
    private double latitude, longitude;
    private String province, city, cityCode, adCode, district;

    AMapLocation(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    /** A fix at the position, in the city and district given. */
    AMapLocation(double latitude, double longitude, JsonObject city, JsonObject district) {
        this(0, "success");
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = city.get("province").getAsString();
        this.city = city.get("areaName").getAsString();
        this.cityCode = city.get("cityCode").getAsString();
        this.adCode = district.get("adCode").getAsString();
        this.district = district.get("areaName").getAsString();
    }

    public int getErrorCode() { return errorCode; }

    public String getErrorInfo() { return errorInfo; }

    public long getTime() { return time; }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public String getCountry() { return errorCode == 0 ? "中国" : null; }

    public String getProvince() { return province; }

    public String getCity() { return city; }

    public String getCityCode() { return cityCode; }

    public String getAdCode() { return adCode; }

    public String getDistrict() { return district; }

    /** The stand-in knows no streets or points of interest: empty on a fix. */
    public String getStreet() { return errorCode == 0 ? "" : null; }

    public String getStreetNum() { return errorCode == 0 ? "" : null; }

    public String getAddress() { return errorCode == 0 ? province + city + district : null; }

    public String getAoiName() { return errorCode == 0 ? "" : null; }

    public String getPoiName() { return errorCode == 0 ? "" : null; }
}
