/*
 * Shows a three-page swipeable intro, with one dot per page in viewDot and the selected page's dot
 * enabled. Pages and dots are built together in initViewPage, so their counts match. The page
 * listener then keeps the dot states in step with the current position. On the last page the dots
 * are hidden and btn_start is shown. Pressing it, or back, closes the screen.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.peldetra.modulecommon.adapter.ViewPagerAdapter;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.widget.CustomViewPager4Lock;
import com.bumptech.glide.Glide;
import com.fenriza.consumer.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  闪屏页 - loading
 */
public class LoadingActivity extends BaseActivity {

    private CustomViewPager4Lock viewPager;
    private LinearLayout viewDot;
    private Button btn_start;

    /**
     * Page views passed to ViewPagerAdapter. The list is not cleared, so each initViewPage call
     * appends more pages.
     */
    private ArrayList<View> views = new ArrayList<View>();

    @Override
    public void findViews() {

        viewPager = findViewByIds(R.id.view_pager);
        viewDot = findViewByIds(R.id.view_dot);
        btn_start = findViewByIds(R.id.btn_start);
    }

    @Override
    public void init(Bundle extras) {

        setStatusBarColorAndAlpha(R.color.transparent, 0);

        initViewPage();
    }

    /**
     * 添加ViewPage
     */
    private void initViewPage() {
        List<Integer> list=new ArrayList<Integer>();
        list.add(R.drawable.default_jingt);
        list.add(R.drawable.default_service);
        list.add(R.drawable.default_toum);
        // Clears old dots so that the indicator count equals the number of pages added below.
        viewDot.removeAllViews();
        for (int i=0;i<list.size();i++) {
            View view = View.inflate(activity, R.layout.view_loading_item, null);
            final ImageView imgContent = view.findViewById(R.id.img_content);
           Glide.with(this).load(list.get(i)).into(imgContent);
            views.add(view);

            View dotView = new View(this);
            dotView.setBackgroundResource(R.drawable.selector_point_white_black);
            // The size is 20 by 20 raw pixels, while the left margin is 10 dp converted to pixels,
            // so dot size scales with screen density differently from the spacing.
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(20,20);
            params.leftMargin= ScreenUtil.dip2px(10.0F);
            dotView.setLayoutParams(params);
            // The enabled flag is the only state used to mark the current page. Every dot starts
            // disabled, and the matching one is enabled later.
            dotView.setEnabled(false);
            viewDot.addView(dotView);
        }
        // Matches setCurrentItem(0) below. It needs at least one image in the list, or there is no
        // child at index 0.
        viewDot.getChildAt(0).setEnabled(true);
        ViewPagerAdapter adapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // A limit of 2 keeps every page of this three-page pager in memory from any position.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setEnabled(true);
    }

    @Override
    public void widgetListener() {

        /**
         * 页面切换监听
         */
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Skips the dot update for a position with no dot, which guards against more pages
                // than dots.
                if(position<viewDot.getChildCount()){
                    for (int i=0;i<viewDot.getChildCount();i++){
                        if(i==position){
                            viewDot.getChildAt(i).setEnabled(true);
                        }else{
                            viewDot.getChildAt(i).setEnabled(false);
                        }
                    }
                }
                // With three dots, position 2 shows the start button and hides the dots, while
                // positions 0 and 1 hide the button and show the dots.
                if (position == viewDot.getChildCount() - 1) {
                    btn_start.setVisibility(View.VISIBLE);
                    viewDot.setVisibility(View.GONE);
                } else {
                    btn_start.setVisibility(View.GONE);
                    viewDot.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 返回监听
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is always consumed. It finishes only on the first key-down, not on repeats, and
        // returning true for both down and up stops the default back handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_loading;
    }
}
