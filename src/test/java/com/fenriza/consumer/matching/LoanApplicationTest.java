package com.fenriza.consumer.matching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.fenriza.consumer.AppDriver;
import com.fenriza.consumer.ServerTest;
import com.fenriza.consumer.activity.matching.FillInfoFirstActivity;
import com.fenriza.consumer.activity.matching.FillInfoSecondActivity;
import com.fenriza.consumer.activity.matching.FillInfoStartActivity;
import com.fenriza.consumer.activity.matching.FillInfoThirdActivity;
import com.fenriza.consumer.activity.matching.MatchingLoadingActivity;
import com.fenriza.consumer.activity.matching.MatchingResultActivity;
import com.fenriza.consumer.activity.matching.MatchingResultListActivity;
import com.fenriza.consumer.activity.usercenter.InfoStartEditActivity;
import com.fenriza.consumer.bean.DictBean;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.LocationBean;
import com.peldetra.modulebase.bean.UserInfoBean;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A new application through the four-step form, then the managers the server matches to it. */
@RunWith(RobolectricTestRunner.class)
public class LoanApplicationTest extends ServerTest {
    AppDriver app;

    /** A signed-in user whose map has placed them in Shenzhen (Nanshan), as the main screen leaves it. */
    AppDriver signedIn() {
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
        return app;
    }

    void type(String id, String text) {
        ((TextView) app.view(id)).setText(text);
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

    /** Fills the four steps as IndexFragment's order button starts them; returns the order the server made. */
    Map<String, Object> apply(String money, String loanType, String[] first, String[] second, String[] third) {
        app.start(new Intent(RuntimeEnvironment.getApplication(), FillInfoStartActivity.class));
        app.settle();
        type("edit_loan_name", "张先生");
        type("edit_loan_money", money);
        answer(loanType);
        type("edit_explain", "装修");
        next();
        step(FillInfoFirstActivity.class, first);
        step(FillInfoSecondActivity.class, second);
        step(FillInfoThirdActivity.class, third);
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
        type("edit_loan_name", "张先生");
        type("edit_loan_money", "10");
        answer("信用贷");
        type("edit_explain", "装修");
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
        apply("10", "信用贷", FIRST, SECOND, THIRD);
        finishLoading();
        assertTrue(app.waitFor(() -> app.top() instanceof MatchingResultListActivity
                && ((TextView) app.view("txt_tips")).getText().length() > 0));
        // Shenzhen's managers with a credit loan for 100,000 yuan, nearest first (the third has mortgages only)
        assertEquals("系统为您推荐了 2 位经理人", ((TextView) app.view("txt_tips")).getText().toString());
        assertTrue(app.texts().containsAll(List.of("王敏", "李强")));
        assertTrue(app.texts().indexOf("王敏") < app.texts().indexOf("李强"));

        // no product lends 5,000,000 yuan on credit here: the "no match" screen leads to the edit chain
        Map<String, Object> order = apply("500", "信用贷", FIRST, SECOND, THIRD);
        finishLoading();
        assertTrue(app.waitFor(() -> app.top() instanceof MatchingResultActivity));
        app.view("btn_change").performClick();
        app.settle();
        assertTrue(app.top() instanceof InfoStartEditActivity);
        assertEquals("1", app.top().getIntent().getStringExtra("type"));
        assertEquals(order.get("id"), app.top().getIntent().getStringExtra("orderId"));
    }
}
