/*
 * Adds two plain Views to the activity's decor view, one at the top as tall as the system status
 * bar and one at the bottom as tall as the navigation bar. Both stay hidden until enabled. Callers
 * then switch their visibility and set the status bar view's background and its alpha.
 */
package com.peldetra.modulecommon.utils.statusbar;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 半透明状态栏/导航栏（API 19-20）下，在状态栏、导航栏位置各放一个着色的View
 */
public class SystemBarTintManager {

    private final View statusBarTintView;
    private final View navigationBarTintView;

    public SystemBarTintManager(Activity activity) {
        // The decor view is a FrameLayout, so FrameLayout.LayoutParams with a gravity pins each
        // view to the top or the bottom.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        Resources resources = activity.getResources();

        statusBarTintView = new View(activity);
        // GONE, so the view takes no space until enabled.
        statusBarTintView.setVisibility(View.GONE);
        decorView.addView(statusBarTintView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getDimension(resources, "status_bar_height"), Gravity.TOP));

        navigationBarTintView = new View(activity);
        navigationBarTintView.setVisibility(View.GONE);
        decorView.addView(navigationBarTintView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getDimension(resources, "navigation_bar_height"), Gravity.BOTTOM));
    }

    private static int getDimension(Resources resources, String name) {
        // Looks up the framework dimension by name. When it is absent, the height is 0 and the
        // view shows nothing even when enabled.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        navigationBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * 状态栏颜色（颜色资源id）
     */
    public void setStatusBarTintResource(int colorRes) {
        // This replaces the background, so setStatusBarAlpha must be called afterwards to affect
        // it.
        statusBarTintView.setBackgroundResource(colorRes);
    }

    /**
     * 状态栏颜色的透明度，0-255
     */
    public void setStatusBarAlpha(int alpha) {
        // With no background yet, the alpha is dropped.
        if (statusBarTintView.getBackground() != null) {
            // mutate keeps the alpha change off other users of the same drawable state.
            statusBarTintView.getBackground().mutate().setAlpha(alpha);
        }
    }
}
