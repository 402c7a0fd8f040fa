package com.fenriza.consumer.vest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.consumer.AppDriver;
import com.fenriza.consumer.ServerTest;
import com.fenriza.consumer.activity.vest.CommunityDetailActivity;
import com.fenriza.consumer.activity.vest.HomeHotNewsDetailActivity;
import com.fenriza.consumer.activity.vest.PetsCommunityDetailActivity;
import com.fenriza.consumer.activity.vest.PetsPhotoActivity;
import com.fenriza.consumer.activity.vest.PetsSubmitActivity;
import com.fenriza.consumer.activity.vest.RecommendItemActivity;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pet-community face: its four tabs and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class PetFaceTest extends ServerTest {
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

    protected boolean shows(String text) {
        return app.waitFor(() -> app.texts().contains(text));
    }

    protected void click(String id) {
        shown(id).performClick();
        app.settle();
    }

    /** The shown view with this id (hidden tabs hold views with the same ids). */
    @SuppressWarnings("unchecked")
    protected <T extends View> T shown(String id) {
        int viewId = app.top().getResources().getIdentifier(id, "id", app.top().getPackageName());
        for (View root : app.windows()) {
            View found = find(root, viewId);
            if (found != null) {
                return (T) found;
            }
        }
        throw new IllegalArgumentException("no shown view " + id);
    }

    private static View find(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected void clickRow(String listId, int n) {
        RecyclerView list = shown(listId);
        list.scrollToPosition(n);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(n).itemView.performClick();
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

    @Test
    public void theFourTabsSwitchAndShowTheServersData() {
        startPetFace();
        click("radio_button02");
        assertTrue(shows("今天给小七洗了澡，终于不嫌弃我了。"));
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
        clickRow("recycler", 1);
        assertEquals(PetsCommunityDetailActivity.class, app.top().getClass());
        assertTrue(shows("《萌宠育苗》"));
        click("btn_contact");
        app.viewWithText("提交").performClick();
        assertTrue(app.waitFor(() -> "提交成功".equals(lastToast())));
        close(2);

        click("iv_pets_share");
        clickRow("recycler", 0);
        assertEquals(PetsPhotoActivity.class, app.top().getClass());
        assertTrue(app.waitFor(() -> ((RecyclerView) shown("recycler")).getAdapter().getItemCount() == 3));
        click("btn_sign_in");
        click("btn_submit");
        assertEquals("姓名不能为空~", lastToast());
        type("edit_account", "小明");
        click("btn_submit");
        assertEquals("手机号码不能为空~", lastToast());
        type("edit_phone", "13900001111");
        click("btn_submit");
        assertTrue(app.waitFor(() -> !(app.top() instanceof PetsSubmitActivity)));
        assertEquals("提交成功", lastToast());
        close(2);

        clickRow("recycler", 1);
        assertEquals(RecommendItemActivity.class, app.top().getClass());
        assertTrue(shows("全部内容(1)"));
        clickRow("recycler", 0);
        assertEquals(HomeHotNewsDetailActivity.class, app.top().getClass());
        assertTrue(shows("周末萌宠聚会报名"));
        close(2);

        app.viewWithText("春季换毛期，猫咪梳毛要点").performClick();
        assertTrue(app.waitFor(() -> app.texts().stream().anyMatch(t -> t.contains("梳毛时顺着毛发方向"))));
    }

    @Test
    public void aLikeCountsAndACommentShowsUnderItsPost() {
        startPetFace();
        click("radio_button02");
        assertTrue(shows("12人觉得很赞"));
        click("txt_collect");
        assertTrue(shows("13人觉得很赞"));
        click("txt_collect");
        assertTrue(shows("12人觉得很赞"));

        clickRow("recycler", 0);
        assertEquals(CommunityDetailActivity.class, app.top().getClass());
        assertFalse(shown("btn_send").isEnabled());
        type("edit_comment", "好可爱");
        assertTrue(shown("btn_send").isEnabled());
        click("btn_send");
        assertTrue(app.waitFor(() -> ((RecyclerView) shown("recycler_comment")).getChildCount() == 1));
        assertEquals(2, java.util.Collections.frequency(app.texts(), "好可爱"));
        assertTrue(app.texts().contains("体验用户"));
    }
}
