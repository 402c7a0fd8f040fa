/*
 * Serves ViewPager pages from a fragment list supplied by the caller.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page.
 */
package com.fenriza.consumer.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器，页面由 setTabFragments 设置
 */
public class ContentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> tabFragments;

    public ContentPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Must be called before the pager asks for getCount, or tabFragments is null. The list is
     * stored by reference, so later edits need notifyDataSetChanged.
     */
    public void setTabFragments(List<Fragment> tabFragments) {
        this.tabFragments = tabFragments;
    }

    @Override
    public Fragment getItem(int position) {
        // position must lie within 0 to size-1, or List.get throws.
        return tabFragments.get(position);
    }

    @Override
    public int getCount() {
        return tabFragments.size();
    }
}
