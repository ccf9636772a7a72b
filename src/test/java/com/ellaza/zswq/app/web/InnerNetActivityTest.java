package com.ellaza.zswq.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ellaza.zswq.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class InnerNetActivityTest {

    private static InnerNetActivity launch(String url, String title) {
        Intent intent = new Intent().putExtra(InnerNetActivity.KEY_URL, url).putExtra(InnerNetActivity.KEY_TITLE, title);
        return Robolectric.buildActivity(InnerNetActivity.class, intent).setup().get();
    }

    private static String title(InnerNetActivity a) {
        return ((TextView) a.findViewById(R.id.Nav_title)).getText().toString();
    }

    @Test
    public void loadsTheUrlWithASchemeAddedAndTheTitleFollowsThePage() {
        InnerNetActivity page = launch("card.example/notice.html", "公告");
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertTrue(web instanceof NativeWebView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://card.example/notice.html", shadow.getLastLoadedUrl());
        assertEquals("公告", title(page));
        // Robolectric's WebView loads no page, so the page-title callback is called by hand.
        shadow.getWebChromeClient().onReceivedTitle(web, "七彩卡公告");
        assertEquals("七彩卡公告", title(page));
    }

    @Test
    public void keepsAGivenSchemeAndClosesOnTheAddStartupPage() {
        InnerNetActivity page = launch("https://card.example/apply", "申请");
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals("https://card.example/apply", shadowOf(web).getLastLoadedUrl());
        // false leaves the link to load in the WebView, and the screen stays open.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://card.example/next"));
        assertFalse(page.isFinishing());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://app.portal.example/portal/addstartup?id=3"));
        assertTrue(page.isFinishing());
    }
}
