package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The user's wallet side of the backend stand-in: bank cards (kept in {@link BackendServer#cards}),
 * coupons (over {@link BackendServer#coupons}), the balance in cents and the withdrawals, and the
 * h5/share pages that the share URLs point at. Content comes from the data file's "wallet" key:
 * the balance each user starts with, the key the app encrypts card numbers with, the banks by
 * card prefix and the share pages' texts.
 */
class WalletArea implements BackendServer.Area {

    private final BackendServer server;
    private final JsonObject wallet;
    /** userId → balance in cents, seeded from the data file on first use */
    private final Map<String, Long> balances = new LinkedHashMap<>();
    /** the withdrawals: id, userId, amount (cents), bankCardId, bankName, cardNo, status, createTime */
    private final List<Map<String, Object>> withdrawals = new ArrayList<>();
    private int nextCardId = 1;
    private int nextWithdrawalId = 1;

    WalletArea(BackendServer server) {
        this.server = server;
        this.wallet = server.data.getAsJsonObject("wallet");
    }

    @Override
    public String route(String path, Map<String, String> p, Map<String, Object> user) {
        String userId = (String) user.get("userId");
        List<Map<String, Object>> cards = server.cards.computeIfAbsent(userId, id -> new ArrayList<>());
        switch (path) {
            case "finance-center/finance/user/bindCard":
                return bindCard(p, cards);
            case "finance-center/finance/user/unbindCard":
                return cards.removeIf(c -> c.get("id").equals(p.get("cardId")))
                        ? server.envelope(BackendServer.OK, "解绑成功", "")
                        : server.envelope(BackendServer.FAIL, "银行卡不存在", null);
            case "finance-center/finance/user/getCardList":
                return server.envelope(BackendServer.OK, "操作成功", cards);
            case "api-finance/finance/user/bindOrderCard":
                return bindOrderCard(p.get("orderId"), card(cards, p.get("cardId")), cards);
            case "api-finance/finance/user/getCardByOrderId":
                List<Map<String, Object>> bound = new ArrayList<>();
                for (Map<String, Object> card : cards) {
                    if (orderIds(card).contains(p.get("orderId"))) {
                        bound.add(card);
                    }
                }
                return server.envelope(BackendServer.OK, "操作成功", bound);
            case "api-user/user/coupons/list":
                return couponList(coupons(userId), p);
            case "api-user/user/coupons/groupCount":
                Map<String, String> counts = new LinkedHashMap<>();
                counts.put("usable", String.valueOf(withStatus(coupons(userId), "1").size()));
                counts.put("usageRecord", String.valueOf(withStatus(coupons(userId), "2").size()));
                counts.put("overdue", String.valueOf(withStatus(coupons(userId), "3").size()));
                return server.envelope(BackendServer.OK, "操作成功", counts);
            case "api-user/user/coupons/usableCouponsByAmount":
                // the amount is the fee in cents, the unit of the coupons' priceAvailable
                long amount = p.get("amount") == null ? 0 : Long.parseLong(p.get("amount"));
                List<Map<String, Object>> usable = new ArrayList<>();
                for (Map<String, Object> coupon : withStatus(coupons(userId), "1")) {
                    if (((Number) coupon.get("priceAvailable")).longValue() <= amount) {
                        usable.add(coupon);
                    }
                }
                return server.envelope(BackendServer.OK, "操作成功", usable);
            case "api-user/user/coupons/receiveRedCouponsList":
                coupons(userId).forEach(c -> c.put("gift", false));
                return server.envelope(BackendServer.OK, "领取成功", "");
            case "api-user/user/withdrawal/getAccountInfo":
                Map<String, Object> account = new LinkedHashMap<>();
                account.put("balance", balance(userId));
                return server.envelope(BackendServer.OK, "操作成功", account);
            case "api-user/user/withdrawal/submitApply":
                return submitApply(userId, p.get("amount"), card(cards, p.get("bankCardId")));
            default:
                return null;
        }
    }

    private String bindCard(Map<String, String> p, List<Map<String, Object>> cards) {
        for (String key : new String[]{"realName", "idCard", "cardNo", "phone", "code"}) {
            if (p.get(key) == null || p.get(key).isEmpty()) {
                return server.envelope(BackendServer.FAIL, "请填写完整的银行卡信息", null);
            }
        }
        if (!p.get("code").equals(server.smsCodes.get(p.get("phone")))) {
            return server.envelope(BackendServer.FAIL, "验证码错误", null);
        }
        String number = decrypt(p.get("cardNo"));
        if (number == null || !number.matches("\\d{15,19}")) {
            return server.envelope(BackendServer.FAIL, "银行卡号错误", null);
        }
        server.smsCodes.remove(p.get("phone"));
        String bankName = "银行卡";
        for (Map.Entry<String, JsonElement> bin : wallet.getAsJsonObject("banks").entrySet()) {
            if (number.startsWith(bin.getKey())) {
                bankName = bin.getValue().getAsString();
            }
        }
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("id", String.valueOf(nextCardId++));
        card.put("bankName", bankName);
        card.put("cardNo", "**** **** **** " + number.substring(number.length() - 4));
        card.put("orderIds", new ArrayList<String>());
        // the newest card first: the app binds the first card of the reply to its order
        cards.add(0, card);
        return server.envelope(BackendServer.OK, "添加成功", cards);
    }

    /** The card number the app encrypted with DESHelper (DES/ECB/PKCS5Padding, Base64), or null. */
    private String decrypt(String cardNo) {
        try {
            DESKeySpec key = new DESKeySpec(wallet.get("cardKey").getAsString().getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(key));
            return new String(cipher.doFinal(Base64.getDecoder().decode(cardNo)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** One order has one withholding card: binding moves the order to this card. */
    private String bindOrderCard(String orderId, Map<String, Object> card, List<Map<String, Object>> cards) {
        if (card == null || orderId == null || orderId.isEmpty()) {
            return server.envelope(BackendServer.FAIL, "绑定失败：银行卡或订单不存在", null);
        }
        cards.forEach(c -> orderIds(c).remove(orderId));
        orderIds(card).add(orderId);
        return server.envelope(BackendServer.OK, "绑定成功", "");
    }

    private String submitApply(String userId, String amountText, Map<String, Object> card) {
        if (card == null) {
            return server.envelope(BackendServer.FAIL, "请选择到账银行卡", null);
        }
        long amount;
        try {
            amount = new BigDecimal(amountText).movePointRight(2).longValueExact();
        } catch (RuntimeException e) {
            return server.envelope(BackendServer.FAIL, "提现金额错误", null);
        }
        if (amount < wallet.get("minWithdrawal").getAsLong()) {
            return server.envelope(BackendServer.FAIL, "提现金额不能小于" + wallet.get("minWithdrawal").getAsLong() / 100 + "元", null);
        }
        if (amount > balance(userId)) {
            return server.envelope(BackendServer.FAIL, "余额不足", null);
        }
        balances.put(userId, balance(userId) - amount);
        Map<String, Object> withdrawal = new LinkedHashMap<>();
        withdrawal.put("id", String.valueOf(nextWithdrawalId++));
        withdrawal.put("userId", userId);
        withdrawal.put("amount", amount);
        withdrawal.put("bankCardId", card.get("id"));
        withdrawal.put("bankName", card.get("bankName"));
        withdrawal.put("cardNo", card.get("cardNo"));
        withdrawal.put("status", "审核中");
        withdrawal.put("createTime", System.currentTimeMillis());
        withdrawals.add(0, withdrawal);
        Map<String, Object> datas = new LinkedHashMap<>();
        datas.put("id", withdrawal.get("id"));
        return server.envelope(BackendServer.OK, "提交成功", datas);
    }

    private long balance(String userId) {
        return balances.computeIfAbsent(userId, id -> wallet.get("balance").getAsLong());
    }

    private Map<String, Object> card(List<Map<String, Object>> cards, String cardId) {
        for (Map<String, Object> card : cards) {
            if (card.get("id").equals(cardId)) {
                return card;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<String> orderIds(Map<String, Object> card) {
        return (List<String>) card.get("orderIds");
    }

    private List<Map<String, Object>> coupons(String userId) {
        List<Map<String, Object>> list = server.coupons.computeIfAbsent(userId, id -> new ArrayList<>());
        long now = System.currentTimeMillis();
        for (Map<String, Object> coupon : list) {
            // a usable coupon whose validity has lapsed is expired
            if ("1".equals(coupon.get("status")) && ((Number) coupon.get("validEndTime")).longValue() < now) {
                coupon.put("status", "3");
            }
        }
        return list;
    }

    private static List<Map<String, Object>> withStatus(List<Map<String, Object>> coupons, String status) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> coupon : coupons) {
            if (status.equals(coupon.get("status"))) {
                found.add(coupon);
            }
        }
        return found;
    }

    /** One page of the coupons of a type ("1" usable, "2" used, "3" expired), as CouponsBean. */
    private String couponList(List<Map<String, Object>> coupons, Map<String, String> p) {
        List<Map<String, Object>> all = withStatus(coupons, p.get("type") == null ? "1" : p.get("type"));
        int limit = p.get("limit") == null ? 10 : Integer.parseInt(p.get("limit"));
        int page = p.get("page") == null ? 1 : Integer.parseInt(p.get("page"));
        Map<String, Object> datas = new LinkedHashMap<>();
        datas.put("code", 0);
        datas.put("count", String.valueOf(all.size()));
        datas.put("data", BackendServer.page(all, limit, page));
        return server.envelope(BackendServer.OK, "操作成功", datas);
    }

    /** The h5/share page NAME (the file name without .html), for the user of the token in the query. */
    String page(String name, Map<String, String> p) {
        JsonObject texts = wallet.getAsJsonObject("pages").getAsJsonObject(name);
        if (texts == null) {
            return "<html><body>Not found</body></html>";
        }
        Map<String, Object> user = server.users.get(server.tokens.get(p.get("token")));
        String userId = user == null ? "" : (String) user.get("userId");
        StringBuilder body = new StringBuilder("<p>" + texts.get("text").getAsString() + "</p>");
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        switch (name) {
            case "invite_index":
            case "invite_share":
                String code = user != null ? (String) user.get("shareCode") : p.getOrDefault("shareCode", "");
                body.append("<p>邀请码：").append(code).append("</p><p><a href=\"invite_share.html?shareCode=")
                        .append(code).append("\">邀请链接</a></p>");
                break;
            case "invite_data":
                long withdrawn = 0;
                for (Map<String, Object> w : withdrawals) {
                    withdrawn += w.get("userId").equals(userId) ? (Long) w.get("amount") : 0;
                }
                body.append("<p>可提现余额：").append(yuan(user == null ? 0 : balance(userId)))
                        .append("元</p><p>已提现：").append(yuan(withdrawn)).append("元</p>");
                break;
            case "withdrawal_list":
                for (Map<String, Object> w : withdrawals) {
                    if (w.get("userId").equals(userId)) {
                        body.append("<p><a href=\"withdrawal_detail.html?id=").append(w.get("id")).append("\">")
                                .append(time.format(new Date((Long) w.get("createTime")))).append(" 提现")
                                .append(yuan((Long) w.get("amount"))).append("元 ").append(w.get("status")).append("</a></p>");
                    }
                }
                break;
            case "withdrawal_detail":
                for (Map<String, Object> w : withdrawals) {
                    if (w.get("id").equals(p.get("id")) && w.get("userId").equals(userId)) {
                        body.append("<p>提现金额：").append(yuan((Long) w.get("amount"))).append("元</p><p>到账银行卡：")
                                .append(w.get("bankName")).append(" ").append(w.get("cardNo")).append("</p><p>状态：")
                                .append(w.get("status")).append("</p><p>申请时间：")
                                .append(time.format(new Date((Long) w.get("createTime")))).append("</p>");
                    }
                }
                break;
            default:
                break;
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + texts.get("title").getAsString()
                + "</title></head><body><h3>" + texts.get("title").getAsString() + "</h3>" + body + "</body></html>";
    }

    private static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }
}
