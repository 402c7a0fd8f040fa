/*
 * Robolectric tests of the pet-community face, each begun by PetFaceDriver's startPetFace, which
 * has the in-memory server answer the pet face and signs in the seeded user. Every action goes
 * through the driver's click, clickRow, type and close helpers, which let the app settle after
 * each step. Each test then checks both what the screens show and, for forms, what the server
 * recorded, read through lastSubmission.
 */
package com.fenriza.consumer.vest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.consumer.activity.vest.CommunityDetailActivity;
import com.fenriza.consumer.activity.vest.HomeHotNewsDetailActivity;
import com.fenriza.consumer.activity.vest.PetsCommunityDetailActivity;
import com.fenriza.consumer.activity.vest.PetsPhotoActivity;
import com.fenriza.consumer.activity.vest.PetsSubmitActivity;
import com.fenriza.consumer.activity.vest.RecommendItemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pet-community face: its four tabs and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class PetFaceTest extends PetFaceDriver {

    @Test
    public void theFourTabsSwitchAndShowTheServersData() {
        startPetFace();
        click("radio_button02");
        assertTrue(shows("今天给小七洗了澡，终于不嫌弃我了。"));
        // Switching tabs must hide the home tab's article, not just add the community tab's
        // content on top of it.
        assertFalse(app.texts().contains("春季换毛期，猫咪梳毛要点"));
        click("radio_button03");
        assertTrue(shows("欢迎加入萌宠之家，快去社区分享您的毛孩子吧！"));
        click("radio_button04");
        assertTrue(shows("体验用户"));
        click("radio_button01");
        assertTrue(shows("萌圈故事"));
    }

    @Test
    public void homeOpensCommunitiesPhotosListsAndArticles() {
        startPetFace();
        click("txt_dog_community");
        // Row 1 of the dog-community list opens a community detail page.
        clickRow("recycler", 1);
        assertEquals(PetsCommunityDetailActivity.class, app.top().getClass());
        assertTrue(shows("《萌宠育苗》"));
        click("btn_contact");
        // The phone is typed as key events into the first window that app.windows() lists, and the
        // dialog's submit button is then found by its text.
        app.typeKeys(app.windows().get(0), "13900002222");
        app.viewWithText("提交").performClick();
        assertTrue(app.waitFor(() -> "提交成功".equals(lastToast())));
        // The success toast only shows what the app was told, so the server's last recorded form
        // is checked for the phone as well.
        assertEquals("13900002222", lastSubmission().get("phone"));
        // This finishes the community detail and the community list, which leaves the home tab on
        // top for the next step.
        close(2);

        click("iv_pets_share");
        clickRow("recycler", 0);
        assertEquals(PetsPhotoActivity.class, app.top().getClass());
        // The photo list is loaded asynchronously, so the test waits for its three items before
        // signing in.
        assertTrue(app.waitFor(() -> ((RecyclerView) shown("recycler")).getAdapter().getItemCount() == 3));
        click("btn_sign_in");
        click("btn_submit");
        // An empty form is checked in order: the name first, then the phone.
        assertEquals("姓名不能为空~", lastToast());
        type("edit_account", "小明");
        click("btn_submit");
        assertEquals("手机号码不能为空~", lastToast());
        type("edit_phone", "13900001111");
        click("btn_submit");
        assertTrue(app.waitFor(() -> !(app.top() instanceof PetsSubmitActivity)));
        assertEquals("提交成功", lastToast());
        assertEquals("小明", lastSubmission().get("name"));
        assertEquals("13900001111", lastSubmission().get("phone"));
        // The submit screen has already finished, so two closes finish the photo screen and its
        // list.
        close(2);

        clickRow("recycler", 1);
        assertEquals(RecommendItemActivity.class, app.top().getClass());
        assertTrue(shows("全部内容(1)"));
        clickRow("recycler", 0);
        assertEquals(HomeHotNewsDetailActivity.class, app.top().getClass());
        assertTrue(shows("周末萌宠聚会报名"));
        close(2);

        app.viewWithText("春季换毛期，猫咪梳毛要点").performClick();
        // The article body is a longer text, so a shown text only has to contain the line.
        assertTrue(app.waitFor(() -> app.texts().stream().anyMatch(t -> t.contains("梳毛时顺着毛发方向"))));
    }

    @Test
    public void aLikeCountsAndACommentShowsUnderItsPost() {
        startPetFace();
        click("radio_button02");
        assertTrue(shows("12人觉得很赞"));
        click("txt_collect");
        // Each click is a second after the last, so the second tap on txt_collect is not dropped
        // and toggles the like back from 13 to 12.
        assertTrue(shows("13人觉得很赞"));
        click("txt_collect");
        assertTrue(shows("12人觉得很赞"));

        clickRow("recycler", 0);
        assertEquals(CommunityDetailActivity.class, app.top().getClass());
        assertFalse(shown("btn_send").isEnabled());
        type("edit_comment", "好可爱");
        // The send button is enabled only once the comment field has text.
        assertTrue(shown("btn_send").isEnabled());
        click("btn_send");
        // The send counts as done only when the comment list has one child row.
        assertTrue(app.waitFor(() -> ((RecyclerView) shown("recycler_comment")).getChildCount() == 1));
        assertEquals(2, java.util.Collections.frequency(app.texts(), "好可爱"));
        assertTrue(app.texts().contains("体验用户"));
    }
}
