package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

/**
 * One banner page, shown from a drawable resource.
 */
public class BannerBean extends BaseBean {

    private int resId;

    public BannerBean(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }

    @Override
    protected void init(JSONObject object) {

    }
}
