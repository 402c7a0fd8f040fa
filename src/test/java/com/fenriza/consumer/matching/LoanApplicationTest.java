package com.fenriza.consumer.matching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenriza.consumer.AppDriver;
import com.fenriza.consumer.ServerTest;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.EvaluateActivity;
import com.fenriza.consumer.activity.ManagerApplyListActivity;
import com.fenriza.consumer.activity.ManagerListActivity;
import com.fenriza.consumer.activity.RepaymentPlanActivity;
import com.fenriza.consumer.activity.chat.LoanProgressActivity;
import com.fenriza.consumer.activity.matching.FillInfoFirstActivity;
import com.fenriza.consumer.activity.matching.LoanDetailActivity;
import com.fenriza.consumer.activity.matching.FillInfoSecondActivity;
import com.fenriza.consumer.activity.matching.FillInfoStartActivity;
import com.fenriza.consumer.activity.matching.FillInfoThirdActivity;
import com.fenriza.consumer.activity.matching.MatchingLoadingActivity;
import com.fenriza.consumer.activity.matching.MatchingResultActivity;
import com.fenriza.consumer.activity.matching.MatchingResultListActivity;
import com.fenriza.consumer.activity.usercenter.InfoFirstEditActivity;
import com.fenriza.consumer.activity.usercenter.InfoSecondEditActivity;
import com.fenriza.consumer.activity.usercenter.InfoStartEditActivity;
import com.fenriza.consumer.activity.usercenter.InfoThirdEditActivity;
import com.fenriza.consumer.bean.DictBean;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.LocationBean;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.event.OrderStatusEvent;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
import com.peldetra.modulebase.weight.loopview.LoopView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.hyphenate.chatuidemo.ui.ChatActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** A new application through the four-step form, then the managers the server matches to it. */
@RunWith(RobolectricTestRunner.class)
public class LoanApplicationTest extends ServerTest {
    AppDriver app;

    /** A signed-in user whose map has placed them in Shenzhen (Nanshan), as the main screen leaves it. */
    void signedIn() {
        String userId = server.users.keySet().iterator().next();
        server.tokens.put("t1", userId);
        // as the app stores the user's details from the server after the login
        UserInfoBean user = new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(server.users.get(userId)), UserInfoBean.class);
        user.setAccess_token("t1");
        ModuleBaseApplication.getInstance().setUserInfoBean(user);
        LocationBean location = new LocationBean();
        location.setCityCode("0755");
        location.setAdCode("440305");
        location.setLatitude(22.5400);
        location.setLongitude(113.9400);
        ModuleBaseApplication.getInstance().setLocationBean(location);
        app = new AppDriver();
    }

    /** The clock moves on a second first: the app drops a second tap on the same button within its interval. */
    void next() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        app.view("btn_next").performClick();
        app.settle();
    }

    /** Picks each option by name, in order, in the question grids of the screen (sub-levels appear as options are picked). */
    void answer(String... names) {
        for (String name : names) {
            GridView grid = gridWith(app.top().getWindow().getDecorView(), name);
            for (int i = 0; i < grid.getCount(); i++) {
                if (((DictBean) grid.getAdapter().getItem(i)).getName().equals(name)) {
                    grid.performItemClick(null, i, i);
                }
            }
        }
    }

    static GridView gridWith(View view, String name) {
        if (view instanceof GridView) {
            GridView grid = (GridView) view;
            for (int i = 0; i < grid.getCount(); i++) {
                if (((DictBean) grid.getAdapter().getItem(i)).getName().equals(name)) {
                    return grid;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = gridWith(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Fills the four steps (a credit loan of this many 万) as IndexFragment's order button starts them; returns the order the server made. */
    Map<String, Object> apply(String money) {
        app.start(new Intent(RuntimeEnvironment.getApplication(), FillInfoStartActivity.class));
        app.settle();
        app.type("edit_loan_name", "张先生");
        app.type("edit_loan_money", money);
        answer("信用贷");
        app.type("edit_explain", "装修");
        next();
        step(FillInfoFirstActivity.class, FIRST);
        step(FillInfoSecondActivity.class, SECOND);
        step(FillInfoThirdActivity.class, THIRD);
        assertTrue(app.waitFor(() -> app.top() instanceof MatchingLoadingActivity));
        return server.orders.get(server.orders.size() - 1);
    }

    void step(Class<?> screen, String[] answers) {
        assertTrue(app.waitFor(() -> screen.isInstance(app.top())
                && ((ViewGroup) app.view("view_item_par")).getChildCount() == 2));
        answer(answers);
        next();
    }

    /** The loading screen moves on once its 5 s bar has run and the server has answered. */
    void finishLoading() {
        app.settleFor(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        app.settle();
    }

    static final String[] FIRST = {"上班族", "1万以上", "有社保公积金"};
    static final String[] SECOND = {"有房产", "商品房", "有车"};
    static final String[] THIRD = {"征信良好", "无负债"};

    @Test
    public void newApplicationPostsTheFormAndTheAnswers() {
        signedIn();
        app.start(new Intent(RuntimeEnvironment.getApplication(), FillInfoStartActivity.class));
        app.settle();
        app.type("edit_loan_name", "张先生");
        app.type("edit_loan_money", "10");
        answer("信用贷");
        app.type("edit_explain", "装修");
        next();
        assertTrue(app.waitFor(() -> app.top() instanceof FillInfoFirstActivity
                && ((ViewGroup) app.view("view_item_par")).getChildCount() == 2));
        // an unanswered question, then an unanswered sub-level, stop the step with the app's message
        next();
        assertEquals("请选择职业身份", lastToast());
        answer("上班族");
        next();
        assertEquals("请选择月收入", lastToast());
        assertTrue(app.top() instanceof FillInfoFirstActivity);
        answer("1万以上", "有社保公积金");
        next();
        step(FillInfoSecondActivity.class, SECOND);
        step(FillInfoThirdActivity.class, THIRD);
        assertTrue(app.waitFor(() -> app.top() instanceof MatchingLoadingActivity));

        Map<String, Object> order = server.orders.get(0);
        assertEquals("张先生", order.get("appellation"));
        assertEquals("10", order.get("money"));
        assertEquals("credit_loan", order.get("loanTypeCode"));
        assertEquals("装修", order.get("loansAreUsedFor"));
        assertEquals("0755", order.get("cityCode"));
        assertEquals(1, order.get("status"));
        assertEquals(List.of("1011", "10113", "1021", "3011", "30111", "3021", "2011", "2021"), order.get("answers"));
        assertEquals(order.get("id"), ModuleBaseApplication.getInstance().getUserInfoBean().getOrderId());
        assertEquals("11", server.notices.get(order.get("userId")).get(0).get("msgType"));
    }

    @Test
    public void matchingListsTheManagersForTheAnswersOrSaysNone() {
        signedIn();
        apply("10");
        finishLoading();
        assertTrue(app.waitFor(() -> app.top() instanceof MatchingResultListActivity
                && ((TextView) app.view("txt_tips")).getText().length() > 0));
        // Shenzhen's managers with a credit loan for 100,000 yuan, nearest first (the third has mortgages only)
        assertEquals("系统为您推荐了 2 位经理人", ((TextView) app.view("txt_tips")).getText().toString());
        assertTrue(app.texts().containsAll(List.of("王敏", "李强")));
        assertTrue(app.texts().indexOf("王敏") < app.texts().indexOf("李强"));
        // each row shows its manager's fee for the loan (2% of 100,000 yuan), not the row's number
        assertEquals(List.of("所需服务费: 2000 元", "所需服务费: 2000 元"),
                app.texts().stream().filter(t -> t.startsWith("所需服务费")).collect(Collectors.toList()));

        // no product lends 5,000,000 yuan on credit here: the "no match" screen leads to the edit chain
        Map<String, Object> order = apply("500");
        finishLoading();
        assertTrue(app.waitFor(() -> app.top() instanceof MatchingResultActivity));
        app.view("btn_change").performClick();
        app.settle();
        assertTrue(app.top() instanceof InfoStartEditActivity);
        assertEquals("1", app.top().getIntent().getStringExtra("type"));
        assertEquals(order.get("id"), app.top().getIntent().getStringExtra("orderId"));
    }

    /** From the matched list to the first manager's products, as the list's row opens them. */
    void openFirstManager() {
        apply("10");
        finishLoading();
        assertTrue(app.waitFor(() -> app.top() instanceof MatchingResultListActivity
                && ((ViewGroup) app.view("lv_base")).getChildCount() > 0));
        ((ViewGroup) app.view("lv_base")).getChildAt(0).findViewById(R.id.item_view).performClick();
        assertTrue(app.waitFor(() -> app.top() instanceof LoanDetailActivity
                && ((TextView) app.view("txt_product_count")).getText().length() > 0));
    }

    /** Picks the item at this index in the wheel the view opens, then "finish". */
    void pick(String id, int index) {
        app.view(id).performClick();
        app.settle();
        ((LoopView) app.view("view_wheel")).setCurrentPosition(index);
        app.view("txt_finish").performClick();
        app.settle();
    }

    List<String> planRow(int i) {
        ViewGroup row = (ViewGroup) ((ViewGroup) app.view("view_periods_parent")).getChildAt(i);
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.txt_qici, R.id.txt_lixi, R.id.txt_benjin, R.id.txt_huankuan, R.id.txt_shengyu}) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void productRepaymentFiguresAndContactConfirmsTheMatch() {
        signedIn();
        openFirstManager();
        assertEquals("王敏", app.text("txt_name"));
        assertEquals("该经理人有 2 款产品符合您", app.text("txt_product_count"));
        assertEquals("1.00%", app.text("txt_month_rate"));
        // the tabs stick on top once the product card has scrolled away
        ScrollView scroll = app.view("my_scrollview");
        scroll.scrollTo(0, app.view("shadow_root_view").getHeight());
        app.settle();
        assertEquals(View.VISIBLE, app.view("title_in_scrollview").getVisibility());
        scroll.scrollTo(0, 0);
        app.settle();
        assertEquals(View.GONE, app.view("title_in_scrollview").getVisibility());

        // 100,000 yuan over 12 months at the product's monthly rate of 1.00 %
        ViewGroup bar = app.view("linear_seekBar");
        ((SeekBar) bar.getChildAt(0)).setProgress(100000 - 10000);
        assertEquals("100000", app.text("txt_loan_amount"));
        pick("txt_loan_year", 2);
        assertEquals("12个月", app.text("txt_loan_year"));
        // equal instalments: M = P r (1+r)^n / ((1+r)^n - 1) = 8884.88, interest M n - P = 6618.55
        double p = 100000, r = 0.01, n = 12, q = Math.pow(1 + r, n), m = p * r * q / (q - 1);
        assertEquals(String.format("%.2f", m), app.text("txt_loan_repayment_money"));
        assertEquals("8884.88", app.text("txt_loan_repayment_money"));
        assertEquals(String.format("%.2f", m * n - p), app.text("txt_loan_interest_money"));

        app.view("btn_repayment_schedule").performClick();
        app.settle();
        assertTrue(app.top() instanceof RepaymentPlanActivity);
        assertEquals(12, ((ViewGroup) app.view("view_periods_parent")).getChildCount());
        // first period: interest P r = 1000.00, principal M - 1000
        assertEquals(List.of("1/12", "1000.00", "7884.88", "8884.88", "92115.12"), planRow(0));
        assertEquals("6618.55", app.text("txt_interest"));
        app.top().finish();
        app.settle();

        // equal principal: P/n + P r = 9333.33 first, interest r P (n+1)/2 = 6500.00
        pick("txt_repayment_type02", 1);
        assertEquals("等额本金", app.text("txt_repayment_type02"));
        assertEquals(String.format("%.2f", p / n + p * r), app.text("txt_loan_repayment_money"));
        assertEquals(String.format("%.2f", r * p * (n + 1) / 2), app.text("txt_loan_interest_money"));
        app.view("btn_repayment_schedule").performClick();
        app.settle();
        assertEquals(List.of("1/12", "1000.00", "8333.33", "9333.33", "91666.67"), planRow(0));
        assertEquals(List.of("12/12", "83.33", "8333.33", "8416.67", "0.00"), planRow(11));
        assertEquals("106500.00", app.text("txt_amount_total"));
        app.top().finish();
        app.settle();

        // the second product's page shows its own figures
        ((ViewPager) app.view("view_pager")).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        app.settle();
        assertEquals("1.20%", app.text("txt_month_rate"));
        assertEquals("等额本息", app.text("txt_repayment_type"));

        // an order already ended can't be matched: the server's refusal is shown, the screen stays
        Map<String, Object> order = server.orders.get(0);
        order.put("status", 6);
        app.view("btn_contact").performClick();
        assertTrue(app.waitFor(() -> "code:99999msg:订单已结束".equals(lastToast())));
        assertTrue(app.top() instanceof LoanDetailActivity);
        order.put("status", 1);

        // "contact" confirms the match on the server and opens the chat with the manager's chat id
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        app.view("btn_contact").performClick();
        assertTrue(app.waitFor(() -> app.top() instanceof ChatActivity));
        assertEquals("m20001", app.top().getIntent().getStringExtra("extraUserId"));
        assertEquals(4, order.get("status"));
        assertEquals("20001", order.get("managerId"));
        assertEquals("12", server.notices.get(order.get("userId")).get(0).get("msgType"));
    }

    /** The option shown selected in the grid that offers this option. */
    boolean selected(String name) {
        GridView grid = gridWith(app.top().getWindow().getDecorView(), name);
        for (int i = 0; i < grid.getCount(); i++) {
            DictBean dict = (DictBean) grid.getAdapter().getItem(i);
            if (dict.getName().equals(name)) {
                return dict.getSelected();
            }
        }
        return false;
    }

    /** The edit chain from its first screen with these extras, the amount changed, each step kept as the server shows it. */
    void editChain(Bundle extras, String money) {
        app.start(new Intent(RuntimeEnvironment.getApplication(), InfoStartEditActivity.class).putExtras(extras));
        assertTrue(app.waitFor(() -> app.text("edit_loan_money").length() > 0));
        app.type("edit_loan_money", money);
        next();
        for (Class<?> screen : List.of(InfoFirstEditActivity.class, InfoSecondEditActivity.class, InfoThirdEditActivity.class)) {
            assertTrue(app.waitFor(() -> screen.isInstance(app.top())
                    && ((ViewGroup) app.view("view_item_par")).getChildCount() == 2));
            next();
        }
    }

    @Test
    public void editChainShowsTheStoredApplicationAndEndsByItsType() {
        signedIn();
        Map<String, Object> order = apply("500");
        finishLoading();
        app.view("btn_change").performClick();
        app.settle();
        assertTrue(app.waitFor(() -> app.text("edit_loan_money").equals("500")));
        assertEquals("装修", app.text("edit_explain"));
        assertEquals("张先生", app.text("edit_loan_name"));
        assertTrue(selected("信用贷"));
        app.type("edit_loan_money", "10");
        next();
        assertTrue(app.waitFor(() -> app.top() instanceof InfoFirstEditActivity
                && ((ViewGroup) app.view("view_item_par")).getChildCount() == 2));
        // the stored answers, sub-levels too
        assertTrue(selected("上班族") && selected("1万以上") && !selected("个体户"));
        next();
        assertTrue(app.waitFor(() -> app.top() instanceof InfoSecondEditActivity
                && ((ViewGroup) app.view("view_item_par")).getChildCount() == 2));
        answer("无车");
        next();
        assertTrue(app.waitFor(() -> app.top() instanceof InfoThirdEditActivity
                && ((ViewGroup) app.view("view_item_par")).getChildCount() == 2));
        next();
        // type 1 (from "no match"): the same order is updated, then matching again
        assertTrue(app.waitFor(() -> app.top() instanceof MatchingLoadingActivity));
        assertEquals(1, server.orders.size());
        assertEquals("10", order.get("money"));
        assertEquals(List.of("1011", "10113", "1021", "3011", "30111", "3022", "2011", "2021"), order.get("answers"));
        assertEquals(order.get("id"), app.top().getIntent().getStringExtra("orderId"));

        // from the user centre (no type): read only
        Bundle readOnly = new Bundle();
        readOnly.putString("orderId", (String) order.get("id"));
        app.start(new Intent(RuntimeEnvironment.getApplication(), InfoStartEditActivity.class).putExtras(readOnly));
        assertTrue(app.waitFor(() -> app.text("edit_loan_money").equals("10")));
        assertEquals(View.GONE, app.view("btn_next").getVisibility());
        app.start(new Intent(RuntimeEnvironment.getApplication(), InfoThirdEditActivity.class));
        assertTrue(app.waitFor(() -> ((ViewGroup) app.view("view_item_par")).getChildCount() == 2));
        assertEquals(View.GONE, app.view("view_bottom").getVisibility());
        assertTrue(selected("征信良好"));

        // type 2: saved, and the chain only closes
        Bundle edit = new Bundle();
        edit.putString("type", "2");
        edit.putString("orderId", (String) order.get("id"));
        Activity before = app.top();
        editChain(edit, "20");
        assertTrue(app.waitFor(() -> "20".equals(order.get("money"))));
        // the server's reply, which closes the chain, comes in after its record is updated
        app.waitFor(() -> app.top() == before);
        assertSame(before, app.top());
    }

    View managerRow() {
        assertTrue(app.waitFor(() -> app.top() instanceof ManagerListActivity
                && ((ViewGroup) app.view("lv_base")).getChildCount() == 1));
        return ((ViewGroup) app.view("lv_base")).getChildAt(0);
    }

    static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myManagersFollowTheOrderAndApplyAgainThroughTheManager() {
        signedIn();
        Map<String, Object> order = apply("10");
        // matching ends first, so that its result screen doesn't come up later on top of the others
        finishLoading();
        assertTrue(app.waitFor(() -> app.top() instanceof MatchingResultListActivity));
        // the managers for the user's order, each confirmed on its pre-order (the user allows the chat's overlay)
        app.start(new Intent(RuntimeEnvironment.getApplication(), ManagerApplyListActivity.class));
        assertTrue(app.waitFor(() -> app.top() instanceof ManagerApplyListActivity
                && ((ViewGroup) app.view("lv_base")).getChildCount() == 2));
        assertTrue(app.texts().containsAll(List.of("王敏", "李强")));
        ShadowSettings.setCanDrawOverlays(true);
        ((ViewGroup) app.view("lv_base")).getChildAt(0).findViewById(R.id.btn_login).performClick();
        assertTrue(app.waitFor(() -> app.top() instanceof ChatActivity));
        assertEquals("m20001", app.top().getIntent().getStringExtra("extraUserId"));
        assertEquals("20001", order.get("managerId"));
        assertEquals(4, order.get("status"));

        // the drawer's "客户经理"
        app.start(new Intent(RuntimeEnvironment.getApplication(), ManagerListActivity.class));
        View row = managerRow();
        assertEquals("王敏", rowText(row, R.id.txt_name));
        assertEquals("沟通中", rowText(row, R.id.txt_order_status));
        assertEquals("继续沟通", rowText(row, R.id.btn_finish));
        row.findViewById(R.id.btn_finish).performClick();
        app.settle();
        assertEquals("m20001", app.top().getIntent().getStringExtra("extraUserId"));
        app.top().finish();
        app.settle();
        // no plan chosen yet: the row asks for one first
        row.performClick();
        row.findViewById(R.id.rootView_manager).performClick();
        app.settle();
        assertTrue(app.texts().contains("您当前还未选定贷款方案，请先与经理人确定贷款方案~"));
        app.viewWithText("暂不确定").performClick();
        app.settle();

        // the manager side moves the order on: an order event reloads the list, and so does a pull
        order.put("isSelectedPlan", "2");
        order.put("nodeName", "终审");
        EventBusUtils.post(new OrderStatusEvent(2));
        assertTrue(app.waitFor(() -> rowText(managerRow(), R.id.txt_order_status).equals("终审")));
        managerRow().findViewById(R.id.rootView_manager).performClick();
        app.settle();
        assertTrue(app.top() instanceof LoanProgressActivity);
        assertEquals(order.get("id"), app.top().getIntent().getStringExtra("orderId"));
        assertEquals("20001", app.top().getIntent().getStringExtra("managerUserId"));
        app.top().finish();
        app.settle();
        order.put("status", 5);
        order.remove("nodeName");
        ((SmartRefreshLayout) app.view("refresh_view")).autoRefresh();
        assertTrue(app.waitFor(() -> rowText(managerRow(), R.id.txt_order_status).equals("贷款成功")));

        // apply again: the edit chain with this manager (type 3) ends in the chat, the manager takes the new order
        assertEquals("再次贷款", rowText(managerRow(), R.id.btn_finish));
        ModuleBaseApplication.getInstance().setLastOrderId((String) order.get("id"));
        managerRow().findViewById(R.id.btn_finish).performClick();
        app.settle();
        app.viewWithText("去确认").performClick();
        app.settle();
        assertEquals("3", app.top().getIntent().getStringExtra("type"));
        app.top().finish();
        editChain(app.top().getIntent().getExtras(), "30");
        assertTrue(app.waitFor(() -> app.top() instanceof ChatActivity));
        assertEquals("m20001", app.top().getIntent().getStringExtra("extraUserId"));
        Map<String, Object> again = server.orders.get(1);
        assertEquals("30", again.get("money"));
        assertEquals("20001", again.get("managerId"));
        assertEquals(4, again.get("status"));

        // the evaluation form, opened as the row's evaluate button opens it
        Bundle evaluate = new Bundle();
        evaluate.putString("orderId", (String) order.get("id"));
        evaluate.putString("realName", "王敏");
        evaluate.putInt("status", 2);
        app.start(new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class).putExtras(evaluate));
        app.settle();
        assertEquals("王敏", app.text("txt_name"));
        assertEquals(View.VISIBLE, app.view("speciality_ratingBar").getVisibility());
    }
}
