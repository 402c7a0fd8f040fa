/*
 * Drives the fourth tab of the app started by startPetFace: the member form, the service call,
 * avatar upload, the agreement and feedback pages, and logout. Submissions are read back from the
 * server with lastSubmission. Dial requests are seen as intents the driver records in app.external
 * and does not carry out. Native graphics mode lets the test compress a real JPEG bitmap for the
 * avatar step.
 */
package com.fenriza.consumer.vest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.fenriza.consumer.activity.LoginActivity;
import com.fenriza.consumer.activity.vest.MemberAuthenticationActivity;
import com.fenriza.consumer.activity.vest.VestFeedbackActivity;
import com.fenriza.consumer.activity.vest.VestSettingActivity;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.activity.WebBaseActivity;
import com.peldetra.modulecommon.configs.CommonConstant;
import com.peldetra.modulecommon.utils.PreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The pet face's account tab: the member form, the service call and the settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends PetFaceDriver {

    @Test
    public void memberFormRefusesAnEmptyFieldAndTheServerTakesAFullOne() {
        // The fourth bottom tab holds the member, service and settings rows.
        startPetFace();
        click("radio_button04");
        click("relative_member");
        // Empty fields are refused in order: the name first. Then, with name and phone filled, the
        // address.
        click("btn_submit");
        assertEquals("请输入姓名", lastToast());
        type("edit_name", "张三");
        type("edit_phone", "13900001111");
        click("btn_submit");
        assertEquals("请输入地址", lastToast());
        type("edit_address", "深圳市南山区");
        // The counter reads 6/200 for the six-character address.
        assertTrue(shows("6/200"));
        click("btn_submit");
        // Success shows as the form closing, followed by its toast.
        assertTrue(app.waitFor(() -> !(app.top() instanceof MemberAuthenticationActivity)));
        assertEquals("提交成功", lastToast());
        assertEquals("张三", lastSubmission().get("name"));
        assertEquals("13900001111", lastSubmission().get("phone"));
        assertEquals("深圳市南山区", lastSubmission().get("address"));

        click("relative_service");
        // The service row opens a dialog. Its call button sends a dial intent for the number
        // asserted below, and the driver records it.
        app.viewWithText("拨打客服电话").performClick();
        app.settle();
        Intent dial = app.external.get(app.external.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0000-00000000", dial.getDataString());
    }

    @Test
    public void settingsUploadTheAvatarOpenPagesAndLogOut() throws Exception {
        startPetFace();
        Context context = RuntimeEnvironment.getApplication();
        // Signing in stores an alias in that preferences file. The logout at the end must remove
        // it.
        assertTrue(app.waitFor(() -> context.getSharedPreferences("jpush", Context.MODE_PRIVATE).contains("alias")));
        click("radio_button04");
        click("relative_setting");
        VestSettingActivity setting = (VestSettingActivity) app.top();

        // a photo taken: the camera wrote the file the app named
        File photo = new File(context.getCacheDir(), "portrait.jpg");
        // The settings screen takes the photo's path from photoPathTemp. A JPEG written there,
        // plus a take-photo result delivered directly, acts as a finished camera shot.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PreferencesUtil.put("photoPathTemp", photo.getPath());
        int files = server.files.size();
        // The result handler is called directly with null data, since the path comes from the
        // preference.
        setting.onActivityResult(CommonConstant.REQUEST_CODE_TAKE_PHOTO, android.app.Activity.RESULT_OK, null);
        // One more file on the server means the upload went through.
        assertTrue(app.waitFor(() -> server.files.size() == files + 1));

        click("view_agreement");
        assertTrue(app.waitFor(() -> app.top() instanceof WebBaseActivity));
        assertTrue(app.texts().get(app.texts().size() - 1).contains("h5/agreement/ym001.html"));
        close(1);

        click("view_help");
        assertEquals(VestFeedbackActivity.class, app.top().getClass());
        type("edit_nick", "希望增加宠物医院推荐");
        click("btn_next");
        // Submitting returns to the same settings instance held above.
        assertTrue(app.waitFor(() -> app.top() == setting));
        assertEquals("提交成功", lastToast());
        assertEquals("希望增加宠物医院推荐", lastSubmission().get("content"));

        click("view_login_out");
        app.viewWithText("确定").performClick();
        assertTrue(app.waitFor(() -> app.top() instanceof LoginActivity));
        assertNull(ModuleBaseApplication.getInstance().getUserInfoBean());
        // Logout leaves no alias behind.
        assertNull(context.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
    }
}
