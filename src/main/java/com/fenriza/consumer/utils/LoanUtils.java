package com.fenriza.consumer.utils;

/**
 * 贷款计算：等额本息 / 等额本金
 */
public class LoanUtils {

    /**
     * 贷款本金
     */
    public static double getTotal(String amount) {
        return Double.valueOf(amount);
    }

    /**
     * 产品利率为月利率（百分数），例如 "1.00" 为 0.01
     */
    public static double getRate(String rate) {
        return Double.valueOf(rate) / 100;
    }

    /**
     * 等额本息
     *
     * @param total  贷款本金
     * @param rate   月利率
     * @param n      期数
     * @param type   "yue" 每月还款额，"ze" 还款总额，"zlx" 总利息，"lx" 第 index 月利息，"bj" 第 index 月本金
     * @param index  月份，0 表示第一个月
     */
    public static double getBxInterface(double total, double rate, double n, String type, int index) {
        double pow = Math.pow(1 + rate, n);
        // 每月还款额 = 本金 × 月利率 × (1+月利率)^n / ((1+月利率)^n - 1)
        double yue = total * rate * pow / (pow - 1);
        switch (type) {
            case "ze":
                return yue * n;
            case "zlx":
                return yue * n - total;
            case "lx":
                // 第 index 月利息 = 本金 × 月利率 × ((1+月利率)^n - (1+月利率)^index) / ((1+月利率)^n - 1)
                return total * rate * (pow - Math.pow(1 + rate, index)) / (pow - 1);
            case "bj":
                // 第 index 月本金 = 本金 × 月利率 × (1+月利率)^index / ((1+月利率)^n - 1)
                return total * rate * Math.pow(1 + rate, index) / (pow - 1);
            case "yue":
            default:
                return yue;
        }
    }

    /**
     * 等额本金
     *
     * @param total 贷款本金
     * @param rate  月利率
     * @param n     期数
     * @param type  "bj" 每月本金，"lx" 当月利息，"zlx" 总利息，"ze" 还款总额
     * @param yhbj  "lx" 时为之前已还本金；"zlx"、"ze" 时为每月本金
     */
    public static double getBjInterface(double total, double rate, double n, String type, double yhbj) {
        switch (type) {
            case "lx":
                // 当月利息 = (本金 - 已还本金) × 月利率
                return (total - yhbj) * rate;
            case "zlx":
                // 总利息 = 月利率 × (n × 本金 - 每月本金 × n × (n - 1) / 2)
                return rate * (n * total - yhbj * n * (n - 1) / 2);
            case "ze":
                return total + rate * (n * total - yhbj * n * (n - 1) / 2);
            case "bj":
            default:
                // 每月本金 = 本金 / 期数
                return total / n;
        }
    }
}
