/*
 * Robolectric tests of bank cards, coupons, withdrawals and the share pages, run against the
 * in-memory BackendServer that ServerTest provides. Each test first calls login(), which signs in
 * with a password and records userId. Tests then seed or read the server's maps directly (cards,
 * coupons, smsCodes, users) and open screens with open(). Every action is followed by app.settle()
 * or a waitFor poll, so the server's replies reach the screens before anything is asserted.
 */
package com.fenriza.consumer.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenriza.consumer.AppDriver;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.CouponsDetailActivity;
import com.fenriza.consumer.activity.CouponsRuleActivity;
import com.fenriza.consumer.activity.MyCouponsActivity;
import com.fenriza.consumer.activity.NewPeopleGiftActivity;
import com.fenriza.consumer.activity.UsableCouponsActivity;
import com.fenriza.consumer.adapter.ContentPagerAdapter;
import com.fenriza.consumer.bean.CouponsBean;
import com.fenriza.consumer.activity.ShareActivity;
import com.fenriza.consumer.activity.WebShareActivity;
import com.fenriza.consumer.activity.bank.SelectBankCardActivity;
import com.peldetra.modulebase.bean.ShareUrlsBean;
import com.fenriza.consumer.activity.WithdrawAddBankCardActivity;
import com.fenriza.consumer.activity.WithdrawApplyActivity;
import com.fenriza.consumer.activity.X5WebGameActivity;
import com.google.gson.Gson;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.utils.X5WebView;
import com.fenriza.consumer.ServerTest;
import com.fenriza.consumer.activity.MainActivity;
import com.fenriza.consumer.activity.bank.BankCardListActivity;
import com.fenriza.consumer.activity.bank.AddBankCardActivity;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Bank cards, coupons, withdrawal and sharing, as a user signed in with a password reaches them. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends ServerTest {
    /**
     * This field is set by login(), so every test has to call login() before any helper.
     */
    private AppDriver app;
    /**
     * This is the server's id for the signed-in user, and it keys server.cards, server.coupons and
     * server.users.
     */
    private String userId;

    /** A click a while after the last one (the app ignores a second tap on a view within a moment). */
    private void click(String id) {
        // Idling the main looper for two seconds moves the clock past the app's repeat-tap window
        // and also runs the work queued in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        app.view(id).performClick();
        app.settle();
    }

    /**
     * This click has no delay; it is used for dialog buttons, which are found by their text.
     */
    private void clickText(String text) {
        app.viewWithText(text).performClick();
        app.settle();
    }

    /** Signs in as the seeded user and waits for the main screen and its share URLs. */
    private void login() {
        app = launchPastGuide();
        app.type("edit_account", "13800138000");
        app.type("edit_password", "abc123");
        ((CheckBox) app.view("register_cb")).setChecked(true);
        click("btn_pass_login");
        // The test also waits for the share URLs, because the withdrawal and invitation tests read
        // getShareUrls() straight after login and it would be null before that.
        assertTrue(app.waitFor(() -> app.top() instanceof MainActivity
                && ModuleBaseApplication.getInstance().getShareUrls() != null));
        userId = ModuleBaseApplication.getInstance().getUserInfoBean().getUserId();
    }

    /** Starts a screen the way the drawer does. */
    private void open(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(app.top(), screen);
        // Extras come as key/value pairs: ("type", "2", "orderId", "77") gives two string extras.
        // An odd count throws on extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        app.start(intent);
        app.settle();
    }

    private List<Map<String, Object>> cards() {
        // computeIfAbsent stores a new list in the server's map, so cards added here are the ones
        // the server serves. A user without cards gets an empty list.
        return server.cards.computeIfAbsent(userId, id -> new ArrayList<>());
    }

    private Map<String, Object> addCard(String bankName, String cardNo) {
        Map<String, Object> card = new LinkedHashMap<>();
        // The id is "c" plus the last four characters, so "**** **** **** 8888" gives "c8888". Two
        // cards that end alike would share an id.
        card.put("id", "c" + cardNo.substring(cardNo.length() - 4));
        card.put("bankName", bankName);
        card.put("cardNo", cardNo);
        // This is a mutable list, so when the server binds the card to an order the order's id
        // lands here and the tests can read it.
        card.put("orderIds", new ArrayList<String>());
        cards().add(card);
        return card;
    }

    @Test
    public void cardListDeletesACardAndBindsOneToAnOrder() {
        login();
        addCard("中国工商银行", "**** **** **** 1239");
        Map<String, Object> kept = addCard("招商银行", "**** **** **** 8888");
        open(BankCardListActivity.class);
        TextView count = app.view("txt_count");
        assertTrue(app.waitFor(() -> "共2张".equals(count.getText().toString())));

        ListView list = app.view("lv_base");
        // The row is built directly from the adapter with no convertView, and its delete icon is
        // clicked. This works only because the listener is attached in getView.
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_del).performClick();
        app.settle();
        clickText("是");
        // Both the server's record and the on-screen list have to shrink before the test goes on.
        assertTrue(app.waitFor(() -> cards().size() == 1 && list.getAdapter().getCount() == 1));
        assertEquals(kept, cards().get(0));
        addCard("中国银行", "**** **** **** 6666");
        ((SmartRefreshLayout) app.view("refresh_view")).autoRefresh();
        // A card added on the server shows only after a pull-to-refresh.
        assertTrue(app.waitFor(() -> "共2张".equals(count.getText().toString()) && list.getAdapter().getCount() == 2));

        // from the face-sign materials: type "2" binds the tapped card to the order
        open(BankCardListActivity.class, "type", "2", "orderId", "77");
        Activity screen = app.top();
        ListView orderList = app.view("lv_base");
        assertTrue(app.waitFor(() -> orderList.getAdapter().getCount() == 2));
        // After the deletion the cards are [kept, Bank of China], so row 0 is the kept card. The
        // check of its orderIds below confirms this.
        orderList.getAdapter().getView(0, null, orderList).findViewById(R.id.view_top).performClick();
        app.settle();
        clickText("是");
        assertTrue(app.waitFor(screen::isFinishing));
        assertEquals(List.of("77"), kept.get("orderIds"));
    }

    /** Fills the add-card form and has the server send the SMS code to the bank phone. */
    private void fillCardForm(String cardNo) {
        app.type("edit_card_name", "张三");
        app.type("edit_card_idcard", "440301199001011234");
        app.type("edit_card_num", cardNo);
        app.type("edit_phone", "13800138000");
        click("btn_code");
        // SMS codes are only logged, so the test waits until the code is issued and then reads it
        // from the server's map.
        assertTrue(app.waitFor(() -> server.smsCodes.containsKey("13800138000")));
        app.type("edit_code", server.smsCodes.get("13800138000"));
    }

    @Test
    public void addedCardIsKeptWithItsRealNumberAndListed() {
        login();
        open(BankCardListActivity.class);
        click("txt_tips");
        Activity form = app.top();
        assertTrue(form instanceof AddBankCardActivity);
        fillCardForm("6222021000000001239");
        // The field groups the 19 digits in fours, so "6222021000000001239" shows as "6222 0210
        // 0000 0001 239".
        assertEquals("6222 0210 0000 0001 239", ((TextView) app.view("edit_card_num")).getText().toString());
        click("btn_next");
        assertTrue(app.waitFor(form::isFinishing));
        assertEquals("添加成功", lastToast());
        assertEquals("中国工商银行", cards().get(0).get("bankName"));

        ((SmartRefreshLayout) app.view("refresh_view")).autoRefresh();
        ListView list = app.view("lv_base");
        assertTrue(app.waitFor(() -> list.getAdapter().getCount() == 1));
        TextView number = list.getAdapter().getView(0, null, list).findViewById(R.id.txt_bank_card);
        // The list shows the masked number the server stores, not the number that was typed.
        assertEquals("**** **** **** 1239", number.getText().toString());
    }

    /** The app's own checks, the server's SMS check, and type "2" binding the new card to the order. */
    @Test
    public void addCardChecksItsFieldsAndBindsToTheOrder() {
        login();
        open(AddBankCardActivity.class, "type", "2", "orderId", "77");
        Activity form = app.top();
        // With an empty form the name check comes first.
        click("btn_next");
        assertEquals("请输入姓名", lastToast());
        fillCardForm("6222021000000001238");
        click("btn_next");
        // The app rejects the number ending in 1238 but accepts the same number ending in 1239, so
        // only the last digit decides.
        assertEquals("请输入正确的卡号", lastToast());

        app.type("edit_card_num", "6222021000000001239");
        String code = server.smsCodes.get("13800138000");
        // A wrong code is chosen that is sure to differ from the issued one: "111111" if the
        // issued code is "000000", otherwise "000000".
        app.type("edit_code", code.equals("000000") ? "111111" : "000000");
        click("btn_next");
        assertTrue(app.waitFor(() -> "验证码错误".equals(lastToast())));
        // A failed SMS check must store no card.
        assertTrue(cards().isEmpty());

        app.type("edit_code", code);
        click("btn_next");
        assertTrue(app.waitFor(form::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals(List.of("77"), cards().get(0).get("orderIds"));
    }

    private RecyclerView couponList(int page) {
        // The fragment comes from the pager's adapter, and its view has to exist already, or
        // getView() returns null.
        Fragment tab = ((ContentPagerAdapter) ((ViewPager) app.view("view_pager")).getAdapter()).getItem(page);
        return tab.getView().findViewById(R.id.recycler);
    }

    private static int rows(RecyclerView list) {
        // The result is -1 while no adapter is set, so waitFor keeps polling instead of throwing.
        // It counts the adapter's data, not the laid-out rows.
        return list.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void couponsShowInTheirTabsWithCountsAndDetails() {
        login();
        open(MyCouponsActivity.class);
        // The tab titles carry counts from the user's granted coupons: 2 usable, 0 used and 1
        // expired.
        assertTrue(app.waitFor(() -> "可用(2)".equals(text(app.top().getWindow().getDecorView(), R.id.txt_title_usable))));
        assertEquals("使用记录(0)", text(app.top().getWindow().getDecorView(), R.id.txt_title_usageRecord));
        assertEquals("过期(1)", text(app.top().getWindow().getDecorView(), R.id.txt_title_overdue));
        RecyclerView usable = couponList(0);
        assertTrue(app.waitFor(() -> rows(usable) == 2));

        ((ViewPager) app.view("view_pager")).setCurrentItem(2, false);
        RecyclerView overdue = couponList(2);
        assertTrue(app.waitFor(() -> rows(overdue) == 1));
        // This settle lays out the rows, so getChildAt(0) is not null.
        app.settle();
        assertEquals("国庆限时抵扣券", text(overdue.getChildAt(0), R.id.txt_name));

        // the deduction coupon's rule link opens its detail
        ((ViewPager) app.view("view_pager")).setCurrentItem(0, false);
        app.settle();
        // The deduction coupon is the second usable row. Its rule link opens the detail screen,
        // which shows the amount 200.
        usable.getChildAt(1).findViewById(R.id.txt_rule).performClick();
        app.settle();
        assertTrue(app.top() instanceof CouponsDetailActivity);
        assertEquals("200", text(app.top().getWindow().getDecorView(), R.id.txt_amt));
        assertEquals("抵扣券", text(app.top().getWindow().getDecorView(), R.id.txt_ticket));
        app.top().finish();
        app.settle();
        // Once the detail screen is finished, the title bar's right image opens the rules screen.
        click("img_right_new");
        assertTrue(app.top() instanceof CouponsRuleActivity);
    }

    @Test
    public void usableCouponsReturnTheChosenOneAndTheGiftShowsItsCoupons() {
        login();
        Intent intent = new Intent(app.top(), UsableCouponsActivity.class).putExtra("actualFee", 150000L);
        app.start(intent);
        Activity chooser = app.top();
        RecyclerView list = app.view("recycler");
        // With an actualFee of 150000 only one coupon is offered; with 300000 below, both are.
        assertTrue(app.waitFor(() -> rows(list) == 1));
        app.settle();
        list.getChildAt(0).performClick();
        app.settle();
        assertTrue(chooser.isFinishing());
        String chosen = shadowOf(chooser).getResultIntent().getStringExtra("couponsId");
        // Tapping a row finishes the chooser and returns the server's id of the user's first
        // coupon as couponsId.
        assertEquals(server.coupons.get(userId).get(0).get("id"), chosen);

        app.start(new Intent(app.top(), UsableCouponsActivity.class).putExtra("actualFee", 300000L));
        Activity second = app.top();
        RecyclerView all = app.view("recycler");
        assertTrue(app.waitFor(() -> rows(all) == 2));
        click("txt_right");
        // The title bar's right text returns an empty couponsId, meaning no coupon.
        assertEquals("", shadowOf(second).getResultIntent().getStringExtra("couponsId"));

        Gson gson = new Gson();
        ArrayList<CouponsBean.DataBean> gift = new ArrayList<>();
        // the new user's gift: the first two templates (the main screen has shown them already)
        for (Map<String, Object> coupon : server.coupons.get(userId).subList(0, 2)) {
            // Gson round-trips each server map into the bean the gift screen's extra expects.
            gift.add(gson.fromJson(gson.toJson(coupon), CouponsBean.DataBean.class));
        }
        app.start(new Intent(app.top(), NewPeopleGiftActivity.class).putExtra("arrayList", gift));
        RecyclerView giftList = app.view("recycler");
        app.settle();
        assertEquals("8.5折", text(giftList.getChildAt(0), R.id.txt_amt));
        assertEquals("200.0", text(giftList.getChildAt(1), R.id.txt_amt));
    }

    private static String loadedUrl(AppDriver app, String webId) {
        View web = app.view(webId);
        // X5WebView wraps a platform WebView, and the shadow of that WebView records the last URL
        // loaded.
        return shadowOf(((X5WebView) web).getView()).getLastLoadedUrl();
    }

    @Test
    public void withdrawalWithinTheBalanceLowersIt() {
        login();
        addCard("招商银行", "**** **** **** 8888");
        open(WebShareActivity.class, "status", "1",
                ConstantKey.INTENT_KEY_STRING, ModuleBaseApplication.getInstance().getShareUrls().getInvite_data());
        click("txt_right");
        assertTrue(app.top() instanceof WithdrawApplyActivity);
        EditText amount = app.view("edit_amt");
        // The hint shows the seeded balance of 500.0.
        assertTrue(app.waitFor(() -> "可提现到卡500.0元".equals(String.valueOf(amount.getHint()))));

        click("linear_add_bank");
        // With a card on file, the bank row opens a popup window, so there is more than one
        // window.
        assertTrue(app.waitFor(() -> app.windows().size() > 1));
        RecyclerView popup = app.view("recycler");
        app.settle();
        popup.getChildAt(0).performClick();
        app.settle();
        // The chosen card shows as bank name plus its last four digits.
        assertEquals("招商银行(8888)", text(app.top().getWindow().getDecorView(), R.id.txt_bank_name));

        app.type("edit_amt", "120.5");
        click("btn_withdraw");
        assertTrue(app.waitFor(() -> app.top() instanceof WebShareActivity));
        String detail = loadedUrl(app, "web_view");
        // The detail URL carries the session token, matched as UUID characters, and the new
        // withdrawal's id 1.
        assertTrue(detail, detail.matches("http://127.0.0.1:9200/h5/share/withdrawal_detail.html\\?token=[-0-9a-f]+&id=1"));
        assertTrue(fetch(detail).contains("提现金额：120.50元"));

        open(WithdrawApplyActivity.class);
        EditText again = app.view("edit_amt");
        // A reopened form shows the lower balance: 500.0 - 120.5 = 379.5.
        assertTrue(app.waitFor(() -> "可提现到卡379.5元".equals(String.valueOf(again.getHint()))));
    }

    /** The server's page at this address. */
    private static String fetch(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // The IOException is wrapped, so callers don't need to declare it.
            throw new UncheckedIOException(e);
        }
    }

    /** The amount rules, no card leading to adding one, and the record page whose entries open their detail. */
    @Test
    public void withdrawalRulesAndRecord() {
        login();
        open(WithdrawApplyActivity.class);
        Activity apply = app.top();
        EditText amount = app.view("edit_amt");
        assertTrue(app.waitFor(() -> "可提现到卡500.0元".equals(String.valueOf(amount.getHint()))));
        click("linear_add_bank");
        // With no card, the bank row leads to adding a card instead of a popup.
        assertTrue(app.waitFor(() -> app.top() instanceof WithdrawAddBankCardActivity));
        app.top().finish();
        app.settle();

        addCard("招商银行", "**** **** **** 8888");
        click("linear_add_bank");
        assertTrue(app.waitFor(() -> app.windows().size() > 1));
        app.settle();
        ((RecyclerView) app.view("recycler")).getChildAt(0).performClick();
        app.settle();
        app.type("edit_amt", "500.01");
        click("btn_withdraw");
        // 500.01 is over the 500.0 balance, and 9.99 below is under the 10 minimum.
        assertEquals("提现金额不能大于余额~", lastToast());
        app.type("edit_amt", "9.99");
        click("btn_withdraw");
        assertEquals("提现金额不能小于10元~", lastToast());
        // The "all" link fills in the whole balance.
        click("txt_all_amt");
        assertEquals("500.0", amount.getText().toString());
        click("btn_withdraw");
        assertTrue(app.waitFor(() -> app.top() instanceof WebShareActivity));
        app.top().finish();
        app.settle();

        // After the detail page closes, the withdrawal form is the top screen again.
        assertEquals(apply, app.top());
        click("txt_withdraw_record");
        assertTrue(app.top() instanceof X5WebGameActivity);
        String record = loadedUrl(app, "main_web");
        String token = ModuleBaseApplication.getInstance().getToken();
        // The record page is loaded with the session token appended.
        assertEquals("http://127.0.0.1:9200/h5/share/withdrawal_list.html?token=" + token, record);
        String page = fetch(record);
        assertTrue(page, page.contains("<a href=\"withdrawal_detail.html?id=1\">") && page.contains("提现500.00元"));

        android.webkit.WebView web = ((X5WebView) app.view("main_web")).getView();
        // a link with no parameters loads in place; an entry's link opens its detail, whatever follows its id
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:9200/h5/share/withdrawal_list.html"));
        // A detail link opens WebShareActivity, and the app rebuilds the URL with the token and
        // id=1 only, dropping from=list.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:9200/h5/share/withdrawal_detail.html?id=1&from=list");
        app.settle();
        assertTrue(app.top() instanceof WebShareActivity);
        assertEquals("http://127.0.0.1:9200/h5/share/withdrawal_detail.html?token=" + token + "&id=1", loadedUrl(app, "web_view"));
    }

    @Test
    public void invitationAndIncomePagesAndTheShareScreen() {
        login();
        ShareUrlsBean urls = ModuleBaseApplication.getInstance().getShareUrls();
        String token = ModuleBaseApplication.getInstance().getToken();
        open(WebShareActivity.class, "status", "1", ConstantKey.INTENT_KEY_STRING, urls.getInvite_data());
        // Status "1" gives the income page its title, and the server's page shows the 500.00
        // balance.
        assertEquals("我的营收", text(app.top().getWindow().getDecorView(), R.id.txt_title));
        assertTrue(fetch(loadedUrl(app, "web_view")).contains("可提现余额：500.00元"));
        app.top().finish();
        app.settle();

        open(WebShareActivity.class, "status", "2", ConstantKey.INTENT_KEY_STRING, urls.getInvite_index());
        String invite = loadedUrl(app, "web_view");
        assertEquals("http://127.0.0.1:9200/h5/share/invite_index.html?token=" + token, invite);
        // The server builds the share code from the user id in uppercase base 36; for example, id
        // 10001 gives "7PT".
        String shareCode = (String) server.users.get(userId).get("shareCode");
        assertTrue(fetch(invite).contains("邀请码：" + shareCode));

        click("txt_right");
        assertTrue(app.top() instanceof ShareActivity);
        click("view_wx");
        // The share screen reports that WeChat is missing. The QQ option below opens no further
        // window.
        assertEquals("您还未安装微信客户端呢", lastToast());
        click("view_qq");
        assertEquals(1, app.windows().size());
        click("txt_right");
        View rules = app.view("img_content");
        // The right title text shows the rules image, and tapping the image opens no window.
        assertTrue(rules.isShown());
        click("img_content");
        assertEquals(1, app.windows().size());
        click("txt_withdraw");
        // The withdraw link leads to choosing a bank card.
        assertTrue(app.top() instanceof SelectBankCardActivity);
    }
}
