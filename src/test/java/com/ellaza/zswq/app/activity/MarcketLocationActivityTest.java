/*
 * A Robolectric test of MarcketLocationActivity against StubServer. With no market saved, the
 * label reads "定位". The reported position fills the list with three markets, and a tap on one
 * stores it and returns to MainActivity. A second launch then shows the stored name in the label.
 */
package com.ellaza.zswq.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.util.SharedPreferencesUtil;
import com.ellaza.zswq.app.widget.xlistview.XFListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarcketLocationActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.ensureStarted();
    }

    @Before
    public void seed() {
        StubServer.reset();
    }

    @Test
    public void theLocatedPositionListsNearbyMarketsAndATapSavesOne() {
        MarcketLocationActivity screen = Robolectric.buildActivity(MarcketLocationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MarcketLocationActivity.class)).setup().get();
        assertEquals("定位", ((TextView) screen.findViewById(R.id.locationTxt)).getText().toString());
        XFListView list = (XFListView) screen.findViewById(R.id.xlistview);
        // The adapter includes the list's header and footer views, so market rows are counted
        // after subtracting them.
        ListAdapter adapter = list.getAdapter();
        // the device reports Wuqing (117.05, 39.38): the three markets within reach, nearest first, not Beijing's
        StubServer.waitFor(() -> adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        assertEquals(117.05, MyApp.Longitude, 1e-9);
        // The first market row sits after the header views, so every position below adds this
        // offset.
        int first = list.getHeaderViewsCount();
        String[] titles = { "武清万达广场", "武清物美超市", "佛罗伦萨小镇" };
        for (int i = 0; i < 3; i++) {
            View row = adapter.getView(first + i, null, list);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.marcket_title)).getText().toString());
        }

        // Tapping the second market row saves its id "2" to MyApp.MarcketID and writes both the id
        // and the name to shared preferences.
        list.performItemClick(adapter.getView(first + 1, null, list), first + 1, list.getItemIdAtPosition(first + 1));
        assertEquals("2", MyApp.MarcketID);
        assertEquals("2", SharedPreferencesUtil.read(screen, "MARCKET_INFO"));
        assertEquals("武清物美超市", SharedPreferencesUtil.read(screen, "MARCKET_NAME"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The flags are compared as an exact value, so any other flag on the intent would fail the
        // test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, next.getFlags());
        assertTrue(screen.isFinishing());

        // the saved market is shown next time
        screen = Robolectric.buildActivity(MarcketLocationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MarcketLocationActivity.class)).setup().get();
        assertEquals("武清物美超市", ((TextView) screen.findViewById(R.id.locationTxt)).getText().toString());
    }
}
