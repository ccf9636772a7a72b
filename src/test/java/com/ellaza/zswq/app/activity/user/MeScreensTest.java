/*
 * Opens the remaining Me tab screens and checks what each shows and where its buttons lead. The QR
 * code screen gets its data as a MyCodeBean extra and is checked through its WebView and the
 * OnekeyShare it shows last. The collection, gift card and score screens are checked for their
 * layout, and the property screen for the rows it loads for user 1 from StubServer. Each test
 * resets the server and signs in user 1 through MyApp's static fields.
 */
package com.ellaza.zswq.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.activity.MyPropertyActivity;
import com.ellaza.zswq.app.activity.MyScoreActivity;
import com.ellaza.zswq.app.activity.user.fragment.ProductFragment;
import com.ellaza.zswq.app.bean.MyCodeBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.widget.xlistview.XListView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Me tab's other screens: QR code, collection, gift cards, score, property. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {

    @BeforeClass
    public static void server() {
        StubServer.ensureStarted();
    }

    @Before
    public void signIn() {
        StubServer.reset();
        MyApp.uid = "1";
        MyApp.u = "token-1";
    }

    @Test
    public void qrCodeShowsTheLinkAndSharesIt() {
        // Gson builds the bean from JSON, and the screen receives it as the KEY_DATA extra, just
        // as it would from a caller.
        MyCodeBean code = new Gson().fromJson("{\"link\":\"http://app.example/qr/1\",\"title\":\"邀请\","
                + "\"words\":\"快来\",\"img\":\"http://img.example/qr.png\"}", MyCodeBean.class);
        MyCodeActivity screen = Robolectric.buildActivity(MyCodeActivity.class,
                new Intent(MyApp.instance, MyCodeActivity.class).putExtra(MyCodeActivity.KEY_DATA, code)).setup().get();
        WebView web = (WebView) screen.findViewById(R.id.webview);
        assertEquals("http://app.example/qr/1", shadowOf(web).getLastLoadedUrl());
        // The favourite button is hidden but keeps its space (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.Nav_Fav).getVisibility());

        screen.findViewById(R.id.Nav_Share).performClick();
        // lastShown holds the share dialog opened by the share button, so its fields can be read
        // after the click.
        OnekeyShare share = OnekeyShare.lastShown;
        assertEquals("http://app.example/qr/1", share.content.get("url"));
        assertEquals("邀请", share.content.get("title"));
        assertEquals("快来", share.content.get("text"));
        // The site name is fixed by the screen and does not come from the bean.
        assertEquals("掌上武清", share.content.get("site"));
        assertTrue(share.hiddenPlatforms.contains(QQ.NAME));
    }

    @Test
    public void collectionShowsTheProductPageWithoutTabs() {
        MyCollectActivity screen = Robolectric.buildActivity(MyCollectActivity.class,
                AppIntent.getCollectActivity(MyApp.instance)).setup().get();
        // Idling the main looper lets the pending fragment transaction commit, so findFragmentById
        // sees ProductFragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我的收藏", ((TextView) screen.findViewById(R.id.Nav_title)).getText().toString());
        // The tab switcher is GONE on this screen, so only the product page is shown.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_collect_change).getVisibility());
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.contanierMain) instanceof ProductFragment);
        screen.findViewById(R.id.Nav_Btn_left).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void giftCardsOpenWithTheirList() {
        MyGiftActivity screen = Robolectric.buildActivity(MyGiftActivity.class,
                AppIntent.getGiftActivity(MyApp.instance)).setup().get();
        assertEquals("我的礼品卡", ((TextView) screen.findViewById(R.id.Nav_title)).getText().toString());
        XListView list = (XListView) screen.findViewById(R.id.xlistview);
        // The adapter count equals the header and footer views alone, so the list opens with no
        // gift card rows.
        assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
    }

    @Test
    public void scoreOpensWithItsTwoPagesAndTabs() {
        MyScoreActivity screen = Robolectric.setupActivity(MyScoreActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        // Both tabs switch the same pager: tv_rechange_info goes to page 1 and tv_rechange_line
        // back to page 0.
        assertEquals(2, pager.getAdapter().getCount());
        screen.findViewById(R.id.tv_rechange_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        screen.findViewById(R.id.tv_rechange_line).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void propertyBillsPageListsTheUsersBills() {
        MyPropertyActivity screen = Robolectric.setupActivity(MyPropertyActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ListView bills = (ListView) screen.findViewById(R.id.listview);
        // The bills load asynchronously; user 1 has two, and getView with a null convertView
        // builds each row for the checks.
        StubServer.waitFor(() -> bills.getAdapter().getCount() == 2);
        View first = bills.getAdapter().getView(0, null, bills);
        assertEquals("3号楼2单元501", ((TextView) first.findViewById(R.id.property_fee_room)).getText().toString());
        // The total is shown with a "¥ " prefix and two decimals, here 360.00.
        assertEquals("¥ 360.00", ((TextView) first.findViewById(R.id.property_fee_total)).getText().toString());
        assertEquals("2026-01-01至2026-06-30", ((TextView) first.findViewById(R.id.property_fee_dt)).getText().toString());
        assertEquals("已缴费", ((TextView) first.findViewById(R.id.property_fee_type)).getText().toString());
        View second = bills.getAdapter().getView(1, null, bills);
        // The two rows differ in paid state, so both labels of the state field are covered.
        assertEquals("未缴费", ((TextView) second.findViewById(R.id.property_fee_type)).getText().toString());
        // With rows present, the empty-state container stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.contanierEmpty).getVisibility());

        screen.findViewById(R.id.Nav_Btn_left).performClick();
        assertTrue(screen.isFinishing());
    }
}
