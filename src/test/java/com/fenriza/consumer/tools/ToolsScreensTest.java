/*
 * Walks the tools menu through the test screens it opens, after a password login. ToolsActivity's
 * item2 opens DrawerLayoutActivity, whose drawer items either swap the fragment it shows, checked
 * by shownFragment, or start another activity, which back closes so the next item is clicked on
 * the drawer screen.
 */
package com.fenriza.consumer.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenriza.consumer.AppDriver;
import com.fenriza.consumer.ServerTest;
import com.fenriza.consumer.activity.MainActivity;
import com.fenriza.consumer.activity.tools.ToolsActivity;
import com.peldetra.modulebase.activity.ImageBrowseActivity;
import com.peldetra.modulebase.activity.VideoPlayActivity;
import com.peldetra.modulebase.activity.test.DrawerLayoutActivity;
import com.peldetra.modulebase.activity.test.TestRetrofitActivity;
import com.peldetra.modulebase.activity.test.mvp.activity.MvpTestActivity;
import com.peldetra.modulebase.weight.CustomVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolsScreensTest extends ServerTest {
    private AppDriver app;

    /** The fragment DrawerLayoutActivity shows. */
    private String shownFragment() {
        // Returns the simple name of the first visible fragment, or null when none is visible.
        for (Fragment f : ((FragmentActivity) app.top()).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f.getClass().getSimpleName();
            }
        }
        return null;
    }

    /** Back to DrawerLayoutActivity from a screen it opened. */
    private void back() {
        app.top().finish();
        app.settle();
        // Fails at once if finishing left some other screen on top.
        assertTrue(app.top() instanceof DrawerLayoutActivity);
    }

    @Test
    public void toolsOpenTheTestScreens() {
        app = passwordLogin();
        assertTrue(app.waitFor(() -> app.top() instanceof MainActivity));

        app.start(new Intent(RuntimeEnvironment.getApplication(), ToolsActivity.class));
        app.click("item2");
        assertTrue(app.top() instanceof DrawerLayoutActivity);
        assertEquals("TestFragment", shownFragment());
        ListView list = app.view("lv_base");
        // The list fills after the screen opens, so both the adapter and its rows are waited for.
        assertTrue(app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        // Row 1 opens the image browser.
        list.getAdapter().getView(1, null, list).performClick();
        app.settle();
        assertTrue(app.top() instanceof ImageBrowseActivity);
        back();

        String[][] items = {{"item2", "TestDialogFragment"}, {"item3", "TestDBFragment"},
                {"item5", "TestKeyBoardFragment"}, {"item6", "MvpTestFragment"}};
        for (String[] item : items) {
            app.click(item[0]);
            assertEquals(item[1], shownFragment());
            // Only the database page saves: a name typed as "first" shows as the first numbered
            // row.
            if (item[0].equals("item3")) {
                ((TextView) app.view("edit_name")).setText("first");
                app.click("btn_save");
                assertEquals("1. first", ((TextView) app.view("txt_rows")).getText().toString());
            }
        }
        // Clicked after the loop, so it is the MVP page's button; its request answers with the
        // version, shown in a toast.
        app.click("btn_request");
        assertTrue(app.waitFor(() -> "V1.0.0".equals(lastToast())));

        app.click("item7");
        assertTrue(app.top() instanceof MvpTestActivity);
        back();

        app.click("item8");
        assertTrue(app.top() instanceof TestRetrofitActivity);
        TextView result = app.view("txt_result");
        // The Retrofit screen shows the raw JSON of the version check.
        assertTrue(app.waitFor(() -> result.getText().toString().contains("\"versionNo\":\"V1.0.0\"")));
        back();

        app.click("item9");
        assertTrue(app.top() instanceof VideoPlayActivity);
        // The video screen puts a CustomVideoView as view_parent's first child.
        assertEquals(CustomVideoView.class, ((android.view.ViewGroup) app.view("view_parent")).getChildAt(0).getClass());
    }
}
