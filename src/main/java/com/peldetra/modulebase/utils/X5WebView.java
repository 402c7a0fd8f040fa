/*
 * WebView from the Tencent X5 SDK that configures itself in its constructor. Settings are applied
 * first, then a client that keeps link navigation inside the view, then the inner view is made
 * clickable. The only constructor takes a Context and an AttributeSet, as layout inflation
 * supplies.
 */
package com.peldetra.modulebase.utils;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebView extends WebView {

    private WebViewClient client = new WebViewClient() {
        /**
         * 防止加载网页时调起系统浏览器
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps each clicked link in this view rather
            // than handing it to another app.
            view.loadUrl(url);
            return true;
        }
    };
    /**
     * Assigned in initWebViewSettings during construction; protected so subclasses can change
     * settings afterwards.
     */
    protected WebSettings webSettings;

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initWebViewSettings();
        this.setWebViewClient(client);
        this.getView().setClickable(true);

    }

    private void initWebViewSettings() {

        webSettings = this.getSettings();
        // 设置 WebView 是否使用预览模式加载网页
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 设置是否允许 WebView 使用 JavaScript
        webSettings.setJavaScriptEnabled(true);
        //设置是否允许 JavaScript 使用 window.open() 打开窗口。
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置是否保存密码。
        webSettings.setSavePassword(false);
        // 是否允许访问您系统上的文件,默认值为 true。
        webSettings.setAllowFileAccess(false);

        // 设置 WebView 是否应允许从 assets 和内容提供程序或文件系统加载图片。
        webSettings.setLoadsImagesAutomatically(true);

        // 设置 WebView 的字符编码。
        webSettings.setDefaultTextEncodingName("utf-8");

        // 检测 5.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 允许混合内容
            webSettings.setMixedContentMode(0);
        }
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //检测 4.1
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Both file-URL access flags are turned off, and only on 4.1 and later, where these
            // setters exist.
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        //设置插件支持，传递 ON 允许插件，传递 ON_DEMAND（已弃用）可在需要时打开插件，传递 OFF 不允许使用插件。
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //设置是否启用 DOM storage API。
        webSettings.setDomStorageEnabled(true);
        //设置是否启用 Database storage API。
        webSettings.setDatabaseEnabled(true);
        // App cache works alongside the LOAD_NO_CACHE mode set above; the cache mode governs
        // ordinary HTTP loads.
        webSettings.setAppCacheEnabled(true);
        // 是否应该支持使用其屏幕缩放控件和手势缩放。
        webSettings.setSupportZoom(true);
        //开启内置缩放功能
        webSettings.setBuiltInZoomControls(true);
        //隐藏缩放控件
        webSettings.setDisplayZoomControls(false);
        //设置布局模式。
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //清除所有 Cookie。
        CookieManager.getInstance().removeAllCookie();
    }
}
