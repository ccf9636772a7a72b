/*
 * Checks MyPrivilegeActivity's coupon list against StubServer. It covers paging of the unused tab,
 * the used and expired tabs, the empty view, and a pull-down refresh that picks up changed server
 * data. Each test resets the server and signs user 1 in first, so the seed's coupon counts hold.
 */
package com.ellaza.zswq.app.activity.user;

import static com.ellaza.zswq.app.ScreenTesting.pullDown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.widget.xlistview.XListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Coupons: user 1 has 12 unused, 1 used and no expired coupons in the seed. */
@RunWith(RobolectricTestRunner.class)
public class MyPrivilegeActivityTest {

    @BeforeClass
    public static void server() {
        // Starts the shared server once for the class; the reset before each test restores its
        // seed.
        StubServer.ensureStarted();
    }

    @Before
    public void signIn() {
        StubServer.reset();
        // The static sign-in fields are set before any activity is built, so the coupons listed
        // are those of user 1.
        MyApp.uid = "1";
        MyApp.u = "token-1";
    }

    /** Rows of the list, without the list's own header and footer. */
    static int rows(ListView list) {
        // Example: one header, 10 data rows and one footer give an adapter count of 12 and a
        // result of 10.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void tabsListTheCouponsOfTheirTypeOrTheEmptyView() {
        MyPrivilegeActivity coupons = Robolectric.setupActivity(MyPrivilegeActivity.class);
        XListView list = (XListView) coupons.findViewById(R.id.xlistview);
        // Loading is asynchronous, so waitFor polls until the first page of 10 arrives instead of
        // asserting at once.
        StubServer.waitFor(() -> rows(list) == 10);
        View empty = coupons.findViewById(R.id.contanierEmpty);
        assertEquals(View.GONE, empty.getVisibility());
        // A full page: load-more offers the rest.
        View more = list.findViewById(R.id.xlistview_footer_content);
        assertEquals(View.VISIBLE, more.getVisibility());
        // The footer click asks for page two. The 2 remaining unused coupons bring the total to
        // 12, and then the footer hides because nothing more is left.
        more.performClick();
        StubServer.waitFor(() -> rows(list) == 12);
        assertEquals(View.GONE, more.getVisibility());

        coupons.findViewById(R.id.tv_used).performClick();
        StubServer.waitFor(() -> rows(list) == 1);
        // Adapter position 1 is used because the header view sits before the data rows.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("￥10", ((TextView) row.findViewById(R.id.TextView_sum)).getText().toString());
        assertEquals("满100减10", ((TextView) row.findViewById(R.id.TextView_remarks)).getText().toString());

        coupons.findViewById(R.id.tv_weast).performClick();
        // Switching tab empties the rows at once, before any reply. The empty view appears only
        // after the reply comes back with no coupons.
        assertEquals(0, rows(list));
        StubServer.waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void pullingDownReloadsTheList() {
        MyPrivilegeActivity coupons = Robolectric.setupActivity(MyPrivilegeActivity.class);
        XListView list = (XListView) coupons.findViewById(R.id.xlistview);
        coupons.findViewById(R.id.tv_used).performClick();
        StubServer.waitFor(() -> rows(list) == 1);
        // A new used coupon appears on the server; a pull shows it.
        StubServer.set("coupons", "[{\"id\":1,\"uid\":\"1\",\"status\":2,\"sum\":\"3\",\"remarks\":\"a\",\"endTime\":\"x\"},"
                + "{\"id\":2,\"uid\":\"1\",\"status\":2,\"sum\":\"4\",\"remarks\":\"b\",\"endTime\":\"x\"}]");
        pullDown(list);
        StubServer.waitFor(() -> rows(list) == 2);
        // Idling lets the header's hide run after the reply, so the refresh spinner is checked
        // only once the refresh has finished.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list.findViewById(R.id.xlistview_header_content).getVisibility());
    }
}
