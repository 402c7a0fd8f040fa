package com.fenriza.consumer;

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

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
