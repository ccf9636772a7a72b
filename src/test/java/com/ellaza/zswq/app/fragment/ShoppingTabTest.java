/*
 * Robolectric tests for the shopping tab of the main screen, which loads sub-categories from a
 * stub server into a grid. The tests select the tab, wait for the grid to fill, check that a
 * tapped cell opens the shop screen with its ids and title, and that showing the tab again reloads
 * the grid from the server's current reply. A failed reload shows a dialog while loading and keeps
 * the cells already shown.
 */
package com.ellaza.zswq.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.activity.MainActivity;
import com.ellaza.zswq.app.bookshop.ShoppingActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShoppingTabTest {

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
     * Runs work posted to the main looper, such as tab switches.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shoppingTabShowsTheTopSubCategoriesAndATapOpensTheShop() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        main.findViewById(R.id.Btn_tab_enjoy).performClick();
        idle();
        // Fragment 1 is the shopping tab; the grid is read from its view.
        GridView grid = (GridView) main.mFragments[1].getView().findViewById(R.id.noscrollview);
        assertEquals("购物", ((TextView) main.mFragments[1].getView().findViewById(R.id.Nav_title)).getText().toString());
        // The grid fills after the stub server's reply; the seed gives 4 cells.
        StubServer.waitFor(() -> grid.getAdapter().getCount() == 4);
        assertEquals("文具", ((TextView) grid.getAdapter().getView(1, null, grid)
                .findViewById(R.id.TextView_item_title)).getText().toString());

        // Cell 1 opens the shop with its category id "25", sub-category id "32" and title, all as
        // strings.
        grid.performItemClick(null, 1, grid.getAdapter().getItemId(1));
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(ShoppingActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("25", i.getStringExtra("KEY_CATE_ID"));
        assertEquals("32", i.getStringExtra("KEY_SUBCATE_ID"));
        assertEquals("文具", i.getStringExtra("KEY_TITLE"));
    }

    @Test
    public void showingTheTabAgainReloadsAndAFailedLoadKeepsTheGrid() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        main.findViewById(R.id.Btn_tab_enjoy).performClick();
        idle();
        GridView grid = (GridView) main.mFragments[1].getView().findViewById(R.id.noscrollview);
        StubServer.waitFor(() -> grid.getAdapter().getCount() == 4);

        // Two new entries with tid -1 and tid 7; after the reload only the tid -1 entry shows.
        StubServer.set("subCates", "[{\"tid\":-1,\"tsid\":90,\"title\":\"花卉\",\"num\":1,\"img\":\"\"},"
                + "{\"tid\":7,\"tsid\":91,\"title\":\"开锁\",\"num\":1,\"img\":\"\"}]");
        // Leaving the tab and selecting it again starts a new load.
        main.findViewById(R.id.Btn_tab_home).performClick();
        main.findViewById(R.id.Btn_tab_enjoy).performClick();
        // One cell remains from the two entries, so the tab filters them rather than showing all.
        StubServer.waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals("花卉", ((TextView) grid.getAdapter().getView(0, null, grid)
                .findViewById(R.id.TextView_item_title)).getText().toString());

        // A JSON string where a list is expected makes the reload fail.
        StubServer.set("subCates", "\"broken\"");
        main.findViewById(R.id.Btn_tab_home).performClick();
        main.findViewById(R.id.Btn_tab_enjoy).performClick();
        // The loading dialog is visible right after the tab is shown, and closes once the failed
        // load ends.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        StubServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The failed load leaves the previous single cell in place.
        assertEquals(1, grid.getAdapter().getCount());
    }
}
