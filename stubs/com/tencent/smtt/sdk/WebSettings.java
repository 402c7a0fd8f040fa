/* Stand-in for the Tencent X5 web view SDK (not served by any registry): every setting is handed on
 * to the settings of the system android.webkit.WebView inside com.tencent.smtt.sdk.WebView. */
package com.tencent.smtt.sdk;

public class WebSettings {

    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

    public enum LayoutAlgorithm { SINGLE_COLUMN }

    public enum PluginState { ON }

    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setUseWideViewPort(boolean use) { settings.setUseWideViewPort(use); }

    public void setLoadWithOverviewMode(boolean overview) { settings.setLoadWithOverviewMode(overview); }

    public void setJavaScriptEnabled(boolean flag) { settings.setJavaScriptEnabled(flag); }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        settings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    public void setSavePassword(boolean save) { settings.setSavePassword(save); }

    public void setAllowFileAccess(boolean allow) { settings.setAllowFileAccess(allow); }

    public void setAllowFileAccessFromFileURLs(boolean flag) {
        settings.setAllowFileAccessFromFileURLs(flag);
    }

    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
        settings.setAllowUniversalAccessFromFileURLs(flag);
    }

    public void setLoadsImagesAutomatically(boolean flag) { settings.setLoadsImagesAutomatically(flag); }

    public void setDefaultTextEncodingName(String encoding) { settings.setDefaultTextEncodingName(encoding); }

    public void setMixedContentMode(int mode) { settings.setMixedContentMode(mode); }

    public void setCacheMode(int mode) { settings.setCacheMode(mode); }

    public void setPluginState(PluginState state) {
        settings.setPluginState(android.webkit.WebSettings.PluginState.valueOf(state.name()));
    }

    public void setDomStorageEnabled(boolean flag) { settings.setDomStorageEnabled(flag); }

    public void setDatabaseEnabled(boolean flag) { settings.setDatabaseEnabled(flag); }

    public void setAppCacheEnabled(boolean flag) { settings.setAppCacheEnabled(flag); }

    public void setSupportZoom(boolean support) { settings.setSupportZoom(support); }

    public void setBuiltInZoomControls(boolean enabled) { settings.setBuiltInZoomControls(enabled); }

    public void setDisplayZoomControls(boolean enabled) { settings.setDisplayZoomControls(enabled); }

    public void setLayoutAlgorithm(LayoutAlgorithm l) {
        settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(l.name()));
    }
}
