/*
 * Loads a web page into an X5WebView after putting the current token into the URL and, when an id
 * extra is present, appending it as a query parameter. The "status" extra picks the screen: "1"
 * and "2" set a fixed title and a right-hand button that opens another screen. Any other status,
 * including none, shows the page's own title once the page reports it. init relies on findViews
 * having already set titleView and webView.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.utils.X5WebView;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.fenriza.consumer.R;

/**
 * 分享相关的网页：我的营收（status "1"，右上角提现）、邀请分享（status "2"，右上角分享）、提现详情（带 id）。
 * 地址中的 "{token}" 换成当前 token，有 id 时追加 id 参数。
 */
public class WebShareActivity extends BaseActivity {

    private X5WebView webView;

    /**
     * Starts as "" so the chrome client, which reads this field later, never sees null. init
     * overwrites it, and getString's default keeps it "" when the extra is absent.
     */
    private String status = "";

    @Override
    public int getContentViewId() {
        return R.layout.activity_web;
    }

    @Override
    public void findViews() {
        titleView = findViewByIds(R.id.title_view);
        webView = findViewByIds(R.id.web_view);
    }

    @Override
    public void init(Bundle extras) {
        // extras and the URL extra must be non-null, because replace is called on url with no
        // check and a null throws NullPointerException.
        String url = extras.getString(ConstantKey.INTENT_KEY_STRING);
        String id = extras.getString("id");
        status = extras.getString("status", "");

        // String.replace swaps every occurrence, so "page?a={token}&b={token}" with token "abc"
        // becomes "page?a=abc&b=abc".
        url = url.replace("{token}", ModuleBaseApplication.getInstance().getToken());
        if (!TextUtils.isEmpty(id)) {
            // Picks the separator from the URL as it stands: "page?t=abc" plus id 7 gives
            // "page?t=abc&id=7", while "page" gives "page?id=7". The id is appended without
            // encoding.
            url = url + (url.contains("?") ? "&" : "?") + "id=" + id;
        }

        if ("1".equals(status)) {
            titleView.setTitle("我的营收");
            titleView.setRightBtnTxt("提现", v -> IntentUtil.gotoActivity(activity, WithdrawApplyActivity.class));
        } else if ("2".equals(status)) {
            titleView.setTitle("邀请分享");
            titleView.setRightBtnTxt("分享", v -> IntentUtil.gotoActivity(activity, ShareActivity.class));
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // 没有 status 的页面（提现详情）用网页标题
                if (TextUtils.isEmpty(status)) {
                    titleView.setTitle(title);
                }
            }
        });
        // The chrome client is attached first, so the title callback for this load is not missed.
        webView.loadUrl(url);
    }

    @Override
    public void widgetListener() {
        titleView.setLeftBtnImg();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown runs.
        webView.destroy();
        super.onDestroy();
    }
}
