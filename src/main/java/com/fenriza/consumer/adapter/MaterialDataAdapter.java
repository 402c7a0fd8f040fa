/*
 * Adds nothing to ContentPagerAdapter: pages still come from setTabFragments.
 */
package com.fenriza.consumer.adapter;

import androidx.fragment.app.FragmentManager;

/**
 * 资料示例的分类页面（每个分类一个 MaterialDataFragment）
 */
public class MaterialDataAdapter extends ContentPagerAdapter {

    public MaterialDataAdapter(FragmentManager fm) {
        super(fm);
    }
}
