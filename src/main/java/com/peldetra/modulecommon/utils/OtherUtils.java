/*
 * Singleton that remembers the last clicked view and click time to suppress repeated clicks, plus
 * a helper that darkens a color.
 */
package com.peldetra.modulecommon.utils;

import android.os.SystemClock;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 其他工具
 */
public class OtherUtils {

    private static OtherUtils instance;

    // 同一个控件两次点击的最小间隔
    private static final long CLICK_INTERVAL = 500;
    /**
     * A weak reference lets the remembered view be garbage collected after its screen is gone.
     */
    private WeakReference<View> lastClickView;
    private long lastClickTime;

    public static OtherUtils getInstance() {
        if (instance == null) {
            synchronized (OtherUtils.class) {
                if (instance == null) {
                    instance = new OtherUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 同一个控件在间隔内再次点击时返回true
     */
    public boolean isFastClick(View view) {
        long now = SystemClock.elapsedRealtime();
        // Every call records the view, so each tap is compared with the one before it: taps at 0,
        // 300 and 900 ms return false, true, false.
        boolean isFast = lastClickView != null && view == lastClickView.get() && now - lastClickTime < CLICK_INTERVAL;
        lastClickView = new WeakReference<>(view);
        lastClickTime = now;
        return isFast;
    }

    /**
     * 按alpha加深颜色，返回不透明的颜色
     *
     * @param color 颜色值
     * @param alpha 0-255，0为原色，255为黑色
     */
    public int calculateColor(int color, int alpha) {
        float a = 1 - alpha / 255f;
        // Each channel is scaled by 1 - alpha/255 and rounded: red 200 with alpha 51 gives
        // 200*0.8+0.5, which truncates to 160. The input's alpha byte is dropped.
        int red = (int) (((color >> 16) & 0xff) * a + 0.5);
        int green = (int) (((color >> 8) & 0xff) * a + 0.5);
        int blue = (int) ((color & 0xff) * a + 0.5);
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }
}
