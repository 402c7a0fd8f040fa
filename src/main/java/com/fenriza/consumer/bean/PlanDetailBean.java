/*
 * Holds a three-level tree: this bean wraps a list of PlansBean, and each plan wraps a list of
 * PlanProductListBean. A plan adds a count, ids, a status that defaults to 1, a status text and a
 * click flag. A product holds its interest rate, credit limit and loan ranges as from/to/unit text
 * triples, plus fee texts, funder details, payment types and a replacement name. toString at each
 * level concatenates the nested lists, so printing the top bean prints the whole tree. The JSON
 * hook is empty, so nothing in the tree parses JSON itself.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import java.util.List;

import org.json.JSONObject;

public class PlanDetailBean extends BaseBean {

    /**
     * Null until setPlans is called, in which case toString prints plans=null.
     */
    private List<PlansBean> plans;

    public List<PlansBean> getPlans() {
        return plans;
    }

    public void setPlans(List<PlansBean> plans) {
        this.plans = plans;
    }

    @Override
    public String toString() {
        // Example: one plan with id 5 and name "A", nothing else set, held in an ArrayList, prints
        // PlanDetailBean{plans=[PlansBean{count=0, id=5, name='A', orderId=0, status=1,
        // statusText='null', planProductList=null}]}.
        return "PlanDetailBean{" +
                "plans=" + plans +
                '}';
    }

    /**
     * The empty body reads nothing from the given object.
     */
    @Override
    protected void init(JSONObject object) {

    }

    /**
     * One plan in the list, with its own product list nested inside.
     */
    public static class PlansBean {

        /**
         * count, id and orderId are numeric, unlike the String ids of the products, and each is 0
         * until set.
         */
        private int count;
        private long id;
        private String name;
        private long orderId;
        /**
         * Starts at 1 rather than 0, so a plan whose status was never set reports 1.
         */
        private int status = 1;
        private String statusText;
        /**
         * Null until set; toString prints the list's own text, or null.
         */
        private List<PlanProductListBean> planProductList;
        /**
         * The accessors are isClick and setClick. The flag starts false, and toString leaves it
         * out.
         */
        private boolean isClick;

        public boolean isClick() {
            return isClick;
        }

        /**
         * The parameter is named click and is stored in isClick.
         */
        public void setClick(boolean click) {
            isClick = click;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getOrderId() {
            return orderId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusText() {
            return statusText;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        public List<PlanProductListBean> getPlanProductList() {
            return planProductList;
        }

        public void setPlanProductList(List<PlanProductListBean> planProductList) {
            this.planProductList = planProductList;
        }

        @Override
        public String toString() {
            // Prints every field except isClick, and wraps the String fields in single quotes.
            return "PlansBean{" +
                    "count=" + count +
                    ", id=" + id +
                    ", name='" + name + '\'' +
                    ", orderId=" + orderId +
                    ", status=" + status +
                    ", statusText='" + statusText + '\'' +
                    ", planProductList=" + planProductList +
                    '}';
        }

        /**
         * One product in a plan. Ranges are stored as from/to text with a separate unit, and
         * nothing here parses them or checks that from is at most to.
         */
        public static class PlanProductListBean {

            /**
             * The only numeric field of the product. It defaults to 0.
             */
            private long createTime;
            /**
             * Each of the three ranges is a triple of from, to and unit. Setting one part does not
             * touch the other two.
             */
            private String interestRateFrom;
            private String interestRateTo;
            private String interestRateUnit;
            private String creditLimitFrom;
            private String creditLimitTo;
            private String creditLimitUnit;
            private String id;
            private String loanFrom;
            private String loanTo;
            private String loanUnit;
            /**
             * A String id, whereas PlansBean keeps its ids as longs.
             */
            private String orderPlanId;
            private String productFunderName;
            private String name; //产品名称
            /**
             * The fee rate and its explanation are separate texts. Neither is derived from the
             * other.
             */
            private String serviceFeeRate;
            private String serviceFeeRateExplain;
            private String extraCharge;
            private String creditType;
            private String remark;
            /**
             * Neither funderLogo nor remark appears in toString.
             */
            private String funderLogo;

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getFunderLogo() {
                return funderLogo;
            }

            public void setFunderLogo(String funderLogo) {
                this.funderLogo = funderLogo;
            }

            public String getCreditType() {
                return creditType;
            }

            public void setCreditType(String creditType) {
                this.creditType = creditType;
            }

            /**
             * Null until set. Field placement among the methods has no effect in Java.
             */
            private List<String> paymentTypeList;
            private String replaceName; //替换名
            public String getServiceFeeRate() {
                return serviceFeeRate;
            }

            public void setServiceFeeRate(String serviceFeeRate) {
                this.serviceFeeRate = serviceFeeRate;
            }

            public String getServiceFeeRateExplain() {
                return serviceFeeRateExplain;
            }

            public void setServiceFeeRateExplain(String serviceFeeRateExplain) {
                this.serviceFeeRateExplain = serviceFeeRateExplain;
            }

            public String getExtraCharge() {
                return extraCharge;
            }

            public void setExtraCharge(String extraCharge) {
                this.extraCharge = extraCharge;
            }

            public String getInterestRateFrom() {
                return interestRateFrom;
            }

            public void setInterestRateFrom(String interestRateFrom) {
                this.interestRateFrom = interestRateFrom;
            }

            public String getInterestRateTo() {
                return interestRateTo;
            }

            public void setInterestRateTo(String interestRateTo) {
                this.interestRateTo = interestRateTo;
            }

            public String getInterestRateUnit() {
                return interestRateUnit;
            }

            public void setInterestRateUnit(String interestRateUnit) {
                this.interestRateUnit = interestRateUnit;
            }

            public String getCreditLimitFrom() {
                return creditLimitFrom;
            }

            public void setCreditLimitFrom(String creditLimitFrom) {
                this.creditLimitFrom = creditLimitFrom;
            }

            public String getCreditLimitTo() {
                return creditLimitTo;
            }

            public void setCreditLimitTo(String creditLimitTo) {
                this.creditLimitTo = creditLimitTo;
            }

            public String getCreditLimitUnit() {
                return creditLimitUnit;
            }

            public void setCreditLimitUnit(String creditLimitUnit) {
                this.creditLimitUnit = creditLimitUnit;
            }

            public List<String> getPaymentTypeList() {
                return paymentTypeList;
            }

            public void setPaymentTypeList(List<String> paymentTypeList) {
                this.paymentTypeList = paymentTypeList;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLoanFrom() {
                return loanFrom;
            }

            public void setLoanFrom(String loanFrom) {
                this.loanFrom = loanFrom;
            }

            public String getLoanTo() {
                return loanTo;
            }

            public void setLoanTo(String loanTo) {
                this.loanTo = loanTo;
            }

            public String getLoanUnit() {
                return loanUnit;
            }

            public void setLoanUnit(String loanUnit) {
                this.loanUnit = loanUnit;
            }

            public String getOrderPlanId() {
                return orderPlanId;
            }

            public void setOrderPlanId(String orderPlanId) {
                this.orderPlanId = orderPlanId;
            }

            public String getProductFunderName() {
                return productFunderName;
            }

            public void setProductFunderName(String productFunderName) {
                this.productFunderName = productFunderName;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getReplaceName() {
                return replaceName;
            }

            public void setReplaceName(String replaceName) {
                this.replaceName = replaceName;
            }

            @Override
            public String toString() {
                // name is printed under the label productName. id, replaceName and orderPlanId are
                // printed without quotes, and remark and funderLogo are left out.
                return "PlanProductListBean{" +
                        "id=" + id +
                        "，replaceName=" + replaceName +
                        ", createTime=" + createTime +
                        ", interestRateFrom='" + interestRateFrom + '\'' +
                        ", interestRateTo='" + interestRateTo + '\'' +
                        ", interestRateUnit='" + interestRateUnit + '\'' +
                        ", creditLimitFrom='" + creditLimitFrom + '\'' +
                        ", creditLimitTo='" + creditLimitTo + '\'' +
                        ", creditLimitUnit='" + creditLimitUnit + '\'' +
                        ", paymentTypeList=" + paymentTypeList +
                        ", loanFrom='" + loanFrom + '\'' +
                        ", loanTo='" + loanTo + '\'' +
                        ", loanUnit='" + loanUnit + '\'' +
                        ", orderPlanId=" + orderPlanId +
                        ", productFunderName='" + productFunderName + '\'' +
                        ", productName='" + name + '\'' +
                        ", serviceFeeRate='" + serviceFeeRate + '\'' +
                        ", serviceFeeRateExplain='" + serviceFeeRateExplain + '\'' +
                        ", extraCharge='" + extraCharge + '\'' +
                        ", creditType='" + creditType + '\'' +
                        '}';
            }
        }
    }
}
