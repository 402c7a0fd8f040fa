/*
 * Gives fragments the activity's scaffolding, but builds the subclass view in onCreate rather than
 * onCreateView. onCreateInit applies the locale, inflates the getContentViewId layout, binds
 * ButterKnife and runs findViews, init with the arguments, and widgetListener, once per fragment
 * instance. Each onCreateView then wraps that same kept view in a freshly inflated base layout
 * with its own StateLayout. Dialogs go to the host when it is a BaseActivity, and toasts fall back
 * to ToastUtil for other hosts. Network broadcasts switch the StateLayout, and onDestroy releases
 * the binder and broadcast helper and cancels requests keyed by the class name.
 */
package com.peldetra.modulecommon.baseclass;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.configs.CommonConstant;
import com.peldetra.modulecommon.interfaces.OnReceiveCallBack;
import com.peldetra.modulecommon.utils.BroadCastUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.RequestManagerUtil;
import com.peldetra.modulecommon.utils.SystemUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.statusbar.SystemBarTintManager;
import com.peldetra.modulecommon.widget.TitleView;
import com.fingdo.statelayout.StateLayout;

import java.util.Locale;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements BaseViewInterface, OnReceiveCallBack {
    /**
     * Inflated once in onCreate and kept across view destruction, so the same instance is
     * reattached each time onCreateView runs.
     */
    protected View viewParent;
    protected SystemBarTintManager tintManager;
    /**
     * The host, captured in onCreate and used by the keyboard helpers. It is null after onDestroy.
     */
    protected FragmentActivity activity;
    protected TitleView titleView;

    protected BroadCastUtil broadCastUtil;
    protected Unbinder unbinder;
    private LinearLayout baseRootView;
    /**
     * Reassigned on every onCreateView, so it points at the newest wrapper. It is null until the
     * first onCreateView.
     */
    private StateLayout stateLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach comes before onCreate, so getActivity returns the host here.
        this.activity = getActivity();
        onCreateInit();
        broadCastUtil = new BroadCastUtil(getActivity(), this);
    }

    @Override
    public void onCreateInit() {
        // The locale is applied before inflation so the subclass layout loads strings in the
        // chosen language.
        switchLanguage();
        viewParent = initContentView(getContentViewId());
        unbinder = ButterKnife.bind(this, viewParent);
        findViews();
        // Receives the fragment arguments, which may be null. It runs before any wrapper exists,
        // so it cannot rely on stateLayout.
        init(getArguments());
        widgetListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.v("onCreateView");
        // A view can have only one parent, so viewParent is detached from the previous wrapper
        // first. Otherwise addView below would throw.
        if (viewParent.getParent() != null)    //判断该View是否已经add到Parent中，是就remove掉上一次add是的view
        {
            ((ViewGroup) viewParent.getParent()).removeView(viewParent);
        }
        // A new base layout and StateLayout are built on each call, so error views shown on an
        // earlier wrapper do not carry over.
        View rootView = View.inflate(getActivity(), R.layout.activity_base_view, null);
        baseRootView = rootView.findViewById(R.id.base_root_view);
        stateLayout = rootView.findViewById(R.id.state_layout);
        baseRootView.addView(viewParent);
        // Refresh runs init again with the same arguments, so init must tolerate repeated calls.
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick() {
                // 点击刷新回调
                init(getArguments());
            }

            @Override
            public void loginClick() {
                // 登录点击回调

            }
        });
        return rootView;
    }

    @Override
    public View initContentView(int layoutId) {
        return View.inflate(getActivity(), layoutId, null);
    }

    @Override
    public <T extends View> T findViewByIds(int id) {
        // Searches only viewParent, so it works in findViews before onCreateView. Views in the
        // base wrapper, such as the StateLayout, are not reachable through it.
        return viewParent.findViewById(id);
    }

    @Override
    public void showProgress() {
        // Unlike the activity, the no-argument form here lets the user cancel the dialog.
        showProgress(true);
    }

    @Override
    public void showProgress(boolean isCancelable) {
        showProgress(getString(R.string.process_handle_wait), isCancelable);
    }

    @Override
    public void showProgress(String title, boolean isCancelable) {
        // Does nothing when detached. With a host that is not a BaseActivity no dialog appears at
        // all, since there is no fallback.
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress(title, isCancelable);
        }
    }

    @Override
    public void dismissProgress() {
        if (getActivity() == null) {
            return;
        }
        // Dismisses the host's single loading dialog, which is shared with the host and any other
        // fragment that opened it.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProgress();
        }
    }

    @Override
    public void showToast(String message) {
        if (getActivity() == null) {
            return;
        }
        // A BaseActivity host applies its destroyed check, and other hosts get the toast straight
        // from ToastUtil.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showToast(message);
        } else {
            ToastUtil.showToast(getActivity(), message);
        }
    }

    @Override
    public IntentFilter initFilter() {
        // Lists only network and timeout actions. Language changes and app exit are handled by the
        // host activity, whose recreate or finish also takes down this fragment.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(CommonConstant.ACTION_NO_NETWORK);
        filter.addAction(CommonConstant.ACTION_NETWORK);
        filter.addAction(CommonConstant.ACTION_REQUEST_TIME_OUT);
        return filter;
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        // 无网络
        if (intent.getAction().equals(CommonConstant.ACTION_NO_NETWORK)) {
            stateLayout.showNoNetworkView();
        }
        // 请求超时
        else if (intent.getAction().equals(CommonConstant.ACTION_REQUEST_TIME_OUT)) {
            // Always shows the timeout view, because there is no showTimeoutView hook here as on
            // the activity.
            stateLayout.showTimeoutView();
        }
        // 切换到有网络
        else if (intent.getAction().equals(CommonConstant.ACTION_NETWORK)) {
            stateLayout.showContentView();
        }
    }

    protected void hideInputKeyboard(View view) {
        // Uses the activity field, so these helpers only work between onCreate and onDestroy. Flag
        // 0 requests no special options.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected void showInputKeyboard(View view) {
        //显示软键盘
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view generally needs focus before showSoftInput brings the keyboard up.
        inputMethodManager.showSoftInput(view, 0);
    }

    @Override
    public void onAttach(Context context) {
        LogUtil.v("onAttach====>>" + getClass().getName());
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LogUtil.v("onViewCreated====>>" + getClass().getName());
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtil.v("onActivityCreated====>>" + getClass().getName());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        LogUtil.v("onStart====>>" + getClass().getName());
        super.onStart();
    }

    @Override
    public void onResume() {
        LogUtil.v("onResume====>>" + getClass().getName());
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only logs visibility changes made by show and hide transactions.
        if (!hidden) {
            LogUtil.v("可见" + getClass().getSimpleName());
        } else {
            LogUtil.v("不可见" + getClass().getSimpleName());
        }
    }

    @Override
    public void onPause() {
        LogUtil.v("onPause====>>" + getClass().getName());
        super.onPause();
    }

    @Override
    public void onStop() {
        LogUtil.v("onStop====>>" + getClass().getName());
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        LogUtil.v("onDestroyView====>>" + getClass().getName());
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogUtil.v("onDestroy====>>" + getClass().getName());
        // Same release steps as the activity, minus the dialog, which belongs to the host.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (broadCastUtil != null) {
            broadCastUtil.onDestroy();
            broadCastUtil = null;
        }
        viewParent = null;
        titleView = null;
        activity = null;
        // 取消所有网络任务
        RequestManagerUtil.getRequestManager().cancelAll(getClass().getName());
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        LogUtil.v("onDetach====>>" + getClass().getName());
        super.onDetach();
    }

    /**
     * 设置语言
     */
    protected void switchLanguage() {
        // getResources below needs an attached fragment, so a detached fragment returns here.
        if (getActivity() == null) {
            return;
        }
        String systemLanguage = SystemUtil.getSystemLanguage();
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        // Same prefix mapping as the activity. The change goes to the Resources object that
        // getResources returns.
        if (systemLanguage.startsWith("zh")) {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        } else if (systemLanguage.startsWith("en")) {
            config.locale = Locale.ENGLISH;
        } else {
            config.locale = new Locale(systemLanguage);
        }
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Read once in onCreateInit. Later onCreateView calls reuse the view without inflating it
     * again.
     */
    protected abstract int getContentViewId();

    protected abstract void findViews();

    /**
     * Receives getArguments() and is called again from the refresh button.
     */
    protected abstract void init(Bundle bundle);

    protected abstract void widgetListener();

    public TitleView getTitleView() {
        // Finds the view tagged "TitleView" on the first call and caches it. Returns null if there
        // is no such tag or viewParent has been cleared.
        if ((titleView == null) && (viewParent != null)) {
            titleView = (TitleView) viewParent.findViewWithTag("TitleView");
        }
        return titleView;
    }

    /**
     * Activity在运行时，设置其状态栏颜色和透明度
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setStatusBarColorAndAlpha(int colorId, int alpha) {
        // Acts on the host window, so the fragment must be attached. The change applies to the
        // whole activity and stays after the fragment is gone, and each fragment keeps its own
        // tint manager.
        Window window = getActivity().getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(OtherUtils.getInstance().calculateColor(getResources().getColor(colorId), alpha));
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            if (tintManager == null) {
                // 创建状态栏的管理实例
                tintManager = new SystemBarTintManager(getActivity());
                // 激活状态栏设置
                tintManager.setStatusBarTintEnabled(true);
                // 激活导航栏设置
                tintManager.setNavigationBarTintEnabled(true);
            }
            // 设置状态栏的颜色
            tintManager.setStatusBarTintResource(colorId);
            // 设置状态栏透明度
            tintManager.setStatusBarAlpha(255 - alpha);
        }
        // Applied last because the API 21 branch overwrote the visibility flags. Only exactly
        // white turns on dark icons.
        if (getResources().getColor(colorId) == Color.WHITE && Build.VERSION.SDK_INT >= 23) {
            window.getDecorView().setSystemUiVisibility(
                    window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 设置状态栏文字颜色
     *
     * @param isDark true为深色，false为白色
     */
    public void setStatusBarTextColor(boolean isDark) {
        // Replaces the host window's whole flag set, dropping the layout flags applied by
        // setStatusBarColorAndAlpha. It has no effect below API 23.
        if (Build.VERSION.SDK_INT >= 23) {
            if (isDark) {
                //将状态栏文字颜色设置为深色
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                //将状态栏文字颜色设置为白色
                getActivity().getWindow().getDecorView().setSystemUiVisibility(0);
            }
        }
    }
}
