package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Aliyun OSS, whose servers can't be had here: the app's bucket, answered path-style
 * ("/demo-bucket/KEY", where the setting consumer.oss.endpoint points the app's OSS client). Its
 * objects are the server's {@link BackendServer#files}, so an uploaded file (files/NAME) is the
 * object NAME too. api-file/files/getToken hands out temporary credentials (an hour); the store
 * answers only requests that carry a security token it handed out.
 */
class OssStore {
    static final String BUCKET = "demo-bucket";
    private final BackendServer server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    OssStore(BackendServer server) {
        this.server = server;
    }

    boolean serves(String path) {
        return path.startsWith(BUCKET + "/");
    }

    /** The datas of api-file/files/getToken: {credentials: {accessKeyId, accessKeySecret, securityToken, expiration}}. */
    String token() {
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject credentials = new JsonObject();
        credentials.addProperty("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        credentials.addProperty("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        credentials.addProperty("securityToken", token);
        credentials.addProperty("expiration", utc.format(new Date(System.currentTimeMillis() + 3_600_000L)));
        JsonObject datas = new JsonObject();
        datas.add("credentials", credentials);
        return server.envelope(BackendServer.OK, "操作成功", datas);
    }

    /** GET reads an object, PUT writes one. */
    void answer(HttpExchange ex, String path, byte[] body) throws IOException {
        String key = path.substring(BUCKET.length() + 1);
        String method = ex.getRequestMethod();
        if (!tokens.contains(String.valueOf(ex.getRequestHeaders().getFirst("x-oss-security-token")))) {
            error(ex, 403, "InvalidAccessKeyId", "The security token you provided is invalid.");
        } else if ("PUT".equals(method)) {
            server.files.put(key, body);
            reply(ex, 200, new byte[0], null, key);
        } else if (!server.files.containsKey(key)) {
            error(ex, 404, "NoSuchKey", "The specified key does not exist.");
        } else {
            byte[] object = server.files.get(key);
            String type = key.endsWith(".jpg") ? "image/jpeg" : key.endsWith(".pdf") ? "application/pdf"
                    : "application/octet-stream";
            reply(ex, 200, object, type, key);
        }
        BackendServer.log(method + " /" + path + " (OSS) -> " + ex.getResponseCode());
    }

    private void error(HttpExchange ex, int status, String code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>"
                + message + "</Message><RequestId>" + UUID.randomUUID() + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        reply(ex, status, xml.getBytes(StandardCharsets.UTF_8), "application/xml", null);
    }

    private void reply(HttpExchange ex, int status, byte[] bytes, String type, String key) throws IOException {
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
        ex.getResponseHeaders().set("Connection", "close");
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        if (key != null && server.files.containsKey(key)) {
            ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(server.files.get(key))) + "\"");
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
