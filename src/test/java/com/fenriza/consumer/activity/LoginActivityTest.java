/*
 * Login screen tests against the in-process server on port 9200. They cover SMS-code login,
 * password login, the agreement link and the WeChat path that ends in binding a phone. Each test
 * reads the server's maps (smsCodes, tokens, users, wxAccounts) to learn the code it must type or
 * to check what the server recorded. Success is judged by the UserInfoBean the app stores, which
 * stays null while no login has gone through. Requests answer asynchronously, so each result is
 * awaited with app.waitFor rather than read at once.
 */
package com.fenriza.consumer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.fenriza.consumer.AppDriver;
import com.fenriza.consumer.R;
import com.fenriza.consumer.ServerTest;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;

import static org.robolectric.Shadows.shadowOf;


import com.peldetra.modulebase.activity.WebBaseActivity;
import com.peldetra.modulebase.utils.X5WebView;
import com.peldetra.modulebase.utils.authwx.AuthWeChatUtil;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTest {
    /**
     * A phone other than the seeded 13800138000 that the password tests use.
     */
    private static final String PHONE = "13900000000";

    /**
     * Set by each test's launch and read by click.
     */
    private AppDriver app;

    private void click(String id) {
        app.view(id).performClick();
    }

    /** The user the app stored, once a login has gone through. */
    private static UserInfoBean storedUser() {
        return ModuleBaseApplication.getInstance().getUserInfoBean();
    }

    @Test
    public void smsCodeLoginStoresTheServersToken() {
        app = launchPastGuide();
        app.type("edit_account", PHONE);
        click("btn_code");
        TextView getCode = app.view("btn_code");
        // The button turns disabled once the countdown starts, so the wait ends only after the
        // code request has been made.
        assertTrue("the countdown runs", app.waitFor(() -> !getCode.isEnabled()));

        // The server keeps the code it sent in smsCodes, keyed by phone, so the test types exactly
        // that code.
        app.type("edit_code", server.smsCodes.get(PHONE));
        ((CheckBox) app.view("register_cb")).setChecked(true);
        click("btn_code_login");
        assertTrue(app.waitFor(() -> app.top() instanceof MainActivity));
        UserInfoBean user = storedUser();
        assertEquals(PHONE, user.getPhone());
        // Follows the stored token through server.tokens to a user whose phone is PHONE, which
        // shows the token came from the server.
        assertEquals(server.users.get(server.tokens.get(user.getAccess_token())).get("phone"), PHONE);
    }

    @Test
    public void smsCodeNeedsAPhoneAndTheRightCode() {
        app = launchPastGuide();
        click("btn_code");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.phone_empty), lastToast());

        app.type("edit_account", PHONE);
        click("btn_code");
        assertTrue(app.waitFor(() -> server.smsCodes.containsKey(PHONE)));
        // Picks a code that can't match: 111111 when the server's code is 000000, otherwise
        // 000000.
        String wrong = server.smsCodes.get(PHONE).equals("000000") ? "111111" : "000000";
        app.type("edit_code", wrong);
        ((CheckBox) app.view("register_cb")).setChecked(true);
        click("btn_code_login");
        assertTrue(app.waitFor(() -> "验证码错误".equals(lastToast())));
        // A failed login must leave no stored user.
        assertNull(storedUser());
    }

    @Test
    public void passwordLoginNeedsTheAgreementTheRightPasswordAndTheServer() throws Exception {
        app = launchPastGuide();
        app.type("edit_account", "13800138000");
        app.type("edit_password", "wrong1");
        click("btn_pass_login");
        // Read right away, without waiting: with the agreement box unchecked, the app refuses
        // before any request is sent.
        assertEquals("请同意用户协议和隐藏政策", lastToast());

        ((CheckBox) app.view("register_cb")).setChecked(true);
        click("btn_pass_login");
        assertTrue(app.waitFor(() -> "账号或密码错误".equals(lastToast())));
        assertNull(storedUser());

        // With the server stopped, the same request fails to connect, which brings a different
        // toast from a wrong password.
        server.stop();
        click("btn_pass_login");
        assertTrue(app.waitFor(() -> "登录失败".equals(lastToast())));

        // Assigning the restarted server to the field, on the same port, lets stopServer stop this
        // instance after the test.
        server = new backend.BackendServer("stubs/backend/backend-data.json").start(9200);
        app.type("edit_password", "abc123");
        click("btn_pass_login");
        assertTrue(app.waitFor(() -> storedUser() != null));
        assertEquals("13800138000", storedUser().getPhone());
    }

    @Test
    public void agreementLinkOpensTheServersPage() {
        app = launchPastGuide();
        app.settleFor(1000);
        click("txt_agreement");
        app.settle();
        assertEquals(WebBaseActivity.class, app.top().getClass());
        X5WebView web = app.view("web_view");
        String url = shadowOf(web.getView()).getLastLoadedUrl();
        // The page's address is built from the local server's address and ends in a token query
        // parameter.
        assertTrue(url, url.startsWith("http://127.0.0.1:9200/h5/agreement/ym001.html?token="));
    }

    /** WeChat is absent here: the app says so; a code WeChat hands back (through WXEntryActivity) that no phone owns yet leads to binding one. */
    @Test
    public void weChatLoginWithoutWeChatAndBindingAPhone() {
        app = launchPastGuide();
        // No WeChat app is installed here, so the authorization attempt ends in a toast and the
        // screen stays.
        click("img_wx");
        app.settle();
        assertEquals("授权失败", lastToast());

        // WeChat's answer to the app's WXEntryActivity, as the WeChat app would deliver it
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = "wx-code-1";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.top().getPackageName();
        args.content = "weixin://sendresp?appid=" + AuthWeChatUtil.APP_ID;
        args.bundle = new android.os.Bundle();
        answer.toBundle(args.bundle);
        // The token key marks the bundle as a message the app's entry activity accepts.
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // Sent from the current activity, as the WeChat app would deliver its answer.
        MMessageActV2.send(app.top(), args);
        assertTrue(app.waitFor(() -> app.top() instanceof BindPhoneNumActivity));
        app.type("edit_phone", PHONE);
        click("btn_next");
        assertTrue(app.waitFor(() -> app.top() instanceof VerificationCodeActivity));
        String code = server.smsCodes.get(PHONE);
        // typeKeys enters the code one key at a time, which this field takes instead of setText.
        app.typeKeys(app.view("verifyEditText"), code);
        assertTrue(app.waitFor(() -> storedUser() != null));
        String userId = server.tokens.get(storedUser().getAccess_token());
        assertEquals(PHONE, server.users.get(userId).get("phone"));
        // The server ties the WeChat code to the user the new phone was bound to.
        assertEquals(userId, server.wxAccounts.get("wx-code-1"));
    }
}
