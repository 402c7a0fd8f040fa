/*
 * Opens the tools' dialog page and works each dialog through its buttons and wheels, reading the
 * result the page writes into txt_result after each. The steps share one screen and run in order;
 * the city step first waits until the application's district list is filled.
 */
package com.fenriza.consumer.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.fenriza.consumer.AppDriver;
import com.fenriza.consumer.activity.tools.ToolsActivity;
import com.peldetra.modulebase.ModuleBaseApplication;

import java.time.LocalDate;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The modulebase dialogs, opened from the tools' TestDialogFragment: each shows and hands back the choice made. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private AppDriver app;

    private String result() {
        return ((TextView) app.view("txt_result")).getText().toString();
    }

    @Test
    public void eachDialogHandsBackTheChoice() {
        app = AppDriver.launch();
        app.start(new Intent(RuntimeEnvironment.getApplication(), ToolsActivity.class));
        // The first click opens the drawer screen from the tools list; the second picks the dialog
        // page in its drawer.
        app.click("item2");
        app.click("item2");

        app.click("btn_common_dialog");
        assertEquals("提示", ((TextView) app.view("view_dialog_txt_title")).getText().toString());
        app.click("view_dialog_btn_right");
        assertEquals("onRightClick", result());

        app.click("btn_change_manager_dialog");
        // Confirming with no reason shows a toast and writes no result; once a reason is typed,
        // the result is the reason itself.
        app.click("view_dialog_btn_right");
        assertEquals("请输入更换经理人的原因", ShadowToast.getTextOfLatestToast());
        ((TextView) app.view("edit_reason")).setText("换一位");
        app.click("view_dialog_btn_right");
        assertEquals("换一位", result());

        assertTrue(app.waitFor(() -> !ModuleBaseApplication.getInstance().districtBeans.isEmpty()));
        app.click("btn_city_dialog");
        // Province position 2 and city position 1 give the names checked below; the district wheel
        // is left where it starts.
        app.turnWheel("view_province", 2);
        app.turnWheel("view_city", 1);
        app.click("txt_finish");
        assertTrue(result(), result().contains("province=湖南省") && result().contains("city=株洲市")
                && result().contains("district=天元区"));

        app.click("btn_date_time_dialog");
        // The second am/pm entry with hour position 3 gives 15, and the date part is today's.
        app.turnWheel("view_am_pm", 1);
        app.turnWheel("view_hours", 3);
        app.turnWheel("view_minute", 2);
        app.click("txt_finish");
        assertEquals("{date=" + LocalDate.now() + " 15:20}", result());

        app.click("btn_time_dialog");
        app.click("txt_finish");
        // Finishing without turning any wheel gives the current year with a two-digit month and
        // day.
        assertTrue(result(), result().matches("\\{date=" + Calendar.getInstance().get(Calendar.YEAR) + "年\\d\\d月\\d\\d日}"));
        app.click("btn_time_dialog");
        // The label is read before the tap, since the result is expected to carry it unchanged.
        String forever = ((TextView) app.view("txt_end_data")).getText().toString();
        app.click("txt_end_data");
        assertEquals("{date=" + forever + "}", result());
    }
}
