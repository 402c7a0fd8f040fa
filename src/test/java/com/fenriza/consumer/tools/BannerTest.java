/*
 * Mounts each banner kind in a launched activity, fills it with the same two images, and checks
 * dots, page count and click index through one shared check. Both banners add their clicked index
 * to the clicked list, and check reads only its last entry, so the first banner's clicks don't
 * affect the second check.
 */
package com.fenriza.consumer.tools;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.fenriza.consumer.AppDriver;
import com.peldetra.modulecommon.adapter.BannerAdapter;
import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.widget.view.BannerMarginView;
import com.peldetra.modulecommon.widget.view.BannerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Both banners show one page and one dot per image given, and a page's click hands back its image's index. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private final List<Integer> clicked = new ArrayList<>();

    private void check(Activity activity, BaseViewGroup banner, Runnable show) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(banner);
        // The data is set only after the banner is attached to the content view.
        show.run();
        ViewPager pager = banner.findViewById(com.peldetra.modulecommon.R.id.viewpager);
        LinearLayout dots = banner.findViewById(com.peldetra.modulecommon.R.id.view_dot);
        BannerAdapter adapter = (BannerAdapter) pager.getAdapter();
        assertEquals(2, dots.getChildCount());
        assertEquals(2, adapter.getIndexCount());
        // Item 3 of a two-image banner hands back index 1 (3 mod 2), so positions repeat past the
        // image count.
        adapter.getItemView(3).performClick();
        assertEquals(Integer.valueOf(1), clicked.get(clicked.size() - 1));
    }

    @Test
    public void bannersShowTheImagesGiven() {
        Activity activity = AppDriver.launch().top();
        ArrayList<String> images = new ArrayList<>(Arrays.asList("http://127.0.0.1:9200/files/1.jpg", "http://127.0.0.1:9200/files/2.jpg"));
        BannerView banner = new BannerView(activity, clicked::add);
        // Each banner gets its own copy of the list.
        check(activity, banner, () -> banner.initViewPageData(new ArrayList<>(images)));
        BannerMarginView margin = new BannerMarginView(activity, clicked::add);
        check(activity, margin, () -> margin.initViewPageData(new ArrayList<>(images)));
    }
}
