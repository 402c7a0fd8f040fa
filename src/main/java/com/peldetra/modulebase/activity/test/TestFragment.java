/*
 * Shows a pull-to-refresh image list whose contents come from a fixed comma-separated address
 * string, rebuilt each time a network request finishes. The BaseFragment hooks wire it up:
 * findViews binds the list and the refresh layout and turns refresh and load-more on or off by
 * scroll position; widgetListener sends both gestures to checkUpdate; init parses a sample JSON
 * and starts an automatic refresh. checkUpdate sends one request directly and queues two more
 * tasks on RequestExecutor. Each request callback ends the refresh animations and calls
 * initListView, which hides the progress indicator and installs a new adapter.
 */
package com.peldetra.modulebase.activity.test;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.peldetra.modulebase.R;
import com.peldetra.modulebase.adapter.TestListAdapter;
import com.peldetra.modulebase.bean.TestGsonBean;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseFragment;
import com.peldetra.modulecommon.executor.RequestExecutor;
import com.peldetra.modulecommon.interfaces.OnTaskCallBack;
import com.peldetra.modulecommon.utils.KeyboardUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.json.gson.GsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.impl.ScrollBoundaryDeciderAdapter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class TestFragment extends BaseFragment {

    /**
     * Assigned in findViews and read by every callback below, including ones that fire after an
     * asynchronous request returns.
     */
    public ListView lv_base;
    public SmartRefreshLayout refresh_view;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_test;
    }

    @Override
    public void findViews() {
        lv_base = findViewByIds(R.id.lv_base);
        refresh_view = findViewByIds(R.id.refresh_view);

        // Created once and captured by the scroll listener. Each time scrolling stops, the
        // listener asks it whether the list can refresh or load more.
        final ScrollBoundaryDeciderAdapter mBoundaryAdapter = new ScrollBoundaryDeciderAdapter();
        lv_base.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Dragging or flinging the list hides the soft keyboard, so an open keyboard does
                // not stay over the content while the user scrolls.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
                        || AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    KeyboardUtil.hideKeyBord(viewParent);
                }
                // Boundary checks run only once scrolling stops, so refresh and load-more follow
                // where the list came to rest, not every intermediate position.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Pull-down refresh stays enabled only while the decider reports the list can
                    // refresh, that is, when it is scrolled to its top.
                    if (mBoundaryAdapter.canRefresh(lv_base)) {
                        refresh_view.setEnableRefresh(true);
                    } else {
                        refresh_view.setEnableRefresh(false);
                    }
                    // Any footer view on the list turns load-more off whatever the position; with
                    // no footer, load-more follows the decider's check. Example: one footer with
                    // the list at its bottom still gives setEnableLoadMore(false).
                    if (lv_base.getFooterViewsCount() <= 0) {
                        if (mBoundaryAdapter.canLoadMore(lv_base)) {
                            refresh_view.setEnableLoadMore(true);
                        } else {
                            refresh_view.setEnableLoadMore(false);
                        }
                    } else {
                        refresh_view.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void widgetListener() {
        // Pull-down refresh and pull-up load-more both call checkUpdate with the same fixed
        // parameters, so neither gesture changes which page is requested.
        refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                checkUpdate();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                checkUpdate();
            }
        });
    }

    @Override
    public void init(Bundle arguments) {
        // arguments is null on first creation, so this logs only after a restore.
        if (arguments != null) {
            LogUtil.i("getArguments()" + arguments.getString(ConstantKey.INTENT_KEY_TYPE, ""));
        }
        // A sample payload with scalar fields, a null field and a nested array of objects; the
        // array entries are what getCasts returns after parsing.
        String json = "{\n" +
                "\t\"verName\": \"V5.4.9\",\n" +
                "\t\"force\": null,\n" +
                "\t\"url\": \"http:\\/\\/files.example\\/pkg\\/app-V5_4_9.apk\",\n" +
                "\t\"verCode\": \"54900\",\n" +
                "\t\"info\": \"兼容自有资金功能优化\",\n" +
                "\t\"title\":  \"null\",\n" +
                "\t\"casts\": [{\n" +
                "\t\t\"alt\": \"https:\\/\\/movie.douban.com\\/celebrity\\/1009535\\/\",\n" +
                "\t\t\"name\": \"本·贝尔特\",\n" +
                "\t\t\"id\": \"1009535\"\n" +
                "\t}, {\n" +
                "\t\t\"alt\": \"https:\\/\\/movie.douban.com\\/celebrity\\/1000389\\/\",\n" +
                "\t\t\"name\": \"艾丽莎·奈特\",\n" +
                "\t\t\"id\": \"1000389\"\n" +
                "\t}, {\n" +
                "\t\t\"alt\": \"https:\\/\\/movie.douban.com\\/celebrity\\/1018022\\/\",\n" +
                "\t\t\"name\": \"杰夫·格林\",\n" +
                "\t\t\"id\": \"1018022\"\n" +
                "\t}]\n" +
                "}";
        // Parses the sample into TestGsonBean, then serializes the bean and its casts list back
        // through GsonUtil. The results are not stored, so these calls only exercise the JSON
        // helpers.
        TestGsonBean testGsonBean = GsonUtil.json2Bean(json, TestGsonBean.class);
        GsonUtil.bean2json(testGsonBean);
        GsonUtil.listBean2json(testGsonBean.getCasts());

        // The progress indicator shown here is hidden only in initListView, which runs from a
        // request callback. It therefore stays visible until the first response or failure
        // arrives.
        showProgress();
        refresh_view.autoRefresh();// 触发自动刷新，包括显示加载动画、调用监听器
    }

    /**
     * Rebuilds the list from scratch on every call. Every request callback in checkUpdate calls
     * it, so one checkUpdate can replace the adapter several times.
     */
    private void initListView() {
        dismissProgress();

        String url = "https://img3.doubanio.com/view/photo/s_ratio_poster/public/p511118051.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p647099823.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p462657443.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1910825503.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p1910926158.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p909265336.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p2248676081.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1354436051.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1910922395.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1465235231.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1374546770.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p451926968.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p2324366931.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1185327352.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p2163659004.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p2376777385.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p2183431945.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p1512562287.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p2516578307.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p792223507.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p2272146906.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p792502535.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p858211193.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1771403296.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p2346574759.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1502753803.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p492458287.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p2224568669.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1596085504.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1706428744.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p1959232369.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1982176012.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p2504997087.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p667644866.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1910909085.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p636048104.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1910900710.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1538646661.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p456777022.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p2201168652.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1609250116.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p2209784767.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p1729769888.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p453769222.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p2251569246.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p2236181653.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1597183981.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p1421018669.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p2510956726.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p443461818.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1374588202.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p647422117.jpg";
        // The addresses are held as one comma-separated string, so split yields one entry per
        // address, in their original order.
        String[] split = url.split(",");

        ArrayList<String> urls = new ArrayList<>();
        Collections.addAll(urls, split);
        // A new adapter built from the fresh list replaces any previous one rather than updating
        // it.
        TestListAdapter adapter = new TestListAdapter(getActivity(), urls);
        lv_base.setAdapter(adapter);
    }

    private void checkUpdate() {
        // Builds the start and count parameters once. The map is final so the anonymous Runnable
        // below can capture and reuse it.
        final HashMap<String, String> map = RequestUtil.getParamsBuild()
                .setParam("start", "0")
                .setParam("count", "10").build();

        // Direct request. On success and on failure alike it ends both refresh animations,
        // rebuilds the list and calls requestFinish(true). That call puts load-more into its
        // no-more-data state and ends the refresh a second time.
        RequestUtil.getInstance()
                .get("https://api.douban.com/v2/movie/top250?", map, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object o, String resultData) {
                        refresh_view.finishLoadMore();
                        refresh_view.finishRefresh();
                        initListView();
                        requestFinish(true);
                    }

                    @Override
                    public void onFail(String errorCode, String reason) {
                        requestFinish(true);
                        refresh_view.finishLoadMore();
                        refresh_view.finishRefresh();
                        initListView();
                    }
                });

        //放入请求池（测试功能，无特殊意义）
        RequestExecutor.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                // The same request again, run from a task on RequestExecutor. Its callbacks end
                // the animations and rebuild the list but never call requestFinish; a failure also
                // shows a toast and logs the reason.
                RequestUtil.getInstance().get("https://api.douban.com/v2/movie/top250?", map, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object o, String resultData) {
                        refresh_view.finishLoadMore();
                        refresh_view.finishRefresh();
                        initListView();
                    }

                    @Override
                    public void onFail(String errorCode, String reason) {
                        showToast("onFail");
                        refresh_view.finishLoadMore();
                        refresh_view.finishRefresh();
                        initListView();
                        LogUtil.i(reason);
                    }
                });
            }
        });
        //放入请求池（测试功能，无特殊意义）
        RequestExecutor.getInstance().addTask(new OnTaskCallBack<String>() {
            @Override
            public void onResult(String result) {
                showToast(result);
                LogUtil.e(result);
            }

            // Returns a fixed string instead of making a request. onResult shows a toast and logs
            // whatever string it receives.
            @Override
            public String sendRequest() {
                return "BaseTask sendRequest";
            }
        });
    }

    /**
     * Default way to end a request, which leaves more data marked as available.
     */
    protected void requestFinish() {
        requestFinish(false);
    }

    protected void requestFinish(boolean isNoData) {
        // refresh_view is null until findViews binds it, so the call does nothing instead of
        // throwing.
        if (refresh_view == null) {
            return;
        }
        // true marks load-more as exhausted through finishLoadMoreWithNoMoreData; false only ends
        // the load-more animation. Refresh is ended in both cases.
        if (isNoData) {
            refresh_view.finishLoadMoreWithNoMoreData();
        } else {
            refresh_view.finishLoadMore();
        }
        refresh_view.finishRefresh();
    }
}
