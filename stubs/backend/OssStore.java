package backend;

import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stand-in for Aliyun OSS, whose servers can't be had here: the app's bucket, answered path-style
 * ("/demo-bucket/KEY") on the port after the server's (the setting consumer.oss.endpoint points the
 * app's OSS client there). Its objects are the server's {@link BackendServer#files}, so an
 * uploaded file (files/NAME) is the object NAME too. api-file/files/getToken hands out temporary
 * credentials (an hour); the store answers only requests that carry a security token it handed
 * out. It speaks plain HTTP/1.1 itself because the OSS client reads its x-oss-* reply headers in
 * lower case, which com.sun.net.httpserver does not send.
 */
class OssStore {
    static final String BUCKET = "demo-bucket";
    private final BackendServer server;
    /** signs the security tokens handed out, so that they hold until they expire, across restarts too */
    private static final String SIGNING_KEY = "oss-store-stand-in";
    private ServerSocket socket;

    OssStore(BackendServer server) {
        this.server = server;
    }

    void start(int port) throws IOException {
        socket = new ServerSocket();
        // the app's closed connections may still wait on the port after a restart
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    new Thread(() -> answer(client)).start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "oss-store");
        accept.setDaemon(true);
        accept.start();
    }

    void stop() throws IOException {
        socket.close();
    }

    /** The datas of api-file/files/getToken: {credentials: {accessKeyId, accessKeySecret, securityToken, expiration}}. */
    String token() {
        long expires = System.currentTimeMillis() + 3_600_000L;
        String token = expires + "." + sign(expires);
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject credentials = new JsonObject();
        credentials.addProperty("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        credentials.addProperty("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        credentials.addProperty("securityToken", token);
        credentials.addProperty("expiration", utc.format(new Date(expires)));
        JsonObject datas = new JsonObject();
        datas.add("credentials", credentials);
        return server.envelope(BackendServer.OK, "操作成功", datas);
    }

    /** GET reads an object, PUT writes one. */
    private void answer(Socket client) {
        try (Socket c = client; InputStream in = new BufferedInputStream(c.getInputStream());
             OutputStream out = c.getOutputStream()) {
            String[] request = line(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String header; !(header = line(in)).isEmpty(); ) {
                int colon = header.indexOf(':');
                headers.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
            }
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            String method = request[0], path = URLDecoder.decode(request[1].replaceFirst("\\?.*", ""), "UTF-8");
            String key = path.startsWith("/" + BUCKET + "/") ? path.substring(BUCKET.length() + 2) : null;
            int status;
            if (!valid(headers.get("x-oss-security-token"))) {
                status = error(out, 403, "InvalidAccessKeyId", "The security token you provided is invalid.");
            } else if (key == null) {
                status = error(out, 404, "NoSuchBucket", "The specified bucket does not exist.");
            } else if ("PUT".equals(method)) {
                server.files.put(key, body);
                status = reply(out, 200, new byte[0], "application/octet-stream", key);
            } else if (!server.files.containsKey(key)) {
                status = error(out, 404, "NoSuchKey", "The specified key does not exist.");
            } else {
                status = reply(out, 200, server.files.get(key), key.endsWith(".jpg") ? "image/jpeg"
                        : key.endsWith(".pdf") ? "application/pdf" : "application/octet-stream", key);
            }
            BackendServer.log(method + " " + path + " (OSS) -> " + status);
        } catch (IOException | RuntimeException e) {
            BackendServer.log("OSS request failed: " + e);
        }
    }

    private static String sign(long expires) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((SIGNING_KEY + expires).getBytes(StandardCharsets.UTF_8));
            return new BigInteger(1, digest).toString(16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A token handed out here that has not expired. */
    private static boolean valid(String token) {
        try {
            long expires = Long.parseLong(token.substring(0, token.indexOf('.')));
            return expires > System.currentTimeMillis() && token.equals(expires + "." + sign(expires));
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1 && b != '\n'; ) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private int error(OutputStream out, int status, String code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>"
                + message + "</Message><RequestId>" + UUID.randomUUID() + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        return reply(out, status, xml.getBytes(StandardCharsets.UTF_8), "application/xml", null);
    }

    private int reply(OutputStream out, int status, byte[] bytes, String type, String key) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\n");
        head.append("x-oss-request-id: ").append(UUID.randomUUID().toString().replace("-", "")).append("\r\n");
        if (key != null) {
            head.append("x-oss-hash-crc64ecma: ").append(crc64(server.files.get(key))).append("\r\n");
            head.append("etag: \"").append(Integer.toHexString(java.util.Arrays.hashCode(server.files.get(key)))).append("\"\r\n");
        }
        head.append("content-type: ").append(type).append("\r\ncontent-length: ").append(bytes.length)
                .append("\r\nconnection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        return status;
    }

    /** The object's CRC-64 (ECMA-182, reflected, as OSS gives it), which the client checks. */
    private static String crc64(byte[] bytes) {
        long crc = -1L;
        for (byte b : bytes) {
            crc ^= b & 0xff;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
        }
        return Long.toUnsignedString(~crc);
    }
}
