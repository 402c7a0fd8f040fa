/*
 * Holds one nearby manager's position and display data with getters and setters. Latitude and
 * longitude are primitive doubles, so an unset bean sits at 0,0 rather than null. The inherited
 * init hook is empty.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

/**
 * A manager near the user, shown as a map marker.
 */
public class NearManagerBean extends BaseBean {

    private double latitude;
    private double longitude;
    private String name;
    /**
     * Kept as a string code, so callers compare text rather than numbers.
     */
    private String sex; //0 女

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    @Override
    protected void init(JSONObject object) {

    }
}
