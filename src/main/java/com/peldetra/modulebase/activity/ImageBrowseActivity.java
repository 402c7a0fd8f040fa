/*
 * Full-screen image viewer that takes image URLs and a start index from the Bundle and builds one
 * zoomable PhotoView page plus one indicator dot per image. The user can swipe between pages and
 * delete the current one. setViewPager is the single place that syncs the indicator with the
 * current page. It runs at start, on every page change and after each deletion, and it also
 * attaches the tap handler that shows or hides the title bar. views and the children of viewDot
 * are kept aligned by index, so any change to one must be made to the other at the same position.
 */
package com.peldetra.modulebase.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.peldetra.modulebase.R;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulecommon.adapter.ViewPagerAdapter;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.widget.CustomViewPager4Lock;
import com.peldetra.modulecommon.widget.TitleView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageBrowseActivity extends BaseActivity {

    private TitleView titleview;
    private CustomViewPager4Lock viewPager;
    private ArrayList<View> views = new ArrayList<>();
    private ViewPagerAdapter adapter;
    private ImageView imgMore;
    private LinearLayout viewDot;
    private TextView viewDisplayNum;
    /**
     * Above this many images, dots give way to an "n/total" text counter.
     */
    int displayNum = 9;
    private int position = 0;
    private ArrayList<String> imgPath = new ArrayList<>();

    @Override
    public void setStatusBarColorAndAlpha(int color, int alpha) {
        // Ignores the requested color and always uses a transparent status bar.
        super.setStatusBarColorAndAlpha(R.color.transparent, alpha);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_image_browse;
    }

    @Override
    public void findViews() {
        titleview = findViewByIds(R.id.title_view);
        viewPager = findViewByIds(R.id.view_pager);
        imgMore = findViewByIds(R.id.img_more);
        viewDot = findViewByIds(R.id.view_dot);
        viewDisplayNum = findViewByIds(R.id.view_displaynum);
        imgMore.setVisibility(View.GONE);
        titleview.setTranslucentStatus();
    }


    @Override
    public void init(Bundle bundle) {
        if (bundle != null) {
            // With no bundle, imgPath stays empty and the pager has no pages.
            imgPath = bundle.getStringArrayList(ConstantKey.INTENT_KEY_DATAS);
            position = bundle.getInt(ConstantKey.INTENT_KEY_POSITION);
        }
        initViewPage();
        titleview.setTitle(getString(R.string.activity_image_browse));
    }

    private void initViewPage() {
        // The adapter is built over this same list, so pages added below reach the pager through
        // notifyDataSetChanged.
        views = new ArrayList<>();
        adapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(adapter);
        viewDot.removeAllViews();

        for (int i = 0; i < imgPath.size(); i++) {
            PhotoView imageView = new PhotoView(activity);
            imageView.setBackgroundColor(getResources().getColor(R.color.black));
            Picasso.with(activity).load(imgPath.get(i)).placeholder(R.drawable.img_default_grey).error(R.drawable.img_load_error_grey).into(imageView);
            views.add(imageView);
            //循环加入点
            View imgDot = new View(activity);
            imgDot.setBackgroundResource(R.drawable.selector_point_white_blue);
            // Dots are 20×20 pixels with a 4dp left gap.
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(20, 20);
            dotParams.leftMargin = ScreenUtil.dip2px(4);
            imgDot.setLayoutParams(dotParams);
            // Every dot starts disabled; setViewPager enables only the current one, and the
            // selector drawable shows the enabled state as the highlighted dot.
            imgDot.setEnabled(false);
            viewDot.addView(imgDot);
        }
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(position);
        viewPager.setPagingEnabled(true);
        setViewPager(position);
    }

    private void setViewPager(int i) {
        // 设置点显示
        if (views.size() == 1 || views.size() > displayNum) {
            viewDot.setVisibility(View.GONE);
            viewDisplayNum.setVisibility(View.GONE);
            if (views.size() > displayNum) {
                viewDisplayNum.setVisibility(View.VISIBLE);
                viewDisplayNum.setText(String.format("%d/%d", i + 1, views.size()));
            }
        } else {
            viewDot.setVisibility(View.VISIBLE);
            viewDisplayNum.setVisibility(View.GONE);
            // Leaves all dots unchanged when the index has no matching dot.
            if (i < viewDot.getChildCount()) {
                for (int j = 0; j < viewDot.getChildCount(); j++) {
                    if (j == i) {
                        viewDot.getChildAt(j).setEnabled(true);
                    } else {
                        viewDot.getChildAt(j).setEnabled(false);
                    }
                }
            }
        }

        // Called on every page change, so the tap listener is reattached to whichever page is now
        // current.
        addOnPhotoTapListener(i);
    }

    @Override
    public void widgetListener() {
        titleview.setLeftBtnImg();
        titleview.setRightBtnTxt("删除", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting the only image closes the screen instead of leaving an empty pager.
                if (views.size() == 1) {
                    finishActivity();
                    return;
                }
                int index = viewPager.getCurrentItem();
                views.remove(index);
                // The dot at the same index is removed so dots stay aligned with pages.
                viewDot.removeViewAt(index);
                // Steps back one page after a deletion: deleting index 3 of 5 shows index 2, while
                // deleting index 0 stays at 0, which now holds the former second image.
                if (index != 0) {
                    index = index - 1;
                }

                // A new adapter over the shortened list is set, and the pager then selects the
                // adjusted index.
                adapter = new ViewPagerAdapter(views);
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(index);
                setViewPager(index);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                setViewPager(i);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


    }

    private void addOnPhotoTapListener(int index) {
        final PhotoView photoView = (PhotoView) views.get(index);
        // The listener is attached 500 ms later, and any exception while attaching is only
        // printed.
        photoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                        @Override
                        public void onViewTap(View view, float v, float v1) {
                            // Each tap on the image toggles the title bar between visible and
                            // gone.
                            if (titleview.getVisibility() == View.VISIBLE) {
                                titleview.setVisibility(View.GONE);
                            } else {
                                titleview.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);

    }

}
