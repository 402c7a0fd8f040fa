/*
 * Verification result wrapping one nested MaterialBean, whose only value is a face image URL. Both
 * classes expose getters only, and init(JSONObject) is empty.
 */
package com.peldetra.modulebase.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

/**
 * Result of the real-person verification.
 */
public class DescribeVerifyBean extends BaseBean {

    private MaterialBean material;

    public MaterialBean getMaterial() {
        return material;
    }

    public static class MaterialBean {

        private String faceImageUrl;

        public String getFaceImageUrl() {
            return faceImageUrl;
        }
    }

    @Override
    protected void init(JSONObject object) {

    }
}
