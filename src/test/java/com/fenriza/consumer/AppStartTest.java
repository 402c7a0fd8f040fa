/*
 * Robolectric tests of what the app shows at start, each driven through AppDriver: a first launch
 * puts LoadingActivity, the guide, on top; paging the guide's ViewPager to its last page reveals a
 * start button that opens LoginActivity; and a second launch within the same test goes straight to
 * LoginActivity.
 */
package com.fenriza.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.fenriza.consumer.activity.LoadingActivity;
import com.fenriza.consumer.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartShowsTheGuideAboveTheLoginScreen() {
        AppDriver app = AppDriver.launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof ReleaseApplication);
        assertEquals(LoadingActivity.class, app.top().getClass());
    }

    @Test
    public void guideStartButtonShowsOnTheLastPageAndLeavesToLogin() {
        AppDriver app = AppDriver.launch();
        ViewPager pager = app.view("view_pager");
        Button start = app.view("btn_start");
        assertEquals(View.GONE, start.getVisibility());

        // Jumps without animation to the last index, count - 1 (for 3 pages, index 2), which is
        // where the start button must appear.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        // Lets the page change run through the main looper before the button's visibility is read.
        app.settle();
        assertEquals(View.VISIBLE, start.getVisibility());

        start.performClick();
        app.settle();
        assertEquals(LoginActivity.class, app.top().getClass());
    }

    @Test
    public void laterStartsSkipTheGuide() {
        // Only the side effect of this first launch matters, so its driver is dropped.
        AppDriver.launch();
        assertEquals(LoginActivity.class, AppDriver.launch().top().getClass());
    }
}
