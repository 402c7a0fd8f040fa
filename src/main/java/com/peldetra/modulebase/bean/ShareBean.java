/*
 * Plain holder, not a BaseBean, for one share's title, text, link, content type and image. Title,
 * text and link have both a getter and a setter. contentType can only be set, and the two image
 * fields can only be read, so within this class they stay null.
 */
package com.peldetra.modulebase.bean;

/**
 * Content of one share: texts, link and image.
 */
public class ShareBean {

    private String title;
    private String textContent;
    private String contentUrl;
    private String contentType;
    private String photoPath; //本地图片
    private String photoUrl; //网络图片

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
