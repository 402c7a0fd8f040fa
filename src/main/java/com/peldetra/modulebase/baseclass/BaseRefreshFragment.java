/*
 * Gives fragments a paging pull-to-refresh base: a SmartRefreshLayout found by tag is wired to
 * this fragment, which resets or advances page and then calls the subclass hooks onRefresh and
 * onLoadMore. Subclasses fetch data for page and call requestFinish afterwards, passing true once
 * no more pages remain. getRefreshLayout must succeed first, because it both caches the layout and
 * registers the listener; until then gestures are not delivered here and requestFinish is ignored.
 */
package com.peldetra.modulebase.baseclass;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.peldetra.modulecommon.baseclass.BaseFragment;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.widget.view.CustomLoadingPage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Fragment上下刷新抽象类，带“没有更多数据”提示
 */
public abstract class BaseRefreshFragment extends BaseFragment implements OnRefreshLoadMoreListener{


    /**
     * 刷新组件
     */
    private SmartRefreshLayout refresh_view;

    /**
     * 没有更多数据提示
     */
    private TextView footerView;

    /**
     * Empty-state page, built on the first setFooterNoData(true) call and reused afterwards.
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
        // Reset before the subclass fetches, so a refresh after pages 1 to 4 asks for page 1
        // again.
        page = 1;
        onRefresh();
    }

    /**
     * 上拉加载更多
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the hook, so from page 2 the next load-more makes the subclass
        // request page 3.
        page++;
        onLoadMore();
    }

    /**
     * 下拉刷新
     */
    public abstract void onRefresh();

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
        // Silently ignored until getRefreshLayout has found the layout.
        if (refresh_view == null) return;
        if (status) {
            refresh_view.finishLoadMoreWithNoMoreData();
        } else {
            refresh_view.finishLoadMore();
        }
        // Runs in both branches, ending whichever of the two gestures is in progress.
        refresh_view.finishRefresh();
    }

    /**
     * 获取RefreshLayout
     */
    protected SmartRefreshLayout getRefreshLayout(){
        // Lookup is lazy and cached, using viewParent inherited from BaseFragment.
        if (refresh_view == null && viewParent != null) {
            refresh_view = (SmartRefreshLayout) viewParent.findViewWithTag("RefreshLayout");//自行在XML文件中定义“RefreshLayout”
            if (refresh_view != null) {
                // Registering here is what routes the layout's gestures to
                // onRefresh(RefreshLayout) and onLoadMore(RefreshLayout) above.
                refresh_view.setOnRefreshLoadMoreListener(this);
            }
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
        // Returns early while the fragment has no activity, so no view is built then.
        if (getActivity() == null) return;
        if (visiable) {
            if (footerView == null) {
                footerView = new TextView(getActivity());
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
        if (getActivity() == null) return;
        if (visiable) {
            if (viewNoData == null) {
                // Builds the page from the inherited activity field, not from the getActivity()
                // result checked above.
                viewNoData = new CustomLoadingPage(activity);
            }
            viewNoData.showPage(3);
        }
    }


}
