/*
 * Sample bean with version fields and a list of CastsBean. Only the list has a getter, and the
 * nested CastsBean fields have no accessors at all.
 */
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

    public ArrayList<CastsBean> getCasts() {
        return casts;
    }

    public static class CastsBean {

        private String alt;
        private String name;
        private String id;
    }

    @Override
    protected void init(JSONObject object) {

    }
}
