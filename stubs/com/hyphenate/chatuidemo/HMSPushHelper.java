/* Stand-in for a class of the Easemob chat demo UI that the tree names but lacks (the demo is not
 * served by any registry, and its chat server is not available here): the Huawei push token
 * request; there are no Huawei services here, so it asks for nothing. */
package com.hyphenate.chatuidemo;

import android.app.Activity;

public class HMSPushHelper {

    private static HMSPushHelper instance;

    public static synchronized HMSPushHelper getInstance() {
        if (instance == null) {
            instance = new HMSPushHelper();
        }
        return instance;
    }

    public void getHMSToken(Activity activity) {
    }
}
