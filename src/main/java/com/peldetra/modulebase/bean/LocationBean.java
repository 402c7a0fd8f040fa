/*
 * Mutable holder for one cached location: coordinates, city name and codes, address text and fix
 * time. Every field has a setter, but address and updateTime have no getters, so readers of the
 * cached object see only coordinates, city name and the two codes.
 */
package com.peldetra.modulebase.bean;

import java.io.Serializable;

/**
 * The user's cached location. Serializable because PreferencesUtil stores it.
 */
public class LocationBean implements Serializable {

    /**
     * Both coordinates default to 0.0 until set, so an unset location reads as 0, 0.
     */
    private double latitude;
    private double longitude;
    private String cityName;
    private String cityCode;
    private String adCode;
    private String address;
    private long updateTime; //定位时间，毫秒

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
