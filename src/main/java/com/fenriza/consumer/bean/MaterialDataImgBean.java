/*
 * Holds one image name as a string with a getter and setter. init ignores its JSONObject.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

/**
 * Reference images of one material category.
 */
public class MaterialDataImgBean extends BaseBean {

    private String imgName;

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    @Override
    protected void init(JSONObject object) {

    }
}
