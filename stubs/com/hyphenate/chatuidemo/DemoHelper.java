/* Stand-in for a class of the Easemob chat demo UI that the tree names but lacks (the demo is not
 * served by any registry, and its chat server is not available here): the chat helper; with no chat
 * server there is nothing to set up, and logout is handed to EMClient. */
package com.hyphenate.chatuidemo;

import android.content.Context;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class DemoHelper {

    private static DemoHelper instance;

    private final UserProfileManager userProfileManager = new UserProfileManager();

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
    }

    public void initHandler(Looper looper) {
    }

    public void setCurrentUserName(String username) {
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }

    /** The chat user's profile; with no server there is nothing to fetch. */
    public static class UserProfileManager {
        public void asyncGetCurrentUserInfo() {
        }
    }
}
