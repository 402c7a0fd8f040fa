package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend (the real one can't be had here): a small working HTTP server on
 * loopback with its state in memory. It answers the envelope the app parses
 * ({@code resp_code}, {@code resp_msg}, {@code datas}; "0" success, "99888" lapsed token, "99999"
 * failure). The content it owns (agreement pages, seeded users) comes from backend-data.json
 * beside this file. SMS delivery is a gateway that can't be had: each issued code is written to
 * the log instead. Each area of the app has its endpoints in an {@link Area} of its own beside
 * this file; the records several areas share (users, orders, uploaded files) are kept here.
 * <p>
 * Run: {@code java -cp <classes:gson> backend.BackendServer [port] [data file] [loan|pet]}; the
 * last argument overrides the face the data file's "cache" setting gives (loan UI or pet UI).
 */
public class BackendServer {
    static final String OK = "0", TOKEN_OVERDUE = "99888", FAIL = "99999", WX_UNBOUND = "410";

    /** The endpoints of one area of the app, all behind a session token. */
    interface Area {
        /** The reply to {@code path} for the signed-in {@code user}, or null when the path is not this area's. */
        String route(String path, Map<String, String> params, Map<String, Object> user);
    }

    final Gson gson = new Gson();
    final SecureRandom random = new SecureRandom();
    final JsonObject data;
    private HttpServer server;
    private final List<Area> areas = new ArrayList<>();
    /** the OSS bucket the app's images and PDFs come from (path-style, on the port after this one) */
    final OssStore oss = new OssStore(this);
    private WalletArea wallet;
    /** true: the loan UI; false: the pet-community UI (answer of activity/cache) */
    public boolean loanFace;
    /** "http://host:port/" as the app reached this server, for URLs handed back to it */
    String base = "http://127.0.0.1:9200/";

    /** mobile → last issued SMS code */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** userId → user record (UserInfoBean fields, plus the password) */
    public final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    /** access_token → userId */
    public final Map<String, String> tokens = new HashMap<>();
    /** WeChat code → userId of the account it belongs to (provisional until a phone is bound) */
    public final Map<String, String> wxAccounts = new HashMap<>();
    /**
     * The users' loan orders (main orders): id, userId, appellation, money, unit, loanTypeCode,
     * creditType, loansAreUsedFor, cityCode, adCode, status (0-3 filled in, 4 manager assigned,
     * 5 and above ended), managerId, createTime (ms), and what each area adds to them.
     */
    public final List<Map<String, Object>> orders = new ArrayList<>();
    /**
     * userId → the user's coupons, granted from the data file's couponTemplates when the user is
     * created: the template's fields plus id, couponsId, status ("1" usable, "2" used, "3"
     * expired), validStartTime and validEndTime (ms), and gift (a new user's gift not yet shown).
     */
    public final Map<String, List<Map<String, Object>>> coupons = new HashMap<>();
    /** userId → the user's bank cards: id, bankName, cardNo (shown), orderIds (the orders it is bound to) */
    public final Map<String, List<Map<String, Object>>> cards = new HashMap<>();
    /**
     * The material images saved for orders: imgName (URL), materialName, orderId, sysDictId (a
     * materialCategories id), remark, sort, userId, createTime (ms).
     */
    public final List<Map<String, Object>> materials = new ArrayList<>();
    /**
     * userId → the user's notifications, newest first: id, title, content, createTime (ms),
     * status ("0" unread, "1" read), msgType, type, extraParam; see {@link #notice}.
     */
    public final Map<String, List<Map<String, Object>>> notices = new HashMap<>();
    /** the pet face's form submissions (SUB_INFO): the fields sent, userId and createTime (ms) */
    public final List<Map<String, Object>> submissions = new ArrayList<>();
    /** uploaded file name → its bytes, served at files/NAME */
    public final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    private int nextUserId = 10001;
    private int nextFileId = 1;
    private int nextCouponId = 1;
    private int nextNoticeId = 1;

    public BackendServer(String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement seed : data.getAsJsonArray("users")) {
            JsonObject u = seed.getAsJsonObject();
            Map<String, Object> user = newUser(u.get("phone").getAsString());
            user.put("nickname", u.get("nickname").getAsString());
            setPassword(user, u.get("password").getAsString());
        }
        loanFace = !data.has("cache") || data.get("cache").getAsBoolean();
        // the areas, one per part of the app
        areas.add(new ProgressArea(this));
        areas.add(new UserArea(this));
        areas.add(wallet = new WalletArea(this));
        areas.add(new PetArea(this));
        areas.add(new UpdateArea(this));
        areas.add(new HomeArea(this));
        areas.add(new LoanArea(this));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9200;
        String dataFile = args.length > 1 ? args[1] : "stubs/backend/backend-data.json";
        BackendServer backend = new BackendServer(dataFile);
        if (args.length > 2) {
            backend.loanFace = !"pet".equals(args[2]);
        }
        backend.start(port);
    }

    public BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        oss.start(port + 1);
        log("listening on http://127.0.0.1:" + port + "/");
        return this;
    }

    public void stop() {
        server.stop(0);
        try {
            oss.stop();
        } catch (IOException e) {
            log("OSS store: " + e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
        System.out.flush();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            answer(ex);
        } catch (RuntimeException e) {
            log("failed on " + ex.getRequestURI() + ": " + e);
            throw e;
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] raw = ex.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);
        if (body.startsWith("--")) {
            params.put("file", saveUpload(raw));
        } else if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                JsonElement value = e.getValue();
                params.put(e.getKey(), value.isJsonNull() ? null
                        : value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        } else if (!body.startsWith("--")) {
            parseForm(body, params);
        }
        String reply;
        String type = "application/json; charset=UTF-8";
        byte[] file = path.startsWith("files/") ? files.get(path.substring("files/".length())) : null;
        if (file != null) {
            log(ex.getRequestMethod() + " /" + path + " -> " + file.length + " bytes");
            send(ex, file, path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream");
            return;
        }
        synchronized (this) {
            base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            if (path.startsWith("h5/agreement/")) {
                reply = agreementPage(path.substring("h5/agreement/".length()).replace(".html", ""));
                type = "text/html; charset=UTF-8";
            } else if (path.startsWith("h5/share/")) {
                reply = wallet.page(path.substring("h5/share/".length()).replace(".html", ""), params);
                type = "text/html; charset=UTF-8";
            } else {
                reply = route(path, params, ex.getRequestHeaders().getFirst("Authorization"),
                        ex.getRequestHeaders().getFirst("Host"));
            }
        }
        log(ex.getRequestMethod() + " /" + path + " " + params.keySet() + " -> " + abbreviate(reply));
        send(ex, reply.getBytes(StandardCharsets.UTF_8), type);
    }

    private void send(HttpExchange ex, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // no kept-alive connections: a client never holds one to a server that has been stopped
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String route(String path, Map<String, String> p, String authorization, String host) {
        switch (path) {
            case "api-auth/code/sms":
                return sendSms(p.get("mobile"));
            case "api-auth/authentication/mobile":
                return mobileLogin(p.get("mobile"), p.get("code"), p.get("userId"));
            case "api-auth/oauth/user/token":
                return passwordLogin(p.get("username"), p.get("password"));
            case "api-auth/auth/weixin":
                return wxLogin(p.get("code"));
            case "api-user/agreement/selectByCode":
                return agreement(p.get("code"), host);
            case "api-file/files/getToken":
                // OssFileDownLoadUtil2 asks with no headers at all
                return oss.token();
            default:
                break;
        }
        // every other endpoint needs the bearer token of a session
        String token = authorization != null && authorization.toLowerCase().startsWith("bearer ")
                ? authorization.substring(7).trim() : "";
        Map<String, Object> user = users.get(tokens.get(token));
        if (user == null) {
            return envelope(TOKEN_OVERDUE, "登录已过期，请重新登录", null);
        }
        switch (path) {
            case "api-user/personal/getClientCurrentPersonalDetail":
                return envelope(OK, "操作成功", userInfo(user));
            case "api-user/personal/setPassword":
                setPassword(user, p.get("password"));
                return envelope(OK, "设置成功", "");
            case "api-user/userShare/getShareUrls":
                JsonObject urls = new JsonObject();
                for (JsonElement key : JsonParser.parseString(p.get("keys")).getAsJsonArray()) {
                    JsonElement page = data.getAsJsonObject("shareUrls").get(key.getAsString());
                    urls.addProperty(key.getAsString(), page == null ? "" : base + page.getAsString());
                }
                return envelope(OK, "操作成功", urls);
            case "activity-center/activity/cache":
                return envelope(OK, "操作成功", loanFace);
            case "api-file/files-anon":
                if (p.get("file") == null) {
                    return envelope(FAIL, "上传失败", null);
                }
                JsonObject uploaded = new JsonObject();
                uploaded.addProperty("url", base + "files/" + p.get("file"));
                return envelope(OK, "上传成功", uploaded);
            default:
                break;
        }
        for (Area area : areas) {
            String reply = area.route(path, p, user);
            if (reply != null) {
                return reply;
            }
        }
        return envelope(FAIL, "接口不存在：" + path, null);
    }

    /** The manager of that id in the data file's "managers", or null. */
    JsonObject manager(String id) {
        for (JsonElement m : data.getAsJsonArray("managers")) {
            if (m.getAsJsonObject().get("id").getAsString().equals(id)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's own order of that id, or null. */
    Map<String, Object> order(String userId, String orderId) {
        for (Map<String, Object> order : orders) {
            if (String.valueOf(order.get("id")).equals(orderId) && userId.equals(order.get("userId"))) {
                return order;
            }
        }
        return null;
    }

    /** The user's orders, oldest first. */
    List<Map<String, Object>> ordersOf(String userId) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> order : orders) {
            if (userId.equals(order.get("userId"))) {
                mine.add(order);
            }
        }
        return mine;
    }

    /** The order's status (a number, or its text). */
    static int status(Map<String, Object> order) {
        return Integer.parseInt(String.valueOf(order.get("status")).replaceFirst("\\.0$", ""));
    }

    /** A notice's extraParam (the message screens' ExtraParamBean): the order, and its manager once there is one. */
    Map<String, Object> extra(Map<String, Object> order) {
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("mainOrderId", order.get("id"));
        JsonObject manager = manager((String) order.get("managerId"));
        extra.put("saleId", manager == null ? "" : manager.get("id").getAsString());
        extra.put("saleEaUserName", manager == null ? "" : manager.get("eaUserName").getAsString());
        return extra;
    }

    /** The value as a number, or otherwise when it is none. */
    static double number(Object value, double otherwise) {
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Page {@code page} (from 1) of {@code limit} items of the list. */
    static <T> List<T> page(List<T> all, int limit, int page) {
        int from = Math.min(all.size(), (page - 1) * limit);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    /** The distance between two points on the earth, in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Adds an unread notification for the user (what the manager side or an order event tells). */
    public Map<String, Object> notice(String userId, String msgType, String title, String content,
                                      Map<String, Object> extraParam) {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("id", String.valueOf(nextNoticeId++));
        notice.put("title", title);
        notice.put("content", content);
        notice.put("createTime", String.valueOf(System.currentTimeMillis()));
        notice.put("status", "0");
        notice.put("msgType", msgType);
        notice.put("type", msgType);
        notice.put("extraParam", extraParam);
        notices.computeIfAbsent(userId, id -> new ArrayList<>()).add(0, notice);
        return notice;
    }

    /** Keeps the first file part of a multipart body; returns the name it is served under. */
    private synchronized String saveUpload(byte[] raw) {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        String boundary = text.substring(0, text.indexOf("\r\n"));
        int head = text.indexOf("filename=");
        if (head < 0) {
            return null;
        }
        int start = text.indexOf("\r\n\r\n", head) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        String name = (nextFileId++) + ".jpg";
        files.put(name, java.util.Arrays.copyOfRange(raw, start, end));
        return name;
    }

    private String sendSms(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return envelope(FAIL, "手机号格式错误", null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        log("SMS code for " + mobile + ": " + code);
        return envelope(OK, "验证码已发送", "");
    }

    /** SMS-code login; with userId it binds that provisional WeChat account to the phone. */
    private String mobileLogin(String mobile, String code, String wxUserId) {
        if (mobile == null || code == null || !code.equals(smsCodes.get(mobile))) {
            return envelope(FAIL, "验证码错误", null);
        }
        smsCodes.remove(mobile);
        Map<String, Object> user = findByPhone(mobile);
        if (user == null) {
            user = wxUserId != null && users.containsKey(wxUserId) ? users.get(wxUserId) : newUser(mobile);
            user.put("phone", mobile);
        } else if (wxUserId != null && users.containsKey(wxUserId) && !wxUserId.equals(user.get("userId"))) {
            // the WeChat account joins the existing phone account
            users.remove(wxUserId);
            String id = (String) user.get("userId");
            wxAccounts.replaceAll((wxCode, owner) -> owner.equals(wxUserId) ? id : owner);
        }
        return tokenReply(user);
    }

    private String passwordLogin(String phone, String password) {
        Map<String, Object> user = findByPhone(phone);
        if (user == null || password == null || !password.equals(user.get("password"))) {
            return envelope(FAIL, "账号或密码错误", null);
        }
        return tokenReply(user);
    }

    private String wxLogin(String code) {
        if (code == null || code.isEmpty()) {
            return envelope(FAIL, "微信授权失败", null);
        }
        Map<String, Object> user = users.get(wxAccounts.get(code));
        if (user == null) {
            user = newUser("");
            wxAccounts.put(code, (String) user.get("userId"));
        }
        if (((String) user.get("phone")).isEmpty()) {
            JsonObject datas = new JsonObject();
            datas.addProperty("id", (String) user.get("userId"));
            return envelope(WX_UNBOUND, "请绑定手机号", datas);
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("access_token", newToken(user));
        return envelope(OK, "登录成功", datas);
    }

    private String agreement(String code, String host) {
        JsonObject page = data.getAsJsonObject("agreements").getAsJsonObject(code == null ? "" : code);
        if (page == null) {
            return envelope(FAIL, "协议不存在", null);
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("code", code);
        datas.addProperty("title", page.get("title").getAsString());
        datas.addProperty("content", "http://" + host + "/h5/agreement/" + code + ".html");
        return envelope(OK, "操作成功", datas);
    }

    private String agreementPage(String code) {
        JsonObject page = data.getAsJsonObject("agreements").getAsJsonObject(code);
        if (page == null) {
            return "<html><body>Not found</body></html>";
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + page.get("title").getAsString()
                + "</title></head><body><h3>" + page.get("title").getAsString() + "</h3>"
                + page.get("html").getAsString() + "</body></html>";
    }

    private Map<String, Object> newUser(String phone) {
        Map<String, Object> user = new LinkedHashMap<>();
        String id = String.valueOf(nextUserId++);
        user.put("userId", id);
        user.put("phone", phone);
        for (String key : new String[]{"nickname", "headImgUrl", "realName", "idCard", "orderId",
                "eaUserName", "eaPwd"}) {
            user.put(key, "");
        }
        for (String key : new String[]{"auditStatus", "baseInfoStatus", "assetInfoStatus",
                "creditInfoStatus", "loanInfoStatus", "isSetPassword"}) {
            user.put(key, "0");
        }
        user.put("shareCode", Integer.toString(Integer.parseInt(id), 36).toUpperCase());
        users.put(id, user);
        List<Map<String, Object>> granted = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonElement template : data.getAsJsonArray("couponTemplates")) {
            Map<String, Object> coupon = new LinkedHashMap<>();
            template.getAsJsonObject().entrySet().forEach(e -> coupon.put(e.getKey(),
                    e.getValue().getAsJsonPrimitive().isNumber() ? e.getValue().getAsNumber()
                            : gson.fromJson(e.getValue(), Object.class)));
            coupon.put("id", String.valueOf(nextCouponId));
            coupon.put("couponsId", String.valueOf(nextCouponId++));
            coupon.put("status", "1");
            if (coupon.containsKey("validDays")) {
                // else the template's own validStartTime and validEndTime (ms)
                coupon.put("validStartTime", now);
                coupon.put("validEndTime", now + ((Number) coupon.remove("validDays")).longValue() * 86_400_000L);
            }
            granted.add(coupon);
        }
        coupons.put(id, granted);
        return user;
    }

    private void setPassword(Map<String, Object> user, String password) {
        user.put("password", password);
        user.put("isSetPassword", "1");
    }

    private Map<String, Object> findByPhone(String phone) {
        for (Map<String, Object> user : users.values()) {
            if (!((String) user.get("phone")).isEmpty() && user.get("phone").equals(phone)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject userInfo(Map<String, Object> user) {
        JsonObject info = gson.toJsonTree(user).getAsJsonObject();
        info.remove("password");
        return info;
    }

    private String newToken(Map<String, Object> user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, (String) user.get("userId"));
        return token;
    }

    /** The token endpoints are read raw by the app: access_token stands at the top level. */
    private String tokenReply(Map<String, Object> user) {
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", newToken(user));
        reply.addProperty("token_type", "bearer");
        reply.addProperty("expires_in", 43199);
        reply.addProperty("resp_code", 0);
        reply.addProperty("resp_msg", "登录成功");
        return reply.toString();
    }

    String envelope(String code, String msg, Object datas) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resp_code", Integer.parseInt(code));
        reply.addProperty("resp_msg", msg);
        reply.add("datas", gson.toJsonTree(datas));
        return reply.toString();
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), "null".equals(value) ? null : decode(value));
        }
    }

    /** Lenient: the app's form bodies are not always URL-encoded. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String abbreviate(String s) {
        return s.length() > 200 ? s.substring(0, 200) + "…" : s;
    }
}
