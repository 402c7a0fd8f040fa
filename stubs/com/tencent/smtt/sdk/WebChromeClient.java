/* Stand-in for the Tencent X5 web view SDK (not served by any registry): the page title and
 * progress callbacks, taking the X5 WebView; com.tencent.smtt.sdk.WebView hands the android.webkit
 * callbacks on here. */
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
