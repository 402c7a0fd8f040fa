/*
 * Shows the user's cat coin balance above two tabs: a record list (CatRecordView) and a daily view
 * (CatDayView), both inside a pull-to-refresh scroll layout. The tabs exist twice. radio_group
 * sits in the header, and radio_group1 sits in view_radio_parent, which is shown only once the
 * scroll passes the header height minus 51dp. A click in either group checks the same tab in both,
 * and showContentView swaps the content. Refresh and load-more go to whichever view radio_group
 * marks as checked, and requestFinish ends the layout's refresh and load-more states for callers.
 */
package com.fenriza.consumer.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.MathUtils;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;
import com.peldetra.modulecommon.widget.CustomScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.CatDetailBean;
import com.fenriza.consumer.view.CatCenterDialogView;
import com.fenriza.consumer.view.CatDayView;
import com.fenriza.consumer.view.CatRecordView;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的猫币
 */
public class CatCenterActivity extends BaseActivity {

    private TextView txt_total;
    private View img_ask;

    private LinearLayout view_item_parent;

    //第一级tab
    private RadioGroup radio_group;
    private RadioButton radio_btn_left;
    private RadioButton radio_btn_right;

    //第二级tab
    private RadioGroup radio_group1;
    private RadioButton radio_btn_left1;
    private RadioButton radio_btn_right1;


    private CatRecordView catRecordView;//猫币
    private CatDayView catDayView;//每日猫币

    private SmartRefreshLayout refresh_view;
    private CustomScrollView scroll_view;
    private LinearLayout view_heard;
    /**
     * Measured after layout; until the posted task runs, it is 0.
     */
    private int headerViewHeight;//头部view的高度

    private View view_radio_parent;

    //----------猫币弹框---------------
    private CustomDialog dialog;
    private CatCenterDialogView dialogView;

    @Override
    public int getContentViewId() {
        return R.layout.activity_cat_center;
    }

    @Override
    public void findViews() {
        getTitleView();
        refresh_view = findViewByIds(R.id.refresh_view);
        radio_group = findViewByIds(R.id.radio_group);
        radio_btn_left = findViewByIds(R.id.radio_btn_left);
        radio_btn_right = findViewByIds(R.id.radio_btn_right);

        txt_total = findViewByIds(R.id.txt_total);
        img_ask = findViewByIds(R.id.img_ask);

        scroll_view = findViewByIds(R.id.scroll_view);

        view_item_parent = findViewByIds(R.id.view_item_parent);
        view_heard = findViewByIds(R.id.view_heard);
        view_radio_parent = findViewByIds(R.id.view_radio_parent);
        radio_group1 = findViewByIds(R.id.radio_group1);
        radio_btn_left1 = findViewByIds(R.id.radio_btn_left1);
        radio_btn_right1 = findViewByIds(R.id.radio_btn_right1);

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/number.ttf");
        txt_total.setTypeface(typeFace);

        // getHeight is 0 before the first layout pass, so the height is read in a task posted to
        // run after it.
        view_heard.post(new Runnable() {
            @Override
            public void run() {
                headerViewHeight = view_heard.getHeight() ;
            }
        });

    }

    @Override
    public void init(Bundle extras) {
        // showContentView adds catRecordView or catDayView, so both must be built before it is
        // called.
        initItemView();
        showContentView();

        // The balance request dismisses this progress indicator in both success and failure.
        showProgress();
        findUserAccount();
    }

    @Override
    public void widgetListener() {
        //点击问号
        img_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                showDia();
            }
        });

        // One listener serves all four buttons, so either group's click leaves both groups on the
        // same tab with the same text sizes.
        View.OnClickListener viewClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.radio_btn_left:
                    case R.id.radio_btn_left1://第一个
                        // Both groups are checked before showContentView, because that method and
                        // the refresh listener read only radio_group.
                        radio_group.check(R.id.radio_btn_left);
                        radio_group1.check(R.id.radio_btn_left1);
                        //加大
                        radio_btn_left1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        //缩小
                        radio_btn_right1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                        //加大
                        radio_btn_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        //缩小
                        radio_btn_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        //猫币明细
                        showContentView();
                        break;
                    case R.id.radio_btn_right:
                    case R.id.radio_btn_right1://第二个
                        radio_group.check(R.id.radio_btn_right);
                        radio_group1.check(R.id.radio_btn_right1);

                        radio_btn_left1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);//缩小
                        radio_btn_right1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);//放大
                        radio_btn_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);//缩小
                        radio_btn_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);//放大
                        //每日猫币
                        showContentView();
                        break;
                }
            }
        };

        radio_btn_left1.setOnClickListener(viewClick);
        radio_btn_right1.setOnClickListener(viewClick);
        radio_btn_left.setOnClickListener(viewClick);
        radio_btn_right.setOnClickListener(viewClick);


        scroll_view.setOnScrollChangeListener(new CustomScrollView.OnScrollChangeListener() {
            @Override
            public void onChange(int l, int t, int oldl, int oldt) {
                // The scroll position is read from the view rather than the t argument.
                float scrollY = scroll_view.getScrollY();//ScrollView滚动的距离
                LogUtil.i("scrollY====> " + scrollY + "       headerViewHeight " + (headerViewHeight-ScreenUtil.dip2px(51)));

                // The hidden tab bar appears once scrolling reaches the header height minus 51dp.
                // For example, a 600px header at density 3 gives 600 − 153 = 447, so scrollY 447
                // shows the bar and 446 hides it.
                if (scrollY >= headerViewHeight-ScreenUtil.dip2px(51)) {
                    //显示隐藏的内容
                    LogUtil.i("显示 隐藏内容");
                    view_radio_parent.setVisibility(View.VISIBLE);
                } else {
                    //隐藏隐藏的内容
                    LogUtil.i("不显示 隐藏内容");
                    view_radio_parent.setVisibility(View.GONE);
                }
            }
        });


        refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // radio_group is kept in step with radio_group1 by the click listener, so reading
                // one group is enough.
                int checkedRadioButtonId = radio_group.getCheckedRadioButtonId();
                if (checkedRadioButtonId == R.id.radio_btn_left) {//猫币明细
                    catRecordView.onLoadMore();
                } else if (checkedRadioButtonId == R.id.radio_btn_right) {//每日猫币
                    catDayView.onLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull to refresh reloads the balance as well as the visible list. The balance
                // request only dismisses progress, so ending the refresh animation is left to
                // requestFinish.
                findUserAccount();


                int checkedRadioButtonId = radio_group.getCheckedRadioButtonId();
                if (checkedRadioButtonId == R.id.radio_btn_left) {//猫币明细
                    catRecordView.onRefresh();
                } else if (checkedRadioButtonId == R.id.radio_btn_right) {//每日猫币
                    catDayView.onRefresh();
                }
            }
        });
    }

    /**
     * 获取用户账户
     */
    private void findUserAccount() {
        Map<String, Object> params = new HashMap<>();
        // The account endpoint is called with no parameters.
        RequestUtil.getInstance().get(ConfigServer.METHOD_FINDUSERACCOUNT, params, new HttpRequestCallBack(CatDetailBean.class) {
            @Override
            public void onSuccess(Object data, String message) {
                dismissProgress();
                CatDetailBean catDetailBean= (CatDetailBean)data;
                // A null result shows "0". A failed request leaves the last shown total unchanged.
                if(catDetailBean!=null){
                    txt_total.setText(MathUtils.format2String(catDetailBean.getBalance(),0));
                }else{
                    txt_total.setText("0");
                }

            }

            @Override
            public void onFail(String code, String message) {
                dismissProgress();
            }
        });
    }


    /**
     * 初始化每一项的view
     */
    private void initItemView() {
        catRecordView = new CatRecordView(activity, refresh_view);
        catDayView = new CatDayView(activity, refresh_view);
    }





    /**
     * 根据选择，显示对应的内容
     */
    private void showContentView() {
        // The container is emptied first so it holds one child at a time. Removing it also lets a
        // view added before be added again, since Android rejects adding a view that still has a
        // parent.
        view_item_parent.removeAllViews();
        int checkedRadioButtonId = radio_group.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.radio_btn_left) {//猫币明细
            // Load-more is turned on only for the record tab. The daily tab turns it off, so only
            // refresh reaches catDayView. If neither tab is checked, the container stays empty.
            refresh_view.setEnableLoadMore(true);
            view_item_parent.addView(catRecordView);
        } else if (checkedRadioButtonId == R.id.radio_btn_right) {//每日猫币
            refresh_view.setEnableLoadMore(false);
            view_item_parent.addView(catDayView);
        }
    }


    /**
     * 刷新结束
     */
    public void requestFinish() {
        requestFinish(false);
    }

    public void requestFinish(boolean isNoMoreData) {

        // Guards calls that come before findViews has set refresh_view.
        if (refresh_view == null) {
            return;
        }
        if (isNoMoreData) {
            // With isNoMoreData true, the layout is told there is nothing more to load instead of
            // just ending this load.
            refresh_view.finishLoadMoreWithNoMoreData();
        } else {
            refresh_view.finishLoadMore();
        }

        // Refresh is always ended too, so one call ends whichever gesture is in progress.
        refresh_view.finishRefresh();
    }



    /**
     * 显示猫币弹框
     */
    private void showDia() {
        // The dialog and its view are built on the first call only and reused afterwards;
        // createDialog still runs before every show.
        if (dialogView == null) {
            dialog = new CustomDialog(activity);
            dialogView = new CatCenterDialogView(activity, dialog);
        }
        dialog.createDialog(dialogView, false);
        dialog.show();
    }



}
