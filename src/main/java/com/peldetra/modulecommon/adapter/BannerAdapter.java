/*
 * An endless image banner for a ViewPager. The constructor records the original image count and
 * adds one ImageView per URL, loaded through PicassoUtil either rounded or center-cropped.
 * getCount reports Integer.MAX_VALUE unless there is exactly one image. instantiateItem maps any
 * pager position onto a prebuilt view by modulo. Clicks report their position modulo the original
 * count, so the callback always receives an index into the caller's images.
 */
package com.peldetra.modulecommon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.peldetra.modulecommon.interfaces.OnObjectCallBack;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.utils.picasso.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {

    private ArrayList<View> views = new ArrayList<>();
    private int indexCount;
    private ArrayList<String> itemList;
    private boolean isRound;
    private OnObjectCallBack<Integer> callBack;

    public BannerAdapter(Context context, ArrayList<String> list, boolean isRound, OnObjectCallBack<Integer> callBack) {
        this.isRound = isRound;
        this.callBack = callBack;

        indexCount = list.size();
        // Lists of three or fewer are doubled in place, which also changes the caller's list: 3
        // URLs become 6 views, and a click on view 4 reports 4 % 3 = 1.
        if (indexCount <= 3)
            list.addAll(list);
        this.itemList = list;
        createView(context, list);
    }

    private void createView(Context context, List<String> list) {
        views.clear();
        for (int i = 0; i < list.size(); i++) {
            //然后在View视图上显示里面的图片
            ImageView imageView = new ImageView(context);
            if (isRound) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The float argument is (screenWidth - 100dp in px) / (screenWidth / 2); with a
                // 1080px screen and 300px for 100dp it is 780 / 540 ≈ 1.44.
                PicassoUtil.loadRoundImage(context, list.get(i), imageView, (float) (ScreenUtil.getScreenWidthPx() - ScreenUtil.dip2px(100.0f)) / ((float) ScreenUtil.getScreenWidthPx() / 2.0f));
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                PicassoUtil.loadImage(context, list.get(i), imageView);
            }
            final int position = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.i("onClick===> " + getIndexPosition(position));
                    callBack.onResult(getIndexPosition(position));
                }
            });
            views.add(imageView);
        }
    }

    public int getIndexCount() {
        return indexCount;
    }

    public int getIndexPosition(int i) {
        // Maps any position back to the caller's original image index using indexCount.
        return i % getIndexCount();
    }

    public View getItemView(int i) {
        return views.get(i);
    }

    private int getItemListPosition(int i) {
        return i % itemList.size();
    }


    @Override
    public int getCount() {
        //数据需要无限循环
        return getIndexCount() == 1 ? getIndexCount() : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wraps the pager position onto the view list, so with 6 views position 13 uses view 1.
        int pos = getItemListPosition(position);
        View view = views.get(pos);
        // The same view serves many positions, so it is detached from any previous parent before
        // being added again.
        if (view.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            viewGroup.removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

}
