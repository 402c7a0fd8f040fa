/*
 * Gives activities a paging pull-to-refresh base: a SmartRefreshLayout found by tag reports
 * gestures here, and this class resets or advances page before calling the subclass hooks
 * onRefresh and onLoadMore. Subclasses fetch data for page, then call requestFinish when the
 * request ends to stop the spinner, passing true once the last page is reached. The layout is
 * cached after getRefreshLayout first finds it, and requestFinish does nothing until that lookup
 * has succeeded.
 */
package com.peldetra.modulebase.baseclass;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.widget.view.CustomLoadingPage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * activity上下刷新抽象类，带“没有更多数据”提示
 */
public abstract class BaseRefreshActivity extends BaseActivity implements OnRefreshLoadMoreListener{

    /**
     * 刷新组件
     */
    private SmartRefreshLayout refresh_view;

    /**
     * 没有更多数据提示
     */
    private TextView footerView;

    /**
     * Empty-state page, created on the first setFooterNoData(true) call and reused on later calls.
     */
    private CustomLoadingPage viewNoData;

    /**
     * 当前页码
     */
    protected int page = 1;

    /**
     * 下拉刷新
     * @param refreshLayout
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reset before the subclass fetches, so a refresh after loading pages 1 to 3 asks for page
        // 1 again.
        page = 1;
        onRefresh();
    }

    /**
     * 上拉加载更多
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the hook runs, so the subclass reads the page it should fetch: from
        // page 1 the first load-more requests page 2.
        page++;
        onLoadMore();
    }

    /**
     * 下拉刷新
     */
    protected abstract void onRefresh();

    /**
     * 上拉加载更多
     */
    protected abstract void onLoadMore();


    /**
     * 停止刷新与加载
     */
    protected void requestFinish(){
        requestFinish(false);
    }

    /**
     * 停止刷新与加载
     * @param status true=全部加载完成
     */
    protected void requestFinish(boolean status){
        // Before getRefreshLayout has found the layout, this call is silently ignored.
        if (refresh_view == null) return;
        if (status) {
            // Marks the list as fully loaded, so the layout stops offering further load-more.
            refresh_view.finishLoadMoreWithNoMoreData();
        } else {
            refresh_view.finishLoadMore();
        }
        // Runs in both branches, so whichever of the two gestures is in progress gets ended.
        refresh_view.finishRefresh();
    }

    /**
     * 获取RefreshLayout
     */
    protected SmartRefreshLayout getRefreshLayout(){
        // Lookup is lazy and cached, using viewParent inherited from BaseActivity. Unlike
        // BaseRefreshFragment, the layout found here is not given this activity as its refresh
        // listener.
        if (refresh_view == null && viewParent != null) {
            refresh_view = (SmartRefreshLayout) viewParent.findViewWithTag("RefreshLayout");//自行在XML文件中定义“RefreshLayout”
        }
        if (refresh_view == null) {
            LogUtil.e("RefreshLayout 必须设置 Tag=\"RefreshLayout\"！！！");
        }
        return refresh_view;
    }


    /**
     * 设置没有更多
     * @param visiable true=显示，false=不显示
     */
    protected void setFooterNoMoreData(boolean visiable){
        // Passing false does nothing; on true the footer is built once, 50dp tall with centred
        // 14sp text, and reused afterwards.
        if (visiable) {
            if (footerView == null) {
                footerView = new TextView(activity);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(50f));
                footerView.setLayoutParams(params);
                footerView.setGravity(Gravity.CENTER);
                footerView.setTextSize(14f);
                footerView.setText("没有更多数据了");
            }
        }
    }


    /**
     * 设置无数据
     * @param visiable true=显示，false=不显示
     */
    protected void setFooterNoData(boolean visiable){
        if (visiable) {
            if (viewNoData == null) {
                viewNoData = new CustomLoadingPage(activity);
            }
            // Runs on every true call, including when the page already existed.
            viewNoData.showPage(3);
        }
    }


}
