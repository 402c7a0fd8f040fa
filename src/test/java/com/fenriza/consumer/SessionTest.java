/*
 * Tests of a launch with a user already stored, as an earlier login leaves it. storeUser puts a
 * UserInfoBean with a phone and a token into the application before the launch. Whether the
 * server's tokens map knows that token decides the outcome: a known token keeps the user on
 * MainActivity and logged in. An unknown token ends on LoginActivity and logged out.
 */
package com.fenriza.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenriza.consumer.activity.LoginActivity;
import com.fenriza.consumer.activity.MainActivity;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A start with a user stored from an earlier login. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends ServerTest {

    /**
     * Must run before the launch, so the app finds the user when it starts.
     */
    private static void storeUser(String token) {
        UserInfoBean user = new UserInfoBean();
        user.setPhone("13800138000");
        user.setAccess_token(token);
        ModuleBaseApplication.getInstance().setUserInfoBean(user);
    }

    @Test
    public void storedUserStartsOnTheMainScreen() {
        // Maps the token to the first seeded user id, so the server accepts it.
        server.tokens.put("live-token", server.users.keySet().iterator().next());
        storeUser("live-token");

        AppDriver app = launchPastGuide();
        // Gives the check of the token time to come back before the screen is read.
        app.settleFor(1000);
        assertEquals(MainActivity.class, app.top().getClass());
        assertTrue(ModuleBaseApplication.getInstance().isLogin());
    }

    /** A token the server no longer knows: its "99888" reply logs the user out to the login screen. */
    @Test
    public void lapsedTokenReturnsToLogin() {
        // This token is never put in server.tokens, so the server rejects it.
        storeUser("lapsed-token");

        AppDriver app = launchPastGuide();
        assertTrue(app.waitFor(() -> app.top() instanceof LoginActivity));
        assertFalse(ModuleBaseApplication.getInstance().isLogin());
    }
}
