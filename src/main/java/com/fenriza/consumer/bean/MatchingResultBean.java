/*
 * Holds one matching result: a person's age, distance, avatar, id, names, sex, work experience,
 * order count, service fee, user code and pre-order id, plus two booleans. Numeric-looking values
 * are stored as text defaulting to "0", and nickname defaults to "未知". An unset result therefore
 * returns placeholder text rather than null. The JSON hook is empty, so nothing here reads JSON.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

public class MatchingResultBean extends BaseBean {

    /**
     * These hold numbers as text. A caller that needs a number must parse it, and Integer.parseInt
     * throws NumberFormatException on non-numeric text.
     */
    private String age = "0";
    private String distance = "0";
    private String headImgUrl = "";
    private String id = "";
    private String realName = "";//真实名称
    private String nickname = "未知";
    /**
     * Starts false. chatState below has no initializer and is also false by default.
     */
    private boolean sayHi = false;
    private String sex = "0";
    private String work_exp = "0";
    private String orderCount = "0"; //经纪人接单数量
    /**
     * Only a getter is declared for this field, so through this class's methods it keeps its "0"
     * default.
     */
    private String serviceFee = "0"; //所需服务费（元）
    private String eaUserName = ""; //经纪人编码
    private String orderPreId = "";
    private boolean chatState;

    public boolean isChatState() {
        return chatState;
    }

    public void setChatState(boolean chatState) {
        this.chatState = chatState;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getOrderPreId() {
        return orderPreId;
    }

    public void setOrderPreId(String orderPreId) {
        this.orderPreId = orderPreId;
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

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isSayHi() {
        return sayHi;
    }

    public void setSayHi(boolean sayHi) {
        this.sayHi = sayHi;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * The accessor names keep the underscore of the field.
     */
    public String getWork_exp() {
        return work_exp;
    }

    public void setWork_exp(String work_exp) {
        this.work_exp = work_exp;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public String getEaUserName() {
        return eaUserName;
    }

    public void setEaUserName(String eaUserName) {
        this.eaUserName = eaUserName;
    }

    /**
     * The empty body reads nothing from the given object.
     */
    @Override
    protected void init(JSONObject object) {

    }
}
