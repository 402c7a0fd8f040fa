package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * The version check (user/appVersion/checkVersion): the version the data file's "appVersion"
 * announces (as shipped, the app's own version 1: no update), with the address of its APK. The
 * APK is made once by aapt (which the build needs anyway) from a manifest of the app's package
 * with that version, and kept in the server's files.
 */
class UpdateArea implements BackendServer.Area {
    private static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    private final BackendServer server;

    UpdateArea(BackendServer server) {
        this.server = server;
    }

    @Override
    public String route(String path, Map<String, String> params, Map<String, Object> user) {
        if (!"api-user/user/appVersion/checkVersion".equals(path)) {
            return null;
        }
        JsonObject version = server.data.getAsJsonObject("appVersion").deepCopy();
        String versionName = version.get("versionNo").getAsString().replaceFirst("^V", "");
        String apk = "consumer-" + versionName + ".apk";
        if (!server.files.containsKey(apk)) {
            server.files.put(apk, apk(version.get("versionCode").getAsInt(), versionName));
        }
        version.addProperty("packageLinkAddress", server.base + "files/" + apk);
        return server.envelope(BackendServer.OK, "操作成功", version);
    }

    private static byte[] apk(int versionCode, String versionName) {
        try {
            Path dir = Files.createTempDirectory("apk");
            Path manifest = dir.resolve("AndroidManifest.xml");
            Files.write(manifest, ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                    + " package=\"com.fenriza.consumer\"/>").getBytes(StandardCharsets.UTF_8));
            Path apk = dir.resolve("app.apk");
            Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.toString(), "-I", FRAMEWORK,
                    "--version-code", String.valueOf(versionCode), "--version-name", versionName,
                    "-F", apk.toString()).inheritIO().start();
            if (aapt.waitFor() != 0) {
                throw new IllegalStateException("aapt failed");
            }
            byte[] bytes = Files.readAllBytes(apk);
            for (Path made : new Path[]{apk, manifest, dir}) {
                Files.delete(made);
            }
            return bytes;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
