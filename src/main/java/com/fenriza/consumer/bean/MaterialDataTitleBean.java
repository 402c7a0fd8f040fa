/*
 * Holds a category's id and name as strings with getters and setters. init reads nothing from the
 * JSONObject.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

/**
 * One material category (a tab of the material data screen).
 */
public class MaterialDataTitleBean extends BaseBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    protected void init(JSONObject object) {

    }
}
