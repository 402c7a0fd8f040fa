/*
 * Holds an article's title, content and image as strings with getters and setters. init ignores
 * its JSONObject.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

/**
 * One news article; content is HTML.
 */
public class HomeHotNewsDetailBean extends BaseBean {

    private String title;
    /**
     * The content is markup, so it needs an HTML-capable view or Html.fromHtml rather than plain
     * setText to render.
     */
    private String content;
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    protected void init(JSONObject object) {

    }
}
