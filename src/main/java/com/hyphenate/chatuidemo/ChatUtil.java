/*
 * Wraps chat SDK login and logout for the app and registers the event listeners once login
 * succeeds. login checks the network and that both credentials are non-empty, closes the current
 * local DB, sets the current user name and then logs in asynchronously. On success it loads groups
 * and conversations, updates the push nickname, fetches the user profile and installs listeners
 * that only log events. Both calls report their results through callbacks rather than return
 * values.
 */
package com.hyphenate.chatuidemo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMContactListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.db.DemoDBManager;
import com.hyphenate.easeui.utils.EaseCommonUtils;

public class ChatUtil {
    /**
     * Shared instance; the login success callback installs its listeners through it.
     */
    private static ChatUtil instance;
    private static final String TAG = "123456";
    private int viewId;
    private long lastClickTime;
    /**
     * Kept so that a later call can remove the previous listener before adding a new one.
     */
    private EMConnectionListener connectionListener;
    private EMClientListener clientListener;

    public ChatUtil() {

    }

    /**
     * The instance is created lazily while the lock on OtherUtils.class is held.
     */
    public static ChatUtil getInstance() {
        synchronized (OtherUtils.class) {
            if (instance == null) {
                instance = new ChatUtil();
            }
        }
        return instance;
    }

    /**
     * The context must be an Activity because it is cast for the HMS token request, and another
     * type throws ClassCastException.
     */
    public void login(final Context context, final String currentUsername, String currentPassword) {
        // The handler setup and the HMS token request run before validation, so they happen even
        // when a check below returns early.
        DemoHelper.getInstance().initHandler(context.getMainLooper());

        //获取Hms Token
        HMSPushHelper.getInstance().getHMSToken((Activity) context);

        // Checks run in this order, network, then user name, then password, and the first failure
        // shows a toast and returns without logging in.
        if (!EaseCommonUtils.isNetWorkConnected(context)) {
            Toast.makeText(context, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(currentUsername)) {
            Toast.makeText(context, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(currentPassword)) {
            Toast.makeText(context, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        //关闭当前db实例
        DemoDBManager.getInstance().closeDB();

        // The DB is closed first, then the new user name is recorded before the asynchronous login
        // starts.
        DemoHelper.getInstance().setCurrentUserName(currentUsername);
        LogUtil.e("环信账号：" + currentUsername);
        Log.d(TAG, "EMClient.getInstance().login");
        EMClient.getInstance().login(currentUsername, currentPassword, new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtil.e("login: onSuccess");
                // The static nick is set to the username and then trimmed for the push nickname
                // update below.
                DemoApplication.currentUserNick = currentUsername;
                //加载数据
                {
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                }

                // 更新当前用户的推送nickname
                {
                    boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(DemoApplication.currentUserNick.trim());
                    // A failed nickname update is only logged and does not stop the rest of the
                    // login steps.
                    if (!updatenick) {
                        LogUtil.e("login: update current user nick fail");
                    }
                }
                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                // Each successful login replaces the client and connection listeners registered by
                // an earlier login. The contact listener is set rather than added.
                getInstance().addClientListener();
                getInstance().addMessageListener();
                getInstance().addConnectionListener();
                getInstance().setContactListener();
            }

            @Override
            public void onProgress(int progress, String status) {
                LogUtil.e("login: onProgress");
            }

            @Override
            public void onError(final int code, final String message) {
                // The failure is shown as a long toast and logged, and no retry is made.
                ToastUtil.showLongToast(context, "login: onError code:" + code + "message:" + message);
                LogUtil.e("login: onError code:" + code + "message:" + message);
            }
        });
    }

    /**
     * unbindDeviceToken is passed straight to DemoHelper, and the callback results are only
     * logged.
     */
    public void logout(boolean unbindDeviceToken) {
        DemoHelper.getInstance().logout(unbindDeviceToken, new EMCallBack() {

            @Override
            public void onSuccess() {
                LogUtil.e("logout: onSuccess");
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                LogUtil.e("logout: onFail，code值" + code);
            }
        });
    }


    /**
     * Removing the old listener first keeps repeated logins from stacking duplicate connection
     * listeners.
     */
    public void addConnectionListener() {
        if (connectionListener != null) {
            EMClient.getInstance().removeConnectionListener(connectionListener);
        }
        EMClient.getInstance().addConnectionListener(connectionListener = new EMConnectionListener() {
            @Override
            public void onConnected() {
                LogUtil.i("onConnected");
            }

            @Override
            public void onDisconnected(int i) {
                LogUtil.i("onDisconnected" + i);
            }
        });
    }

    /**
     * No reference is kept here, because each call replaces whatever contact listener the contact
     * manager held.
     */
    public void setContactListener() {
        EMClient.getInstance().contactManager().setContactListener(new EMContactListener() {
            @Override
            public void onContactAdded(String s) {
                LogUtil.i("onContactAdded" + s);
            }

            @Override
            public void onContactDeleted(String s) {
                LogUtil.i("onContactDeleted" + s);
            }

            @Override
            public void onContactInvited(String s, String s1) {
                LogUtil.i("onContactInvited" + s);
            }

            @Override
            public void onFriendRequestAccepted(String s) {
                LogUtil.i("onFriendRequestAccepted" + s);
            }

            @Override
            public void onFriendRequestDeclined(String s) {
                LogUtil.i("onFriendRequestDeclined" + s);
            }
        });
    }

    /**
     * Like addConnectionListener, it swaps out the previously registered client listener.
     */
    public void addClientListener() {
        if (clientListener != null) {
            EMClient.getInstance().removeClientListener(clientListener);
        }
        EMClient.getInstance().addClientListener(clientListener = new EMClientListener() {
            @Override
            public void onMigrate2x(boolean success) {
                LogUtil.i("onMigrate2xonUpgradeFrom 2.x to 3.x " + (success ? "success" : "fail"));
            }
        });
    }

    /**
     * Empty, so the call made after login has no effect.
     */
    public void addMessageListener() {
    }

}
