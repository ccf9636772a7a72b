/*
 * Walks the card merchant screens against the stub server. Card types lead to a card's activities,
 * which page and open a web detail. The party menus reach the newest activity, the balance and
 * detail pages and two searches, and a point search lists merchants by distance, which a keyword
 * narrows. Each next screen is built from the intent the previous one started, so the extras
 * checked on one screen are exactly what the next one reads. rows, clickRow and loadMore turn
 * adapter positions, which include the header and footer, into data rows.
 */
package com.ellaza.zswq.app.activity.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.location.LocationRoundActivity;
import com.ellaza.zswq.app.widget.xlistview.XListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardMerchantsTest {

    @BeforeClass
    public static void server() {
        StubServer.ensureStarted();
    }

    @Before
    public void seed() {
        StubServer.reset();
        MyApp.uid = null;
    }

    /**
     * Generic, so any screen can be built from an intent that an earlier screen started.
     */
    private static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Data rows held by the list (header and footer left out). */
    private static int rows(XListView list) {
        // Counts by subtracting the header and footer views from the adapter's count, instead of
        // unwrapping the adapter as the food tests do.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void clickRow(XListView list, int row) {
        // Data row 0 comes after the header views, so the position is shifted, and the adapter's
        // own id for that position is passed with the click.
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
    }

    private static void loadMore(XListView list) {
        ListAdapter adapter = list.getAdapter();
        // The last adapter position is the footer. The adapter returns the footer view there, and
        // clicking its content asks for the next page.
        adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void cardTypesOpenTheCardsActivitiesWhichPageAndOpenTheirDetail() {
        CardSellerListActivity cards = launch(CardSellerListActivity.class, new Intent());
        XListView cardList = (XListView) cards.findViewById(R.id.xlistview);
        // Three card types; tapping the first passes its id "c1" under PartyListActivity.KEY_ID.
        StubServer.waitFor(() -> rows(cardList) == 3);
        assertEquals("卡商户", text(cards, R.id.Nav_title));
        clickRow(cardList, 0);
        Intent toParties = shadowOf(cards).getNextStartedActivity();
        assertEquals(PartyListActivity.class.getName(), toParties.getComponent().getClassName());
        assertEquals("c1", toParties.getStringExtra(PartyListActivity.KEY_ID));

        PartyListActivity parties = launch(PartyListActivity.class, toParties);
        XListView list = (XListView) parties.findViewById(R.id.xlistview);
        // Card c1 has twelve activities served ten then two. With rows present noDataView stays
        // gone, and row 0 is activity a12.
        StubServer.waitFor(() -> rows(list) == 10);
        loadMore(list);
        StubServer.waitFor(() -> rows(list) == 12);
        assertEquals(View.GONE, parties.findViewById(R.id.noDataView).getVisibility());
        clickRow(list, 0);
        Intent toDetail = shadowOf(parties).getNextStartedActivity();
        assertEquals(CardSellerDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals("a12", toDetail.getStringExtra(CardSellerDetailActivity.KEY_ACID));

        CardSellerDetailActivity detail = launch(CardSellerDetailActivity.class, toDetail);
        WebView web = (WebView) detail.findViewById(R.id.webview);
        // Opened by KEY_ACID, the detail loads its page only after the server answers, so the test
        // waits for any URL before checking it.
        StubServer.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://card.example/activity/a12.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("活动详情", text(detail, R.id.Nav_title));
    }

    @Test
    public void partyMenusOpenNewestActivityBalanceDetailAndBothSearches() {
        PartyListActivity parties = launch(PartyListActivity.class,
                new Intent().putExtra(PartyListActivity.KEY_ID, "c2"));
        StubServer.waitFor(() -> rows((XListView) parties.findViewById(R.id.xlistview)) == 1);

        parties.findViewById(R.id.newPartyBtn).performClick();
        // The newest-activity button needs a server answer before it starts the detail. The test
        // waits with peek, which leaves the intent queued for the get that follows.
        StubServer.waitFor(() -> shadowOf(parties).peekNextStartedActivity() != null);
        Intent newest = shadowOf(parties).getNextStartedActivity();
        assertEquals("http://card.example/activity/b1.html", newest.getStringExtra(CardSellerDetailActivity.KEY_URL));

        parties.findViewById(R.id.serviceBtn).performClick();
        // serviceBtn opens the service panel, and picking a query closes it again before the
        // card's balance page and title are sent on.
        assertEquals(View.VISIBLE, parties.findViewById(R.id.serviceView).getVisibility());
        parties.findViewById(R.id.balanceQuery).performClick();
        assertEquals(View.GONE, parties.findViewById(R.id.serviceView).getVisibility());
        StubServer.waitFor(() -> shadowOf(parties).peekNextStartedActivity() != null);
        Intent balance = shadowOf(parties).getNextStartedActivity();
        assertEquals("http://card.example/money/c2.html", balance.getStringExtra(CardSellerDetailActivity.KEY_URL));
        assertEquals("卡余额", balance.getStringExtra(CardSellerDetailActivity.KEY_TITLE));
        parties.findViewById(R.id.detailQuery).performClick();
        StubServer.waitFor(() -> shadowOf(parties).peekNextStartedActivity() != null);
        assertEquals("卡明细", shadowOf(parties).getNextStartedActivity().getStringExtra(CardSellerDetailActivity.KEY_TITLE));

        // a page link given as KEY_URL is shown at once under the caller's title
        CardSellerDetailActivity page = launch(CardSellerDetailActivity.class, balance);
        // The URL is checked right after setup with no wait, which shows that a KEY_URL launch
        // makes no server call.
        assertEquals("http://card.example/money/c2.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("卡余额", text(page, R.id.Nav_title));

        parties.findViewById(R.id.searchBtn).performClick();
        assertEquals(View.VISIBLE, parties.findViewById(R.id.searchSellerView).getVisibility());
        // Both search entries start their screens on the click itself, so no wait is needed.
        parties.findViewById(R.id.keySearch).performClick();
        assertEquals(KeySearchActivity.class.getName(), shadowOf(parties).getNextStartedActivity().getComponent().getClassName());
        parties.findViewById(R.id.poiSearch).performClick();
        assertEquals(LocationRoundActivity.class.getName(), shadowOf(parties).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCardWithoutActivitiesOrUnknownShowsNoDataAndNewestActivityShowsMsg() {
        PartyListActivity parties = launch(PartyListActivity.class,
                new Intent().putExtra(PartyListActivity.KEY_ID, "c3"));
        // Card c3 has no activities and c9 is unknown; both end with noDataView visible and no
        // rows.
        StubServer.waitFor(() -> parties.findViewById(R.id.noDataView).getVisibility() == View.VISIBLE);
        parties.findViewById(R.id.newPartyBtn).performClick();
        // For a card with no activities, the newest button only shows the toast 暂无活动 and starts
        // nothing.
        StubServer.waitFor(() -> "暂无活动".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(parties).getNextStartedActivity());

        PartyListActivity unknown = launch(PartyListActivity.class,
                new Intent().putExtra(PartyListActivity.KEY_ID, "c9"));
        StubServer.waitFor(() -> unknown.findViewById(R.id.noDataView).getVisibility() == View.VISIBLE);
        assertEquals(0, rows((XListView) unknown.findViewById(R.id.xlistview)));
    }

    @Test
    public void mapPointSearchListsNearestMerchantsWithDistancesAndKeywordNarrowsThem() {
        KeySearchActivity search = launch(KeySearchActivity.class,
                new Intent().putExtra(KeySearchActivity.KEY_LATLNG, "117.0450,39.3850"));
        XListView list = (XListView) search.findViewById(R.id.xlistview);
        StubServer.waitFor(() -> rows(list) == 4);
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("新华书店", ((TextView) first.findViewById(R.id.TextView_item_sname)).getText().toString());
        // Rows come nearest first. Near merchants show whole metres, such as 0m and 281m, and the
        // far one shows 4.9km.
        assertEquals("0m", ((TextView) first.findViewById(R.id.distanceTxt)).getText().toString());
        View second = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("武清超市", ((TextView) second.findViewById(R.id.TextView_item_sname)).getText().toString());
        assertEquals("281m", ((TextView) second.findViewById(R.id.distanceTxt)).getText().toString());

        ((EditText) search.findViewById(R.id.et_search)).setText("超市");
        // tv_search runs the search again around the same point with the typed keyword. 超市 leaves
        // two rows, and the farther one, row 1, is merchant m3.
        search.findViewById(R.id.tv_search).performClick();
        StubServer.waitFor(() -> rows(list) == 2);
        View far = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("河西超市", ((TextView) far.findViewById(R.id.TextView_item_sname)).getText().toString());
        assertEquals("4.9km", ((TextView) far.findViewById(R.id.distanceTxt)).getText().toString());
        clickRow(list, 1);
        Intent toDetail = shadowOf(search).getNextStartedActivity();
        assertEquals("m3", toDetail.getStringExtra(CardSellerDetailActivity.KEY_ID));

        // A merchant opened by KEY_ID is fetched from the server and shown under the title 商户详情.
        CardSellerDetailActivity detail = launch(CardSellerDetailActivity.class, toDetail);
        WebView web = (WebView) detail.findViewById(R.id.webview);
        StubServer.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://card.example/merchant/m3.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("商户详情", text(detail, R.id.Nav_title));

        ((EditText) search.findViewById(R.id.et_search)).setText("花店");
        search.findViewById(R.id.tv_search).performClick();
        // A keyword with no match empties the list and shows noDataView.
        StubServer.waitFor(() -> search.findViewById(R.id.noDataView).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list));
    }

    @Test
    public void keywordSearchOpenedFromTheMenuWaitsForAKeyword() {
        KeySearchActivity search = launch(KeySearchActivity.class, new Intent());
        XListView list = (XListView) search.findViewById(R.id.xlistview);
        // Opened without KEY_LATLNG, the screen fetches nothing at start: even with the looper
        // idle the list stays empty until a keyword is searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, rows(list));
        ((EditText) search.findViewById(R.id.et_search)).setText("面包");
        search.findViewById(R.id.tv_search).performClick();
        StubServer.waitFor(() -> rows(list) == 1);
        assertTrue(((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.TextView_item_serviceAddress)).getText().toString().contains("雍阳西道"));
    }
}
