/*
 * Robolectric tests for the home tab of the main screen, run against a stub server whose ad,
 * column and category replies the tests can replace. open() starts the main screen and waits until
 * ads and image rows have loaded; row() and page() draw adapter rows and carousel pages at a fixed
 * size so their clicks can be performed, and next() collects the screen each click started. Tests
 * check what each ad, category cell and image row opens, that the opened lists reach rows, and
 * that pull-to-refresh reloads data or empties the carousel on a failed reply. open() must run
 * before the other helpers, as it sets the shared fields.
 */
package com.ellaza.zswq.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.ScreenTesting;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.activity.CampaignActivity;
import com.ellaza.zswq.app.activity.MainActivity;
import com.ellaza.zswq.app.activity.ProductListActivity;
import com.ellaza.zswq.app.activity.SearchActivity;
import com.ellaza.zswq.app.activity.SubCategoryActivity;
import com.ellaza.zswq.app.activity.business.Pro2FoodListActivity;
import com.ellaza.zswq.app.activity.service.Pro2ServiceListActivity;
import com.ellaza.zswq.app.activity.shoping.GoodsListActivity;
import com.ellaza.zswq.app.adapter.HomeAdapter;
import com.ellaza.zswq.app.bookshop.ProductDetailActivity;
import com.ellaza.zswq.app.dbyh.activity.InnerWebActivity;
import com.ellaza.zswq.app.integrate.activity.ISellerDetailActivity;
import com.ellaza.zswq.app.recruit.ApplyJobListActivity;
import com.ellaza.zswq.app.recruit.RecruitListActivity;
import com.ellaza.zswq.app.rental.RentalListActivity;
import com.ellaza.zswq.app.rental.RentalNeedListActivity;
import com.ellaza.zswq.app.rise.Pro2SecondListActivity;
import com.ellaza.zswq.app.widget.gridrollview.GridRollView;
import com.ellaza.zswq.app.widget.imgrollview.ImgRollView;
import com.ellaza.zswq.app.widget.xlistview.XListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Server starts once per class; each test resets its data and logs out.
     */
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
     * Set by open(); row(), next() and pull() read them, so they are valid only after open().
     */
    private MainActivity main;
    private XListView list;
    private HomeAdapter home;

    /** Starts the app's main screen and waits for the home tab's ads and columns. */
    private void open() {
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Fragment 0 is the home tab; its list wraps the home adapter in a header/footer adapter.
        list = (XListView) main.mFragments[0].getView().findViewById(R.id.xlistview);
        home = (HomeAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // DEFCOUNT rows are fixed; the wait ends once at least one image row beyond them exists
        // and the ad carousel has pages.
        StubServer.waitFor(() -> home.getCount() > HomeAdapter.DEFCOUNT && pager(row(0)).getAdapter().getCount() > 0);
    }

    private View row(int position) {
        // Draws row position fresh and gives it an exact 480×300 size and layout, so nested pagers
        // and grids lay out their children before being read or clicked.
        View v = home.getView(position, null, list);
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 300);
        return v;
    }

    private static ViewPager pager(View roll) {
        return (ViewPager) roll.findViewById(R.id.viewpager);
    }

    /** The page view the pager shows at index i. */
    private static View page(View roll, int i) {
        ViewPager pager = pager(roll);
        // Jumps to page i without animation, then lays the roll out again so the pager places its
        // pages for the new position.
        pager.setCurrentItem(i, false);
        roll.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        roll.layout(0, 0, 480, 300);
        for (int c = 0; c < pager.getChildCount(); c++) {
            View child = pager.getChildAt(c);
            // The shown page is the child whose left edge equals the pager's scroll offset; with a
            // 480-wide pager and no page margin, page 1 sits at left 480 when scrollX is 480.
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        // No child lined up with the scroll offset, so page i was not laid out.
        throw new AssertionError("no page " + i);
    }

    private Intent next() {
        // Runs posted main-looper work first, then takes and removes the next started intent; null
        // when nothing has started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void homeShowsAdsCategoriesAndColumnImagesAndTheirTapsOpenScreens() {
        open();
        assertEquals("掌上武清", ((TextView) main.mFragments[0].getView().findViewById(R.id.Nav_title)).getText().toString());
        // 5 ads of adType 1, 13 categories on 2 pages, 2 image rows after the 3 fixed rows.
        ImgRollView ads = (ImgRollView) row(0);
        assertEquals(5, pager(ads).getAdapter().getCount());
        GridRollView cates = (GridRollView) row(1);
        assertEquals(2, pager(cates).getAdapter().getCount());
        assertEquals(HomeAdapter.DEFCOUNT + 2, home.getCount());

        // Each ad page opens a different screen; pages 0 and 1 both use KEY_SID, page 0 as a
        // string "201" and page 1 as an int 1002.
        page(ads, 0).performClick();
        Intent i = next();
        assertEquals(GoodsListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("201", i.getStringExtra("KEY_SID"));
        page(ads, 1).performClick();
        i = next();
        assertEquals(com.ellaza.zswq.app.order.activity.ProductListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1002, i.getIntExtra("KEY_SID", 0));
        page(ads, 2).performClick();
        i = next();
        assertEquals(ISellerDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(202, i.getIntExtra("SID_KEY", 0));
        page(ads, 3).performClick();
        i = next();
        assertEquals(ProductDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(8101, i.getIntExtra("PID_KEY", 0));
        page(ads, 4).performClick();
        i = next();
        assertEquals(InnerWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://app.example/news/1.html", i.getStringExtra("KEY_URL"));

        // Category cells: 一元夺宝 (type 1), 家政服务 (type 7), 联系我们 (15), 活动 (16).
        GridView grid = (GridView) page(cates, 0).findViewById(R.id.gridview);
        // 13 categories over 2 pages put 10 cells on page 0 and 3 on page 1.
        assertEquals(10, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        assertEquals(com.ellaza.zswq.app.dbyh.MainActivity.class.getName(), next().getComponent().getClassName());
        // Cell 1 passes the category id twice: as the string "7" in KEY_ID and as the int 7 in
        // KEY_TYPE.
        grid.performItemClick(null, 1, 1);
        i = next();
        assertEquals(SubCategoryActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("7", i.getStringExtra("KEY_ID"));
        assertEquals("家政服务", i.getStringExtra("KEY_TITLE"));
        assertEquals(7, i.getIntExtra("KEY_TYPE", 0));
        grid.performItemClick(null, 3, 3);
        assertEquals(CampaignActivity.class.getName(), next().getComponent().getClassName());
        // Cell 2 is tapped last: it starts nothing at once, and its screen opens only after a
        // server reply.
        grid.performItemClick(null, 2, 2);
        assertNull(next());
        // Waits for the reply without consuming the intent, then next() takes it.
        StubServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        i = next();
        assertEquals(InnerWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("联系我们", i.getStringExtra("KEY_TITLE"));
        assertEquals("http://app.example/contact.html", i.getStringExtra("KEY_URL"));

        // Fixed block image 2 and the second image row open the product list of their column.
        row(2).findViewById(R.id.clickImg2).performClick();
        i = next();
        assertEquals(ProductListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("31", i.getStringExtra("KEY_CATE_ID"));
        assertEquals("图书", i.getStringExtra("KEY_TITLE"));
        // DEFCOUNT + 1 is the second image row added after the fixed rows; its whole row is the
        // click target.
        row(HomeAdapter.DEFCOUNT + 1).performClick();
        i = next();
        assertEquals("34", i.getStringExtra("KEY_CATE_ID"));
        assertEquals("食品专区", i.getStringExtra("KEY_TITLE"));

        // The search bar above the fixed block opens the global search.
        row(2).findViewById(R.id.searchView).performClick();
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
    }

    private static void waitForRows(Activity list) {
        // Passes once the started screen's list has at least one row from the stub server.
        StubServer.waitFor(() -> ScreenTesting.rows(list).getCount() > 0);
    }

    /** With the seed as shipped, each list column (its whole-category cell), an ad and an image row reach rows. */
    @Test
    public void columnsAdsAndImageRowsLeadToListsWithRows() throws Exception {
        open();
        GridView grid = (GridView) page(row(1), 0).findViewById(R.id.gridview);
        Class<?>[] lists = { Pro2ServiceListActivity.class, RentalListActivity.class, RentalNeedListActivity.class,
                RecruitListActivity.class, ApplyJobListActivity.class, Pro2SecondListActivity.class,
                Pro2FoodListActivity.class };
        // Cell positions on page 0 paired by index with the expected list classes: cell 1 →
        // service list, cell 4 → rental list, through cell 9 → food list.
        int[] cells = { 1, 4, 5, 6, 7, 8, 9 };
        for (int c = 0; c < cells.length; c++) {
            grid.performItemClick(null, cells[c], cells[c]);
            SubCategoryActivity sub = (SubCategoryActivity) start(next());
            GridView subs = (GridView) sub.findViewById(R.id.noscrollview);
            StubServer.waitFor(() -> subs.getAdapter().getCount() > 0);
            // The sub-category screen's first cell opens the list screen; its intent is read
            // without idling, so the start happens during the click.
            subs.performItemClick(null, 0, subs.getAdapter().getItemId(0));
            Intent open = shadowOf(sub).getNextStartedActivity();
            assertEquals(lists[c].getName(), open.getComponent().getClassName());
            // Starts the list screen and waits until it shows rows.
            waitForRows(start(open));
        }

        // Ad 0 and the first image row (position DEFCOUNT) each lead to a list with rows.
        page(row(0), 0).performClick();
        waitForRows(start(next()));
        row(HomeAdapter.DEFCOUNT).performClick();
        waitForRows(start(next()));
        // Ad 3 opens a product detail screen; the wait checks the seeded book title in its first
        // row.
        page(row(0), 3).performClick();
        Activity product = start(next());
        StubServer.waitFor(() -> "平凡的世界".equals(ScreenTesting.rowText(product, 0, R.id.titleTxt)));
    }

    @Test
    public void pullToRefreshReloadsAdsAndColumns() {
        open();
        // One ad and one column that the stub server returns on the next load.
        StubServer.set("ads", "[{\"adType\":1,\"ccid\":\"1\",\"type\":2,\"link\":\"http://app.example/a.html\",\"img\":\"http://img.example/a.png\"}]");
        StubServer.set("columns", "[{\"place\":\"moreColumnList\",\"tid\":9,\"title\":\"新专区\",\"type\":2,\"img\":\"http://img.example/m.png\"}]");
        pull();
        // After refresh the list has one image row and the carousel one page, so both lists are
        // replaced, not appended to.
        StubServer.waitFor(() -> home.getCount() == HomeAdapter.DEFCOUNT + 1 && pager(row(0)).getAdapter().getCount() == 1);
        // The category carousel has no pages after this refresh.
        assertEquals(0, pager(row(1)).getAdapter().getCount());
    }

    @Test
    public void aFailedAdLoadEmptiesTheCarousel() {
        open();
        // A JSON string where a list is expected makes the ad load fail.
        StubServer.set("ads", "\"broken\"");
        pull();
        // A failed ad load leaves the carousel with no pages rather than the old ones.
        StubServer.waitFor(() -> pager(row(0)).getAdapter().getCount() == 0);
    }

    /** A finger drags the list down well past the pull distance and lets go. */
    private void pull() {
        // All events share downTime t, so the list sees one gesture.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Moves from y 40 to 400 in steps of 30, 13 events, ending 390 px below the down point.
        for (int y = 40; y <= 400; y += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // Lifting the finger at the end of the drag is what triggers the refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
    }
}
