/*
 * Checks the material screen. The images the server holds for the user are listed under category
 * tabs, and tapping one opens a photo dialog. saveMaterial seeds both the served file and the
 * record pointing at it before sign-in, so the screen finds them on its first load.
 */
package com.fenriza.consumer.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.consumer.AppDriver;
import com.fenriza.consumer.activity.usercenter.MaterialDataActivity;
import com.fenriza.consumer.activity.usercenter.UserCenterActivity;
import com.fenriza.consumer.widget.PhotoShowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MaterialDataTest extends SignedInTest {

    /** A material image saved for the user's order, a file the server serves. */
    private void saveMaterial(String name, String sysDictId, long createTime) throws Exception {
        // The bytes are the driver's test photo, so the image can be decoded and shown.
        server.files.put(name, AppDriver.photo());
        Map<String, Object> material = new LinkedHashMap<>();
        material.put("imgName", "http://127.0.0.1:9200/files/" + name);
        material.put("sysDictId", sysDictId);
        material.put("userId", user.get("userId"));
        // createTime sets the order, and the test expects the later item first.
        material.put("createTime", createTime);
        server.materials.add(material);
    }

    @Test
    public void categoriesAreTabsOfTheUsersServedImages() throws Exception {
        // Two images go under 301 and one under 303. The first tab must list just the two, with m2
        // (time 2000) at position 0 ahead of m1 (time 1000).
        saveMaterial("m1.jpg", "301", 1000);
        saveMaterial("m2.jpg", "301", 2000);
        saveMaterial("m3.jpg", "303", 3000);
        signIn();
        open(UserCenterActivity.class);
        app.click("view_material");
        assertEquals(MaterialDataActivity.class, app.top().getClass());
        // The last tab's label is awaited because the categories arrive from the server. The other
        // five are then checked together.
        assertTrue(app.waitFor(() -> app.texts().contains("其他")));
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("身份证", "户口本", "征信报告", "银行流水", "房产证")));

        RecyclerView images = app.view("recycler");
        // A count of two shows that only the first category's images are listed, not the one saved
        // under 303.
        assertTrue(app.waitFor(() -> images.getAdapter() != null && images.getAdapter().getItemCount() == 2));
        // Gives the image load time to run before the view holder is looked up.
        app.settleFor(500);
        View newest = images.findViewHolderForAdapterPosition(0).itemView;
        ImageView picture = newest.findViewById(com.fenriza.consumer.R.id.iv_avatar);
        assertTrue("the served image shows", app.waitFor(() -> shows(picture, "http://127.0.0.1:9200/files/m2.jpg")));

        newest.performClick();
        app.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoShowDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
