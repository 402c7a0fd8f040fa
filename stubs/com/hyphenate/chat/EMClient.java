/* Stand-in for the Easemob chat SDK (a remote chat service, not served by any registry): there is
 * no chat server, so login() reports onError and logout() onSuccess (on the main thread); no
 * listener is ever called, no messages exist. */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMContactListener;

public class EMClient {

    /** Error code of a login that cannot reach the server. */
    private static final int ERROR_NO_SERVER = 2;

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

    public void login(String username, String password, final EMCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(() ->
                callBack.onError(ERROR_NO_SERVER, "chat server is not available here"));
    }

    public void logout(boolean unbindToken, final EMCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(callBack::onSuccess);
    }

    public void addClientListener(EMClientListener listener) {
    }

    public void addConnectionListener(EMConnectionListener listener) {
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
