/*
 * Shows a list of image URLs full screen in a swipeable ViewPager. onCreate builds one PhotoView
 * per URL up front, loads each through Util.loadImage, wraps the views in a ViewPagerAdapter and
 * opens at the index passed to the constructor. A tap on any image dismisses the dialog.
 */
package com.fenriza.consumer.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.peldetra.modulebase.utils.cache.Util;
import com.peldetra.modulecommon.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 全屏查看图片：左右滑动切换，可缩放，点击图片关闭
 */
public class PhotoShowDialog extends Dialog {

    private List<String> images;
    private int position;

    /**
     * @param images   图片地址
     * @param position 首先显示的图片
     */
    public PhotoShowDialog(Context context, List<String> images, int position) {
        // The black full-screen theme without a title bar gives the viewer the whole screen.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.images = images;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();

        ArrayList<View> views = new ArrayList<>();
        // Pages are added in list order, so a page index equals the index in images, which is the
        // index that position refers to. Duplicate URLs get separate pages.
        for (String url : images) {
            PhotoView photoView = new PhotoView(context);
            Util.loadImage(context, url, photoView);
            // The tap listener goes on the PhotoView itself, so a single tap on the image closes
            // the viewer.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    dismiss();
                }
            });
            views.add(photoView);
        }
        ViewPager viewPager = new ViewPager(context);
        viewPager.setBackgroundColor(Color.BLACK);
        viewPager.setAdapter(new ViewPagerAdapter(views));
        // The page is chosen after the adapter is set, because ViewPager ignores setCurrentItem
        // while it has no adapter.
        viewPager.setCurrentItem(position);
        setContentView(viewPager);
    }
}
