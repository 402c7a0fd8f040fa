/*
 * Holds a coupon-list response: an integer code, a count kept as text, and a list of DataBean
 * entries. Each entry describes one coupon's name, title, ids, type codes, discount amounts and
 * validity window. The outer bean's JSON hook is empty, so it reads nothing itself, and every
 * value arrives through its accessors.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class CouponsBean extends BaseBean {

    private int code;
    /**
     * Defaults to "0" rather than null, so a count read before any set is still parseable text.
     */
    private String count = "0";
    /**
     * Null until setData is called, so callers must check it before iterating.
     */
    private List<DataBean> data;

    /**
     * Every field is a primitive or a String, so an entry can pass through Java serialization as
     * it stands.
     */
    public static class DataBean implements Serializable {

        private String couponsName;
        private int couponsType;

        private String couponsTitle;
        private String couponsId;

        private int rangeType;

        /**
         * priceOff, priceAvailable and percentOff are read back as given, with no range checks,
         * and each is 0.0 until set.
         */
        private double priceOff;
        private double priceAvailable;
        private double percentOff;
        private String id;
        private String remark;
        /**
         * Both times default to 0, and nothing here checks that the start comes before the end.
         */
        private long validStartTime;
        private long validEndTime;

        public String getCouponsId() {
            return couponsId;
        }

        public void setCouponsId(String couponsId) {
            this.couponsId = couponsId;
        }

        public String getCouponsName() {
            return couponsName;
        }

        public void setCouponsName(String couponsName) {
            this.couponsName = couponsName;
        }

        public String getCouponsTitle() {
            return couponsTitle;
        }

        public void setCouponsTitle(String couponsTitle) {
            this.couponsTitle = couponsTitle;
        }

        public int getCouponsType() {
            return couponsType;
        }

        public void setCouponsType(int couponsType) {
            this.couponsType = couponsType;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public double getPercentOff() {
            return percentOff;
        }

        public void setPercentOff(double percentOff) {
            this.percentOff = percentOff;
        }

        public double getPriceAvailable() {
            return priceAvailable;
        }

        public void setPriceAvailable(double priceAvailable) {
            this.priceAvailable = priceAvailable;
        }

        public double getPriceOff() {
            return priceOff;
        }

        public void setPriceOff(double priceOff) {
            this.priceOff = priceOff;
        }

        public int getRangeType() {
            return rangeType;
        }

        public void setRangeType(int rangeType) {
            this.rangeType = rangeType;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }


        public long getValidEndTime() {
            return validEndTime;
        }

        public void setValidEndTime(long validEndTime) {
            this.validEndTime = validEndTime;
        }

        public long getValidStartTime() {
            return validStartTime;
        }

        public void setValidStartTime(long validStartTime) {
            this.validStartTime = validStartTime;
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Returns the held list itself, not a copy, so a caller's changes to it show in this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The empty body means this override reads nothing from the given object.
     */
    @Override
    protected void init(JSONObject object) {

    }
}
