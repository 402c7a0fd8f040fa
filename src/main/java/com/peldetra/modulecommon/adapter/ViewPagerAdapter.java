/*
 * A ViewPager adapter over a fixed list of prebuilt page views, with optional titles.
 * instantiateItem adds the view at a position and returns the view itself as its key.
 * isViewFromObject therefore compares by identity, and destroyItem removes that same view. Missing
 * titles, or positions past the end of the titles list, give an empty title.
 */
package com.peldetra.modulecommon.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

    private ArrayList<View> views;
    private ArrayList<String> titles;

    public ViewPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    public ViewPagerAdapter(ArrayList<View> views, ArrayList<String> titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles == null) return "";
        if (position >= titles.size()) return "";
        return titles.get(position);
    }


    /**
     * This uses the View-based overload and casts to ViewPager, so the container must be a
     * ViewPager or a ClassCastException follows.
     */
    @Override
    public Object instantiateItem(View collection, int position) {
        ((ViewPager) collection).addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page's own view, which stays valid even after the list shrinks.
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    public View getItemView(int position) {
        return views.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Only delegates to the superclass and adds no behaviour of its own.
        super.setPrimaryItem(container, position, object);
    }
}
