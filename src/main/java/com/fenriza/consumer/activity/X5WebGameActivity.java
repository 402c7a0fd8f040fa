/*
 * Shows a web page in an X5 WebView, with the URL passed in the launching intent under
 * ConstantKey.INTENT_KEY_STRING. The "{token}" placeholder in that URL is replaced with the app's
 * login token before loading, and the page title shown in the title bar is shortened to eight
 * characters. Links that hold an "=" are not loaded here but open WebShareActivity with the
 * withdrawal-detail URL and the id taken from the link.
 */
package com.fenriza.consumer.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.ShareUrlsBean;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.widget.TitleView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.fenriza.consumer.R;
import com.fenriza.consumer.widget.MyX5WebView;

public class X5WebGameActivity extends Activity {
    /**
     * Page titles longer than MAX_LENGTH are cut and marked, so "ABCDEFGHIJ" shows as
     * "ABCDEFGH...". The first progress callback of any value hides the progress display that
     * onCreate turned on.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (title != null && title.length() > MAX_LENGTH) {
                titleView.setTitle(title.subSequence(0, MAX_LENGTH) + "...");
            } else {
                titleView.setTitle(title);
            }
        }


        @Override
        public void onProgressChanged(WebView webView, int newProgress) {

            System.out.println("newProgress========>" + newProgress);
            //设置加载进度
            myX5WebView.setShowProgress(false);
        }


    };

    /**
     * 最大显示数目
     */
    private static final int MAX_LENGTH = 8;
    /**
     * 网页对象
     */
    private MyX5WebView myX5WebView;


    /**
     * url
     */
    private String webUrl;


    /**
     * 标题栏
     */
    private TitleView titleView;

    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorAndAlpha(R.color.title_bg_color_top, 0);
        activity = this;
        setContentView(R.layout.layout_x5);

        myX5WebView = findViewById(R.id.main_web);
        titleView = findViewById(R.id.title_view);

        // The launching intent must carry extras with the URL, and a token must be available,
        // because both are used without a null check.
        String token = ModuleBaseApplication.getInstance().getToken();

        Bundle bundle = getIntent().getExtras();
        webUrl = bundle.getString(ConstantKey.INTENT_KEY_STRING);
        webUrl = webUrl.replace("{token}", token);

        titleView.setLeftBtnImg();

        // Clearing the cache before loading makes the page come from the network each time it
        // opens.
        myX5WebView.clearCache(true);
        myX5WebView.setShowProgress(true);

        myX5WebView.loadUrl(webUrl);

        myX5WebView.setWebChromeClient(chromeClient);
        myX5WebView.setWebViewClient(new InitWebViewClient());

        titleView.setLeftBtnImg(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.finish(activity);
            }
        });
    }

    private class InitWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {

            ShareUrlsBean shareUrls = ModuleBaseApplication.getInstance().getShareUrls();

            // Splits at the first "=", and the value up to the next "&" is taken as the id. For
            // example, "...?id=42" gives "42" and "a=1&b=2" gives "1". A URL without "=" is
            // loaded by this WebView itself.
            String[] split = s.split("\\=", 2);
            if (split.length < 2) {
                return false;
            }

            Bundle bundle = new Bundle();
            bundle.putString("id", split[1].split("&")[0]);
            bundle.putString(ConstantKey.INTENT_KEY_STRING, shareUrls.getWithdrawal_detail());
            IntentUtil.gotoActivity(activity, WebShareActivity.class, bundle);

            // Returning true keeps this WebView from loading the link itself. Every in-page
            // navigation with a "=" opens the detail page instead.
            return true;
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }
    }

    @Override
    protected void onDestroy() {
        if (myX5WebView != null) {
            // The WebView is destroyed before super.onDestroy so its resources are released while
            // the activity is still tearing down.
            myX5WebView.destroy();
        }
        super.onDestroy();
    }

    public void setStatusBarColorAndAlpha(int colorId, int alpha) {
        Window window = getWindow();
        // Below API 21 nothing is changed. Otherwise the translucent flags are cleared, content is
        // laid out behind the status bar, and the bar is drawn in the given color combined with
        // the given alpha by calculateColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //取消导航栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(OtherUtils.getInstance().calculateColor(getResources().getColor(colorId),
                    alpha));
        }
    }
}
