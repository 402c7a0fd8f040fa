/*
 * Holds the text of one news list item behind a getter and setter; the inherited init hook is
 * empty.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

/**
 * One message of the news list.
 */
public class NewsBean extends BaseBean {

    private String context;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    @Override
    protected void init(JSONObject object) {

    }
}
