/*
 * Shows a web page in an X5 WebView and, when that page navigates to a URL containing
 * "intermediate_service", runs a chain of requests: fetch a verification token, start RPVerify
 * face verification, query the verification details for a face image, submit it to the bio-assay
 * endpoint, then sign the personal contract and finish with a result. Each later step starts only
 * from the success callback of the step before it. The page URL comes from the launch extras or,
 * for type "2" or "3", from a lookup by code, and the token and orderId are appended to it as
 * query parameters. bizId, needRetryRequest and the retry counter are fields shared across these
 * asynchronous callbacks.
 */
package com.peldetra.modulebase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.R;
import com.peldetra.modulebase.bean.CloudAuthTokenBean;
import com.peldetra.modulebase.bean.DescribeVerifyBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.utils.SPUtils;
import com.peldetra.modulebase.utils.X5WebView;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.configs.CommonConstant;
import com.peldetra.modulecommon.utils.DateUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Random;

public class WebBaseActivity extends BaseActivity {

    private X5WebView webView;
    private String url = "";
    private String orderId = "";
    /**
     * Only "1" lets an "intermediate_service" navigation start verification; any other value shows
     * a waiting toast instead.
     */
    private String signStatus = "1";
    /**
     * Types "2" and "3" fetch the URL by code, sign with contract type 3 and finish differently;
     * "1" only restyles the title bar; any other value signs with type 1 and returns a JSON
     * message.
     */
    private String type = "0";
    /**
     * Random positive id sent with the token request and reused by getDescribeVerify, so the
     * detail query uses the id of the last token attempt.
     */
    private int bizId;
    /**
     * Although the limit is 3, the flag is cleared when the counter reaches 2: the first request
     * fails (count 0 to 1, retry), the second fails (count 1 to 2, flag off, retry), and the third
     * failure toasts, so at most three requests are sent.
     */
    private final static int MAX_RETRY_SIZE = 3;
    private int retryGetCloudAuthTokenCount = 0;
    private boolean needRetryRequest = false;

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

        // Without extras the defaults stay: type "0", an empty url and signStatus "1".
        if (extras != null) {
            type = extras.getString("type", "0");
            orderId = extras.getString("orderId", "");
            url = extras.getString(ConstantKey.INTENT_KEY_STRING, "");
            signStatus = extras.getString("signStatus", "1");
            String title = extras.getString(ConstantKey.INTENT_KEY_TITLE, "");
            if (!TextUtils.isEmpty(title)) {
                titleView.setTitle(title);
            }
        }


        // Overwritten on every token attempt in getCloudAuthToken.
        bizId = getRandom();
        showProgress();

        // The WebView clients are set here, so this must run before either branch below loads a
        // page.
        readHtmlFormAssets();

        if ("2".equals(type) || "3".equals(type)) {
            selectByCode();
        } else {
            // This branch takes the token from getToken(), while selectByCode uses the user info
            // access token.
            url = url + "?token=" + ModuleBaseApplication.getInstance().getToken() + "&orderId=" + orderId;
            loadUrl();
        }


    }

    private void selectByCode() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", "ym007");
        RequestUtil.getInstance().get(ConfigServer.CENTER_SELECT_BY_CODE, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                String content = OrgJsonUtil.optString((String) data, "content");
                String token = ModuleBaseApplication.getInstance().getUserInfoBean().getAccess_token();
                String orderIdValue = orderId;
                url = content + "?token=" + token + "&orderId=" + orderIdValue;
                loadUrl();
                dismissProgress();
            }

            @Override
            public void onFail(String code, String msg) {
                // On failure no page is loaded and only the toast is shown.
                dismissProgress();
                ToastUtil.showToast(activity, "code:" + code + "msg:" + msg);
            }

        });
    }

    @Override
    public void widgetListener() {

        titleView.setLeftBtnImg();
        // Type "1" gets a black title bar with white text and a white back arrow.
        if ("1".equals(type)) {
            titleView.setTitleBgColor(R.color.color_000);
            titleView.setTitleTxtColor(R.color.color_FFF);
            titleView.setLeftBtnImg(R.drawable.arrow_left_white);
        }
    }

    protected void loadUrl() {
        if (url.startsWith("https:") || url.startsWith("http:") || url.startsWith("file://")) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl("http://" + url);
        }
    }

    protected void readHtmlFormAssets() {

        webView.canGoBack();
        // Cached content and the WebView database files are discarded before the first load.
        webView.clearCache(true);

        deleteDatabase("webview.db");
        deleteDatabase("webviewCache.db");

        webView.stopLoading();


        // 移除系统注入的 JS 接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        // Hardware layer for WebView rendering.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);//硬件加速

        webView.setWebChromeClient(new IniWebChromeClient());

        webView.setWebViewClient(new InitWebViewClient());
    }


    private void getCloudAuthToken() {
        // Progress is shown only on the first attempt; retries run while the same indicator is
        // still visible.
        if (retryGetCloudAuthTokenCount == 0) {
            showProgress();
        }
        // Each attempt sends a fresh id, which later steps read from the field.
        bizId = getRandom();
        HashMap<String, Object> map = new HashMap<>();
        map.put("bizId", bizId);
        RequestUtil.getInstance().get(ConfigServer.GET_CLOUD_AUTH_TOKEN, map, new HttpRequestCallBack(CloudAuthTokenBean.class) {

            @Override
            public void onSuccess(Object data, String msg) {
				dismissProgress();
                // Success ends retrying; the token from the response starts RPVerify, whose
                // outcome arrives in Listener.
                needRetryRequest = false;
                CloudAuthTokenBean bean = (CloudAuthTokenBean) data;
                RPVerify.start(activity, bean.getVerifyToken(), new Listener());
            }

            @Override
            public void onFail(String code, String msg) {

                // Retries only while a navigation-triggered flow is active and the counter is
                // below the limit; otherwise the message is toasted and progress dismissed.
                if (needRetryRequest && retryGetCloudAuthTokenCount < MAX_RETRY_SIZE) {
                    retryGetCloudAuthTokenCount++;
                    if (retryGetCloudAuthTokenCount == 2) {
                        needRetryRequest = false;
                    }
                    getCloudAuthToken();
                } else {
                    showToast(msg);
					dismissProgress();
                    needRetryRequest = false;
                }
            }
        });

    }


    @Override
    protected boolean showTimeoutView() {
        // Tells BaseActivity to skip its timeout view while a token retry is still allowed.
        return !needRetryRequest;
    }

    private void getDescribeVerify() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("bizId", bizId);
        RequestUtil.getInstance().get(ConfigServer.GET_DESCRIBE_VERIFY, map, new HttpRequestCallBack(DescribeVerifyBean.class) {


            @Override
            public void onSuccess(Object data, String msg) {
                DescribeVerifyBean bean = (DescribeVerifyBean) data;
                // The face image URL from the verification material is passed on to bioAssay.
                bioAssay(bean.getMaterial().getFaceImageUrl());
            }

            @Override
            public void onFail(String code, String msg) {
                showToast(msg);
            }
        });
    }

    private int getRandom() {
        Random nameRandom = new Random();
        // nextInt yields 0 to MAX_VALUE-2, the modulo leaves that unchanged, and adding 1 gives 1
        // to MAX_VALUE-1, so the id is never zero or negative.
        return nameRandom.nextInt(Integer.MAX_VALUE - 1) % (Integer.MAX_VALUE - 1) + 1;
    }

    private void bioAssay(String url) {

        showProgress(false);

        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("photoUrl", url);

        RequestUtil.getInstance().postJson(ConfigServer.BIO_ASSAY, map, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object data, String msg) {
				// Only a successful bio-assay leads to contract signing.
				dismissProgress();
                //签订服务协议（人）
                signPersonalContract();
            }

            @Override
            public void onFail(String code, String msg) {
				dismissProgress();
                showToast(msg);
            }
        });
    }

    private void signPersonalContract() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        // Contract type 3 for page types "2" and "3", type 1 otherwise.
        if ("2".equals(type) || "3".equals(type)) {
            map.put("type", 3);
        } else
            map.put("type", 1);
        RequestUtil.getInstance().postJson(ConfigServer.SIGN_PERSONAL_CONTRACT, map, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object data, String msg) {

                // Type "2" just returns OK, type "3" opens a detail screen and waits for its
                // result, and other types return a JSON summary of the signed agreement.
                switch (type) {
                    case "2":
                        setResult(RESULT_OK);
                        IntentUtil.finish(activity);
                        break;
                    case "3":
                        try {
                            String string = SPUtils.getString(activity, ConstantKey.SERVICE_MESSAGE, "");
                            Bundle b = new Bundle();
                            b.putString("message", string);
                            // Request code 2021 is matched in onActivityResult; if the class
                            // cannot be loaded the trace is printed and this activity stays open.
                            IntentUtil.gotoActivityForResult(activity, Class.forName("com.fenriza.consumer.activity.chat.InterviewDetailActivity"), b, 2021);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("name", "[服务协议]");
                        map.put("content", "已签订");
                        // url is the full page URL, including the token and orderId query.
                        map.put("url", url);
                        map.put("sendTime", DateUtil.getDate("yyyy-MM-dd HH:mm"));

                        Intent ins = new Intent();
                        ins.putExtra("data", OrgJsonUtil.map2JsonStr(map));
                        setResult(RESULT_OK, ins);
                        IntentUtil.finish(activity);
                        break;
                }
            }

            @Override
            public void onFail(String code, String msg) {
                // Failure leaves the activity open with the page still shown.
                showToast("code:" + code + "，msg:" + msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 2021 propagates OK and closes this screen; other results
        // are passed to the superclass only.
        if (resultCode == RESULT_OK && requestCode == 2021) {
            setResult(RESULT_OK);
            IntentUtil.finish(activity);
        }
    }

    private class Listener extends RPEventListener {

        @Override
        public void onFinish(RPResult auditResult, String s, String s1) {
            // The flag is cleared for every outcome, so any later token failure toasts instead of
            // retrying.
            needRetryRequest = false;
            switch (auditResult) {
                case AUDIT_PASS:
                    // 认证通过，查询刷脸验证详情
                    getDescribeVerify();
                    break;
                case AUDIT_FAIL:
                    // 认证不通过
                    ToastUtil.showToast(activity, "认证失败");
                    break;
                case AUDIT_NOT:
                    // 未认证
                    ToastUtil.showToast(activity, "未完成认证");
                    break;
                default:
                    break;
            }

        }

    }

    private class InitWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // A URL containing "isBackApp=100" blanks the page and broadcasts the token-expired
            // action instead of loading.
            if (url.contains("isBackApp=100")) {
                webView.loadUrl("about:blank");
                Intent intent = new Intent();
                intent.setAction(CommonConstant.ACTION_TOKEN_EXPIRED);
                sendBroadcast(intent);
            } else if (url.contains("intermediate_service")) {
                try {
                    if ("1".equals(signStatus)) {
                        retryGetCloudAuthTokenCount = 0;
                        needRetryRequest = true;
                        getCloudAuthToken();
                    } else {
                        showToast("等待对方签订~");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // false lets the WebView load every other URL itself; the two cases above return
                // true and stay handled here.
                return false;
            }

            return true;
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
            // Dismisses progress on load errors so the indicator does not remain shown.
            dismissProgress();
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            dismissProgress();
            // 只记录地址部分，不输出带 token 的参数
            LogUtil.i(url.split("\\?")[0]);
        }
    }

    private class IniWebChromeClient extends WebChromeClient {


        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            // Ignores empty titles and the blank page loaded on token expiry or destroy.
            if (!TextUtils.isEmpty(s) && !s.equals("about:blank")) {
                titleView.setTitle(s);
            }
        }
    }


    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to this activity also disables token retries, so a later failure reports
        // immediately.
        needRetryRequest = false;
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (webView != null) {
                // The view is detached, blanked, stopped and stripped of its clients before
                // destroy; errors are only printed so super.onDestroy still runs.
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.removeAllViews();
                webView.loadUrl("about:blank");
                webView.stopLoading();
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.clearHistory();
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


}
