package com.peldetra.modulebase.activity.test.mvp.activity;

import android.app.Activity;

/**
 * MVP 测试页（DrawerLayoutActivity 打开）
 */
public class MvpTestActivity extends Activity {
}
