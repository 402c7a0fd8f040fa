/*
 * Drives the message screens against the in-process backend: signIn gives a user the server
 * already holds a session, open starts a screen directly with extras, and each test seeds notices
 * through server.notice before opening a screen so the first load sees them. Assertions read both
 * the screen and server.notices, the server's per-user list of notice maps, so a tap is checked
 * for its effect on the server as well as on the view. The expected orders show the list newest
 * first, and the notifications list loads ten rows a page.
 */
package com.fenriza.consumer.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenriza.consumer.AppDriver;
import com.fenriza.consumer.ServerTest;
import com.fenriza.consumer.activity.chat.LoanProgressActivity;
import com.fenriza.consumer.activity.message.MessageActivity;
import com.fenriza.consumer.activity.message.MessageNotificationActivity;
import com.fenriza.consumer.activity.message.MessageNotificationDetailActivity;
import com.fenriza.consumer.bean.MessageNotificationBean;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** The message centre and the notifications, over the server's notices. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest extends ServerTest {

    /** The seeded user, signed in; returns its id. */
    public static String signIn(backend.BackendServer server) {
        String userId = server.users.keySet().iterator().next();
        // Any seeded user works; this token-to-user entry is what lets the server accept requests
        // carrying "token-<id>", the token set on the bean below.
        server.tokens.put("token-" + userId, userId);
        UserInfoBean user = new com.google.gson.Gson().fromJson(
                "{\"userId\":\"" + userId + "\",\"phone\":\"13800138000\"}", UserInfoBean.class);
        user.setAccess_token("token-" + userId);
        ModuleBaseApplication.getInstance().setUserInfoBean(user);
        return userId;
    }

    /** Opens a screen as the screen that starts it would, with its extras. */
    public static AppDriver open(Class<?> screen, Bundle extras) {
        AppDriver app = new AppDriver();
        // Starts the activity directly instead of through the screen that normally opens it; the
        // 500 ms settle gives its first load time to arrive.
        app.start(new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras));
        app.settleFor(500);
        return app;
    }

    @Test
    public void messageIconShowsLatestPushWithUnreadDot() {
        String userId = signIn(server);
        // Added before launch so the first summary load sees it; no status is set, so it counts as
        // unread and the dot shows.
        server.notice(userId, "11", "申请已提交", "您的贷款申请已提交", null);
        AppDriver app = launchPastGuide();
        app.view("img_right").performClick();
        assertTrue(app.waitFor(() -> app.top() instanceof MessageActivity
                && "您的贷款申请已提交".contentEquals(((TextView) app.view("push_message")).getText())));
        assertEquals(View.VISIBLE, app.view("push_unread_msg_number").getVisibility());

        // read elsewhere: the summary reloads on MessageEvent(1) and the dot goes
        server.notices.get(userId).get(0).put("status", "1");
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.peldetra.modulebase.event.MessageEvent(1));
        assertTrue(app.waitFor(() -> app.view("push_unread_msg_number").getVisibility() == View.GONE));
    }

    @Test
    public void notificationsAreReadAndDeletedOnTheServer() {
        String userId = signIn(server);
        // Eleven plain notices plus one progress notice make twelve, more than the ten-row first
        // page, so two stay unloaded.
        for (int i = 1; i <= 11; i++) {
            server.notice(userId, "11", "通知" + i, "内容" + i, null);
        }
        server.notice(userId, "18", "贷款进度", "您的贷款进入初审",
                Map.of("mainOrderId", "9001", "childOrderId", "50001", "saleId", "20001", "saleEaUserName", "m20001"));
        // Kept as a reference to the server's own list, so later assertions see the server's edits
        // to it.
        List<Map<String, Object>> notices = server.notices.get(userId);
        AppDriver app = open(MessageNotificationActivity.class, new Bundle());
        ListView list = app.view("lv_base");
        assertTrue(app.waitFor(() -> list.getAdapter().getCount() == 10));

        // the first tap marks a row read; a read progress notice opens the loan's progress
        row(list, 0).performClick();
        // Row 0 is the progress notice, added last; its mainOrderId 9001 reaches
        // LoanProgressActivity as the orderId extra.
        assertTrue(app.waitFor(() -> app.top() instanceof LoanProgressActivity));
        assertEquals("1", notices.get(0).get("status"));
        assertEquals("9001", app.top().getIntent().getStringExtra("orderId"));
        // Finishing and settling returns to the list for the next steps.
        app.top().finish();
        app.settle();

        // delete
        row(list, 1).findViewById(com.fenriza.consumer.R.id.ivDel).performClick();
        // Row 1 is 通知11, the newest plain notice; it leaves the list without a reload (10 to 9
        // rows) and leaves the server (12 to 11 notices).
        assertTrue(app.waitFor(() -> list.getAdapter().getCount() == 9));
        assertEquals(11, notices.size());
        assertFalse(notices.stream().anyMatch(n -> "通知11".equals(n.get("title"))));

        // 一键已读
        app.viewWithText("一键已读").performClick();
        // Row 2 is rebuilt on each poll, so its dot follows the adapter's current data.
        assertTrue(app.waitFor(() -> row(list, 2).findViewById(com.fenriza.consumer.R.id.push_new_msg).getVisibility() == View.GONE));
        // All 11 server notices are read, including the two never loaded into the list, so marking
        // all read reaches the server beyond the rows shown.
        assertTrue(notices.stream().allMatch(n -> "1".equals(n.get("status"))));
    }

    @Test
    public void loadingMoreAfterARefreshAddsOnlyTheNextPage() {
        String userId = signIn(server);
        // 25 notices make pages of 10, 10 and 5.
        for (int i = 1; i <= 25; i++) {
            server.notice(userId, "11", "通知" + i, "内容" + i, null);
        }
        AppDriver app = open(MessageNotificationActivity.class, new Bundle());
        ListView list = app.view("lv_base");
        SmartRefreshLayout refresh = app.view("refresh_view");
        assertTrue(app.waitFor(() -> list.getAdapter().getCount() == 10));

        // the list scrolled to its end and pulled up loads the next page
        Runnable pullUp = () -> {
            // Selecting the last row puts the list at its end, so the drag below pulls the layout
            // up instead of scrolling the list.
            list.setSelection(list.getCount() - 1);
            app.settle();
            long t = SystemClock.uptimeMillis();
            float y = refresh.getHeight() / 2f;
            // A 300-pixel upward drag from mid-height, sent as down, move and up events 100 ms
            // apart.
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 0, y - 300, 0));
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 0, y - 300, 0));
        };
        pullUp.run();
        assertTrue(app.waitFor(() -> list.getAdapter().getCount() == 20));

        // a refresh reloads the 20 shown; the next page after it is the last 5, once each
        refresh.autoRefresh();
        // Three queries: the first page, the load-more, and the refresh, which reloads all 20
        // shown in one request.
        assertTrue(app.waitFor(() -> requests("api-push/push/query") == 3));
        // Lets the refresh finish before the next gesture starts.
        app.settleFor(500);
        pullUp.run();
        // Waiting for at least 25 and then checking exactly 25 makes a page loaded twice fail here
        // instead of timing out: 20 shown plus the last 5 is 25, and item 24, the oldest, is 通知1.
        assertTrue(app.waitFor(() -> list.getAdapter().getCount() >= 25));
        assertEquals(25, list.getAdapter().getCount());
        assertEquals("通知1", ((MessageNotificationBean) list.getAdapter().getItem(24)).getTitle());
    }

    @Test
    public void noNotificationsOrNoNetworkShowTheirTips() {
        signIn(server);
        AppDriver app = open(MessageNotificationActivity.class, new Bundle());
        app.settleFor(1000);
        // With no notices seeded the first load comes back empty and the empty tip shows.
        assertTrue(app.texts().contains("您的消息推送空空如也 ~"));

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the second open shows the disconnected tip within open's own
        // settle.
        shadowOf(network).setActiveNetworkInfo(null);
        app = open(MessageNotificationActivity.class, new Bundle());
        assertTrue(app.texts().contains("似乎已断开与互联网的连接"));
    }

    @Test
    public void detailShowsTheNotificationPassed() {
        MessageNotificationBean bean = new MessageNotificationBean();
        bean.setTitle("系统维护");
        bean.setContent("今晚系统维护");
        bean.setCreateTime("1700000000000");
        Bundle extras = new Bundle();
        // The detail screen takes the whole bean as the serializable "data" extra; createTime is a
        // millisecond string.
        extras.putSerializable("data", bean);
        AppDriver app = open(MessageNotificationDetailActivity.class, extras);
        assertTrue(app.texts().containsAll(List.of("系统维护", "今晚系统维护")));
    }

    /**
     * Builds a fresh row view from the adapter instead of finding the one on screen, so clicks
     * reach the adapter's listeners and state is read from its current data.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
