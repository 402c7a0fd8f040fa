/*
 * Holds the ordered progress nodes of one loan. Each node carries a name, a type, an int status
 * and an optional nested data object with a description, an int operation and a double amount.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import java.util.List;

import org.json.JSONObject;

/**
 * Progress nodes of one loan.
 */
public class LoanProgressItemBean extends BaseBean {

    /**
     * Kept in the order it was set, so any step numbering follows list position. It is null until
     * setNodes is called.
     */
    private List<NodesBean> nodes;

    public List<NodesBean> getNodes() {
        return nodes;
    }

    public void setNodes(List<NodesBean> nodes) {
        this.nodes = nodes;
    }

    /**
     * A plain static nested class that does not extend BaseBean.
     */
    public static class NodesBean {

        private String nodeName;
        private String nodeType;
        private int nodeStatus; //1 已到达
        /**
         * Nothing in this class creates it, so it stays null unless set, and callers must check
         * before reading desc or loanAmount.
         */
        private DataBean data;

        public String getNodeName() {
            return nodeName;
        }

        public void setNodeName(String nodeName) {
            this.nodeName = nodeName;
        }

        public String getNodeType() {
            return nodeType;
        }

        public void setNodeType(String nodeType) {
            this.nodeType = nodeType;
        }

        public int getNodeStatus() {
            return nodeStatus;
        }

        public void setNodeStatus(int nodeStatus) {
            this.nodeStatus = nodeStatus;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Holds a description string, an int operation code and a double loan amount.
         */
        public static class DataBean {

            private String desc;
            private int operation;
            private double loanAmount;

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public int getOperation() {
                return operation;
            }

            public void setOperation(int operation) {
                this.operation = operation;
            }

            public double getLoanAmount() {
                return loanAmount;
            }

            public void setLoanAmount(double loanAmount) {
                this.loanAmount = loanAmount;
            }
        }
    }

    @Override
    protected void init(JSONObject object) {

    }
}
