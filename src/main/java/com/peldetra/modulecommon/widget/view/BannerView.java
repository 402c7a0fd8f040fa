/*
 * Shows a full-width carousel of images with a row of dots marking the current one. It
 * auto-advances every DELAYED_TIME ms. initViewPageData builds the dots, adapter and auto-advance
 * runnable. The page listener keeps the dots in sync and reschedules the runnable after each page
 * change, and dragging pauses it. onActivityStop and onActivityResume cancel and repost the same
 * runnable, which exists only after initViewPageData has run with a non-empty list.
 */
package com.peldetra.modulecommon.widget.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.adapter.BannerAdapter;
import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.widget.CustomViewPager4ScrollView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 广告栏
 */
public class BannerView extends BaseViewGroup {

    private LinearLayout viewDot;
    private CustomViewPager4ScrollView mViewPager;
    private BannerAdapter adapter;
    /**
     * Built by each non-empty initViewPageData call and null before it, so onActivityResume only
     * has something to post after that.
     */
    public Runnable runnable;
    private OnObjectCallBack<Integer> callBack;

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerView(Context context, OnObjectCallBack<Integer> callBack) {
        super(context);
        this.callBack = callBack;
    }

    @Override
    public int getContentViewId() {
        return R.layout.view_banner;
    }

    @Override
    public void findViews() {
        mViewPager =  findViewByIds(R.id.viewpager);
        viewDot = findViewByIds(R.id.view_dot);
        RelativeLayout pageHeader = findViewByIds(R.id.page_header);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pageHeader.getLayoutParams();
        // The header height is half the screen width: 720 px wide gives 360 px.
        layoutParams.height = ScreenUtil.getScreenWidthPx()/2;
        pageHeader.setLayoutParams(layoutParams);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        ArrayList<String> list = new ArrayList<>();
        // Eleven fixed image URLs, split on commas, fill the carousel by default.
        String url="https://img3.doubanio.com/view/photo/s_ratio_poster/public/p511118051.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p647099823.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p462657443.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1910825503.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p453769222.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p2251569246.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p2236181653.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1597183981.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p1421018669.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p2510956726.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p647422117.jpg";
        Collections.addAll(list,url.split(","));
        initViewPageData(list);
    }

    @Override
    public void widgetListener() { }

    public void initViewPageData(ArrayList<String> BannerlistData) {
        // A null list returns at once. An empty list matches neither branch, so the previous dots,
        // adapter and timer stay as they were.
        if (BannerlistData == null) {
            return;
        }else if (!BannerlistData.isEmpty() ){
            viewDot.removeAllViews();
            // The dot size is 15 raw pixels; only the 4 dp left gap is density-scaled.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.leftMargin= ScreenUtil.dip2px(4);

            for(int i=0;i<BannerlistData.size();i++)
            {
                View view=new View(context);
                view.setBackgroundResource(R.drawable.selector_point_white_blue);
                view.setLayoutParams(params);
                // The first dot starts enabled to match the first page shown.
                if(i==0){
                    view.setEnabled(true);
                }else{
                    view.setEnabled(false);
                }
                viewDot.addView(view);
            }
            // Unlike the margin variant, the flag passed here is false.
            adapter = new BannerAdapter(context, BannerlistData,false,callBack);
            mViewPager.setAdapter(adapter);
            mViewPager.setOnPageChangeListener(new MyPageChangeListener());
            mViewPager.setOffscreenPageLimit(2);
            // If the adapter's page count exceeds the real item count, it starts at 50 times that
            // count, leaving room to swipe left. With 11 images it starts at 550; otherwise it
            // starts at page 0.
            int currentItem = adapter.getCount() != adapter.getIndexCount() ? adapter.getIndexCount() * 50 : 0;
            mViewPager.setCurrentItem(currentItem);
            // Each run advances one page with animation but does not reschedule itself.
            // onPageSelected reposts it, so a single page or a finishing activity ends the cycle.
            // It requires the context to be an Activity for the cast.
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (!((Activity)context).isFinishing()) {
                        if (adapter.getCount()>1) {
                            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);//每隔3秒切换一个页面
                        }
                    }else {
                        removeCallbacks(runnable);
                    }
                }
            };
            // Ensures this runnable is not already queued when the first delay is posted.
            removeCallbacks(runnable);
            postDelayed(runnable,  DELAYED_TIME);
        }
    }

    public void onActivityStop(){
        //停止滚动事件
        removeCallbacks(runnable);
    }

    /**
     * Posts directly without removing a queued copy first, unlike the other post sites.
     */
    public void onActivityResume(){
        postDelayed(runnable, DELAYED_TIME);
    }

    //定义轮播间隔
    public static final int DELAYED_TIME = 3000;

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        //当pager滚动的时候调用该方法,
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        //当pager 被选中的时候的回调方法
        @Override
        public void onPageSelected(int position) {// 当前选择的pager
            int realPosition=adapter.getIndexPosition(position);
            // Logs the raw pager position beside the mapped dot index on every page change.
            LogUtil.i("onPageSelected===> "+position+"===position    realPosition===>"+realPosition);
            if (viewDot.getChildCount() > 0) {
                for(int i=0;i<viewDot.getChildCount();i++){
                    viewDot.getChildAt(i).setEnabled(false);
                }
                // Disabling every dot first and then enabling the mapped one keeps a single dot
                // highlighted.
                viewDot.getChildAt(realPosition).setEnabled(true);
            }
            // Every selection, manual or automatic, resets the countdown to the full DELAYED_TIME.
            removeCallbacks(runnable);
            //每隔3秒钟执行
            postDelayed(runnable, DELAYED_TIME);
        }

        //当pager滑动状态改变的时候调用该方法
        @Override
        public void onPageScrollStateChanged(int state) {

            // Dragging pauses auto-scroll and locks the pager; settling or idle unlocks it and
            // restarts the timer.
            if(state==ViewPager.SCROLL_STATE_DRAGGING){//开始拖拽
                removeCallbacks(runnable);
                // 通过此方法可以设置是否让viewpage 去拦截事件
                mViewPager.setLock(true);
            }else if(state==ViewPager.SCROLL_STATE_SETTLING || state==ViewPager.SCROLL_STATE_IDLE){
                //拖拽完成
                removeCallbacks(runnable);
                // Settling and idle both repost, so after one drag the runnable is cancelled and
                // reposted each time the state changes.
                postDelayed(runnable, DELAYED_TIME);
                mViewPager.setLock(false);
            }

        }

    }
}
