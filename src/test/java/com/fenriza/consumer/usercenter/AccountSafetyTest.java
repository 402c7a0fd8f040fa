/*
 * Drives the account-safety screens of a signed-in user and checks two things after each change:
 * the fake server's user record and the user the app stores locally. Each test signs in and opens
 * the safety screen from the settings. It then sets a password, changes it or changes the phone
 * number. Finally it logs out and logs in again, which proves the server accepts the new
 * credentials. The helpers share the driver and the toast history. logIn clears that history
 * before its tap, so its wait can only see this attempt's answer.
 */
package com.fenriza.consumer.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.fenriza.consumer.activity.ChangePasswordActivity;
import com.fenriza.consumer.activity.ChangePhoneNumActivity;
import com.fenriza.consumer.activity.LoginActivity;
import com.fenriza.consumer.activity.MainActivity;
import com.fenriza.consumer.activity.SafeActivity;
import com.fenriza.consumer.activity.SetPasswordActivity;
import com.fenriza.consumer.activity.SettingActivity;
import com.fenriza.consumer.activity.VerificationCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountSafetyTest extends SignedInTest {

    /**
     * The assertion fails at once if the row stops leading to the safety screen, before a test
     * goes on to look for views that would not be there.
     */
    private void openSafety() {
        open(SettingActivity.class);
        app.click("view_safe");
        assertEquals(SafeActivity.class, app.top().getClass());
    }

    /** Logs out from the settings and tries a password login; true when it reaches the main screen. */
    private boolean logOutAndLogIn(String phone, String password) {
        open(SettingActivity.class);
        app.click("view_login_out");
        // The login screen is waited for rather than asserted, since it may appear only after
        // later work on the looper.
        app.viewWithText("确定").performClick();
        assertTrue(app.waitFor(() -> app.top() instanceof LoginActivity));
        return logIn(phone, password);
    }

    private boolean logIn(String phone, String password) {
        app.type("edit_account", phone);
        app.type("edit_password", password);
        ((CheckBox) app.view("register_cb")).setChecked(true);
        // The agreement box is ticked directly on the view. The one-second pause keeps this tap on
        // the login button from being dropped as a repeat of an earlier one.
        pause();
        // a refusal toasted by an earlier login is not this one's answer
        ShadowToast.reset();
        app.click("btn_pass_login");
        // The wait ends at whichever comes first, the main screen or the wrong-account-or-password
        // toast. The second clause then turns the toast case, and a timeout, into false.
        return app.waitFor(() -> app.top() instanceof MainActivity || "账号或密码错误".equals(lastToast()))
                && app.top() instanceof MainActivity;
    }

    @Test
    public void passwordSetUnderTheRuleThenLogsIn() {
        // The server's user is seeded with no password, so the password row opens the set-password
        // screen instead of the change choice used in the next test.
        user.put("isSetPassword", "0");
        user.put("password", null);
        signIn();
        openSafety();
        assertEquals(SafeActivity.class, app.top().getClass());
        app.click("view_pas");
        assertEquals(SetPasswordActivity.class, app.top().getClass());
        // This is seven letters and no digit. The letter-and-digit rule must refuse it and leave
        // the screen open, and the second try below uses six characters with digits.
        app.type("edit_password", "abcdefg");
        app.type("edit_password2", "abcdefg");
        app.click("btn_next");
        assertEquals("密码须为6-12位字母和数字的组合", lastToast());

        app.type("edit_password", "abc456");
        app.type("edit_password2", "abc456");
        app.click("btn_next");
        assertTrue(app.waitFor(() -> app.top() instanceof SafeActivity));
        // Both the server record and the app's stored user must switch the flag to 1.
        assertEquals("1", user.get("isSetPassword"));
        assertEquals("1", storedUser().getIsSetPassword());
        assertTrue(logOutAndLogIn("13800138000", "abc456"));
    }

    @Test
    public void changedPasswordNeedsTheOldOneAndReplacesIt() {
        signIn();
        openSafety();
        app.click("view_pas");
        // With a password already set, the row offers a choice, and the change entry is picked by
        // its text.
        app.viewWithText("修改密码").performClick();
        app.settle();
        assertEquals(ChangePasswordActivity.class, app.top().getClass());
        // The new pair is valid, so the only thing wrong is the old password. The refusal toast is
        // awaited because the answer comes asynchronously.
        app.type("edit_password_old", "wrong9");
        app.type("edit_password", "new789");
        app.type("edit_password2", "new789");
        app.click("btn_next");
        assertTrue(app.waitFor(() -> "原密码错误".equals(lastToast())));

        // Only the old field is retyped. The new pair stays from the first attempt.
        app.type("edit_password_old", "abc123");
        pause();
        app.click("btn_next");
        assertTrue(app.waitFor(() -> app.top() instanceof SafeActivity));
        assertEquals("new789", user.get("password"));
        // The old password must now fail. The failure message carries the top screen, its texts
        // and the last toast, so a broken run shows where the login ended.
        boolean oldOneLogsIn = logOutAndLogIn("13800138000", "abc123");
        assertTrue(app.top() + " " + app.texts() + " " + lastToast(), !oldOneLogsIn);
        // After the refused try the login screen is still on top, so logIn is called directly
        // without another logout.
        assertTrue(logIn("13800138000", "new789"));
    }

    @Test
    public void newPhoneConfirmedByItsCodeIsKeptAndLogsIn() {
        signIn();
        openSafety();
        app.click("view_safe");
        assertEquals(ChangePhoneNumActivity.class, app.top().getClass());
        app.type("edit_phone", "13700137000");
        app.click("btn_next");
        assertTrue(app.waitFor(() -> app.top() instanceof VerificationCodeActivity));
        // The code is read from the fake server's record of sent SMS codes, keyed by the new
        // number.
        String code = server.smsCodes.get("13700137000");
        // Entering the code is the only action and nothing is tapped afterwards. The waits below
        // prove the change goes through once the code is complete.
        app.typeKeys(app.view("verifyEditText"), code);
        assertTrue(app.waitFor(() -> "13700137000".equals(user.get("phone"))));
        assertTrue(app.waitFor(() -> "13700137000".equals(storedUser().getPhone())));
        // The unchanged password now opens the account under the new number.
        assertTrue(logOutAndLogIn("13700137000", "abc123"));
    }
}
