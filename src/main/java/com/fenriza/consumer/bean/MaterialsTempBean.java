package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

/**
 * An uploaded image waiting to be submitted with its material sort, list position and dictionary id.
 */
public class MaterialsTempBean extends BaseBean {

    private String url;
    private int sort;
    private int position;
    private String id;

    public MaterialsTempBean(String url, int sort, int position, String id) {
        this.url = url;
        this.sort = sort;
        this.position = position;
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public int getSort() {
        return sort;
    }

    public int getPosition() {
        return position;
    }

    public String getId() {
        return id;
    }

    @Override
    protected void init(JSONObject object) {

    }
}
