/*
 * Holds an immutable pair of a drawable resource id and a title, set once through the constructor,
 * with no setters. The inherited init hook is empty.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

/**
 * One entry of the pets community list, built locally.
 */
public class PetsCommunityBean extends BaseBean {

    /**
     * An Android resource id, so it is only meaningful inside this app's resources.
     */
    private int resId;
    private String title;

    public PetsCommunityBean(int resId, String title) {
        this.resId = resId;
        this.title = title;
    }

    public int getResId() {
        return resId;
    }

    public String getTitle() {
        return title;
    }

    @Override
    protected void init(JSONObject object) {

    }
}
