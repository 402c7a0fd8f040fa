/*
 * Holds a recommended topic's image and its list of articles, each article a nested bean with id,
 * title and image. Getters and setters pass the list reference through as given. The inherited
 * init hook is empty.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import java.util.List;

import org.json.JSONObject;

/**
 * A recommended topic: its banner image and its articles.
 */
public class RecommendItemBean extends BaseBean {

    private String image;
    /**
     * May be null if never set, so callers check before iterating.
     */
    private List<ConsultInfoVOListBean> consultInfoVOList;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<ConsultInfoVOListBean> getConsultInfoVOList() {
        return consultInfoVOList;
    }

    public void setConsultInfoVOList(List<ConsultInfoVOListBean> consultInfoVOList) {
        this.consultInfoVOList = consultInfoVOList;
    }

    /**
     * Unlike the outer bean this nested class extends nothing and implements no interface, so it
     * is a plain holder of three strings.
     */
    public static class ConsultInfoVOListBean {

        private String id;
        private String title;
        private String image;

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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    @Override
    protected void init(JSONObject object) {

    }
}
