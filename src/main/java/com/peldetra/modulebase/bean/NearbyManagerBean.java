package com.peldetra.modulebase.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A manager near the user. Serializable because it is passed to the detail screen in a Bundle.
 */
public class NearbyManagerBean extends BaseBean implements Serializable {

    private String id;
    private String realName;
    private String nickname;
    private String workExp;
    private String orderCount;
    private String sex; //0 女
    private String age;
    private String distance; //米
    private boolean chatState;
    private boolean couldChat;
    private String orderId;
    private String eaUserName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getWorkExp() {
        return workExp;
    }

    public void setWorkExp(String workExp) {
        this.workExp = workExp;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public boolean isChatState() {
        return chatState;
    }

    public void setChatState(boolean chatState) {
        this.chatState = chatState;
    }

    public boolean isCouldChat() {
        return couldChat;
    }

    public void setCouldChat(boolean couldChat) {
        this.couldChat = couldChat;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getEaUserName() {
        return eaUserName;
    }

    public void setEaUserName(String eaUserName) {
        this.eaUserName = eaUserName;
    }

    @Override
    protected void init(JSONObject object) {

    }
}
