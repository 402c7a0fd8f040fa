/*
 * Shows a full-area placeholder over content loaded from the network: a progress view while
 * loading, and a result view for empty data, failure or no network. showPage stores the requested
 * state, replaces it with the no-network state whenever the network is down, then toggles both
 * child views and hides itself only on success. A registered OnLoadPageClick serves as both the
 * retry and the request trigger. Tapping the result view or regaining network calls
 * showPage(STATE_LOADING) before invoking it, so the caller reports the outcome through a later
 * showPage call.
 */
package com.peldetra.modulecommon.widget.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.interfaces.OnLoadPageClick;
import com.peldetra.modulecommon.utils.NetWorkUtil;

/**
 * 用于网路请求拉取数据
 */
public class CustomLoadingPage extends BaseViewGroup {

    /**
     * 未加载数据
     **/
    public static final int STATE_UNLOADING = 0;
    /**
     * 正在加载数据中
     **/
    public static final int STATE_LOADING = 1;
    /**
     * 加载失败
     **/
    public static final int STATE_ERROR = 2;
    /**
     * 空数据
     **/
    public static final int STATE_EMPTY = 3;
    /**
     * 无网络
     **/
    public static final int STATE_NO_NET = 4;
    /**
     * 加载成功
     **/
    public static final int STATE_SUCCESS = 5;
    public CustomLoadingView loadingView;
    public CustomRequestResultView resultView;
    /**
     * Last state applied by showPage, after the no-network override; internetChangeReceive reads
     * it to avoid reloading after success.
     */
    public int state = STATE_UNLOADING;
    private OnLoadPageClick onLoadPageClick;
    /**
     * True until internetChangeReceive has been called once; that first call is ignored.
     */
    private boolean isFirst = true;

    public CustomLoadingPage(Context context) {
        super(context);
    }

    public CustomLoadingPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLoadingPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getContentViewId() {
        return R.layout.view_loading_page;
    }

    @Override
    public void findViews() {
        loadingView = findViewByIds(R.id.progressBar_layout);
        resultView = findViewByIds(R.id.request_result_layout);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Starts in the loading state, so the progress view shows as soon as the page is set up,
        // unless the network is down.
        showPage(STATE_LOADING);
    }

    @Override
    public void widgetListener() {
    }

    /**
     * 控制执行对应状态页面的显示
     */
    public void showPage(int state) {
        // 刷新页面的状态
        this.state = state;
        // Example: showPage(STATE_SUCCESS) while offline stores STATE_NO_NET, so the page stays
        // visible with the settings button instead of hiding.
        if (!NetWorkUtil.isNetworkAvailable()) {
            this.state = STATE_NO_NET;
        }

        /**
         * 进度条的显示
         */
        if (loadingView != null) {
            loadingView.setVisibility(this.state == STATE_LOADING || this.state == STATE_UNLOADING ? VISIBLE : GONE);
        }

        /**
         * 空数据页面、加载失败页面的设置以及显示
         */
        if (resultView != null) {
            if (this.state == STATE_EMPTY) {
                resultView.setImg(R.drawable.icon_nocontent);
                resultView.setTxt(R.string.string_no_data);
                resultView.setBtnVisible(false);
            } else if (this.state == STATE_ERROR) {
                resultView.setImg(R.drawable.icon_query_fail);
                resultView.setTxt(R.string.string_query_fail);
                resultView.setBtnVisible(false);
            } else if (this.state == STATE_NO_NET) {
                resultView.setImg(R.drawable.icon_internet);
                resultView.setTxt(R.string.string_no_internet);
                resultView.setBtnVisible(true);
            }
            // The listener is reassigned on every call; taps do nothing until setOnLoadPageClick
            // has supplied a callback.
            resultView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onLoadPageClick != null) {
                        showPage(STATE_LOADING);
                        onLoadPageClick.onClick();
                    }
                }
            });
            resultView.setVisibility(this.state == STATE_ERROR || this.state == STATE_EMPTY || this.state == STATE_NO_NET ? VISIBLE : GONE);
        }

        // 请求成功，隐藏整个加载状态界面
        setVisibility(this.state == STATE_SUCCESS ? GONE : VISIBLE);
    }

    /**
     * 点击重试的监听器
     * 也是请求服务的监听器
     */
    public void setOnLoadPageClick(OnLoadPageClick onLoadPageClick) {
        this.onLoadPageClick = onLoadPageClick;
    }

    /**
     * 网络状态改变
     */
    public void internetChangeReceive() {
        if (isFirst) {
            isFirst = false;
            return;
        }
        // Acts only while the page is showing, so a page hidden after success is left alone; when
        // the network returns, any visible non-success state reloads.
        if (getVisibility() == VISIBLE) {
            if (NetWorkUtil.isNetworkAvailable()) {
                if (state != STATE_SUCCESS && onLoadPageClick != null) {
                    showPage(STATE_LOADING);
                    onLoadPageClick.onClick();
                }
            } else {
                showPage(STATE_NO_NET);
            }
        }
    }
}
