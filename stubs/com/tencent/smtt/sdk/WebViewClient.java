/* Stand-in for the Tencent X5 web view SDK (not served by any registry): the page callbacks, taking
 * the X5 WebView; com.tencent.smtt.sdk.WebView hands the android.webkit callbacks on here. */
package com.tencent.smtt.sdk;

public class WebViewClient {

    /** false lets the WebView load the URL itself. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
