/*
 * Tests of LoanProgressActivity and the package helpers that ChatScreensTest also uses. order()
 * adds a mutable order map to server.orders and returns that same map, so later puts reach the
 * server. call() posts JSON to the local server with the user's bearer token. extras() turns
 * key/value pairs into a Bundle. Each test signs in, seeds the server, opens the screen and then
 * waits for the server-driven views.
 */
package com.fenriza.consumer.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.fenriza.consumer.AppDriver;
import com.fenriza.consumer.ServerTest;
import com.fenriza.consumer.activity.UsableCouponsActivity;
import com.fenriza.consumer.activity.chat.LoanProgressActivity;
import com.fenriza.consumer.message.MessageTest;
import com.hyphenate.chatuidemo.ui.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An order's progress: its products, their nodes and the service fee of the final review. */
@RunWith(RobolectricTestRunner.class)
public class LoanProgressTest extends ServerTest {

    /** An order of the signed-in user, its manager assigned (as the loan application leaves it). */
    static Map<String, Object> order(backend.BackendServer server, String userId, String id) {
        // A HashMap keeps the order editable after it is added, as the override of managerId in
        // ChatScreensTest relies on.
        Map<String, Object> order = new HashMap<>();
        order.put("id", id);
        order.put("userId", userId);
        // With "money" "30" and "unit" "万", the progress screen shows 终审金额：30.00万, and the fee of
        // 6000 is derived from this amount.
        order.put("money", "30");
        order.put("unit", "万");
        order.put("status", 4);
        order.put("managerId", "20001");
        // createTime is the current clock, so every seeded order counts as just created.
        order.put("createTime", System.currentTimeMillis());
        server.orders.add(order);
        return order;
    }

    /** A call to the server as the app makes it (JSON body, the user's token); returns the reply. */
    static String call(String path, String json, String userId) throws IOException {
        // The request goes to port 9200 on the loopback address. The Authorization header carries
        // "bearer token-" followed by the user id.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:9200/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Authorization", "bearer token-" + userId);
        // try-with-resources closes the body stream before the reply is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection.getInputStream throws IOException when the status is an error, so a
        // refused call fails the test here.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * The arguments are read as key, value, key, value. For example, extras("orderId", "9003",
     * "type", "1") gives two string extras, and an odd count throws on the last key.
     */
    static Bundle extras(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return bundle;
    }

    @Test
    public void progressShowsNodesAndTheFinalReviewFee() throws IOException {
        String userId = MessageTest.signIn(server);
        order(server, userId, "9001");
        // Confirming plan 900101 first gives the order a product, whose name the progress screen
        // shows.
        call("api-product/users/orderPlan/confirmPlan", "{\"orderId\":\"9001\",\"orderPlanIds\":[\"900101\"]}", userId);
        // the manager's side moves on with the user's materials and the card bound to the child order
        Map<String, Object> material = new HashMap<>(Map.of("orderId", "9001", "imgName", "1.jpg", "materialName", "身份证"));
        server.materials.add(material);
        List<Object> bound = new ArrayList<>(List.of("900151"));
        // The card's orderIds lists the child order 900151, not the main order 9001.
        server.cards.put(userId, new ArrayList<>(List.of(new HashMap<>(Map.of("id", "1", "orderIds", bound)))));

        Bundle extras = extras("orderId", "9001", "managerUserId", "20001", "extraUserId", "m20001");
        // status goes in as an int extra, unlike the string extras built by extras().
        extras.putInt("status", 2);
        AppDriver app = MessageTest.open(LoanProgressActivity.class, extras);
        Activity progress = app.top();
        ExpandableListView nodes = app.view("expandableListView");
        // The node list is ready only after the server's reply has built all five groups.
        assertTrue(app.waitFor(() -> nodes.getExpandableListAdapter().getGroupCount() == 5));
        assertTrue(app.texts().contains("安居房抵贷"));
        // Scrolling group 2 into view makes its row exist, so its text can be found.
        nodes.setSelection(nodes.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2)));
        app.settle();
        // The assertion message is the full text list, which shows what was on screen if the
        // amount is missing.
        assertTrue(app.texts().toString(), app.texts().contains("终审金额：30.00万"));

        // the fee popup: 30万 × 2% = 6000, the best coupon (8.5折) takes 900 off
        app.view("txt_service_fee").performClick();
        // Waiting is needed because the fee comes back from the server only after the popup opens.
        assertTrue(app.waitFor(() -> app.text("txt_final_fee").equals("5100")));
        assertEquals("新人专享折扣券", app.text("txt_service_ticket"));

        // another coupon chosen (request 2017): the fee is asked for again with it
        app.view("txt_service_ticket").performClick();
        app.settle();
        assertTrue(app.top() instanceof UsableCouponsActivity);
        Intent choose = app.top().getIntent();
        // The coupon screen receives the fee before any coupon, 6000, as a long.
        assertEquals(6000L, choose.getLongExtra("actualFee", 0));
        // The coupon screen is finished without a result. The reply is then handed over through
        // receiveResult with the same intent, so its request code matches.
        app.top().finish();
        app.settle();
        // The user's second coupon, at index 1, is the one chosen.
        String couponId = (String) server.coupons.get(userId).get(1).get("id");
        shadowOf(progress).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("couponsId", couponId));
        assertTrue(app.waitFor(() -> app.text("txt_final_fee").equals("5800")));
        // none chosen: the fee without a coupon
        shadowOf(progress).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("couponsId", ""));
        assertTrue(app.waitFor(() -> app.text("txt_final_fee").equals("6000")));
        assertEquals("暂无卡券", app.text("txt_service_ticket"));
    }

    @Test
    public void contactManagerOpensTheChat() {
        String userId = MessageTest.signIn(server);
        order(server, userId, "9002");
        Bundle extras = extras("orderId", "9002", "managerUserId", "20001", "extraUserId", "m20001");
        extras.putInt("status", 2);
        AppDriver app = MessageTest.open(LoanProgressActivity.class, extras);
        // the chat floats over other apps: the user has allowed it
        ShadowSettings.setCanDrawOverlays(true);
        // The contact button opens ChatActivity with the extraUserId given to the progress screen.
        app.view("btn_contact").performClick();
        app.settle();
        assertTrue(app.top() instanceof ChatActivity);
        assertEquals("m20001", app.top().getIntent().getStringExtra("extraUserId"));
    }
}
