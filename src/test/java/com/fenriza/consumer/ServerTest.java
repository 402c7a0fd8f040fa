package com.fenriza.consumer;

import android.widget.CheckBox;
import android.widget.TextView;

import backend.BackendServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulecommon.utils.PreferencesUtil;
import com.peldetra.modulecommon.utils.SystemUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

/** Base of the tests that talk to the backend stand-in: it runs in-process on the app's port. */
public abstract class ServerTest {
    protected BackendServer server;
    private final PrintStream console = System.out;
    /** the server's log (it prints each request it answers), kept while it still goes to the console */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @Before
    public void startServer() throws Exception {
        System.setOut(new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            @Override
            public void write(int b) {
                log.write(b);
                line.write(b);
                if (b == '\n') {
                    console.print(line.toString(StandardCharsets.UTF_8));
                    line.reset();
                }
            }
        }, true, StandardCharsets.UTF_8));
        server = new BackendServer("stubs/backend/backend-data.json").start(9200);
    }

    @After
    public void stopServer() {
        try {
            AppDriver.closeAll();
        } finally {
            server.stop();
            System.setOut(console);
        }
    }

    /** How many requests for this path the server has answered. */
    protected int requests(String path) {
        return log.toString(StandardCharsets.UTF_8).split(" /" + path + " ", -1).length - 1;
    }

    /** Starts the app as a returning user would: the guide was seen already. */
    protected AppDriver launchPastGuide() {
        PreferencesUtil.put(ConstantKey.SP_KEY_VERSION, SystemUtil.getAppVersionName());
        return AppDriver.launch();
    }

    /** Starts the app past the guide and logs the seeded user in with the password, as the login screen does. */
    protected AppDriver passwordLogin() {
        AppDriver app = launchPastGuide();
        ((TextView) app.view("edit_account")).setText("13800138000");
        ((TextView) app.view("edit_password")).setText("abc123");
        ((CheckBox) app.view("register_cb")).setChecked(true);
        app.view("btn_pass_login").performClick();
        return app;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
