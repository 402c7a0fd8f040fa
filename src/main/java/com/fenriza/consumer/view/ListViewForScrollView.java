/*
 * A subclass of AutoSizeListView that adds only the two standard constructors, one for creating it
 * in code and one for inflating it from XML attributes.
 */
package com.fenriza.consumer.view;

import android.content.Context;
import android.util.AttributeSet;

import com.peldetra.modulecommon.widget.AutoSizeListView;

/**
 * 放在 ScrollView 里的 ListView，高度按全部内容计算
 */
public class ListViewForScrollView extends AutoSizeListView {

    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
