/*
 * Tests of the home screen: its map markers, the order button, the city picker and the
 * nearby-manager screens. It uses the app, server and userId inherited from SignedInTest. order()
 * replaces all server orders and posts OrderStatusEvent, and the home screen answers that by
 * reloading, which changes the start button's label and action. started() takes the next intent
 * the app asked for, so screens that belong elsewhere are checked by their intent and never run.
 * pause() must come between taps on the start button so the app's repeat-click guard lets the next
 * tap through.
 */
package com.fenriza.consumer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.ChoiceCityActivity;
import com.fenriza.consumer.activity.ManagerDetailActivity;
import com.fenriza.consumer.activity.NearbyManagerActivity;
import com.fenriza.consumer.activity.matching.FillInfoStartActivity;
import com.fenriza.consumer.activity.matching.MatchingLoadingActivity;
import com.fenriza.consumer.activity.usercenter.InfoStartEditActivity;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.event.OrderStatusEvent;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** The loan face's home: the map, the order button, the city picker and the managers nearby. */
@RunWith(RobolectricTestRunner.class)
public class HomeMapTest extends SignedInTest {

    private List<String> markerTitles() {
        List<String> titles = new ArrayList<>();
        // Titles come in getMapScreenMarkers order. The tests expect the device's own marker first
        // and the managers after it.
        for (Marker marker : ((MapView) app.view("map")).getMap().getMapScreenMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    private String title() {
        return ((TextView) app.view("txt_title")).getText().toString();
    }

    /** The next screen the app asked for, taken before AppDriver starts it (it belongs to another part). */
    private static Intent started() {
        // Pending messages are run first, so a startActivity posted by a click has been recorded.
        // getNextStartedActivity removes the intent it returns and gives null when none was asked
        // for.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void clickRow(String list, int n) {
        app.clickRow(app.view(list), n);
        app.settle();
    }

    /** The screen has finished; the driver hands its result to the screen below. */
    private void closes(Activity finished) {
        // The assertion comes before settle, because settling lets the driver deliver the result
        // and move on to the screen below.
        assertTrue(finished.isFinishing());
        app.settle();
    }

    /** Lets the app's guard against fast repeated clicks pass. */
    private void pause() {
        app.settle();
        // One second of looper time passes, so the guard sees the next click as a separate tap.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    private void order(String status, String managerId) {
        // Clearing first leaves exactly one order, 9001, so the home screen cannot pick up one
        // from an earlier step.
        server.orders.clear();
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", "9001");
        order.put("userId", userId);
        order.put("status", status);
        order.put("managerId", managerId);
        order.put("createTime", System.currentTimeMillis());
        server.orders.add(order);
        // The event makes the home screen reload the user's order, and the steps below wait for
        // its effect.
        EventBusUtils.post(new OrderStatusEvent(1));
    }

    @Test
    public void mapShowsTheManagersNearTheDeviceAndTheOrderButtonFollowsTheOrder() {
        signedIn();
        assertTrue(app.waitFor(() -> "南山区".equals(title())));
        // The first marker is the device's position, followed by the three managers near it, in
        // the order the server returns them.
        assertEquals(List.of("我的位置", "王敏", "李强", "陈静"), markerTitles());
        // the device's position (the stand-in's default setting)
        Marker me = ((MapView) app.view("map")).getMap().getMapScreenMarkers().get(0);
        // The 1e-9 tolerance asks for the exact coordinates of the default location.
        assertEquals(22.5405, me.getPosition().latitude, 1e-9);
        assertEquals(113.9345, me.getPosition().longitude, 1e-9);
        ListView banners = app.view("listView");
        assertEquals(2, banners.getAdapter().getCount());
        // Banner row 1 only gives a toast, while row 0 opens a page whose string extra is the
        // invite url from the app's share urls.
        row(banners, 1).performClick();
        assertEquals("敬请期待~", lastToast());
        row(banners, 0).performClick();
        assertEquals(ModuleBaseApplication.getInstance().getShareUrls().getInvite_index(),
                started().getStringExtra(ConstantKey.INTENT_KEY_STRING));
        TextView start = app.view("btn_start");
        // The start button is enabled only after the home screen's loading finishes, and clicking
        // it earlier could do nothing.
        assertTrue(app.waitFor(start::isEnabled));

        start.performClick();
        // With no order yet, the button leads to FillInfoStartActivity.
        assertEquals(FillInfoStartActivity.class.getName(), started().getComponent().getClassName());

        order("1", "");
        // The order id on the user info shows that the event has been handled, before the button
        // is tapped.
        assertTrue(app.waitFor(() -> "9001".equals(ModuleBaseApplication.getInstance().getUserInfoBean().getOrderId())));
        pause();
        start.performClick();
        app.settle();
        // An order in status "1" with no manager opens a dialog, and "立即匹配" in it starts
        // MatchingLoadingActivity for that order.
        app.viewWithText("立即匹配").performClick();
        Intent matching = started();
        assertEquals(MatchingLoadingActivity.class.getName(), matching.getComponent().getClassName());
        assertEquals("9001", matching.getStringExtra("orderId"));

        order("4", "20001");
        // With a manager assigned, the label turns to 立即联系. "继续沟通" in the dialog then opens the
        // chat with the manager's two ids, extraUserId "m20001" and managerUserId "20001".
        assertTrue(app.waitFor(() -> "立即联系".equals(start.getText().toString())));
        pause();
        ShadowSettings.setCanDrawOverlays(true);
        start.performClick();
        app.settle();
        app.viewWithText("继续沟通").performClick();
        Intent chat = started();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("m20001", chat.getStringExtra("extraUserId"));
        assertEquals("20001", chat.getStringExtra("managerUserId"));

        // the order ended: the last one is applied for again
        order("6", "20001");
        // Status "6" turns the button back to 我要贷款, which now opens InfoStartEditActivity with the
        // ended order as lastOrderId.
        assertTrue(app.waitFor(() -> "我要贷款".equals(start.getText().toString())));
        pause();
        start.performClick();
        Intent again = started();
        assertEquals(InfoStartEditActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("9001", again.getStringExtra("lastOrderId"));
    }

    @Test
    public void chosenCityAndDistrictMoveTheHomeMap() {
        signedIn();
        assertTrue(app.waitFor(() -> "南山区".equals(title())));
        Activity main = app.top();
        app.view("txt_title").performClick();
        app.settle();
        assertEquals(ChoiceCityActivity.class, app.top().getClass());
        // The city list is built only after its data arrives, so the adapter is awaited before the
        // texts are read.
        assertTrue(app.waitFor(() -> ((RecyclerView) app.view("recycler")).getAdapter() != null));
        assertTrue(app.texts().containsAll(List.of("深圳市", "广州市")));
        assertTrue(app.waitFor(() -> "深圳市".equals(((TextView) app.view("txt_current_city")).getText().toString())));
        // Row 1 picks a city, which loads its districts. Row 2 then picks a district once "天河区" is
        // shown.
        clickRow("recycler", 1);
        assertTrue(app.waitFor(() -> app.texts().contains("天河区")));
        clickRow("recycler", 2);
        ((TextView) app.view("edit_address")).setText("体育西路");
        Activity picker = app.top();
        app.view("txt_confirm").performClick();
        closes(picker);

        // The title changes first, and the markers come with a separate reply, so each is awaited
        // on its own.
        assertTrue(app.waitFor(() -> "天河区".equals(title())));
        // the title comes with the moved camera; the managers there come with their own reply
        assertTrue(app.waitFor(() -> markerTitles().size() == 2));
        assertEquals(List.of("我的位置", "张伟"), markerTitles());
        // The chosen city's code is stored in the app's location bean.
        assertEquals("020", ModuleBaseApplication.getInstance().getLocationBean().getCityCode());
    }

    @Test
    public void nearbyManagersOpenTheirDetailsAndChat() {
        signedIn();
        // Four markers mean the device's own plus three managers, which matches the "附近有3位" entry.
        assertTrue(app.waitFor(() -> markerTitles().size() == 4));
        Activity main = app.top();
        ShadowSettings.setCanDrawOverlays(true);
        app.viewWithText("附近有3位客户经理").performClick();
        app.settle();
        assertEquals(NearbyManagerActivity.class, app.top().getClass());
        ListView list = app.view("lv_base");
        assertTrue(app.waitFor(() -> list.getAdapter().getCount() == 3));
        app.settle();
        assertEquals(List.of("王敏", "李强", "陈静"), names(list));

        // The chat button in row 0 is checked through started(), which takes its intent, so the
        // chat screen is never launched.
        row(list, 0).findViewById(R.id.btn_login).performClick();
        assertEquals("m20001", started().getStringExtra("extraUserId"));
        // Clicking row 1's body opens ManagerDetailActivity through the driver, so it becomes the
        // top screen.
        row(list, 1).findViewById(R.id.linear_nearby).performClick();
        app.settle();
        assertEquals(ManagerDetailActivity.class, app.top().getClass());
        assertEquals("李强", ((TextView) app.view("txt_name")).getText().toString());
        app.view("btn_next").performClick();
        assertEquals("m20002", started().getStringExtra("extraUserId"));
        app.top().finish();
        app.settle();

        // another city, chosen on this screen
        Activity nearby = app.top();
        app.view("location").performClick();
        app.settle();
        assertTrue(app.waitFor(() -> app.texts().contains("广州市")));
        Activity picker = app.top();
        // Row 1 in the picker is the second city. Once the picker closes, the list reloads with
        // that city's single manager.
        clickRow("recycler", 1);
        closes(picker);
        assertTrue(app.waitFor(() -> names(list).equals(List.of("张伟"))));
        assertEquals("广州市", ((TextView) app.view("location")).getText().toString());

        // back closes the list and the map reloads its managers
        nearby.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        closes(nearby);
        assertEquals(main, app.top());
    }

    @Test
    public void nearbyManagersWithNoStoredLocationOpenEmpty() {
        signedIn();
        // Clearing the stored location makes the nearby screen open with no position to search
        // from.
        ModuleBaseApplication.getInstance().setLocationBean(null);
        app.start(new Intent(app.top(), NearbyManagerActivity.class));
        // The screen stays open and shows its empty view, with no rows.
        assertTrue(app.waitFor(() -> app.view("linear_no_data").isShown()));
        assertEquals(NearbyManagerActivity.class, app.top().getClass());
        assertEquals(0, ((ListView) app.view("lv_base")).getAdapter().getCount());
    }

    private static View row(ListView list, int n) {
        // A null convertView builds a fresh row from the adapter's data, whatever the list
        // currently has laid out.
        return list.getAdapter().getView(n, null, list);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.txt_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void managerDetailOfOtherTypesAsksTheServer() {
        signedIn();
        // Type "2" with a userId makes the detail screen fetch the manager from the server, so its
        // fields are awaited.
        Intent intent = new Intent(app.top(), ManagerDetailActivity.class).putExtra("type", "2").putExtra("userId", "20004");
        app.start(intent);
        TextView name = app.view("txt_name");
        assertTrue(app.waitFor(() -> "张伟".equals(name.getText().toString())));
        assertEquals("41岁", ((TextView) app.view("txt_gender")).getText().toString());
    }
}
