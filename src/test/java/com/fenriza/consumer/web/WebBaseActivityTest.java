package com.fenriza.consumer.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.fenriza.consumer.AppDriver;
import com.fenriza.consumer.ServerTest;
import com.fenriza.consumer.activity.LoginActivity;
import com.fenriza.consumer.activity.MainActivity;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.activity.WebBaseActivity;
import com.peldetra.modulebase.utils.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebBaseActivityTest extends ServerTest {
    private AppDriver app;

    /** Logs in with the password and opens "about us" from the home screen's title. */
    private ShadowWebView openAboutUs() {
        app = passwordLogin();
        assertTrue(app.waitFor(() -> app.top() instanceof MainActivity));
        app.settleFor(1000);
        app.view("view_top").performClick();
        app.settle();
        assertEquals(WebBaseActivity.class, app.top().getClass());
        return shadowOf(((X5WebView) app.view("web_view")).getView());
    }

    /** The page is loaded with the session's token; the title the page reports is shown; its links load; back closes the page. */
    @Test
    public void pageLoadsWithTheTokenAndShowsItsTitle() {
        ShadowWebView web = openAboutUs();
        assertEquals("http://127.0.0.1:9200/h5/share/about_us.html?token="
                + ModuleBaseApplication.getInstance().getToken() + "&orderId=", web.getLastLoadedUrl());
        TextView title = app.view("txt_title");
        assertEquals("关于我们", title.getText().toString());

        // what the engine reports of the page
        web.getWebChromeClient().onReceivedTitle(null, "about:blank");
        assertEquals("关于我们", title.getText().toString());
        web.getWebChromeClient().onReceivedTitle(null, "公司简介");
        assertEquals("公司简介", title.getText().toString());
        // an ordinary link on the page loads in the view
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(null, "http://127.0.0.1:9200/h5/share/other.html"));

        app.top().onBackPressed();
        app.settle();
        assertTrue(app.top() instanceof MainActivity);
    }

    /** A page asking for the app's login (isBackApp=100) is left, and the session ends. */
    @Test
    public void pageSendingBackToTheAppEndsTheSession() {
        ShadowWebView web = openAboutUs();
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(null, "http://127.0.0.1:9200/h5/share/x.html?isBackApp=100"));
        assertEquals("about:blank", web.getLastLoadedUrl());
        assertTrue(app.waitFor(() -> app.top() instanceof LoginActivity));
    }
}
