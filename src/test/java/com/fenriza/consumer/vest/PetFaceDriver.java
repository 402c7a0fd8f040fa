package com.fenriza.consumer.vest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.fenriza.consumer.AppDriver;
import com.fenriza.consumer.ServerTest;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;

import java.time.Duration;
import java.util.Map;

import org.robolectric.shadows.ShadowSystemClock;

/** Drives the pet-community face for the tests of its screens. */
public abstract class PetFaceDriver extends ServerTest {
    protected AppDriver app;

    /** Starts the app on the pet face for the seeded user, signed in already. */
    protected void startPetFace() {
        server.loanFace = false;
        server.tokens.put("pet-token", server.users.keySet().iterator().next());
        UserInfoBean user = new UserInfoBean();
        user.setPhone("13800138000");
        user.setAccess_token("pet-token");
        ModuleBaseApplication.getInstance().setUserInfoBean(user);
        app = launchPastGuide();
        assertTrue(shows("春季换毛期，猫咪梳毛要点"));
    }

    /** Waits until the text shows, letting the app's frames (layout passes) run meanwhile. */
    protected boolean shows(String text) {
        return app.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return app.texts().contains(text);
        });
    }

    /** Clicks as a user would, a second apart (the app drops a quick second tap on a view). */
    protected void click(String id) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        shown(id).performClick();
        app.settle();
    }

    /** The shown view with this id (hidden tabs hold views with the same ids). */
    protected <T extends View> T shown(String id) {
        return app.view(id);
    }

    protected void clickRow(String listId, int n) {
        app.clickRow(shown(listId), n);
        app.settle();
    }

    /** Closes the top n screens. */
    protected void close(int n) {
        for (int i = 0; i < n; i++) {
            app.top().finish();
            app.settle();
        }
    }

    protected void type(String id, String text) {
        ((TextView) shown(id)).setText(text);
    }

    /** The fields of the last form the server took. */
    protected Map<String, Object> lastSubmission() {
        return server.submissions.get(server.submissions.size() - 1);
    }
}
