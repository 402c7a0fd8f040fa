/*
 * Holds one notification message as plain string fields with getters and setters, plus a nested
 * ExtraParamBean with the order ids, sale id and sale user name the message points to. The nested
 * class implements Serializable, so its state can be written out together with the outer bean. The
 * init override inherited from BaseBean is empty, so this class reads nothing from a JSONObject
 * itself; values arrive only through the setters.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One notification message. Serializable because it is passed to the detail screen in a Bundle.
 */
public class MessageNotificationBean extends BaseBean {

    private String id;
    private String title;
    private String content;
    private String createTime; //毫秒
    private String status; //0 未读 1 已读
    private String msgType;
    private String type;
    /**
     * Can be null when the message has no extra parameters, since nothing in this class creates
     * it.
     */
    private ExtraParamBean extraParam;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ExtraParamBean getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(ExtraParamBean extraParam) {
        this.extraParam = extraParam;
    }

    /**
     * Every field is a String, so ids keep exactly the text they were given, including leading
     * zeros.
     */
    public static class ExtraParamBean implements Serializable {

        private String mainOrderId;
        private String saleId;
        private String childOrderId;
        private String saleEaUserName;

        public String getMainOrderId() {
            return mainOrderId;
        }

        public void setMainOrderId(String mainOrderId) {
            this.mainOrderId = mainOrderId;
        }

        public String getSaleId() {
            return saleId;
        }

        public void setSaleId(String saleId) {
            this.saleId = saleId;
        }

        public String getChildOrderId() {
            return childOrderId;
        }

        public void setChildOrderId(String childOrderId) {
            this.childOrderId = childOrderId;
        }

        public String getSaleEaUserName() {
            return saleEaUserName;
        }

        public void setSaleEaUserName(String saleEaUserName) {
            this.saleEaUserName = saleEaUserName;
        }
    }

    /**
     * Left empty, so a JSONObject handed to this method fills none of the fields above.
     */
    @Override
    protected void init(JSONObject object) {

    }
}
