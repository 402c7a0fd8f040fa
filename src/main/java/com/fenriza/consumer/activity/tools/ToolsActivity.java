/*
 * Shows a titled list of tool rows, where only item2 does anything: it opens DrawerLayoutActivity.
 * item0 gets an empty click handler, and item8 and item9 are found but given no listener. The
 * layout, view lookups, title and listeners come through BaseActivity hooks, and init and
 * widgetListener rely on findViews having filled the fields first.
 */
package com.fenriza.consumer.activity.tools;

import android.os.Bundle;
import android.view.View;

import com.peldetra.modulebase.activity.test.DrawerLayoutActivity;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;

public class ToolsActivity extends BaseActivity {

    public TitleView        titleview;

    public View             item0, item2, item8, item9;

    @Override
    public int getContentViewId() {
        return R.layout.activity_tools;
    }

    @Override
    public void findViews() {
        titleview = findViewByIds(R.id.title_view);
        item0 = findViewByIds(R.id.item0);
        item2 = findViewByIds(R.id.item2);
        item8 = findViewByIds(R.id.item8);
        item9 = findViewByIds(R.id.item9);
    }

    @Override
    public void init(Bundle extras) {
        titleview.setTitle("工具类");
    }

    @Override
    public void widgetListener() {
        titleview.setLeftBtnImg();

        // The handler body is empty, so a tap on item0 is consumed with no effect.
        item0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.gotoActivity(ToolsActivity.this, DrawerLayoutActivity.class);
            }
        });
    }
}
