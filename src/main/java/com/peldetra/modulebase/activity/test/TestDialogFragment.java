package com.peldetra.modulebase.activity.test;

import androidx.fragment.app.Fragment;

/**
 * 测试页（DrawerLayoutActivity 中切换显示）
 */
public class TestDialogFragment extends Fragment {
}
