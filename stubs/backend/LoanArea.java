package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The loan application of the backend stand-in: the dictionary questions (data "dictQuestions",
 * by type), the user's answers, orders created and updated from the four-step form, the managers
 * matched to an order (data "managers" with their "loanProducts"), the pre-orders proposed to the
 * user, the manager confirmed for an order, and the user's managers. A product's amounts are in
 * yuan, its interest rates are monthly, in percent.
 * <p>
 * What it adds to an order in {@code server.orders}: answers (the chosen dictionary ids),
 * preOrders (manager id → orderPreId), salesId. Of the ended states, 5 is a loan granted and any
 * higher one a loan closed; an order may carry nodeName (its progress) and isSelectedPlan ("1"
 * until a plan is chosen) from the manager side, shown in the user's managers.
 */
class LoanArea implements BackendServer.Area {
    private final BackendServer server;
    private int nextOrderId = 50001;
    private int nextPreOrderId = 1;

    LoanArea(BackendServer server) {
        this.server = server;
    }

    @Override
    public String route(String path, Map<String, String> p, Map<String, Object> user) {
        String userId = (String) user.get("userId");
        Map<String, Object> order = server.order(userId, p.get("orderId"));
        switch (path) {
            case "api-product/sysdict/getDictUserInfoByType":
                return server.envelope(BackendServer.OK, "操作成功", questions(p.get("type"), null));
            case "api-user/user_info/selectUserDictByType":
                List<Map<String, Object>> mine = server.ordersOf(userId);
                return server.envelope(BackendServer.OK, "操作成功",
                        questions(p.get("type"), mine.isEmpty() ? new ArrayList<>() : answers(mine.get(mine.size() - 1))));
            case "user-center/users/selectOrderById":
                return selectOrder(order);
            case "api-user/user_info/addUserInfoAll":
                return addUserInfoAll(user, p);
            case "api-user/users/sayManagers":
            case "api-user/personal/applyHandler":
                return sayManagers(order, p);
            case "api-product/users/orderPre/orderConfirm":
                return confirm(order, preOrderManager(order, p.get("orderPreId")));
            case "api-product/users/orderPre/matchConfirm":
                return confirm(order, server.manager(p.get("salesId")));
            case "product-center/product/getProductDetailBySalesman":
                return productDetail(order, server.manager(p.get("userId")));
            case "api-product/users/order/getMyManagerPersonal":
                return myManagers(userId);
            default:
                return null;
        }
    }

    /** The question groups of a type; with the chosen ids, those options carry selected:true. */
    private JsonArray questions(String type, List<String> chosen) {
        JsonElement groups = server.data.getAsJsonObject("dictQuestions").get(type == null ? "" : type);
        JsonArray copy = groups == null ? new JsonArray() : groups.deepCopy().getAsJsonArray();
        if (chosen != null) {
            mark(copy, chosen);
        }
        return copy;
    }

    private static void mark(JsonArray nodes, List<String> chosen) {
        for (JsonElement node : nodes) {
            JsonObject dict = node.getAsJsonObject();
            dict.addProperty("selected", chosen.contains(dict.get("id").getAsString()));
            mark(dict.getAsJsonArray("children"), chosen);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<String> answers(Map<String, Object> order) {
        return (List<String>) order.getOrDefault("answers", new ArrayList<String>());
    }

    private String selectOrder(Map<String, Object> order) {
        if (order == null) {
            return server.envelope(BackendServer.FAIL, "订单不存在", null);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("orderId", order.get("id"));
        reply.put("loan", order.get("money"));
        reply.put("unit", order.get("unit"));
        reply.put("loansAreUsedFor", order.get("loansAreUsedFor"));
        reply.put("creditType", order.get("creditType"));
        reply.put("appellation", order.get("appellation"));
        return server.envelope(BackendServer.OK, "操作成功", reply);
    }

    /** Creates the order (orderId "" or not the user's) or updates it, with the answers of the three steps. */
    private String addUserInfoAll(Map<String, Object> user, Map<String, String> p) {
        String userId = (String) user.get("userId");
        if (BackendServer.number(p.get("money"), 0) <= 0) {
            return server.envelope(BackendServer.FAIL, "请输入正确的贷款金额", null);
        }
        String loanType = p.get("loanTypeCode");
        if (!"credit_loan".equals(loanType) && !"credit_mortgage".equals(loanType)) {
            return server.envelope(BackendServer.FAIL, "请选择贷款方式", null);
        }
        Map<String, Object> order = server.order(userId, p.get("orderId"));
        boolean created = order == null;
        if (created) {
            order = new LinkedHashMap<>();
            order.put("id", String.valueOf(nextOrderId++));
            order.put("userId", userId);
            order.put("status", 1);
            order.put("managerId", "");
            order.put("createTime", System.currentTimeMillis());
            order.put("preOrders", new LinkedHashMap<String, String>());
            server.orders.add(order);
        } else if (BackendServer.status(order) < 4) {
            order.put("status", 1);
        }
        order.put("appellation", p.get("nickname"));
        order.put("money", p.get("money"));
        order.put("unit", p.get("unit") == null ? "万" : p.get("unit"));
        order.put("loanTypeCode", loanType);
        order.put("creditType", "credit_mortgage".equals(loanType) ? "2" : "8");
        order.put("loansAreUsedFor", p.get("loansAreUsedFor"));
        order.put("cityCode", p.get("cityCode"));
        order.put("adCode", p.get("adCode"));
        List<String> answers = new ArrayList<>();
        if (p.get("listUserInfoAddByDictReq") != null) {
            for (JsonElement step : JsonParser.parseString(p.get("listUserInfoAddByDictReq")).getAsJsonArray()) {
                if (step.isJsonObject() && step.getAsJsonObject().has("sysDict")) {
                    for (JsonElement dict : step.getAsJsonObject().getAsJsonArray("sysDict")) {
                        answers.add(dict.getAsJsonObject().get("id").getAsString());
                    }
                }
            }
        }
        order.put("answers", answers);
        String salesId = p.get("salesId");
        order.put("salesId", salesId == null ? "" : salesId);
        for (String key : new String[]{"loanInfoStatus", "baseInfoStatus", "assetInfoStatus", "creditInfoStatus"}) {
            user.put(key, "1");
        }
        user.put("orderId", order.get("id"));
        server.notice(userId, "11", created ? "贷款申请已提交" : "贷款资料已更新",
                "您申请的" + order.get("money") + order.get("unit") + "贷款资料已提交，正在为您匹配经理人。",
                server.extra(order));
        // applying again through a manager ("再次贷款"): that manager takes the order at once
        JsonObject chosen = server.manager(salesId);
        if (chosen != null) {
            assign(order, chosen);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("orderId", order.get("id"));
        return server.envelope(BackendServer.OK, "提交成功", reply);
    }

    /** The order's amount in yuan. */
    private static double amountYuan(Map<String, Object> order) {
        double money = Double.parseDouble((String) order.get("money"));
        return "万".equals(order.get("unit")) ? money * 10000 : money;
    }

    /** The manager's products that fit the order: its loan type, its amount, and the answers they need. */
    private List<JsonObject> products(JsonObject manager, Map<String, Object> order) {
        List<JsonObject> fit = new ArrayList<>();
        JsonArray all = server.data.getAsJsonObject("loanProducts").getAsJsonArray(manager.get("id").getAsString());
        if (all == null) {
            return fit;
        }
        for (JsonElement e : all) {
            JsonObject product = e.getAsJsonObject();
            if (order != null) {
                double amount = amountYuan(order);
                if (!product.get("loanTypeCode").getAsString().equals(order.get("loanTypeCode"))
                        || amount < product.get("loanFrom").getAsDouble() || amount > product.get("loanTo").getAsDouble()) {
                    continue;
                }
                boolean answered = true;
                for (JsonElement need : product.getAsJsonArray("needs")) {
                    answered &= answers(order).contains(need.getAsString());
                }
                if (!answered) {
                    continue;
                }
            }
            fit.add(product);
        }
        return fit;
    }

    /** The managers of the order's city with a product for it, nearest first, each with its pre-order. */
    @SuppressWarnings("unchecked")
    private String sayManagers(Map<String, Object> order, Map<String, String> p) {
        if (order == null) {
            return server.envelope(BackendServer.FAIL, "订单不存在", null);
        }
        double lat = BackendServer.number(p.get("latitude"), 0), lon = BackendServer.number(p.get("longitude"), 0);
        Map<String, String> preOrders = (Map<String, String>) order.get("preOrders");
        List<Map<String, Object>> matched = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("managers")) {
            JsonObject m = e.getAsJsonObject();
            List<JsonObject> fitting = products(m, order);
            if (!m.get("cityCode").getAsString().equals(order.get("cityCode")) || fitting.isEmpty()) {
                continue;
            }
            String id = m.get("id").getAsString();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", id);
            row.put("realName", m.get("realName").getAsString());
            row.put("nickname", m.get("nickname").getAsString());
            row.put("sex", m.get("sex").getAsString());
            row.put("age", m.get("age").getAsString());
            row.put("work_exp", m.get("workExp").getAsString());
            row.put("orderCount", m.get("orderCount").getAsString());
            // the fee of the manager's first product that fits, in yuan
            row.put("serviceFee", String.valueOf(Math.round(amountYuan(order) * fitting.get(0).get("serviceFeeRate").getAsDouble() / 100)));
            row.put("eaUserName", m.get("eaUserName").getAsString());
            row.put("headImgUrl", m.get("headImgUrl").getAsString());
            row.put("distance", String.valueOf(Math.round(BackendServer.metres(lat, lon,
                    m.get("latitude").getAsDouble(), m.get("longitude").getAsDouble()))));
            row.put("orderPreId", preOrders.computeIfAbsent(id, k -> "P" + (nextPreOrderId++)));
            row.put("sayHi", false);
            row.put("chatState", id.equals(order.get("managerId")));
            matched.add(row);
        }
        matched.sort(Comparator.comparingLong(r -> Long.parseLong((String) r.get("distance"))));
        return server.envelope(BackendServer.OK, "操作成功", matched);
    }

    @SuppressWarnings("unchecked")
    private JsonObject preOrderManager(Map<String, Object> order, String orderPreId) {
        if (order == null) {
            return null;
        }
        for (Map.Entry<String, String> e : ((Map<String, String>) order.get("preOrders")).entrySet()) {
            if (e.getValue().equals(orderPreId)) {
                return server.manager(e.getKey());
            }
        }
        return null;
    }

    private String confirm(Map<String, Object> order, JsonObject manager) {
        if (order == null) {
            return server.envelope(BackendServer.FAIL, "订单不存在", null);
        }
        if (manager == null) {
            return server.envelope(BackendServer.FAIL, "经理人不存在", null);
        }
        if (BackendServer.status(order) >= 5) {
            return server.envelope(BackendServer.FAIL, "订单已结束", null);
        }
        assign(order, manager);
        return server.envelope(BackendServer.OK, "确认成功", "");
    }

    /** The manager takes the order: status 4, and the user is told. */
    private void assign(Map<String, Object> order, JsonObject manager) {
        order.put("status", 4);
        order.put("managerId", manager.get("id").getAsString());
        server.notice((String) order.get("userId"), "12", "经理人已确认",
                "经理人" + manager.get("realName").getAsString() + "已接受您的贷款申请，请及时与其沟通。", server.extra(order));
    }

    private String productDetail(Map<String, Object> order, JsonObject manager) {
        if (manager == null) {
            return server.envelope(BackendServer.FAIL, "经理人不存在", null);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject product : products(manager, order)) {
            Map<String, Object> bean = new LinkedHashMap<>();
            for (String key : new String[]{"name", "loanFrom", "loanTo", "interestRateFrom", "interestRateTo",
                    "serviceFeeRate", "creditLimitFrom", "creditLimitTo", "remark", "serviceFeeRateExplain", "extraCharge"}) {
                bean.put(key, product.get(key).getAsString());
            }
            boolean credit = "credit_loan".equals(product.get("loanTypeCode").getAsString());
            bean.put("orderId", order == null ? "" : order.get("id"));
            bean.put("realName", manager.get("realName").getAsString());
            bean.put("replaceName", product.get("name").getAsString());
            bean.put("creditType", credit ? 2 : 1);
            bean.put("creditTypeName", credit ? "信用贷" : "抵押贷");
            bean.put("paymentTypeList", server.gson.fromJson(product.get("paymentTypeList"), List.class));
            bean.put("funderLogo", "");
            bean.put("productImg", "");
            list.add(bean);
        }
        return server.envelope(BackendServer.OK, "操作成功", list);
    }

    /** One row per order of the user that a manager has taken, newest first. */
    private String myManagers(String userId) {
        List<Map<String, Object>> mine = server.ordersOf(userId);
        boolean active = mine.stream().anyMatch(order -> BackendServer.status(order) < 5);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> order : mine) {
            JsonObject m = server.manager((String) order.get("managerId"));
            if (m == null) {
                continue;
            }
            int status = BackendServer.status(order);
            int state = status < 5 ? 1 : status == 5 ? 2 : 3;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("saleId", m.get("id").getAsString());
            row.put("saleHeadImgUrl", m.get("headImgUrl").getAsString());
            row.put("realName", m.get("realName").getAsString());
            row.put("eaUserName", m.get("eaUserName").getAsString());
            row.put("status", state);
            row.put("orderId", order.get("id"));
            row.put("orderStatus", String.valueOf(status));
            row.put("creditType", order.get("creditType"));
            row.put("creditTypeTitle", "2".equals(order.get("creditType")) ? "抵押贷" : "信用贷");
            row.put("loan", order.get("money"));
            row.put("loanUnit", order.get("unit"));
            row.put("nodeName", order.containsKey("nodeName") ? order.get("nodeName")
                    : state == 1 ? "沟通中" : state == 2 ? "贷款成功" : "已关闭");
            row.put("isSelectedPlan", order.containsKey("isSelectedPlan") ? order.get("isSelectedPlan") : "1");
            row.put("isShowAgainLoan", state != 1 && !active ? "2" : "1");
            rows.add(0, row);
        }
        return server.envelope(BackendServer.OK, "操作成功", rows);
    }
}
