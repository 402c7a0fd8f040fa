/*
 * Robolectric tests that drive the main screen after a stored login, through the AppDriver that
 * signedIn() sets up against the test server's seeded data. Each test calls signedIn() first,
 * which fills app and userId. After that, app finds views by id, waits for asynchronous replies
 * with waitFor, and runs pending main-thread work with settle. Assertions read the UI, the shared
 * singletons ModuleBaseApplication and EMClient, and the server's maps. A test can therefore
 * change seeded data before signedIn() to steer what the screen shows.
 */
package com.fenriza.consumer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fenriza.consumer.activity.ChoiceCityActivity;
import com.fenriza.consumer.activity.MainActivity;
import com.fenriza.consumer.activity.ManagerListActivity;
import com.fenriza.consumer.activity.MyCouponsActivity;
import com.fenriza.consumer.activity.NewPeopleGiftActivity;
import com.fenriza.consumer.activity.SettingActivity;
import com.fenriza.consumer.activity.WebShareActivity;
import com.fenriza.consumer.activity.bank.BankCardListActivity;
import com.fenriza.consumer.activity.usercenter.UserCenterActivity;
import com.hyphenate.chat.EMClient;
import com.peldetra.modulebase.ModuleBaseApplication;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The main screen after login: its start-up, the drawer and the new user's gift. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends SignedInTest {

    @Test
    public void startUpShowsTheUserLogsIntoChatAndAsksForPermissions() {
        // The first seeded user is the one signedIn() picks, so blanking its nickname here makes
        // the name view fall back to the masked phone number the wait below expects.
        Map<String, Object> seeded = server.users.values().iterator().next();
        seeded.put("nickname", "");
        signedIn();
        TextView name = app.view("txt_name");
        assertTrue(app.waitFor(() -> "138****8000".equals(name.getText().toString())));
        assertNotNull(name.getTypeface());
        assertTrue(app.waitFor(() -> ModuleBaseApplication.getInstance().getShareUrls() != null));
        assertEquals("http://127.0.0.1:9200/h5/share/invite_index.html?token={token}",
                ModuleBaseApplication.getInstance().getShareUrls().getInvite_index());
        // the server issued the chat account, and the chat client signed in with it
        assertTrue(app.waitFor(() -> EMClient.getInstance().getCurrentUser() != null));
        // The chat account name is the seeded userId with a "u" prefix, while the stored user
        // details keep the server's eaUserName.
        assertEquals("u" + seeded.get("userId"), EMClient.getInstance().getCurrentUser());
        assertEquals(seeded.get("eaUserName"), ModuleBaseApplication.getInstance().getUserInfoBean().getEaUserName());

        // the system answers the permission request: location refused → the tip
        Activity main = app.top();
        // Robolectric only records the request, so the test builds the system's answer itself from
        // the recorded permissions and request code.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // Only fine location is denied and every other requested permission is granted, so the
            // tip checked below comes from the location refusal alone.
            results[i] = Manifest.permission.ACCESS_FINE_LOCATION.equals(request.requestedPermissions[i])
                    ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        app.settle();
        assertTrue(app.texts().contains("请在设置->位置服务中开启定位~"));
    }

    @Test
    public void backClosesTheDrawerThenTwiceLeaves() {
        signedIn();
        Activity main = app.top();
        DrawerLayout drawer = app.view("drawer_layout");
        drawer.openDrawer(GravityCompat.START, false);
        back();
        // The drawer closes with an animation, so each pass advances the clock 16 ms and calls
        // computeScroll to drive it. The loop stops once the drawer is hidden, or after 100 passes
        // (about 1.6 s).
        for (int i = 0; i < 100 && drawer.isDrawerVisible(GravityCompat.START); i++) {
            SystemClock.sleep(16);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        app.settle();
        assertTrue("the drawer closed", !drawer.isDrawerVisible(GravityCompat.START));
        assertTrue(!main.isFinishing());
        assertTrue(!ShadowToast.showedToast("再按一次退出程序"));
        // With the drawer shut, the first back press only shows the exit toast and the second
        // finishes the activity.
        back();
        assertTrue(ShadowToast.showedToast("再按一次退出程序"));
        assertTrue(!main.isFinishing());
        back();
        assertTrue(main.isFinishing());
    }

    /**
     * Sends a full press, down then up, to the top activity and runs the work it queues, so each
     * call counts as one back press.
     */
    private void back() {
        app.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        app.settle();
    }

    @Test
    public void drawerItemsAndTitleOpenTheirScreens() {
        signedIn();
        assertTrue(app.waitFor(() -> ModuleBaseApplication.getInstance().getShareUrls() != null));
        // Each pair holds the view id clicked after the drawer opens and the screen class it must
        // open. Income and share both lead to WebShareActivity.
        Object[][] items = {{"layout_header", UserCenterActivity.class}, {"view_bank", BankCardListActivity.class},
                {"view_income", WebShareActivity.class}, {"view_manager", ManagerListActivity.class},
                {"view_coupons", MyCouponsActivity.class}, {"view_share", WebShareActivity.class},
                {"view_setting", SettingActivity.class}, {"txt_title", ChoiceCityActivity.class}};
        for (Object[] item : items) {
            app.view("img_left").performClick();
            app.view((String) item[0]).performClick();
            app.settle();
            assertEquals(item[1], app.top().getClass());
            // the screen's own first reply lands before it is closed, as a user reads it first
            app.settleFor(300);
            // Closing the opened screen must bring MainActivity back on top, so the next round
            // starts from the main screen again.
            app.top().finish();
            app.settle();
            assertEquals(MainActivity.class, app.top().getClass());
        }
    }

    @Test
    public void newUsersGiftIsShownOnceAndOpens() {
        signedIn();
        assertTrue(app.waitFor(() -> app.texts().contains("新人大礼包")));
        app.viewWithText("开").performClick();
        app.settle();
        assertEquals(NewPeopleGiftActivity.class, app.top().getClass());
        // The gift screen receives the list extra, with 2 entries for the seeded data.
        assertEquals(2, ((java.util.List<?>) app.top().getIntent().getSerializableExtra("arrayList")).size());
        app.top().finish();
        app.settle();
        // the gift was handed out: the next location report brings no dialog
        server.coupons.values().forEach(list -> list.forEach(c -> assertEquals(false, c.get("gift"))));
    }
}
