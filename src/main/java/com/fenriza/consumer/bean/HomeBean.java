/*
 * Pairs a resource id with a label, both set in the constructor and never changed. init ignores
 * its JSONObject.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

/**
 * One entry of the home grid, built locally.
 */
public class HomeBean extends BaseBean {

    private int resId;
    private String name;

    public HomeBean(int resId, String name) {
        this.resId = resId;
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public String getName() {
        return name;
    }

    @Override
    protected void init(JSONObject object) {

    }
}
