/*
 * Drives MyOrderActivity through Robolectric to check its two-page order screen. It covers the
 * pager's pages and fragments, tab clicks that move the pager and recolour both tabs, the
 * KEY_CHILD extra that picks the starting page, and the back key and navigation button, both of
 * which start MainActivity. Each test builds its own activity through open, so no state carries
 * over between tests.
 */
package com.ellaza.zswq.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.MainActivity;
import com.ellaza.zswq.app.fragment.orderfragment.OrderGroupFragment;
import com.ellaza.zswq.app.fragment.orderfragment.OrderSellerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Orders: two pages (life orders, group orders) under a two-tab header. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    private static MyOrderActivity open(Intent intent) {
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
        // Setup only runs the lifecycle. Idling the main looper also runs anything the activity
        // posted during it, so the asserts read the pager after that work is done.
        shadowOf(Looper.getMainLooper()).idle();
        return orders;
    }

    /**
     * The current text colour is how the tests tell the selected tab, which is white, from the
     * other tab, which is #D21031.
     */
    private static int color(MyOrderActivity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void twoPagesAndTheTabsSwitchThem() {
        MyOrderActivity orders = open(new Intent(MyApp.instance, MyOrderActivity.class));
        ViewPager pager = (ViewPager) orders.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(orders.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        // Page order matters: index 0 must be the seller orders fragment and index 1 the group
        // orders fragment, because the tab click below expects tv_order_group to select page 1.
        assertTrue(((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0) instanceof OrderSellerFragment);
        assertTrue(((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(1) instanceof OrderGroupFragment);

        orders.findViewById(R.id.tv_order_group).performClick();
        // The click's effect is read only after the looper is idled, so the pager and colours are
        // checked once its queued work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.WHITE, color(orders, R.id.tv_order_group));
        assertEquals(Color.parseColor("#D21031"), color(orders, R.id.tv_order_seller));
    }

    @Test
    public void keyChildSelectsItsPageOnce() {
        MyOrderActivity orders = open(new Intent(MyApp.instance, MyOrderActivity.class).putExtra(MyOrderActivity.KEY_CHILD, 1));
        ViewPager pager = (ViewPager) orders.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.WHITE, color(orders, R.id.tv_order_group));
        // The test expects childAction back at -1 once the page is chosen, which is the "once" in
        // the test's name.
        assertEquals(-1, orders.childAction);
    }

    @Test
    public void backAndTheNavButtonReturnToTheMeTab() {
        MyOrderActivity orders = open(new Intent(MyApp.instance, MyOrderActivity.class).putExtra(MyOrderActivity.KEY_CHILD, 0));
        // Returning true means the back key counts as handled by the activity itself, not passed
        // on to the default handling.
        assertTrue(orders.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Two passes: the first checks the intent started by back and then clicks Nav_left; the
        // second checks the intent from that click. The intent from the last click is never read.
        for (int i = 0; i < 2; i++) {
            // getNextStartedActivity removes the intent it returns, so each pass reads the next
            // one in order.
            Intent main = shadowOf(orders).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals(3, main.getIntExtra("KEY_ACTION", 0));
            // The flags must match exactly. With CLEAR_TOP plus SINGLE_TOP, an existing
            // MainActivity is reused, and KEY_ACTION 3 is the value the test expects for the Me
            // tab.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());
            orders.findViewById(R.id.Nav_left).performClick();
        }
    }
}
