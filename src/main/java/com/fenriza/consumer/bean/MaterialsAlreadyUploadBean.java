/*
 * Holds a material name with a list of uploaded image entries, each giving an image name, material
 * name and remark. The nested entries are plain classes outside BaseBean.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import java.util.List;

import org.json.JSONObject;

/**
 * One material with the images already uploaded for it.
 */
public class MaterialsAlreadyUploadBean extends BaseBean {

    private String name;
    /**
     * Null until set and stored by reference, so a list edited elsewhere shows here too.
     */
    private List<ImgListBean> imgList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ImgListBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImgListBean> imgList) {
        this.imgList = imgList;
    }

    /**
     * Each entry repeats its material name, so it can be read without the parent bean.
     */
    public static class ImgListBean {

        private String imgName;
        private String materialName;
        private String remark;

        public String getImgName() {
            return imgName;
        }

        public void setImgName(String imgName) {
            this.imgName = imgName;
        }

        public String getMaterialName() {
            return materialName;
        }

        public void setMaterialName(String materialName) {
            this.materialName = materialName;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    @Override
    protected void init(JSONObject object) {

    }
}
