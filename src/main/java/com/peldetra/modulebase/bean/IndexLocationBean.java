package com.peldetra.modulebase.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

/**
 * Reply to the location upload: the area name shown as title.
 */
public class IndexLocationBean extends BaseBean {

    private String areaName;

    public String getAreaName() {
        return areaName;
    }

    @Override
    protected void init(JSONObject object) {

    }
}
