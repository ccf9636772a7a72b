/*
 * Exercises the map screen that picks a point for the merchant keyword search. It locates the
 * user, lists places around the map centre, looks them up again when the map is dragged, lists
 * matches for a typed keyword, and on confirm hands the chosen point to the search screen. The
 * helpers count list rows without headers or footers, read a row's place name, and turn a target
 * coordinate into a synthetic drag gesture on the map view. Tests wait on the stub server's
 * replies rather than sleeping.
 */
package com.ellaza.zswq.app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.activity.card.KeySearchActivity;
import com.ellaza.zswq.app.widget.xlistview.XFListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationRoundActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.ensureStarted();
    }

    private static LocationRoundActivity launch() {
        // opened from the card activities screen (PartyListActivity's poiSearch): no extras
        LocationRoundActivity screen = Robolectric.buildActivity(LocationRoundActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LocationRoundActivity.class)).setup().get();
        // The address label is filled only after location and the address lookup return, so a
        // non-empty label marks the screen as ready.
        StubServer.waitFor(() -> text(screen, R.id.locationTxt).length() > 0);
        return screen;
    }

    private static String text(LocationRoundActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String name(ListView list, int row) {
        ListAdapter adapter = list.getAdapter();
        // Tests count rows from the first data row, so the header count is added before asking the
        // adapter.
        View v = adapter.getView(list.getHeaderViewsCount() + row, null, list);
        return ((TextView) v.findViewById(R.id.poi_name)).getText().toString();
    }

    private static int rows(ListView list) {
        // Before the first reply no adapter is set, and that counts as zero rows.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Drags the map so that its centre moves to the given point. */
    private static void dragTo(MapView map, double lat, double lng) {
        MapStatus s = map.getMap().getMapStatus();
        // Degrees per screen pixel for a 256-pixel tile world at this zoom: at zoom 18 this is 360
        // / (256 × 262144) ≈ 5.36e-6.
        double d = 360.0 / (256 * Math.pow(2, s.zoom));
        // Dragging the content left moves the centre east, hence the minus on dx, and a positive
        // dy drags down, moving the centre north. Going from 117.05, 39.38 to 117.098, 39.407 at
        // zoom 18 gives dx ≈ -8948 and dy ≈ 5033 pixels.
        float dx = (float) (-(lng - s.target.longitude) / d), dy = (float) ((lat - s.target.latitude) / d);
        long t = SystemClock.uptimeMillis();
        // One gesture shares a single down time: press, move halfway, move the full offset, and
        // release at the end point.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10 + dx / 2, 10 + dy / 2, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
        // Runs the map callbacks posted during the drag, which start the lookup for the new
        // centre.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picksAPointByDragOrKeywordAndSendsItToTheMerchantSearch() {
        LocationRoundActivity screen = launch();
        MapView map = (MapView) screen.findViewById(R.id.mMapView);
        ListView nearby = (ListView) screen.findViewById(R.id.lv_location_nearby);
        // the located point (Wuqing, 117.05 39.38), centred at zoom 18, its address and nearby places
        StubServer.waitFor(() -> rows(nearby) == 5);
        assertEquals("武清区光明道39号", text(screen, R.id.locationTxt));
        assertEquals("武清区人民医院", name(nearby, 0));
        assertEquals(18f, map.getMap().getMapStatus().zoom, 0f);
        assertEquals(39.38, map.getMap().getMapStatus().target.latitude, 1e-9);

        // dragging the map looks up the new centre
        dragTo(map, 39.407, 117.098);
        // One place comes back for the dragged-to centre, and the address label follows the new
        // centre.
        StubServer.waitFor(() -> rows(nearby) == 1);
        assertEquals("武清区前进道2号", text(screen, R.id.locationTxt));
        assertEquals("佛罗伦萨小镇", name(nearby, 0));

        // a keyword lists the matching places of the city; a hit becomes the point
        screen.findViewById(R.id.floatView).performClick();
        ((EditText) screen.findViewById(R.id.searchEt)).setText("万达");
        // Setting the text alone starts the search; no search button is pressed.
        XFListView found = (XFListView) screen.findViewById(R.id.lv_location_search);
        StubServer.waitFor(() -> rows(found) == 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.searchPoiView).getVisibility());
        assertEquals("武清万达广场", name(found, 0));
        int pos = found.getHeaderViewsCount();
        // The row view is built through getView so the click listener receives a real view, as a
        // tap would supply.
        found.performItemClick(found.getAdapter().getView(pos, null, found), pos, found.getItemIdAtPosition(pos));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.backView).getVisibility());
        // The chosen hit becomes the map centre, and its address replaces the label.
        assertEquals(39.379, map.getMap().getMapStatus().target.latitude, 1e-9);
        assertEquals("武清区京津公路318号", text(screen, R.id.locationTxt));

        screen.findViewById(R.id.sureBtn).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(KeySearchActivity.class.getName(), next.getComponent().getClassName());
        // The extra holds longitude first and then latitude, joined by a comma, and the screen
        // finishes once it has sent the point.
        assertEquals("117.056,39.379", next.getStringExtra("KEY_LATLNG"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void placesWithNothingAroundOrNoMatchSaySo() {
        LocationRoundActivity screen = launch();
        MapView map = (MapView) screen.findViewById(R.id.mMapView);
        ListView nearby = (ListView) screen.findViewById(R.id.lv_location_nearby);
        StubServer.waitFor(() -> rows(nearby) == 5);

        // At a centre with no seeded places nearby, the list empties and a toast says so.
        dragTo(map, 39.30, 117.00);
        StubServer.waitFor(() -> rows(nearby) == 0);
        assertEquals("該周邊沒有熱點", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.floatView).performClick();
        ((EditText) screen.findViewById(R.id.searchEt)).setText("王府井");
        StubServer.waitFor(() -> "抱歉，未能找到结果".equals(ShadowToast.getTextOfLatestToast()));
        // With no match, the search results panel stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.searchPoiView).getVisibility());
    }
}
