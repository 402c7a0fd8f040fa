/*
 * Checks the cat-coin centre after the user earns coins elsewhere: one like on the second tab,
 * then the centre opened directly. It reads the total and the record rows from the screen, and the
 * daily tasks on the right tab. It then opens and dismisses the help dialog.
 */
package com.fenriza.consumer.vest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.fenriza.consumer.activity.CatCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The cat-coin centre; nothing in the app starts it, so the test starts it as the manifest allows. */
@RunWith(RobolectricTestRunner.class)
public class CatCenterTest extends PetFaceDriver {

    @Test
    public void showsTheCoinsTheUserEarnedTheirRecordsAndTheDailyTasks() {
        startPetFace();
        // The second tab lists posts. Tapping collect raises the like count from 12 to 13.
        click("radio_button02");
        assertTrue(shows("12人觉得很赞"));
        click("txt_collect");
        assertTrue(shows("13人觉得很赞"));

        app.start(new Intent(RuntimeEnvironment.getApplication(), CatCenterActivity.class));
        app.settle();
        // a like (2) and the first visit of the day (5)
        assertTrue(app.waitFor(() -> "7".equals(((TextView) shown("txt_total")).getText().toString())));
        assertTrue(shows("猫粮+5"));
        assertTrue(app.texts().contains("猫粮+2"));
        assertTrue(app.texts().contains("每日签到"));
        assertTrue(app.texts().contains("点赞"));

        // The loading dialog must have closed by the time the records show.
        assertFalse("the wait dialog is gone", ShadowDialog.getLatestDialog().isShowing());
        click("radio_btn_right");
        // On the task tab, frequency makes sure the text 1/1 appears on exactly one task, not on
        // several.
        assertTrue(shows("0/3"));
        assertEquals(1, java.util.Collections.frequency(app.texts(), "1/1"));
        assertTrue(app.texts().contains("1/5"));

        // The question mark opens the explanation dialog, and its acknowledge button closes it.
        click("img_ask");
        assertTrue(shows("猫币说明"));
        app.viewWithText("我知道了").performClick();
        app.settle();
        assertFalse(app.texts().contains("猫币说明"));
    }
}
