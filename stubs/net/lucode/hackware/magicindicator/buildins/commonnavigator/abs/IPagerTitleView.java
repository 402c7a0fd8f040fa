/*
 * Stand-in for MagicIndicator (not served by any registry): a small working replacement.
 * One tab title (a View). enter/leave fractions run 0..1 while the pager scrolls onto or off it.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected();

    void onDeselected();

    void onEnter(float enterPercent);

    void onLeave(float leavePercent);
}
