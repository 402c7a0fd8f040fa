/*
 * Robolectric tests for the screens the chat opens: materials upload and read-back, plan choice,
 * the products with their face-to-face checklist, and loan closing. Each test runs against the
 * server fields inherited from ServerTest. It seeds orders, materials or cards there, then opens
 * the screen through MessageTest.open with extras built by LoanProgressTest.extras. Seeding has to
 * come first because each screen loads its data as it starts. Most tests end by checking that the
 * screen finished with RESULT_OK and put a JSON "data" extra in its result, which result() reads
 * back.
 */
package com.fenriza.consumer.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.consumer.AppDriver;
import com.fenriza.consumer.ServerTest;
import com.fenriza.consumer.activity.LoanClosingActivity;
import com.fenriza.consumer.activity.bank.BankCardListActivity;
import com.fenriza.consumer.activity.chat.MaterialsActivity;
import com.fenriza.consumer.activity.chat.MaterialsFaceToFaceActivity;
import com.fenriza.consumer.activity.chat.MyProductActivity;
import com.fenriza.consumer.activity.chat.PlanDetailActivity;
import com.fenriza.consumer.bean.ImageBean;
import com.fenriza.consumer.message.MessageTest;
import com.peldetra.modulebase.cache.CacheDisk;
import com.peldetra.modulebase.event.MyProductEvent;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
import com.peldetra.modulecommon.configs.CommonConstant;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The screens the chat opens with their extras, and what they hand back to it. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest extends ServerTest {

    /**
     * The checks run at once and do not wait, so callers must first wait for isFinishing. The
     * result intent's "data" extra is parsed as JSON and its "name" field is returned, which
     * identifies the kind of reply sent to the chat.
     */
    private static String result(Activity screen) throws Exception {
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return new JSONObject(shadowOf(screen).getResultIntent().getStringExtra("data")).getString("name");
    }

    /** Opens the materials of order 9003 as its signed-in owner, once its four items are shown. */
    private AppDriver openMaterials() {
        // The order needs the id that sign-in returns, and it must be in server.orders before the
        // screen opens, because the screen asks for it as it starts.
        String userId = MessageTest.signIn(server);
        LoanProgressTest.order(server, userId, "9003");
        AppDriver app = MessageTest.open(MaterialsActivity.class, LoanProgressTest.extras("orderId", "9003", "type", "1"));
        ViewGroup items = app.view("view_item_parent");
        // waitFor returns false on timeout, and assertTrue turns that into a failure, so the test
        // never goes on with a half-built list.
        assertTrue(app.waitFor(() -> items.getChildCount() == 4));
        return app;
    }

    @Test
    public void materialsAreUploadedAndReadBack() throws Exception {
        AppDriver app = openMaterials();
        // The cast gives direct access to onActivityResult, which the loop below calls in place of
        // a real gallery picker.
        MaterialsActivity screen = (MaterialsActivity) app.top();
        ViewGroup items = app.view("view_item_parent");
        assertTrue(app.texts().contains("请补充近六个月的工资流水"));

        // a photo picked from the gallery for each material, compressed and uploaded
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // The JPEG bytes from AppDriver.photo() are written to a real file so that Uri.fromFile
        // points at something the screen can read and compress.
        Files.write(photo.toPath(), AppDriver.photo());
        for (int i = 0; i < items.getChildCount(); i++) {
            GridView grid = items.getChildAt(i).findViewById(com.fenriza.consumer.R.id.grid_view_type);
            // Position 0 is the add tile while the grid is empty, so the click and the result
            // below act as one pick per material.
            grid.performItemClick(null, 0, 0);
            screen.onActivityResult(CommonConstant.REQUEST_CODE_CHOSE_PHOTO, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            // Two entries means the picked photo plus the add tile, which stays last in the grid.
            assertTrue(app.waitFor(() -> grid.getAdapter().getCount() == 2));
        }
        // Here btn_login is the submit button. The confirmation dialog it opens is answered with
        // "确定无误" below.
        app.view("btn_login").performClick();
        app.settle();
        app.viewWithText("确定无误").performClick();
        assertTrue(app.waitFor(screen::isFinishing));
        assertEquals("材料需求", result(screen));
        // Four saved rows, one for each of the four items, show that every upload reached the
        // server.
        assertEquals(4, server.materials.size());

        // read back: the saved images, come down from the bucket when their tiles are drawn
        AppDriver readBack = MessageTest.open(MaterialsActivity.class, LoanProgressTest.extras("orderId", "9003", "type", "1"));
        ViewGroup saved = readBack.view("view_item_parent");
        // The read-back screen is only ready once the submit button has been hidden, as well as
        // the four items having been built.
        assertTrue(readBack.waitFor(() -> saved.getChildCount() == 4 && !readBack.view("btn_login").isShown()));
        GridView tiles = saved.getChildAt(0).findViewById(com.fenriza.consumer.R.id.grid_view_type);
        String url = ((ImageBean) tiles.getAdapter().getItem(0)).getUrl();
        // The first tile's url has to equal an imgName the server saved, which ties the shown
        // image to the upload.
        assertTrue(server.materials.stream().anyMatch(m -> url.equals(m.get("imgName"))));
        CacheDisk cache = CacheDisk.getInstance(RuntimeEnvironment.getApplication());
        // tiles drawn while the app still fetches its OSS credentials stay blank until drawn again
        for (int i = 0; i < 10 && cache.getBitmap(url) == null; i++) {
            // A null convertView forces the adapter to bind the tile afresh, which starts its
            // image load again.
            tiles.getAdapter().getView(0, null, tiles);
            readBack.settleFor(500);
        }
        assertNotNull(cache.getBitmap(url));
    }

    @Test
    public void anIdCardPhotoIsReplacedAtTheLimit() throws Exception {
        AppDriver app = openMaterials();
        MaterialsActivity screen = (MaterialsActivity) app.top();
        ViewGroup items = app.view("view_item_parent");

        // 身份证 takes two photos, each picked through the add tile (the last one)
        GridView grid = items.getChildAt(0).findViewById(com.fenriza.consumer.R.id.grid_view_type);
        // The loop runs with tiles = 2 and then 3. It clicks position 0 (the add tile when the
        // grid is empty) and then position 1 (the add tile after one photo), so the expected count
        // is one photo plus the add tile, then two plus it.
        for (int tiles = 2; tiles <= 3; tiles++) {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + tiles + ".jpg");
            Files.write(photo.toPath(), AppDriver.photo());
            grid.performItemClick(null, tiles - 2, 0);
            screen.onActivityResult(CommonConstant.REQUEST_CODE_CHOSE_PHOTO, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            // A copy of the loop variable is made because the lambda needs an effectively final
            // value.
            int count = tiles;
            assertTrue(app.waitFor(() -> grid.getAdapter().getCount() == count));
        }
        assertTrue(app.texts().contains("2/2"));

        // at the limit a photo can still be replaced: tapping it goes on to the picker
        grid.performItemClick(null, 0, 0);
        // Tapping the existing photo at position 0 must not raise the limit toast, even though the
        // counter reads 2/2.
        assertNotEquals("已达照片上传上限~", lastToast());
    }

    @Test
    public void aPlanIsConfirmedOnTheServer() throws Exception {
        String userId = MessageTest.signIn(server);
        // no manager yet, no plans
        LoanProgressTest.order(server, userId, "9006").put("managerId", "");
        AppDriver none = MessageTest.open(PlanDetailActivity.class, LoanProgressTest.extras("orderId", "9006"));
        assertTrue(none.waitFor(() -> none.texts().contains("暂无方案，请与业务员保持沟通~")));

        LoanProgressTest.order(server, userId, "9004");
        AppDriver app = MessageTest.open(PlanDetailActivity.class, LoanProgressTest.extras("orderId", "9004"));
        Activity screen = app.top();
        ListView plans = app.view("listView");
        // Order 9004 carries two plans, and the list is ready once both rows are bound.
        assertTrue(app.waitFor(() -> plans.getAdapter().getCount() == 2));
        // Confirming with nothing selected only gives the "请选择方案~" toast and leaves the screen
        // open.
        app.view("btn_code_login").performClick();
        assertEquals("请选择方案~", lastToast());

        // the second plan chosen and confirmed: its product becomes a child order of the main one
        plans.performItemClick(null, 1, 1);
        app.view("iv_loan_type").performClick();
        app.view("btn_code_login").performClick();
        assertTrue(app.waitFor(screen::isFinishing));
        assertEquals("[贷款方案]", result(screen));
        // A fresh screen reloads the plans from the server, so the marks below show that the
        // choice was stored there and not only kept in memory.
        AppDriver reopened = MessageTest.open(PlanDetailActivity.class, LoanProgressTest.extras("orderId", "9004"));
        ListView again = reopened.view("listView");
        assertTrue(reopened.waitFor(() -> again.getAdapter().getCount() == 2));
        int selected = com.fenriza.consumer.R.id.iv_selected;
        // Rows are built afresh with a null convertView. Only row 1 shows iv_selected.
        assertEquals(View.GONE, again.getAdapter().getView(0, null, again).findViewById(selected).getVisibility());
        assertEquals(View.VISIBLE, again.getAdapter().getView(1, null, again).findViewById(selected).getVisibility());
        // The server is asked directly for the main order's products, and the chosen plan's
        // product name must be among them.
        assertTrue(LoanProgressTest.call("api-product/product/getProductsByMainOrder", "{\"orderId\":\"9004\"}", userId)
                .contains("\"name\":\"工薪信用贷\""));
    }

    /** The "uploaded" mark of a product row. */
    private static int uploaded(RecyclerView products, int row) {
        // The result is -1 when the row has no laid-out holder, which cannot be confused with the
        // View constants VISIBLE (0), INVISIBLE (4) or GONE (8).
        RecyclerView.ViewHolder holder = products.findViewHolderForAdapterPosition(row);
        return holder == null ? -1 : holder.itemView.findViewById(com.fenriza.consumer.R.id.iv_already_upload).getVisibility();
    }

    @Test
    public void productsOpenTheFaceToFaceMaterialsWhereACardIsBound() throws Exception {
        String userId = MessageTest.signIn(server);
        LoanProgressTest.order(server, userId, "9005");
        // Two plans are confirmed over HTTP before the screen opens, which is why the product list
        // then holds two rows.
        LoanProgressTest.call("api-product/users/orderPlan/confirmPlan", "{\"orderId\":\"9005\",\"orderPlanIds\":[\"900501\",\"900502\"]}", userId);
        AppDriver app = MessageTest.open(MyProductActivity.class, LoanProgressTest.extras("orderId", "9005"));
        Activity myProducts = app.top();
        RecyclerView products = app.view("recycler");
        assertTrue(app.waitFor(() -> products.getAdapter().getItemCount() == 2));
        assertTrue(app.texts().containsAll(List.of("房产抵押经营贷", "工薪信用贷")));
        assertEquals(View.GONE, uploaded(products, 0));

        // a product opens its face-to-face checklist; with no card yet, the card list (request 2016)
        products.findViewHolderForAdapterPosition(0).itemView.performClick();
        app.settle();
        assertTrue(app.top() instanceof MaterialsFaceToFaceActivity);
        // The checklist receives the child order "900551", not the main order 9005 it was opened
        // from.
        assertEquals("900551", app.top().getIntent().getStringExtra("orderId"));
        assertTrue(app.waitFor(() -> app.texts().containsAll(List.of("身份证原件", "面签须本人到场"))));
        app.view("linear_add_card").performClick();
        app.settle();
        assertTrue(app.top() instanceof BankCardListActivity);
        assertEquals("2", app.top().getIntent().getStringExtra("type"));

        // the card bound to the product's order there: the checklist shows it, the products mark it
        List<Object> bound = new ArrayList<>(List.of("900551"));
        // The card is seeded before the event and the finish below, so any reload they cause reads
        // a card whose orderIds holds the first product's child order.
        server.cards.put(userId, new ArrayList<>(List.of(new HashMap<>(Map.of("id", "1", "bankName", "招商银行",
                "cardNo", "**** **** **** 1234", "orderIds", bound)))));
        EventBusUtils.post(new MyProductEvent(2));
        app.top().setResult(Activity.RESULT_OK);
        app.top().finish();
        assertTrue(app.waitFor(() -> app.texts().containsAll(List.of("招商银行", "**** **** **** 1234"))));
        // Only row 0, whose child order the card is bound to, shows the uploaded mark. Row 1 stays
        // GONE.
        assertEquals(View.VISIBLE, uploaded(products, 0));
        assertEquals(View.GONE, uploaded(products, 1));

        // next: the face-to-face materials go back to the chat
        app.view("btn_next").performClick();
        assertTrue(app.waitFor(myProducts::isFinishing));
        // The products screen, not the checklist, finishes with the face-to-face reply.
        assertEquals("[面签材料]", result(myProducts));
    }

    @Test
    public void loanClosingAnswersAsResult() throws Exception {
        // The "content" extra is the question that the screen shows.
        Bundle extras = LoanProgressTest.extras("content", "您的贷款已结清，是否还需要贷款？");
        AppDriver app = MessageTest.open(LoanClosingActivity.class, extras);
        Activity screen = app.top();
        assertTrue(app.texts().contains("您的贷款已结清，是否还需要贷款？"));
        app.view("btn_close").performClick();
        app.settle();
        // After btn_close, the result intent's JSON carries "type" "2". The finishing state is not
        // checked here.
        JSONObject answer = new JSONObject(shadowOf(screen).getResultIntent().getStringExtra("data"));
        assertEquals("2", answer.getString("type"));
    }
}
