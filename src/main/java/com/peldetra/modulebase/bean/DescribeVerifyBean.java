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

    public void setMaterial(MaterialBean material) {
        this.material = material;
    }

    public static class MaterialBean {

        private String faceImageUrl;

        public String getFaceImageUrl() {
            return faceImageUrl;
        }

        public void setFaceImageUrl(String faceImageUrl) {
            this.faceImageUrl = faceImageUrl;
        }
    }

    @Override
    protected void init(JSONObject object) {

    }
}
