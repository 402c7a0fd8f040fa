/*
 * Holds a news item's id and title as strings with getters and setters. init reads nothing from
 * the JSONObject.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

/**
 * One hot news title of the home page.
 */
public class HomeHotNewsBean extends BaseBean {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void init(JSONObject object) {

    }
}
