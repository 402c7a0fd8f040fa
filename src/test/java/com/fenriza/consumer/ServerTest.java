package com.fenriza.consumer;

import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import backend.BackendServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import com.fenriza.consumer.activity.MainActivity;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;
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

    /**
     * Starts the app past the guide with the seeded user signed in, as an earlier login leaves it
     * (its phone and a token the server knows), and waits until the main screen has the user's
     * record from the server.
     */
    protected AppDriver launchSignedIn() {
        String userId = server.users.keySet().iterator().next();
        server.tokens.put("token-" + userId, userId);
        UserInfoBean user = new UserInfoBean();
        user.setPhone((String) server.users.get(userId).get("phone"));
        user.setAccess_token("token-" + userId);
        ModuleBaseApplication.getInstance().setUserInfoBean(user);
        AppDriver app = launchPastGuide();
        assertTrue(app.waitFor(() -> app.top() instanceof MainActivity
                && ModuleBaseApplication.getInstance().getUserInfoBean().getUserId() != null));
        return app;
    }

    /** Starts the app past the guide and logs the seeded user in with the password, as the login screen does. */
    protected AppDriver passwordLogin() {
        AppDriver app = launchPastGuide();
        app.type("edit_account", "13800138000");
        app.type("edit_password", "abc123");
        ((CheckBox) app.view("register_cb")).setChecked(true);
        app.view("btn_pass_login").performClick();
        return app;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
