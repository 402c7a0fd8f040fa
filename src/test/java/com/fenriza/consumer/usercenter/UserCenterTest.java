/*
 * Checks the user centre of a signed-in user: what it shows for a seeded server record, the
 * nickname edit, and the avatar upload by camera. Each test seeds or reads the fake server's user
 * record, signs in and drives the screens. Server state and the app's stored user are compared
 * after each change. The avatar test also points Robolectric's external storage at the folder the
 * app fixed for itself, so the camera's output has somewhere to go.
 */
package com.fenriza.consumer.usercenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.fenriza.consumer.AppDriver;
import com.fenriza.consumer.activity.usercenter.IDCardAuthActivity;
import com.fenriza.consumer.activity.usercenter.InfoFirstEditActivity;
import com.fenriza.consumer.activity.usercenter.MaterialDataActivity;
import com.fenriza.consumer.activity.usercenter.SetNickActivity;
import com.fenriza.consumer.activity.usercenter.UserCenterActivity;
import com.fenriza.consumer.activity.usercenter.UserInfoActivity;

import java.lang.reflect.Field;
import java.nio.file.Paths;

import com.peldetra.modulecommon.configs.ConstantFile;
import org.robolectric.shadows.ShadowEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends SignedInTest {

    @Test
    public void centreShowsTheUsersStateAndOpensEachRow() {
        // The record is seeded with an empty nickname, audit status 4 and base-info status 1. With
        // these, the centre must show the masked phone in the name's place and hide the prompts on
        // the identity and base-info rows. The property and loan prompts stay visible.
        user.put("nickname", "");
        user.put("auditStatus", "4");
        user.put("realName", "张三");
        user.put("idCard", "440301199001011234");
        user.put("baseInfoStatus", "1");
        signIn();
        open(UserCenterActivity.class);

        // The eleven digits are masked to the first three and the last four around four stars.
        assertEquals("138****8000", app.text("txt_phone"));
        assertEquals(View.GONE, app.view("txt_id_card").getVisibility());
        assertEquals(View.GONE, app.view("txt_base_info").getVisibility());
        assertEquals(View.VISIBLE, app.view("txt_property").getVisibility());
        assertEquals(View.VISIBLE, app.view("txt_loan_info").getVisibility());

        app.click("view_id_card");
        assertEquals(IDCardAuthActivity.class, app.top().getClass());
        back();
        app.click("view_base_info");
        assertEquals(InfoFirstEditActivity.class, app.top().getClass());
        back();
        app.click("view_property");
        assertEquals("asset info not filled in: the row stays", UserCenterActivity.class, app.top().getClass());
        app.click("view_material");
        assertEquals(MaterialDataActivity.class, app.top().getClass());
        back();
        // The title bar's right button opens the user info screen. The next test takes the same
        // path to the nickname row.
        app.click("txt_right");
        assertEquals(UserInfoActivity.class, app.top().getClass());
    }

    @Test
    public void newNicknameIsKeptByTheServerAndShownAnEmptyOneRefused() {
        signIn();
        open(UserCenterActivity.class);
        app.click("txt_right");
        app.click("view_nick");
        assertEquals(SetNickActivity.class, app.top().getClass());
        // The seeded user's nickname is prefilled.
        assertEquals("体验用户", app.text("edit_nick"));

        // Emptying the field and saving is refused with the enter-nickname toast.
        app.type("edit_nick", "");
        app.click("txt_right");
        assertEquals("请输入昵称", lastToast());

        app.type("edit_nick", "小明");
        // The wait keeps the second tap on the same title-bar button from being dropped.
        pause();
        app.click("txt_right");
        assertTrue(app.waitFor(() -> app.top() instanceof UserInfoActivity));
        assertEquals("小明", user.get("nickname"));
        assertEquals("小明", app.text("txt_nick"));
        open(UserCenterActivity.class);
        // Once a nickname is set, the centre shows it where the masked phone was.
        assertEquals("小明", app.text("txt_phone"));
    }

    @Test
    public void avatarTakenWithTheCameraIsUploadedAndShown() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the app's folders were fixed by the first test of this JVM (ConstantFile): the storage is there
        Field externalFiles = ShadowEnvironment.class.getDeclaredField("EXTERNAL_FILES_DIR");
        // The storage root becomes the part of PATH_IMAGES before its /Android/data/ segment, so
        // the app's image folder lies under Robolectric's external storage.
        externalFiles.setAccessible(true);
        externalFiles.set(null, Paths.get(ConstantFile.PATH_IMAGES.substring(0, ConstantFile.PATH_IMAGES.indexOf("/Android/data/"))));
        signIn();
        open(UserInfoActivity.class);
        app.click("img_portrait");
        // Picks the camera entry of the avatar dialog.
        choose("拍照");

        // The driver records intents meant for other apps. The last one is the camera request.
        Intent camera = app.external.get(app.external.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera must be given a content Uri, not a file path.
        assertEquals("content", output.getScheme());
        // the camera writes its photo through the Uri it was given
        assertTrue(app.answerPhoto(camera));

        // The upload counts as done once the server's headImgUrl is no longer empty.
        assertTrue(app.waitFor(() -> !"".equals(user.get("headImgUrl"))));
        String url = (String) user.get("headImgUrl");
        assertTrue(url, url.startsWith("http://127.0.0.1:9200/files/"));
        // The file name is the last path segment of the URL. The uploaded bytes stored under it
        // must equal the test photo exactly.
        assertArrayEquals(AppDriver.photo(), server.files.get(url.substring(url.lastIndexOf('/') + 1)));
        assertTrue(app.waitFor(() -> url.equals(storedUser().getHeadImgUrl())));
        ImageView portrait = app.view("img_portrait");
        // Glide must have finished loading that very address into the portrait.
        assertTrue(app.waitFor(() -> shows(portrait, url)));
    }
}
