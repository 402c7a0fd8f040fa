package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen's endpoints (part of the backend stand-in): the chat account, the user's
 * location, the managers near it or in a city (data file "managers"), the cities and districts the
 * service is open in (data file "regions"), the state of the user's orders and the new user's gift
 * coupons.
 */
class HomeArea implements BackendServer.Area {
    /** managers within this distance of the user are "nearby" */
    private static final double NEARBY_METERS = 20_000;
    /** an order at this status or above has ended */
    private static final int ENDED = 5;

    private final BackendServer server;

    HomeArea(BackendServer server) {
        this.server = server;
    }

    @Override
    public String route(String path, Map<String, String> p, Map<String, Object> user) {
        String userId = (String) user.get("userId");
        switch (path) {
            case "user-center/users/registerManuallyEa":
                if (((String) user.get("eaUserName")).isEmpty()) {
                    user.put("eaUserName", "u" + userId);
                    user.put("eaPwd", Long.toHexString(server.random.nextLong()));
                }
                Map<String, Object> account = new LinkedHashMap<>();
                account.put("eaUserName", user.get("eaUserName"));
                account.put("eaPwd", user.get("eaPwd"));
                return server.envelope(BackendServer.OK, "注册成功", account);
            case "api-user/users/addLocation":
                return addLocation(p);
            case "api-user/users/nearbyManager":
                return nearby(p);
            case "api-user/users/localCityManager":
                return cityManagers(userId, p);
            case "api-user/users/userInfo":
                JsonObject manager = "2".equals(p.get("type")) ? manager(p.get("value")) : null;
                return manager == null ? server.envelope(BackendServer.FAIL, "用户不存在", null)
                        : server.envelope(BackendServer.OK, "操作成功", manager);
            case "api-product/sys_region/selectActivationCity":
                List<Map<String, String>> cities = new ArrayList<>();
                for (JsonElement city : server.data.getAsJsonArray("regions")) {
                    cities.add(area(city.getAsJsonObject(), city.getAsJsonObject()));
                }
                return server.envelope(BackendServer.OK, "操作成功", Map.of("listOpenCity", cities));
            case "api-product/sys_region/getRegionByCityCode":
                JsonObject city = city(p.get("cityCode"));
                if (city == null) {
                    return server.envelope(BackendServer.FAIL, "该城市未开通", null);
                }
                List<Map<String, String>> districts = new ArrayList<>();
                for (JsonElement district : city.getAsJsonArray("districts")) {
                    districts.add(area(city, district.getAsJsonObject()));
                }
                return server.envelope(BackendServer.OK, "操作成功", Map.of("listOpenCity", districts));
            case "api-user/users/orderState":
                return orderState(userId);
            case "api-product/users/order/getUserAllOrder":
                List<Map<String, Object>> all = new ArrayList<>();
                for (Map<String, Object> order : server.ordersOf(userId)) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("orderId", order.get("id"));
                    item.put("userId", text(order.get("managerId")));
                    all.add(0, item);
                }
                return server.envelope(BackendServer.OK, "操作成功", all);
            case "api-product/users/order/getLastOrder":
                List<Map<String, Object>> mine = server.ordersOf(userId);
                Map<String, Object> last = new LinkedHashMap<>();
                if (!mine.isEmpty()) {
                    last.put("id", mine.get(mine.size() - 1).get("id"));
                }
                return server.envelope(BackendServer.OK, "操作成功", last);
            case "user-center/user/coupons/redCouponsList":
                List<Map<String, Object>> gifts = new ArrayList<>();
                for (Map<String, Object> coupon : server.coupons.getOrDefault(userId, List.of())) {
                    if (Boolean.TRUE.equals(coupon.get("gift"))) {
                        coupon.put("gift", false);
                        gifts.add(coupon);
                    }
                }
                return server.envelope(BackendServer.OK, "操作成功", gifts);
            default:
                return null;
        }
    }

    /** The title shown for the user's location: its district's (else its city's) name. */
    private String addLocation(Map<String, String> p) {
        JsonObject city = city(p.get("cityCode"));
        if (city == null) {
            return server.envelope(BackendServer.FAIL, "该城市未开通", null);
        }
        String areaName = city.get("areaName").getAsString();
        for (JsonElement district : city.getAsJsonArray("districts")) {
            if (district.getAsJsonObject().get("adCode").getAsString().equals(p.get("adCode"))) {
                areaName = district.getAsJsonObject().get("areaName").getAsString();
            }
        }
        return server.envelope(BackendServer.OK, "操作成功", Map.of("areaName", areaName));
    }

    /** The city's managers within NEARBY_METERS of the position, nearest first: the map's markers. */
    private String nearby(Map<String, String> p) {
        List<Map<String, Object>> markers = new ArrayList<>();
        for (JsonObject m : managersIn(p.get("cityCode"), p)) {
            if (distance(m, p) <= NEARBY_METERS) {
                Map<String, Object> marker = new LinkedHashMap<>();
                marker.put("latitude", m.get("latitude").getAsDouble());
                marker.put("longitude", m.get("longitude").getAsDouble());
                marker.put("name", m.get("realName").getAsString());
                marker.put("sex", m.get("sex").getAsString());
                markers.add(marker);
            }
        }
        return server.envelope(BackendServer.OK, "操作成功", markers);
    }

    /**
     * The managers of the chosen city (else of the user's), nearest first when the request gives a
     * position. The user may chat with the manager of their running order, or with anyone while no
     * manager has taken it.
     */
    private String cityManagers(String userId, Map<String, String> p) {
        String chosen = p.get("cityCodeBySwitch");
        Map<String, Object> running = runningOrder(userId);
        String busyWith = running == null ? "" : text(running.get("managerId"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : managersIn(chosen == null || chosen.isEmpty() ? p.get("cityCode") : chosen, p)) {
            JsonObject bean = manager(m.get("id").getAsString());
            boolean mine = busyWith.equals(m.get("id").getAsString());
            if (p.get("latitude") != null) {
                bean.addProperty("distance", String.valueOf(Math.round(distance(m, p))));
            }
            bean.addProperty("chatState", mine);
            bean.addProperty("couldChat", mine || busyWith.isEmpty());
            bean.addProperty("orderId", mine ? text(running.get("id")) : "");
            list.add(bean);
        }
        return server.envelope(BackendServer.OK, "操作成功", list);
    }

    private String orderState(String userId) {
        Map<String, Object> order = runningOrder(userId);
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("status", order == null ? -1 : BackendServer.status(order));
        state.put("orderId", order == null ? "" : order.get("id"));
        JsonObject manager = order == null ? null : manager(text(order.get("managerId")));
        state.put("realName", manager == null ? "" : manager.get("realName").getAsString());
        state.put("eaUserName", manager == null ? "" : manager.get("eaUserName").getAsString());
        return server.envelope(BackendServer.OK, "操作成功", state);
    }

    /** The user's newest order that has not ended, or null. */
    private Map<String, Object> runningOrder(String userId) {
        Map<String, Object> running = null;
        for (Map<String, Object> order : server.ordersOf(userId)) {
            if (BackendServer.status(order) < ENDED) {
                running = order;
            }
        }
        return running;
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    private JsonObject city(String cityCode) {
        for (JsonElement city : server.data.getAsJsonArray("regions")) {
            if (city.getAsJsonObject().get("cityCode").getAsString().equals(cityCode)) {
                return city.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, String> area(JsonObject city, JsonObject area) {
        Map<String, String> item = new LinkedHashMap<>();
        item.put("cityCode", city.get("cityCode").getAsString());
        item.put("adCode", area.get("adCode").getAsString());
        item.put("areaName", area.get("areaName").getAsString());
        return item;
    }

    /** The manager's public profile (the NearbyManagerBean fields), or null. */
    private JsonObject manager(String id) {
        JsonObject manager = server.manager(id);
        if (manager == null) {
            return null;
        }
        JsonObject bean = new JsonObject();
        for (String key : new String[]{"id", "realName", "nickname", "workExp", "orderCount", "sex",
                "age", "eaUserName", "headImgUrl"}) {
            bean.add(key, manager.get(key));
        }
        return bean;
    }

    private List<JsonObject> managersIn(String cityCode, Map<String, String> from) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement m : server.data.getAsJsonArray("managers")) {
            if (m.getAsJsonObject().get("cityCode").getAsString().equals(cityCode)) {
                found.add(m.getAsJsonObject());
            }
        }
        found.sort(Comparator.comparingDouble(m -> distance(m, from)));
        return found;
    }

    /** Metres between a manager and the position in the request (haversine); 0 for a request without one. */
    private static double distance(JsonObject manager, Map<String, String> p) {
        if (p.get("latitude") == null) {
            return 0;
        }
        return BackendServer.metres(manager.get("latitude").getAsDouble(), manager.get("longitude").getAsDouble(),
                Double.parseDouble(p.get("latitude")), Double.parseDouble(p.get("longitude")));
    }
}
