package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages (the user's notifications in {@link BackendServer#notices}), the loan's progress,
 * the materials and the manager's side of an order. What the manager does in another app is taken
 * from the data file's "managerSide": the plans proposed for an order when it is first seen here,
 * their products, the materials asked for and the progress nodes. The user's calls move it on: a
 * confirmed plan makes one child order per product; a node is reached once what it waits for has
 * happened ("plan": the child order exists, "materials": materials were saved for the order,
 * "card": a card is bound to the child order; nodes without one wait for the manager).
 */
class ProgressArea implements BackendServer.Area {
    private final BackendServer server;
    private final JsonObject side;
    /** main order id → its plans (PlansBean fields, with "products": the product ids); plan ids are the order's id and 01, 02... */
    private final Map<String, List<Map<String, Object>>> plans = new HashMap<>();
    /** child order id (the main order's id and 51, 52...) → id, mainOrderId, productId */
    private final Map<String, Map<String, Object>> children = new LinkedHashMap<>();

    ProgressArea(BackendServer server) {
        this.server = server;
        this.side = server.data.getAsJsonObject("managerSide");
    }

    @Override
    public String route(String path, Map<String, String> p, Map<String, Object> user) {
        String userId = (String) user.get("userId");
        switch (path) {
            case "api-push/message/getCountInfo":
                return pushCount(userId);
            case "api-push/push/query":
                return pushQuery(userId, p);
            case "api-push/push/update":
                return pushUpdate(userId, p);
            case "api-product/sales/orderPlan/list":
                return planList(userId, p.get("orderId"));
            case "api-product/users/orderPlan/confirmPlan":
                return confirmPlan(userId, p.get("orderId"), p.get("orderPlanIds"));
            case "api-product/product/getProductDetailByOrderId":
                return productDetails(userId, p.get("orderId"));
            case "api-product/product/getProductsByMainOrder":
                return myProducts(userId, p.get("orderId"));
            case "product-center/orderNode/processList":
                return processList(userId, p.get("orderId"));
            case "api-product/sales/order/getplatformFee":
                return platformFee(userId, p.get("orderId"), p.get("couponsId"), true);
            case "api-product/sales/order/platformNotDaer":
                return platformFee(userId, p.get("orderId"), null, false);
            case "api-product/demandmaterial/getDemandMaterialByOderAndType":
                return demandMaterials(userId, p.get("orderId"), p.get("type"));
            case "product-center/materialimg/getMaterialImgByOrder":
                return materialImages(userId, p.get("orderId"));
            case "api-product/materialimg/saveMaterial":
                return saveMaterial(userId, p.get("materialImgReqList"));
            default:
                return null;
        }
    }

    // ---- messages ----

    private List<Map<String, Object>> notices(String userId) {
        return server.notices.computeIfAbsent(userId, id -> new ArrayList<>());
    }

    private String pushCount(String userId) {
        Map<String, Object> group = new HashMap<>();
        group.put("pushList", notices(userId));
        Map<String, Object> pushMsg = new HashMap<>();
        // no messages: no group at all (the app shows "暂无消息" then)
        pushMsg.put("data", notices(userId).isEmpty() ? List.of() : List.of(group));
        Map<String, Object> datas = new HashMap<>();
        datas.put("pushMsg", pushMsg);
        datas.put("unReadCount", notices(userId).stream().filter(n -> "0".equals(n.get("status"))).count());
        return server.envelope(BackendServer.OK, "操作成功", datas);
    }

    private String pushQuery(String userId, Map<String, String> p) {
        List<Map<String, Object>> all = notices(userId);
        int limit = (int) BackendServer.number(p.get("limit"), 10);
        int page = Math.max(1, (int) BackendServer.number(p.get("page"), 1));
        Map<String, Object> datas = new HashMap<>();
        datas.put("data", BackendServer.page(all, limit, page));
        datas.put("count", all.size());
        return server.envelope(BackendServer.OK, "操作成功", datas);
    }

    /** With an id: status "1" reads that notification, "2" deletes it; without: reads them all. */
    private String pushUpdate(String userId, Map<String, String> p) {
        String id = p.get("id"), status = p.get("status");
        if (!"1".equals(status) && !"2".equals(status)) {
            return server.envelope(BackendServer.FAIL, "状态错误", null);
        }
        List<Map<String, Object>> all = notices(userId);
        if (id == null || id.isEmpty()) {
            all.forEach(n -> n.put("status", "1"));
            return server.envelope(BackendServer.OK, "已全部标为已读", "");
        }
        Map<String, Object> notice = all.stream().filter(n -> id.equals(n.get("id"))).findFirst().orElse(null);
        if (notice == null) {
            return server.envelope(BackendServer.FAIL, "消息不存在", null);
        }
        if ("2".equals(status)) {
            all.remove(notice);
            return server.envelope(BackendServer.OK, "删除成功", "");
        }
        notice.put("status", "1");
        return server.envelope(BackendServer.OK, "操作成功", "");
    }

    // ---- orders, plans and child orders ----

    private Map<String, Object> child(String userId, String childId) {
        Map<String, Object> child = children.get(childId);
        return child != null && server.order(userId, (String) child.get("mainOrderId")) != null ? child : null;
    }

    private String noOrder() {
        return server.envelope(BackendServer.FAIL, "订单不存在", null);
    }

    /** The plans the manager proposed for this order, made from the data file when first asked for. */
    private List<Map<String, Object>> plansOf(String orderId) {
        return plans.computeIfAbsent(orderId, id -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement template : side.getAsJsonArray("plans")) {
                Map<String, Object> plan = new LinkedHashMap<>();
                List<Object> products = new ArrayList<>();
                template.getAsJsonObject().getAsJsonArray("products").forEach(e -> products.add(e.getAsString()));
                plan.put("id", Long.parseLong(id) * 100 + list.size() + 1);
                plan.put("name", template.getAsJsonObject().get("name").getAsString());
                plan.put("orderId", id);
                plan.put("count", products.size());
                plan.put("status", 1);
                plan.put("products", products);
                list.add(plan);
            }
            return list;
        });
    }

    private JsonObject product(String productId) {
        for (JsonElement product : side.getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("id").getAsString().equals(productId)) {
                return product.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no product " + productId + " in managerSide");
    }

    /** Plans come from the order's manager: none before one is assigned. */
    private List<Map<String, Object>> plansOf(Map<String, Object> order) {
        return String.valueOf(order.get("managerId")).matches("null|") ? List.of() : plansOf(String.valueOf(order.get("id")));
    }

    private String planList(String userId, String orderId) {
        Map<String, Object> order = server.order(userId, orderId);
        if (order == null) {
            return noOrder();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> plan : plansOf(order)) {
            Map<String, Object> bean = new LinkedHashMap<>(plan);
            List<Object> productList = new ArrayList<>();
            for (Object productId : (List<?>) bean.remove("products")) {
                JsonObject product = product((String) productId).deepCopy();
                product.addProperty("orderPlanId", String.valueOf(plan.get("id")));
                product.addProperty("createTime", (Long) plan.get("id"));
                productList.add(product);
            }
            bean.put("planProductList", productList);
            bean.put("statusText", (Integer) plan.get("status") == 2 ? "已确认" : "待确认");
            bean.put("isClick", false);
            list.add(bean);
        }
        Map<String, Object> datas = new HashMap<>();
        datas.put("plans", list);
        return server.envelope(BackendServer.OK, "操作成功", datas);
    }

    /** Marks the chosen plans confirmed and opens a child order for each of their products. */
    private String confirmPlan(String userId, String orderId, String planIds) {
        Map<String, Object> order = server.order(userId, orderId);
        if (order == null) {
            return noOrder();
        }
        List<String> chosen = new ArrayList<>();
        if (planIds != null && planIds.startsWith("[")) {
            JsonParser.parseString(planIds).getAsJsonArray().forEach(e -> chosen.add(e.getAsString()));
        }
        List<Map<String, Object>> confirmed = new ArrayList<>();
        for (Map<String, Object> plan : plansOf(order)) {
            if (chosen.contains(String.valueOf(plan.get("id"))) && (Integer) plan.get("status") == 1) {
                confirmed.add(plan);
            }
        }
        if (confirmed.isEmpty()) {
            return server.envelope(BackendServer.FAIL, "请选择待确认的方案", null);
        }
        for (Map<String, Object> plan : confirmed) {
            plan.put("status", 2);
            for (Object productId : (List<?>) plan.get("products")) {
                Map<String, Object> child = new LinkedHashMap<>();
                String id = String.valueOf(Long.parseLong(orderId) * 100 + 51 + childrenOf(orderId).size());
                child.put("id", id);
                child.put("mainOrderId", orderId);
                child.put("productId", productId);
                children.put(id, child);
                Map<String, Object> extra = server.extra(order);
                extra.put("childOrderId", id);
                server.notice(userId, "18", "贷款进度", "您已确认方案（" + product((String) productId)
                        .get("replaceName").getAsString() + "），贷款进入初审", extra);
            }
        }
        order.put("isSelectedPlan", "2");
        return server.envelope(BackendServer.OK, "方案已确认", "");
    }

    private List<Map<String, Object>> childrenOf(String orderId) {
        List<Map<String, Object>> list = new ArrayList<>();
        children.values().forEach(c -> {
            if (orderId.equals(c.get("mainOrderId"))) {
                list.add(c);
            }
        });
        return list;
    }

    // ---- progress ----

    /** How many of the data file's nodes the child order has reached, in order. */
    private int reached(String userId, Map<String, Object> child) {
        int count = 0;
        for (JsonElement node : side.getAsJsonArray("nodes")) {
            String by = node.getAsJsonObject().get("reachedBy").getAsString();
            boolean done = "plan".equals(by)
                    || "materials".equals(by) && server.materials.stream().anyMatch(m ->
                        child.get("id").equals(m.get("orderId")) || child.get("mainOrderId").equals(m.get("orderId")))
                    || "card".equals(by) && cardBound(userId, (String) child.get("id"));
            if (!done) {
                break;
            }
            count++;
        }
        return count;
    }

    private boolean cardBound(String userId, String childId) {
        return server.cards.getOrDefault(userId, List.of()).stream()
                .anyMatch(card -> WalletArea.orderIds(card).contains(childId));
    }

    private boolean nodeReached(String userId, Map<String, Object> child, String nodeType) {
        int reached = reached(userId, child);
        for (int i = 0; i < reached; i++) {
            if (side.getAsJsonArray("nodes").get(i).getAsJsonObject().get("nodeType").getAsString().equals(nodeType)) {
                return true;
            }
        }
        return false;
    }

    /** The final-review amount, in 万: the amount asked for, within the product's range. */
    private double loanAmount(Map<String, Object> child) {
        JsonObject product = product((String) child.get("productId"));
        double asked = BackendServer.number(order(child).get("money"), product.get("loanFrom").getAsDouble());
        return Math.max(product.get("loanFrom").getAsDouble(), Math.min(product.get("loanTo").getAsDouble(), asked));
    }

    private Map<String, Object> order(Map<String, Object> child) {
        for (Map<String, Object> order : server.orders) {
            if (String.valueOf(order.get("id")).equals(child.get("mainOrderId"))) {
                return order;
            }
        }
        return Map.of();
    }

    private String productDetails(String userId, String orderId) {
        Map<String, Object> order = server.order(userId, orderId);
        if (order == null) {
            return noOrder();
        }
        JsonObject manager = server.manager((String) order.get("managerId"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> child : childrenOf(orderId)) {
            JsonObject bean = product((String) child.get("productId")).deepCopy();
            boolean lent = nodeReached(userId, child, "06");
            bean.addProperty("orderId", (String) child.get("id"));
            bean.addProperty("realName", manager == null ? "" : manager.get("realName").getAsString());
            bean.addProperty("creditType", "抵押贷".equals(bean.get("creditType").getAsString()) ? 8 : 2);
            bean.addProperty("alreadyLoan", lent ? loanAmount(child) : 0);
            bean.addProperty("needLoan", BackendServer.number(order.get("money"), 0));
            bean.addProperty("alreadyLoanUnit", "万");
            bean.addProperty("needLoanUnit", "万");
            bean.addProperty("processStatus", lent ? "1" : "0");
            list.add(bean);
        }
        return server.envelope(BackendServer.OK, "操作成功", list);
    }

    private String myProducts(String userId, String orderId) {
        if (server.order(userId, orderId) == null) {
            return noOrder();
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> child : childrenOf(orderId)) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("orderId", child.get("id"));
            bean.put("name", product((String) child.get("productId")).get("replaceName").getAsString());
            bean.put("userStatus", cardBound(userId, (String) child.get("id")) ? "1" : "0");
            list.add(bean);
        }
        return server.envelope(BackendServer.OK, "操作成功", list);
    }

    private String processList(String userId, String childId) {
        Map<String, Object> child = child(userId, childId);
        if (child == null) {
            return noOrder();
        }
        int reached = reached(userId, child);
        List<Object> nodes = new ArrayList<>();
        int i = 0;
        for (JsonElement template : side.getAsJsonArray("nodes")) {
            JsonObject t = template.getAsJsonObject();
            Map<String, Object> node = new LinkedHashMap<>();
            node.put("nodeName", t.get("nodeName").getAsString());
            node.put("nodeType", t.get("nodeType").getAsString());
            node.put("nodeStatus", i < reached ? 1 : 0);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("desc", i < reached ? t.get("desc").getAsString() : "");
            // the final review asks for the service fee
            data.put("operation", i < reached && "04".equals(t.get("nodeType").getAsString()) ? 1 : 0);
            data.put("loanAmount", "04".equals(t.get("nodeType").getAsString()) || "06".equals(t.get("nodeType").getAsString())
                    ? loanAmount(child) : 0);
            node.put("data", data);
            nodes.add(node);
            i++;
        }
        Map<String, Object> datas = new HashMap<>();
        datas.put("nodes", nodes);
        return server.envelope(BackendServer.OK, "操作成功", datas);
    }

    /**
     * The service fee of a child order past its final review, in cents: the loan times the
     * product's rate, less a coupon of the user's: the one asked for, or (withBest and none asked
     * for) the usable one that takes off most; none for platformNotDaer.
     */
    private String platformFee(String userId, String childId, String couponsId, boolean withBest) {
        Map<String, Object> child = child(userId, childId);
        if (child == null) {
            return noOrder();
        }
        if (!nodeReached(userId, child, "04")) {
            return server.envelope(BackendServer.FAIL, "终审尚未通过", null);
        }
        JsonObject product = product((String) child.get("productId"));
        long completedLoan = Math.round(loanAmount(child) * 10000 * 100);
        double ratio = product.get("serviceFeeRate").getAsDouble();
        double actualFee = Math.round(completedLoan * ratio / 100);
        Map<String, Object> coupon = null;
        double discount = 0;
        for (Map<String, Object> c : server.coupons.getOrDefault(userId, List.of())) {
            boolean asked = couponsId != null && couponsId.equals(c.get("id"));
            if (!"1".equals(c.get("status")) || !asked && !(withBest && (couponsId == null || couponsId.isEmpty()))
                    || ((Number) c.get("priceAvailable")).doubleValue() > actualFee) {
                continue;
            }
            double off = ((Number) c.get("priceOff")).doubleValue() > 0 ? ((Number) c.get("priceOff")).doubleValue()
                    : Math.round(actualFee * (100 - ((Number) c.get("percentOff")).doubleValue()) / 100);
            if (asked || off > discount) {
                coupon = c;
                discount = Math.min(off, actualFee);
            }
            if (asked) {
                break;
            }
        }
        if (couponsId != null && !couponsId.isEmpty() && coupon == null) {
            return server.envelope(BackendServer.FAIL, "该卡券不可用", null);
        }
        Map<String, Object> fee = new LinkedHashMap<>();
        fee.put("productName", product.get("replaceName").getAsString());
        fee.put("creditType", product.get("creditTypeName").getAsString());
        fee.put("completedLoan", completedLoan);
        fee.put("serviceFeeType", side.get("serviceFeeType").getAsString());
        fee.put("ratio", ratio);
        fee.put("actualFee", actualFee);
        fee.put("existCoupons", coupon == null ? "" : coupon.get("couponsName"));
        fee.put("priceAvailable", coupon == null ? 0 : ((Number) coupon.get("priceAvailable")).intValue());
        fee.put("priceOff", coupon == null ? 0 : ((Number) coupon.get("priceOff")).intValue());
        fee.put("percentOff", coupon == null ? 0 : ((Number) coupon.get("percentOff")).intValue());
        fee.put("discountAmount", discount);
        fee.put("finalFee", actualFee - discount);
        fee.put("masterOrderUse", false);
        return server.envelope(BackendServer.OK, "操作成功", fee);
    }

    // ---- materials ----

    /** The order (or child order) the materials are for: the main order's id. */
    private String mainOrderId(String userId, String orderId) {
        if (server.order(userId, orderId) != null) {
            return orderId;
        }
        Map<String, Object> child = child(userId, orderId);
        return child == null ? null : (String) child.get("mainOrderId");
    }

    /** type "0": the materials to upload; "1": the face-to-face checklist. */
    private String demandMaterials(String userId, String orderId, String type) {
        if (mainOrderId(userId, orderId) == null) {
            return noOrder();
        }
        List<Object> list = new ArrayList<>();
        for (JsonElement item : side.getAsJsonArray("1".equals(type) ? "faceToFace" : "demandMaterials")) {
            JsonObject bean = item.getAsJsonObject().deepCopy();
            bean.add("isSelected", bean.get("selected"));
            if (!bean.has("remarks")) {
                bean.addProperty("remarks", "");
            }
            list.add(bean);
        }
        return server.envelope(BackendServer.OK, "操作成功", list);
    }

    private String materialImages(String userId, String orderId) {
        if (mainOrderId(userId, orderId) == null) {
            return noOrder();
        }
        Map<String, List<Map<String, Object>>> byName = new LinkedHashMap<>();
        server.materials.stream().filter(m -> orderId.equals(m.get("orderId")))
                .sorted((a, b) -> Double.compare(BackendServer.number(a.get("sort"), 0), BackendServer.number(b.get("sort"), 0)))
                .forEach(m -> {
                    Map<String, Object> img = new LinkedHashMap<>();
                    img.put("imgName", m.get("imgName"));
                    img.put("materialName", m.get("materialName"));
                    img.put("remark", m.get("remark"));
                    byName.computeIfAbsent((String) m.get("materialName"), n -> new ArrayList<>()).add(img);
                });
        List<Object> list = new ArrayList<>();
        byName.forEach((name, imgs) -> list.add(Map.of("name", name, "imgList", imgs)));
        return server.envelope(BackendServer.OK, "操作成功", list);
    }

    private String saveMaterial(String userId, String reqList) {
        if (reqList == null || !reqList.startsWith("[") || JsonParser.parseString(reqList).getAsJsonArray().isEmpty()) {
            return server.envelope(BackendServer.FAIL, "请上传材料", null);
        }
        List<Map<String, Object>> saved = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(reqList).getAsJsonArray()) {
            JsonObject req = e.getAsJsonObject();
            String orderId = req.get("orderId").getAsString();
            if (mainOrderId(userId, orderId) == null) {
                return noOrder();
            }
            Map<String, Object> material = new LinkedHashMap<>();
            for (String key : new String[]{"imgName", "materialName", "orderId", "sysDictId", "remark"}) {
                material.put(key, req.has(key) && !req.get(key).isJsonNull() ? req.get(key).getAsString() : "");
            }
            material.put("sort", req.has("sort") ? req.get("sort").getAsInt() : 0);
            material.put("userId", userId);
            material.put("createTime", System.currentTimeMillis());
            saved.add(material);
        }
        server.materials.addAll(saved);
        return server.envelope(BackendServer.OK, "材料已提交", "");
    }
}
