/*
 * Supplies the shared screen scaffolding that concrete activities extend. onCreate registers the
 * activity with AppManagerUtil and colors the status bar. It then calls onCreateInit, which
 * applies the locale, inflates the getContentViewId layout into the common base layout with its
 * StateLayout, binds ButterKnife and calls findViews, init and widgetListener in that order.
 * Broadcast actions listed by initFilter are handled in onReceiveBroadCast, which recreates or
 * finishes the activity or switches the StateLayout between content, no-network and timeout views.
 * Dialog and toast calls are skipped once the activity is destroyed, and onDestroy releases the
 * binder, dialog, broadcast helper and pending requests keyed by the class name.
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.configs.CommonConstant;
import com.peldetra.modulecommon.interfaces.OnReceiveCallBack;
import com.peldetra.modulecommon.utils.AppManagerUtil;
import com.peldetra.modulecommon.utils.BroadCastUtil;
import com.peldetra.modulecommon.utils.Click;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.KeyboardUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.PermissionUtils;
import com.peldetra.modulecommon.utils.RequestManagerUtil;
import com.peldetra.modulecommon.utils.SystemUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.loading.LoadingDialogUtil;
import com.peldetra.modulecommon.utils.statusbar.SystemBarTintManager;
import com.peldetra.modulecommon.widget.TitleView;
import com.fingdo.statelayout.StateLayout;

import java.util.Locale;

/**
 * Activity基类
 */
public abstract class BaseActivity extends FragmentActivity implements BaseViewInterface, OnReceiveCallBack, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * The subclass's own layout, nested inside base_root_view. It is also the root that
     * ButterKnife binds against and the view that getTitleView searches.
     */
    protected View viewParent;
    protected SystemBarTintManager tintManager;
    /**
     * Created lazily on the first showProgress call and released in onDestroy, so code that uses
     * it must allow for null.
     */
    private LoadingDialogUtil loadingDialogUtil;  //加载框
    /**
     * Reference to this activity, cleared in onDestroy, so it is null after destruction.
     */
    protected BaseActivity activity;
    protected TitleView titleView;

    protected BroadCastUtil broadCastUtil;
    protected Unbinder unbinder;
    /**
     * Wraps the content and swaps in the no-network or timeout views. It is assigned only inside
     * onCreateInit.
     */
    private StateLayout stateLayout;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.v("onCreate" + getClass().getName());
        super.onCreate(savedInstanceState);
        this.bundle = savedInstanceState;
        activity = this;
        // Registered here and removed in onDestroy, so the app manager tracks the activity only
        // between those two calls.
        AppManagerUtil.getAppManager().addActivity(this);
        setStatusBarColorAndAlpha(R.color.title_bg_color_top, 0);
        // onCreateInit runs before the broadcast helper is built, so stateLayout is already
        // assigned when onReceiveBroadCast can first use it.
        onCreateInit();
        broadCastUtil = new BroadCastUtil(activity, this);
    }

    @Override
    public void onCreateInit() {
        //设置语言
        switchLanguage();
        // The locale is switched first so this layout and the strings it loads come from the
        // chosen language. The subclass view is inflated before setContentView so it can be added
        // into base_root_view as soon as the base layout is in place.
        viewParent = initContentView(getContentViewId());
        setContentView(R.layout.activity_base_view);
        LinearLayout baseRootView = findViewByIds(R.id.base_root_view);
        stateLayout = findViewByIds(R.id.state_layout);
        baseRootView.addView(viewParent);
        // Binding targets viewParent rather than the window, so annotated fields must live in the
        // subclass layout. The hooks run after binding so findViews and init can already use those
        // fields.
        unbinder = ButterKnife.bind(this, viewParent);
        findViews();
        init(getIntent().getExtras());
        widgetListener();
        // The refresh button on the error views runs init again with the original intent extras,
        // so init must be safe to call more than once.
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick() {
                //点击刷新回调
                init(getIntent().getExtras());
            }

            @Override
            public void loginClick() {
                //登录点击回调
            }
        });
    }

    @Override
    public View initContentView(int layoutId) {
        // Inflates with no parent, so the layout_ attributes on the XML root are dropped until
        // addView gives the view new layout params.
        return View.inflate(this, layoutId, null);
    }

    @Override
    public <T extends View> T findViewByIds(int id) {
        // Returns the view already cast to the type the caller assigns it to. It searches the
        // whole window, not just viewParent.
        return findViewById(id);
    }

    @Override
    public void showProgress() {
        // The no-argument form shows the default waiting text and cannot be cancelled by the user,
        // while the fragment's version defaults to cancellable.
        showProgress(false);
    }

    @Override
    public void showProgress(boolean isCancelable) {
        showProgress(getString(R.string.process_handle_wait), isCancelable);
    }

    @Override
    public void showProgress(String title, boolean isCancelable) {
        // Skipped on a destroyed activity, because a dialog cannot be attached to a window that is
        // gone.
        if (isDestroy()) {
            return;
        }
        if (loadingDialogUtil == null) {
            loadingDialogUtil = new LoadingDialogUtil(this);
        }
        // A null or empty title falls back to the default waiting string, so passing "" behaves
        // like the shorter overloads.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.process_handle_wait);
        }
        loadingDialogUtil.showDialog(title, isCancelable);
    }

    @Override
    public void dismissProgress() {
        if (isDestroy()) {
            return;
        }
        // There is nothing to dismiss if showProgress was never called, because the dialog helper
        // is created lazily.
        if (loadingDialogUtil != null) {
            loadingDialogUtil.dismissDialog();
        }
    }

    @Override
    public void showToast(String message) {
        if (isDestroy()) {
            return;
        }
        ToastUtil.showToast(this, message);
    }

    public boolean isDestroy() {
        // isDestroyed exists only from API 17. Older releases use isFinishing instead, which turns
        // true as soon as finishing starts, a little earlier than destruction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyed();
        } else {
            return isFinishing();
        }
    }

    @Override
    public IntentFilter initFilter() {
        // Lists the actions handed to the broadcast helper. A subclass that overrides this must
        // include the language, exit and network actions for the branches below to keep firing.
        IntentFilter filter = new IntentFilter();
        filter.addAction(CommonConstant.ACTION_CHANGE_LANGUAGE);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(CommonConstant.ACTION_APP_EXIT);
        filter.addAction(CommonConstant.ACTION_NO_NETWORK);
        filter.addAction(CommonConstant.ACTION_NETWORK);
        filter.addAction(CommonConstant.ACTION_REQUEST_TIME_OUT);
        return filter;
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        // Ignores null intents and intents without an action, so the equals checks below never run
        // on a null action.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        // 切换语言
        if (intent.getAction().equals(CommonConstant.ACTION_CHANGE_LANGUAGE)) {
            // recreate rebuilds the activity, so onCreateInit runs again and switchLanguage
            // applies the new locale before the layout is inflated.
            recreate();
        }
        // 退出
        else if (intent.getAction().equals(CommonConstant.ACTION_APP_EXIT)) {
            finishActivity();
        }
        // 无网络
        else if (intent.getAction().equals(CommonConstant.ACTION_NO_NETWORK)) {
            stateLayout.showNoNetworkView();
        }
        // 请求超时
        else if (intent.getAction().equals(CommonConstant.ACTION_REQUEST_TIME_OUT)) {
            // A subclass can override showTimeoutView to return false and keep its content visible
            // when a request times out.
            if (showTimeoutView()) {
                stateLayout.showTimeoutView();
            }
        }
        // 切换到有网络
        else if (intent.getAction().equals(CommonConstant.ACTION_NETWORK)) {
            stateLayout.showContentView();
        }
    }

    /**
     * Colors the status bar using the color resource colorId. From API 21 the window paints its
     * own bar with the color from OtherUtils.calculateColor. On API 19 and 20 the bar is made
     * translucent and a SystemBarTintManager is tinted with opacity 255 minus alpha, so alpha 0
     * gives 255, a fully opaque tint.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setStatusBarColorAndAlpha(int colorId, int alpha) {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // setSystemUiVisibility replaces every flag, letting content draw under the status bar
            // with stable insets and clearing any light-status-bar flag set earlier.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(OtherUtils.getInstance()
                    .calculateColor(getResources().getColor(colorId), alpha));
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // The tint manager is created once and reused, so later calls only change the color
            // and alpha.
            if (tintManager == null) {
                // 创建状态栏的管理实例
                tintManager = new SystemBarTintManager(this);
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
        // Runs after both branches because the API 21 branch overwrote the visibility flags. The
        // light-bar flag is ORed in only for exactly white, so any other color, even off-white,
        // keeps light icons.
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
        // Each call replaces the whole visibility flag set, which drops the layout-fullscreen and
        // stable flags applied by setStatusBarColorAndAlpha. Below API 23 the call does nothing.
        if (Build.VERSION.SDK_INT >= 23) {
            if (isDark) {
                //将状态栏文字颜色设置为深色
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                //将状态栏文字颜色设置为白色
                getWindow().getDecorView().setSystemUiVisibility(0);
            }
        }
    }

    /**
     * Consulted on every timeout broadcast. The default true shows the timeout view.
     */
    protected boolean showTimeoutView() {
        return true;
    }

    /**
     * 设置语言
     */
    protected void switchLanguage() {
        if (isDestroy()) {
            return;
        }
        String systemLanguage = SystemUtil.getSystemLanguage();
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        // Only the prefix is checked, so any value starting with "zh" maps to simplified Chinese
        // whatever region follows, and any "en" value maps to plain English. Other values become a
        // locale built from the whole string.
        if (systemLanguage.startsWith("zh")) {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        } else if (systemLanguage.startsWith("en")) {
            config.locale = Locale.ENGLISH;
        } else {
            config.locale = new Locale(systemLanguage);
        }
        // Changes the configuration held by this Resources object, so it affects later lookups and
        // inflations, not views already on screen.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public void finishActivity() {
        if (isDestroy()) {
            return;
        }
        // The destroyed check lets a late back key or exit broadcast return without finishing a
        // second time.
        IntentUtil.finish(this);
    }

    /**
     * 加载Activity：起始
     */
    @Override
    protected void onStart() {
        LogUtil.v("onStart====>>" + getClass().getCanonicalName());
        super.onStart();
    }

    /**
     * 加载Activity：恢复
     */
    @Override
    protected void onResume() {
        LogUtil.v("onResume====>>" + getClass().getSimpleName());
        super.onResume();
    }

    /**
     * 减少Activity：暂停
     */
    @Override
    protected void onPause() {
        LogUtil.v("onPause====>>" + getLocalClassName());
        super.onPause();
    }

    /**
     * 减少Activity：停止
     */
    @Override
    protected void onStop() {
        LogUtil.v("onStop====>>" + getPackageName());
        // Cancels any pending toast and hides the soft keyboard when the activity leaves the
        // screen, so neither stays over the next screen.
        ToastUtil.cancelToast(this);
        KeyboardUtil.hideKeyBord(viewParent);
        super.onStop();
    }

    /**
     * 减少Activity：销毁
     */
    @Override
    protected void onDestroy() {
        LogUtil.v("onDestroy====>>" + getClass().getSimpleName());
        // Releases the view bindings, the loading dialog and the broadcast helper in turn. Each
        // field is nulled so the null checks elsewhere treat it as gone.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (loadingDialogUtil != null) {
            loadingDialogUtil.dismissDialog();
            loadingDialogUtil = null;
        }
        if (broadCastUtil != null) {
            broadCastUtil.onDestroy();
            broadCastUtil = null;
        }
        viewParent = null;
        tintManager = null;
        titleView = null;
        activity = null;
        // Unregisters from the app manager. The request cancel uses the runtime class's full name
        // as its key, so each subclass cancels under its own name rather than BaseActivity's.
        AppManagerUtil.getAppManager().removeActivity(this);
        // 取消Activity下的所有网络任务
        RequestManagerUtil.getRequestManager().cancelAll(getClass().getName());
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only logs the orientation. Any value other than portrait, including undefined, is
        // reported as landscape.
        boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        LogUtil.v("onConfigurationChanged..." + (isPortrait ? "竖屏" : "横屏"));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back key event is consumed, press and release alike, so the default back handling
        // never runs. Only the first press without repeats calls finishActivity, so holding the
        // key finishes once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                finishActivity();
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * 快速点击判断
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches that Click.isFastClick flags are swallowed before reaching any view, which
        // blocks rapid repeated taps across the whole screen.
        if (Click.isFastClick(this, event)) {
            LogUtil.d("isFastClick");
            return true;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    /**
     * 权限申请回调
     *
     * @param requestCode  请求权限请求码
     * @param permissions  权限
     * @param grantResults 回调码
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results with an empty permissions or grant array are dropped. All other results go to
        // the shared PermissionUtils instance.
        if (permissions.length > 0 && grantResults.length > 0) {
            PermissionUtils.getInstance().requestPermissionsResult(permissions, grantResults, requestCode);
        }
    }

    /**
     * The subclass content layout, read once per onCreateInit before any other hook runs.
     */
    protected abstract int getContentViewId();

    protected abstract void findViews();

    /**
     * Receives the launch intent's extras, which may be null, and is called again from the refresh
     * button.
     */
    protected abstract void init(Bundle bundle);

    /**
     * Runs last, after init, so listeners can rely on what init prepared.
     */
    protected abstract void widgetListener();

    public TitleView getTitleView() {
        // Finds the view tagged "TitleView" on the first call and caches it. Returns null when the
        // layout has no such tag or after onDestroy has cleared viewParent.
        if ((titleView == null) && (viewParent != null)) {
            titleView = (TitleView) viewParent.findViewWithTag("TitleView");
        }
        return titleView;
    }
}
