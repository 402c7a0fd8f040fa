package com.peldetra.modulebase.activity.test;

import android.app.Activity;

/**
 * 测试页（DrawerLayoutActivity 打开）
 */
public class TestRetrofitActivity extends Activity {
}
