/*
 * Checks the address list screen for user 1 in its two modes, chosen by the KEY_ACTION extra. In
 * pick mode a tap returns that address as the result and finishes the screen. In list mode a tap
 * leaves the screen open, and the right button opens AddAddressActivity. Both tests open the
 * screen through the open helper, which waits until the list holds exactly user 1's two addresses.
 */
package com.ellaza.zswq.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.activity.address.AddAddressActivity;
import com.ellaza.zswq.app.bean.AddrBean;
import com.ellaza.zswq.app.constants.AppIntent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Addresses: user 1 has two (aid 1 default, aid 2), user 2 one. */
@RunWith(RobolectricTestRunner.class)
public class MyAddressActivityTest {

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

    private static MyAddressActivity open(int action) {
        Intent intent = AppIntent.getAddressActivity(MyApp.instance);
        // KEY_ACTION is added only when it is non-zero, so open(0) tests the screen as it opens
        // with no action extra.
        if (action != 0) {
            intent.putExtra("KEY_ACTION", action);
        }
        MyAddressActivity screen = Robolectric.buildActivity(MyAddressActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.xlistview);
        // The list may have header and footer views, so they are subtracted; waiting for 2 data
        // rows waits for the asynchronous load to finish.
        StubServer.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        return screen;
    }

    private static void tapRow(ListView list, int row) {
        // performItemClick positions count the header views, so data row 0 is clicked at position
        // getHeaderViewsCount().
        int pos = row + list.getHeaderViewsCount();
        list.performItemClick(null, pos, list.getAdapter().getItemId(pos));
    }

    @Test
    public void pickModeReturnsTheTappedAddress() {
        MyAddressActivity screen = open(1);
        ListView list = (ListView) screen.findViewById(R.id.xlistview);
        // Row 1 is expected to hold aid 2, so the returned AddrBean must carry that address's
        // fields.
        tapRow(list, 1);
        ShadowActivity shadow = shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The picked address comes back as a Serializable AddrBean under KEY_DATA, with RESULT_OK.
        AddrBean picked = (AddrBean) shadow.getResultIntent().getSerializableExtra("KEY_DATA");
        assertEquals(2, picked.getAid());
        assertEquals("张三", picked.getUserName());
        assertEquals("13800000001", picked.getCellPhone());
        assertEquals("武清区下朱庄街道京津路8号", picked.getAddress());
    }

    @Test
    public void listModeShowsTheUsersAddressesAndATapStays() {
        MyAddressActivity screen = open(0);
        ListView list = (ListView) screen.findViewById(R.id.xlistview);
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("武清区杨村街道泉州路1号", ((TextView) first.findViewById(R.id.TextView_addr)).getText().toString());
        // Only the second row shows the default marker; the first keeps it GONE.
        assertEquals(View.GONE, first.findViewById(R.id.TextView_addr_def).getVisibility());
        View second = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals(View.VISIBLE, second.findViewById(R.id.TextView_addr_def).getVisibility());

        tapRow(list, 0);
        // In list mode a tap does not finish the screen, unlike pick mode.
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.rightBtn).performClick();
        assertEquals(AddAddressActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
