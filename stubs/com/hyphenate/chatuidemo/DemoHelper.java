/* Stand-in for a class of the Easemob chat demo UI that the tree names but lacks (the demo is not
 * served by any registry, and its chat server is not available here): the chat helper; it keeps the
 * context, handler and current user name, and hands logout to EMClient. */
package com.hyphenate.chatuidemo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class DemoHelper {

    private static DemoHelper instance;

    private Context appContext;
    private Handler handler;
    private String currentUserName;
    private final UserProfileManager userProfileManager = new UserProfileManager();

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        appContext = context;
    }

    public void initHandler(Looper looper) {
        handler = new Handler(looper);
    }

    public void setCurrentUserName(String username) {
        currentUserName = username;
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        currentUserName = null;
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }

    /** The chat user's profile; with no server there is nothing to fetch. */
    public static class UserProfileManager {
        public void asyncGetCurrentUserInfo() {
        }
    }
}
