/*
 * Stand-in for MagicIndicator (not served by any registry): a small working replacement.
 * The mark under the current title (a View drawn over the title row).
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.widget.LinearLayout;

public interface IPagerIndicator {

    /** The row of title views whose positions the indicator follows. */
    void onTitlesReady(LinearLayout titleContainer);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
