/*
 * The outer class is only a container for DataBean and its nested PushListBean. None of them
 * extend BaseBean.
 */
package com.fenriza.consumer.bean;

import java.util.List;

/**
 * Push message summary; each DataBean holds the latest push messages.
 */
public class MessageBean {

    /**
     * Holds the push list, which is null until setPushList is called and is stored by reference.
     */
    public static class DataBean {

        private List<PushListBean> pushList;

        public List<PushListBean> getPushList() {
            return pushList;
        }

        public void setPushList(List<PushListBean> pushList) {
            this.pushList = pushList;
        }

        /**
         * Holds one message's type, content, millisecond creation time and read status.
         */
        public static class PushListBean {

            private String msgType;
            private String content;
            /**
             * A long, unlike the string times in other beans, so it can go straight to a Date or
             * time formatter.
             */
            private long createTime; //毫秒
            /**
             * A string, so checking it means comparing with "0".equals(status), not ==.
             */
            private String status; //0 未读

            public String getMsgType() {
                return msgType;
            }

            public void setMsgType(String msgType) {
                this.msgType = msgType;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
