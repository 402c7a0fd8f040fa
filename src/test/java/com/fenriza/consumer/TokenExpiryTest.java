package com.fenriza.consumer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenriza.consumer.activity.LoginActivity;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TokenExpiryTest extends ServerTest {

    /** A token the server no longer knows: its "99888" reply logs the user out to the login screen. */
    @Test
    public void lapsedTokenReturnsToLogin() {
        UserInfoBean user = new UserInfoBean();
        user.setPhone("13800138000");
        user.setAccess_token("lapsed-token");
        ModuleBaseApplication.getInstance().setUserInfoBean(user);

        AppDriver app = launchPastGuide();
        assertTrue(app.waitFor(() -> app.top() instanceof LoginActivity));
        assertFalse(ModuleBaseApplication.getInstance().isLogin());
    }
}
