/*
 * Points the backend at a copy of its data that announces a newer version, logs in, and follows
 * the update dialog the main screen opens: one test downloads and installs, the other ignores the
 * version and checks it is not offered again. Each test gets its own server from the @Before step,
 * which replaces the one ServerTest started.
 */
package com.fenriza.consumer.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import backend.BackendServer;

import com.fenriza.consumer.AppDriver;
import com.fenriza.consumer.ServerTest;
import com.fenriza.consumer.activity.MainActivity;
import com.fenriza.consumer.fragment.main.IndexFragment;
import com.fenriza.consumer.update.utils.GetAppInfo;
import com.fenriza.consumer.update.view.UpdateDialogActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest extends ServerTest {
    /**
     * Read relative to the working directory of the test run.
     */
    private static final String DATA = "stubs/backend/backend-data.json";
    private AppDriver app;

    /** The server announces version 2 (V1.1.0) instead of the installed one. */
    @Before
    public void announceNewerVersion() throws Exception {
        // Only appVersion's versionCode and versionNo change; the rest of the data is kept.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8)).getAsJsonObject();
        data.getAsJsonObject("appVersion").addProperty("versionCode", 2);
        data.getAsJsonObject("appVersion").addProperty("versionNo", "V1.1.0");
        // A temporary copy leaves the shared data file untouched.
        Path file = Files.createTempFile("backend-data", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        // The old server is stopped first so the new one can take port 9200.
        server.stop();
        server = new BackendServer(file.toString()).start(9200);
    }

    /** Logs in with the password; the home screen then checks the version. */
    private void logIn() {
        app = passwordLogin();
        assertTrue(app.waitFor(() -> app.top() instanceof UpdateDialogActivity));
    }

    @Test
    public void newerVersionIsDownloadedFromTheServerAndOffered() {
        logIn();
        String notes = ((TextView) app.view("txt_version_content")).getText().toString();
        // The notes keep their text but not the <p> tags, so markup is removed before display.
        assertTrue(notes, notes.contains("借款申请更快") && !notes.contains("<p>"));

        app.view("btn_updater").performClick();
        View install = app.view("btn_install");
        assertTrue(app.waitFor(install::isShown));
        // 100% and getApkCode returning 2, the versionCode announced above, show the download
        // finished.
        assertEquals("100%", ((TextView) app.view("txt_count")).getText().toString());
        assertEquals(2, GetAppInfo.getApkCode(app.top()));

        install.performClick();
        app.settle();
        // The last intent recorded in app.external is the one the install tap sent.
        Intent intent = app.external.get(app.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The APK is handed over as a content URI through the app's file provider.
        assertEquals("content://com.fenriza.consumer.fileprovider/apk/newVersion.apk", intent.getData().toString());
    }

    /** The ignored version opens no dialog any more. */
    @Test
    public void ignoredVersionIsNotOfferedAgain() {
        logIn();
        app.view("btn_ignore").performClick();
        app.settle();
        assertTrue(app.top() instanceof MainActivity);

        IndexFragment index = (IndexFragment) ((FragmentActivity) app.top()).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof IndexFragment).findFirst().get();
        // Calls the check again directly and gives it 1.5 s; no dialog means the ignored version
        // was remembered.
        index.checkUpdate();
        app.settleFor(1500);
        assertFalse(app.top() instanceof UpdateDialogActivity);
    }
}
