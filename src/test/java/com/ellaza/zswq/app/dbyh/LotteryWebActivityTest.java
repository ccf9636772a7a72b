/*
 * Robolectric tests for the two in-app web screens, each opened with a URL and a title extra. Back
 * navigation walks the web view's history first and finishes the screen only when nothing is left.
 * The second screen also takes its title from the loaded page, reloads on the refresh button and
 * handles the back key the same way. History is faked by pushing entries onto the shadow web view.
 */
package com.ellaza.zswq.app.dbyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dbyh.activity.InnerWebActivity;
import com.ellaza.zswq.app.dbyh.activity.InnerWebActivity2;
import com.ellaza.zswq.app.dbyh.widget.webview.AdvancedWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LotteryWebActivityTest {
    /**
     * Two pages on one host. LINK stands for a link followed from PAGE.
     */
    private static final String PAGE = "http://lottery-api.example/statics/help.html";
    private static final String LINK = "http://lottery-api.example/statics/help2.html";

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.Nav_title)).getText().toString();
    }

    private static AdvancedWebView web(Activity a) {
        return (AdvancedWebView) a.findViewById(R.id.webview);
    }

    @Test
    public void pageOpensUnderItsTitleAndBackStepsThroughHistoryThenCloses() {
        // As the Home ads, campaigns and contact page open it (constants.AppIntent).
        Intent intent = AppIntent.getInnerWebActivity(MyApp.instance)
                .putExtra(InnerWebActivity.KEY_URL, PAGE).putExtra(InnerWebActivity.KEY_TITLE, "帮助");
        InnerWebActivity web = Robolectric.buildActivity(InnerWebActivity.class, intent).setup().get();
        assertEquals("帮助", title(web));
        ShadowWebView shadow = shadowOf(web(web));
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        // The screen loads the given URL at once and enables JavaScript on the view.
        assertTrue(web(web).getSettings().getJavaScriptEnabled());

        // The engine records the page, then a link followed inside it.
        shadow.pushEntryToHistory(PAGE);
        shadow.pushEntryToHistory(LINK);
        // With two entries, the first back tap returns to PAGE and keeps both the screen and its
        // title. With PAGE the only entry left, the second tap finishes the screen.
        web.findViewById(R.id.Nav_left).performClick();
        assertEquals(PAGE, web(web).getUrl());
        assertFalse(web.isFinishing());
        assertEquals("帮助", title(web));
        web.findViewById(R.id.Nav_left).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void secondPageFollowsThePageTitleRefreshesAndTheBackKeyGoesBackFirst() {
        Intent intent = new Intent(MyApp.instance, InnerWebActivity2.class)
                .putExtra(InnerWebActivity2.KEY_URL, PAGE).putExtra(InnerWebActivity2.KEY_TITLE, "活动");
        InnerWebActivity2 web = Robolectric.buildActivity(InnerWebActivity2.class, intent).setup().get();
        assertEquals("活动", title(web));
        ShadowWebView shadow = shadowOf(web(web));
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        // Reporting a page title through the chrome client replaces the title passed in the
        // intent.
        shadow.getWebChromeClient().onReceivedTitle(web(web), "夺宝规则");
        assertEquals("夺宝规则", title(web));

        web.findViewById(R.id.Nav_refresh).performClick();
        // The refresh button reloads the current page exactly once.
        assertEquals(1, shadow.getReloadInvocations());

        shadow.pushEntryToHistory(PAGE);
        shadow.pushEntryToHistory(LINK);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The back key is consumed (true) and goes back to PAGE instead of closing the screen.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(PAGE, web(web).getUrl());
        assertFalse(web.isFinishing());
    }
}
