package com.fenriza.consumer;

import android.widget.CheckBox;
import android.widget.TextView;

import backend.BackendServer;

import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulecommon.utils.PreferencesUtil;
import com.peldetra.modulecommon.utils.SystemUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

/** Base of the tests that talk to the backend stand-in: it runs in-process on the app's port. */
public abstract class ServerTest {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer("stubs/backend/backend-data.json").start(9200);
    }

    @After
    public void stopServer() {
        try {
            AppDriver.closeAll();
        } finally {
            server.stop();
        }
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
