package com.ellaza.zswq.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.adapter.LocationAdapter;
import com.ellaza.zswq.app.util.SharedPreferencesUtil;
import com.ellaza.zswq.app.widget.LetterListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

@RunWith(RobolectricTestRunner.class)
public class LocationFlowTest {

    @BeforeClass
    public static void server() {
        StubServer.ensureStarted();
    }

    @Before
    public void seed() {
        StubServer.reset();
    }

    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ellaza.zswq.app");
    }

    /** Runs the splash past its delay and returns the screen it opens once the server answers. */
    private static Intent splashNext() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        Intent[] next = new Intent[1];
        StubServer.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertTrue(splash.isFinishing());
        return next[0];
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.getWidth() / 2f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View rowWithText(ViewGroup zone, String title) {
        for (int i = 0; i < zone.getChildCount(); i++) {
            View row = zone.getChildAt(i);
            if (findText(row, title) != null) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static TextView findText(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), s);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void firstRunPicksCityBusinessAreaAndCommunityThenStartsAtMain() {
        assertEquals(-1, MyApp.xid);
        LocationActivity location = open(LocationActivity.class, splashNext());
        assertEquals(1, SharedPreferencesUtil.readInt(location, "CID_KEY", -1));
        PinnedHeaderListView list = (PinnedHeaderListView) location.findViewById(R.id.ListView_proList);
        StubServer.waitFor(() -> list.getAdapter().getCount() > 0 && list.getChildCount() > 1);
        assertEquals("天津市", text(location, R.id.locationTxt));
        assertEquals(View.INVISIBLE, location.findViewById(R.id.Nav_left).getVisibility());
        // Group 0: the hot cities as one grid row.
        assertEquals("热门", ((TextView) list.getChildAt(0)).getText().toString());
        View hotGrid = list.getChildAt(1);
        for (String hot : new String[] { "天津", "北京", "上海", "广州", "深圳" }) {
            assertTrue(hot, findText(hotGrid, hot) != null);
        }

        // The letter index: holding "T" shows the tip and puts group T at the top; releasing hides it.
        LetterListView letters = (LetterListView) location.findViewById(R.id.LetterListView);
        LocationAdapter adapter = (LocationAdapter) list.getAdapter();
        int t = -1;
        for (int i = 0; i < adapter.getSectionCount(); i++) {
            if ("T".equals(((TextView) adapter.getSectionHeaderView(i, null, list)).getText().toString())) {
                t = i;
            }
        }
        float y = (t + 0.5f) * letters.getHeight() / adapter.getSectionCount();
        touch(letters, MotionEvent.ACTION_DOWN, y);
        TextView tip = (TextView) location.findViewById(R.id.ContainerTip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("T", tip.getText().toString());
        assertEquals(adapter.getPositionForSection(t), list.getFirstVisiblePosition());
        assertEquals("T", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("太原", ((TextView) list.getChildAt(1).findViewById(R.id.location_city_title)).getText().toString());
        touch(letters, MotionEvent.ACTION_UP, y);
        assertEquals(View.GONE, tip.getVisibility());

        // A hot city opens its business areas.
        findText(hotGrid, "天津").performClick();
        DistrictActivity district = open(DistrictActivity.class, shadowOf(location).getNextStartedActivity());
        assertEquals("天津", text(district, R.id.curr_location_city));
        LinearLayout zone = (LinearLayout) district.findViewById(R.id.district_zone);
        StubServer.waitFor(() -> zone.getChildCount() == 3);
        assertEquals("杨村、雍阳西道一带",
                ((TextView) rowWithText(zone, "武清城区").findViewById(R.id.district_subtitle)).getText().toString());
        rowWithText(zone, "武清城区").performClick();

        Intent villageIntent = shadowOf(district).getNextStartedActivity();
        assertEquals(101, villageIntent.getIntExtra("KEY_DISTRICT_ID", 0));
        VillageActivity village = open(VillageActivity.class, villageIntent);
        LinearLayout villages = (LinearLayout) village.findViewById(R.id.village_zone);
        StubServer.waitFor(() -> villages.getChildCount() == 3);
        rowWithText(villages, "福源里").performClick();

        Intent main = shadowOf(village).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(village.isFinishing());
        assertEquals(1002, MyApp.xid);

        // Saved: the next start reads the community and goes straight to the main screen.
        MyApp.xid = -1;
        ((MyApp) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(1002, MyApp.xid);
        assertEquals(1, MyApp.cid);
        assertEquals("福源里", MyApp.cityLocationBean.getVTitle());
        assertEquals("天津", MyApp.cityLocationBean.getTitle());
        assertEquals(MainActivity.class.getName(), splashNext().getComponent().getClassName());
    }

    @Test
    public void reselectCityOnTheBusinessAreaScreenOpensTheCityList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DistrictActivity.class)
                .putExtra("KEY_CITY_NAME", "北京").putExtra("KEY_CITY_ID", 2);
        DistrictActivity district = Robolectric.buildActivity(DistrictActivity.class, intent).setup().get();
        LinearLayout zone = (LinearLayout) district.findViewById(R.id.district_zone);
        StubServer.waitFor(() -> zone.getChildCount() == 2);
        assertEquals("重新选择城市", text(district, R.id.Nav_ReselectCity));
        district.findViewById(R.id.Nav_ReselectCity).performClick();
        Intent next = shadowOf(district).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(district.isFinishing());
    }

    @Test
    public void aCityRowOpensItsAreasAndBackShowsOnlyOnceACommunityIsChosen() {
        MyApp.xid = 1001;
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class)).setup().get();
        assertEquals(View.VISIBLE, location.findViewById(R.id.Nav_left).getVisibility());
        PinnedHeaderListView list = (PinnedHeaderListView) location.findViewById(R.id.ListView_proList);
        StubServer.waitFor(() -> list.getAdapter().getCount() > 0);
        LocationAdapter adapter = (LocationAdapter) list.getAdapter();
        // group 1 is "B": 保定, 北京; a tap on a header does nothing
        int header = adapter.getPositionForSection(1);
        list.performItemClick(null, header, list.getItemIdAtPosition(header));
        assertNull(shadowOf(location).getNextStartedActivity());
        list.performItemClick(null, header + 1, list.getItemIdAtPosition(header + 1));
        Intent next = shadowOf(location).getNextStartedActivity();
        assertEquals(DistrictActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("保定", next.getStringExtra("KEY_CITY_NAME"));
        assertEquals(8, next.getIntExtra("KEY_CITY_ID", 0));
        assertEquals(8, MyApp.cid);
    }
}
