/*
 * Sends the push SDK's notification-opened broadcast to the app's own package and checks which
 * activity the receiver starts: the login screen while no user is set, the notifications list once
 * a user with an access token is set.
 */
package com.fenriza.consumer.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fenriza.consumer.activity.LoginActivity;
import com.fenriza.consumer.activity.message.MessageNotificationActivity;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    /** The screen a push notification opens when the user taps it, through the manifest's receiver. */
    private static String openedScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName());
        app.sendBroadcast(opened);
        // The broadcast is delivered through the main looper, so idling it runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent off the queue, so the second call sees only the
        // new start.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void openedNotificationLeadsToLoginOrMessages() {
        assertEquals(LoginActivity.class.getName(), openedScreen());

        UserInfoBean user = new UserInfoBean();
        user.setAccess_token("token");
        ModuleBaseApplication.getInstance().setUserInfoBean(user);
        assertEquals(MessageNotificationActivity.class.getName(), openedScreen());
    }
}
