package com.peldetra.modulebase.activity.test.mvp.fragment;

import androidx.fragment.app.Fragment;

/**
 * MVP 测试页（DrawerLayoutActivity 中切换显示）
 */
public class MvpTestFragment extends Fragment {
}
