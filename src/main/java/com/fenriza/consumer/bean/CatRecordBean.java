/*
 * The outer class only groups DataBean, does not extend BaseBean and has no members of its own.
 */
package com.fenriza.consumer.bean;

/**
 * Cat food records, one DataBean per transaction.
 */
public class CatRecordBean {

    /**
     * Holds read-only fields: remark and amount are strings, and transTime is a long for
     * millisecond time APIs.
     */
    public static class DataBean {

        private String remark;
        private String amount;
        private long transTime; //毫秒

        public String getRemark() {
            return remark;
        }

        public String getAmount() {
            return amount;
        }

        public long getTransTime() {
            return transTime;
        }
    }
}
