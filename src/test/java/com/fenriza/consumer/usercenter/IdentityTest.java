/*
 * Walks a signed-in user through identity verification. The steps are: pick the card photos, type
 * the details over them, submit, and read the result back. Camera and storage permissions are
 * granted up front for the photo steps. The recogniser yields nothing, so every field is filled by
 * hand. Afterwards the server record, the stored user and the identity screen are all checked; the
 * identity screen shows the card number masked.
 */
package com.fenriza.consumer.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.fenriza.consumer.activity.usercenter.IDCardAddActivity;
import com.fenriza.consumer.activity.usercenter.IDCardAuthActivity;
import com.fenriza.consumer.activity.usercenter.UserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IdentityTest extends SignedInTest {

    private void photograph(String side) {
        app.click(side);
        // the recogniser can't be had: it recognises nothing
        app.settleFor(300);
    }

    @Test
    public void identityTypedOverTheCardPhotosIsVerified() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn();
        open(UserCenterActivity.class);
        app.click("view_id_card");
        assertEquals(IDCardAddActivity.class, app.top().getClass());

        // Submitting with no photos is refused with the front-photo toast.
        app.click("btn_next");
        assertEquals("请选择身份证正面照", lastToast());
        photograph("img_id_card_front");
        photograph("img_id_card_back");
        pause();
        // With both photos taken and every field empty, the first refusal is for the name.
        app.click("btn_next");
        assertEquals("请输入姓名", lastToast());

        app.click("img_edit");
        app.type("edit_name", "张三");
        app.type("edit_address", "广东省深圳市南山区");
        app.type("edit_id_card", "440301199001151234");
        app.type("edit_mz", "汉");
        app.click("txt_sex");
        choose("男");
        app.click("txt_birthday");
        // The wheel is turned 1990 - 1970 = 20 steps. The assertion below checks that the birthday
        // then starts with 1990.
        app.turnWheel("view_province", 1990 - 1970);
        app.click("txt_finish");
        assertTrue(app.text("txt_birthday"), app.text("txt_birthday").startsWith("1990年"));
        app.click("txt_validity_start");
        app.turnWheel("view_province", 2016 - 1970);
        app.click("txt_finish");
        app.click("txt_validity_end");
        // The end-date picker offers a long-term option in place of a date, and the field shows it
        // as text.
        app.click("txt_end_data");
        assertEquals("长期", app.text("txt_validity_end"));
        pause();
        app.click("btn_next");

        // The server record's audit status is awaited until it reads 4, since the submission is
        // asynchronous. The typed fields are then compared one by one.
        assertTrue(app.waitFor(() -> "4".equals(user.get("auditStatus"))));
        assertEquals("张三", user.get("realName"));
        assertEquals("440301199001151234", user.get("idCard"));
        // Picking the male entry is stored on the server as 1.
        assertEquals("1", user.get("sex"));
        assertEquals("长期", user.get("endTime"));
        assertTrue(app.waitFor(() -> app.top() instanceof UserCenterActivity));
        assertEquals("4", storedUser().getAuditStatus());

        open(UserCenterActivity.class);
        app.click("view_id_card");
        assertEquals(IDCardAuthActivity.class, app.top().getClass());
        assertEquals("张三", app.text("txt_id_name"));
        // The card number shows only its first six and last four digits around four stars: 440301,
        // ****, 1234.
        assertEquals("440301****1234", app.text("txt_id_no"));
    }
}
