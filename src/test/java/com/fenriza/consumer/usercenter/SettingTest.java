/*
 * Covers the settings screen of a signed-in user: sending feedback, the about and agreement pages,
 * switching language and logging out. Feedback is checked on the server side by reading a private
 * list out of the fake server through reflection. The language test uses the screens recorded by
 * the base class's lifecycle callback. It proves the open screens are rebuilt, and then reads
 * their titles in each language.
 */
package com.fenriza.consumer.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import backend.BackendServer;

import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.AboutActivity;
import com.fenriza.consumer.activity.FeedbackActivity;
import com.fenriza.consumer.activity.LoginActivity;
import com.fenriza.consumer.activity.MainActivity;
import com.fenriza.consumer.activity.SafeActivity;
import com.fenriza.consumer.activity.SettingActivity;
import com.peldetra.modulebase.activity.WebBaseActivity;
import com.peldetra.modulebase.utils.X5WebView;
import com.peldetra.modulecommon.utils.SystemUtil;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingTest extends SignedInTest {

    /** The feedback the server received (its user area keeps it). */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> feedback() throws Exception {
        // Reflection reaches the server's private list of areas and takes the first whose class is
        // named UserArea. The method returns that area's suggestions list object itself, so
        // entries the server adds later show up in it.
        Field areas = BackendServer.class.getDeclaredField("areas");
        areas.setAccessible(true);
        for (Object area : (List<?>) areas.get(server)) {
            if (area.getClass().getSimpleName().equals("UserArea")) {
                Field suggestions = area.getClass().getDeclaredField("suggestions");
                suggestions.setAccessible(true);
                return (List<Map<String, Object>>) suggestions.get(area);
            }
        }
        // With no area by that name there is nothing to read, so the test stops here.
        throw new IllegalStateException("no user area");
    }

    @Test
    public void feedbackReachesTheServerAboutAndAgreementsOpen() throws Exception {
        signIn();
        open(SettingActivity.class);
        app.click("view_help");
        assertEquals(FeedbackActivity.class, app.top().getClass());
        // An empty submission is refused with the enter-content toast.
        app.click("btn_next");
        assertEquals("请输入内容", lastToast());
        // The text includes an emoji written as a surrogate pair. The field must drop it, leaving
        // six characters, which the counter shows out of 200.
        app.type("edit_nick", "很好用\uD83D\uDE00，谢谢");
        assertEquals("很好用，谢谢", app.text("edit_nick"));
        assertEquals("6/200", app.text("txt_count"));
        pause();
        app.click("btn_next");
        assertTrue(app.waitFor(() -> app.top() instanceof SettingActivity));
        // Only one feedback has been sent in this test, so it is entry 0.
        Map<String, Object> feedback = feedback().get(0);
        assertEquals("很好用，谢谢", feedback.get("content"));
        assertEquals(user.get("userId"), feedback.get("userId"));

        app.click("view_about");
        assertEquals(AboutActivity.class, app.top().getClass());
        // The expected line is built from the running app's version name, so it holds across
        // versions.
        assertEquals("版本号：V" + SystemUtil.getAppVersionName(), app.text("txt_version"));
        back();

        app.click("view_privacy");
        assertTrue(app.waitFor(() -> app.top() instanceof WebBaseActivity));
        X5WebView web = app.view("web_view");
        // The address is read from the shadow of the web view's underlying Android view.
        // startsWith lets extra query parameters follow the page.
        String url = shadowOf(web.getView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:9200/h5/agreement/ym005.html"));
        back();
        // Back on the settings screen, the safety row still leads to the safety screen.
        app.click("view_safe");
        assertEquals(SafeActivity.class, app.top().getClass());
    }

    @Test
    public void languageSwitchTurnsTheOpenScreensToEnglishAndBack() {
        signIn();
        open(SettingActivity.class);
        assertEquals("设置", app.text("txt_title"));
        // Both instances are kept so their identities can be compared after the switch.
        Activity main = lastCreated(MainActivity.class), setting = app.top();
        app.click("view_change_language");
        // the open screens are made again in the stored language
        assertTrue(lastCreated(MainActivity.class) != main && lastCreated(SettingActivity.class) != setting);
        // the made-again main screen shows one home page, not the restored one under a new one
        assertEquals(1, ((MainActivity) lastCreated(MainActivity.class)).getSupportFragmentManager().getFragments()
                .stream().filter(f -> f.getId() == R.id.view_parent).count());
        // The stored language flips to en, and the top screen's configuration carries the English
        // locale, so its title reads in English.
        assertEquals("en", SystemUtil.getSystemLanguage());
        assertEquals(Locale.ENGLISH, app.top().getResources().getConfiguration().locale);
        assertEquals("Settings", app.text("txt_title"));
        // A second tap switches the stored language back to zh and the title back to Chinese.
        app.click("view_change_language");
        assertEquals("zh", SystemUtil.getSystemLanguage());
        assertEquals("设置", app.text("txt_title"));
    }

    @Test
    public void logoutAfterConfirmingReturnsToLogin() {
        signIn();
        open(SettingActivity.class);
        app.click("view_login_out");
        app.viewWithText("确定").performClick();
        assertTrue(app.waitFor(() -> app.top() instanceof LoginActivity));
        // After logout the app keeps no user, so the stored user reads as null.
        assertNull(storedUser());
    }
}
