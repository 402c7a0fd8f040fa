package com.peldetra.modulebase.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Sample bean for the Gson test page.
 */
public class TestGsonBean extends BaseBean {

    private String verName;
    private String force;
    private String url;
    private String verCode;
    private String info;
    private String title;
    private ArrayList<CastsBean> casts;

    public String getVerName() {
        return verName;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<CastsBean> getCasts() {
        return casts;
    }

    public void setCasts(ArrayList<CastsBean> casts) {
        this.casts = casts;
    }

    public static class CastsBean {

        private String alt;
        private String name;
        private String id;

        public String getAlt() {
            return alt;
        }

        public void setAlt(String alt) {
            this.alt = alt;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    @Override
    protected void init(JSONObject object) {

    }
}
