/* Stand-in for the Easemob chat SDK (a remote chat service, not served by any registry): there is
 * no chat server to check an account, so login() accepts the account the app's server issued (a
 * user name and password) and refuses an empty one; logout() ends it. The callbacks come on the
 * main thread; no listener is ever called, no messages exist. */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMContactListener;

public class EMClient {

    /** Error code of a login without a user name or password. */
    private static final int ERROR_INVALID_ACCOUNT = 101;

    private static EMClient instance;

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMPushManager pushManager = new EMPushManager();
    private final EMContactManager contactManager = new EMContactManager();

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    private String currentUser;

    public void login(String username, String password, final EMCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
                callBack.onError(ERROR_INVALID_ACCOUNT, "invalid user name or password");
            } else {
                currentUser = username;
                callBack.onSuccess();
            }
        });
    }

    public void logout(boolean unbindToken, final EMCallBack callBack) {
        currentUser = null;
        new Handler(Looper.getMainLooper()).post(callBack::onSuccess);
    }

    /** The signed-in user name, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public void addClientListener(EMClientListener listener) {
    }

    public void addConnectionListener(EMConnectionListener listener) {
    }

    public void removeClientListener(EMClientListener listener) {
    }

    public void removeConnectionListener(EMConnectionListener listener) {
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public static class EMChatManager {
        public void loadAllConversations() {
        }

        public int getUnreadMessageCount() {
            return 0;
        }
    }

    public static class EMGroupManager {
        public void loadAllGroups() {
        }
    }

    public static class EMPushManager {
        /** false: there is no server to take the nickname. */
        public boolean updatePushNickname(String nickname) {
            return false;
        }
    }

    public static class EMContactManager {
        public void setContactListener(EMContactListener listener) {
        }
    }
}
