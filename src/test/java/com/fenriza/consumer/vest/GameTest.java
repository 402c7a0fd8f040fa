/*
 * Checks the games list: an installed game is launched, and a game not installed is downloaded
 * from the fake server and handed to the installer. The package manager is prepared first. It gets
 * one installed package with a launcher activity, and package installs are allowed. The list waits
 * on size lookups, so the wait is retried before asserting six entries.
 */
package com.fenriza.consumer.vest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.fenriza.consumer.activity.GameActivity;
import com.fenriza.consumer.adapter.GameAdapter;
import com.fenriza.consumer.bean.GameBean;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The games list; nothing in the app starts it, so the test starts it as the manifest allows. */
@RunWith(RobolectricTestRunner.class)
public class GameTest extends PetFaceDriver {

    @Test
    public void theListShowsAnInstalledGameStartsAndAGameDownloadsFromTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        // This registers that package with a launcher activity. The first row's game then counts
        // as installed, and its tap starts that package.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.a7477.gamehltx";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(pm).installPackage(installed);
        ComponentName main = new ComponentName(installed.packageName, installed.packageName + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, launcher);
        // Allows install requests, so the install intent at the end can be sent.
        shadowOf(pm).setCanRequestPackageInstalls(true);

        app = launchPastGuide();
        app.start(new Intent(context, GameActivity.class));
        app.settle();
        ListView list = shown("listView");
        // the sizes are asked of the games' own hosts, which may take their time to fail
        for (int i = 0; i < 6 && list.getAdapter() == null; i++) {
            // Each pass waits the driver's usual time. Up to six passes leave room for lookups
            // that are slow to fail.
            app.waitFor(() -> list.getAdapter() != null);
        }
        assertEquals(6, list.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            // the packages come over TLS, so no one on the way can swap the installer
            assertTrue(((GameBean) list.getAdapter().getItem(i)).getGameUrl().startsWith("https://"));
        }

        // The first row is built and tapped directly. The last outgoing intent must target the
        // installed package.
        list.getAdapter().getView(0, null, list).performClick();
        app.settle();
        assertEquals(installed.packageName, app.external.get(app.external.size() - 1).getComponent().getPackageName());

        // the second game, as the server replacement serves its package
        GameBean game = (GameBean) list.getAdapter().getItem(1);
        String file = "hltx-yumao_app_20191015.apk";
        ArrayList<GameBean> served = new ArrayList<>();
        // Keeps every field of the second game but points its download at the file the test server
        // holds.
        served.add(new GameBean(game.getGameImg(), "http://127.0.0.1:9200/files/" + file, game.getName(),
                game.getSmall(), game.getResId(), game.getPackageName()));
        // A fresh adapter over that one game only supplies a row whose tap opens the game's
        // dialog.
        new GameAdapter(app.top(), served).getView(0, null, list).performClick();
        app.settle();
        assertTrue(app.texts().contains(game.getName()));
        app.viewWithText("下载").performClick();
        assertEquals("开始在后台下载了~", lastToast());
        // Outgoing intents are counted from here, so the first new one is the install request.
        int started = app.external.size();
        assertTrue(app.waitFor(() -> app.external.size() > started));
        Intent install = app.external.get(started);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download lands in the cache's download folder under its file name and must match the
        // served bytes.
        File apk = new File(new File(context.getCacheDir(), "download"), file);
        assertArrayEquals(server.files.get(file), Files.readAllBytes(apk.toPath()));
    }
}
