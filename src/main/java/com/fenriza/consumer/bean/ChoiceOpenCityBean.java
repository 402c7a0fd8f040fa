/*
 * Wraps a list of open locations, each with a city code, area name and address, held as plain
 * strings in the nested class.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import java.util.List;

import org.json.JSONObject;

/**
 * Cities (or districts of one city) where the service is open.
 */
public class ChoiceOpenCityBean extends BaseBean {

    /**
     * Not initialised, so it stays null until setListOpenCity is called. It is stored and returned
     * by reference.
     */
    private List<ListOpenCityBean> listOpenCity;

    public List<ListOpenCityBean> getListOpenCity() {
        return listOpenCity;
    }

    public void setListOpenCity(List<ListOpenCityBean> listOpenCity) {
        this.listOpenCity = listOpenCity;
    }

    /**
     * Unlike the outer class, this does not extend BaseBean and has no init.
     */
    public static class ListOpenCityBean {

        private String cityCode;
        private String areaName;
        private String address;

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    @Override
    protected void init(JSONObject object) {

    }
}
