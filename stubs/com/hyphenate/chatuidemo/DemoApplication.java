/* Stand-in for a class of the Easemob chat demo UI that the tree names but lacks (the demo is not
 * served by any registry, and its chat server is not available here): the chat SDK setup; it starts
 * nothing remote. */
package com.hyphenate.chatuidemo;

import android.app.Application;

public class DemoApplication {

    /** Nickname of the logged-in chat user. */
    public static String currentUserNick;

    private static DemoApplication instance;

    public static synchronized DemoApplication getInstance() {
        if (instance == null) {
            instance = new DemoApplication();
        }
        return instance;
    }

    public void initSDK(Application application) {
    }
}
