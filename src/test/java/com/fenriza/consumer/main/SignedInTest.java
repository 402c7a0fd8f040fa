package com.fenriza.consumer.main;

import static org.junit.Assert.assertTrue;

import com.fenriza.consumer.AppDriver;
import com.fenriza.consumer.ServerTest;
import com.fenriza.consumer.activity.MainActivity;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;

/** Tests that start on the main screen with the seeded user signed in (as a stored earlier login). */
abstract class SignedInTest extends ServerTest {
    protected AppDriver app;
    protected String userId;

    protected AppDriver signedIn() {
        userId = server.users.keySet().iterator().next();
        server.tokens.put("token-" + userId, userId);
        UserInfoBean user = new UserInfoBean();
        user.setPhone((String) server.users.get(userId).get("phone"));
        user.setAccess_token("token-" + userId);
        ModuleBaseApplication.getInstance().setUserInfoBean(user);
        app = launchPastGuide();
        assertTrue(app.waitFor(() -> app.top() instanceof MainActivity
                && ModuleBaseApplication.getInstance().getUserInfoBean().getUserId() != null));
        return app;
    }
}
