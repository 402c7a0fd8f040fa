/*
 * Hides the soft keyboard using the window token of the given view.
 */
package com.peldetra.modulecommon.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class KeyboardUtil {

    /**
     * 隐藏软键盘
     */
    public static void hideKeyBord(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view attached to the same window works, since only its token is used.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
