/*
 * Robolectric tests that start MainActivity against StubServer and check its tabs, the cart badge,
 * the update dialog, the back key, new intents and push extras. Before each test the server state
 * is reset and MyApp.uid is cleared, so every test starts signed out. After each test the cart
 * table is emptied. The helpers shown() and selectedTab() read which fragment and which tab button
 * are active, and each asserts that at most one is.
 */
package com.ellaza.zswq.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.activity.order.OrderFoodDetailActivity;
import com.ellaza.zswq.app.activity.order.OrderGroupDetailActivity;
import com.ellaza.zswq.app.activity.order.OrderSellerDetailActivity;
import com.ellaza.zswq.app.bean.CartItemBean;
import com.ellaza.zswq.app.database.CartHandler;
import com.ellaza.zswq.app.database.DBManager;
import com.ellaza.zswq.app.dbyh.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Tab buttons in the same order as main.mFragments, so an index found here can be compared
     * with a fragment index.
     */
    private static final int[] TABS = { R.id.Btn_tab_home, R.id.Btn_tab_enjoy, R.id.Btn_tab_cart, R.id.Btn_tab_user };

    @BeforeClass
    public static void server() {
        StubServer.ensureStarted();
    }

    @Before
    public void seed() {
        StubServer.reset();
        MyApp.uid = null;
    }

    @After
    public void emptyCart() {
        // Every row is deleted by id, so items added by one test do not raise the badge count in
        // the next.
        CartHandler cart = DBManager.getInstance(MyApp.instance).getCartHandler();
        for (CartItemBean item : cart.getCart()) {
            cart.delCartItem(item.getId());
        }
    }

    /**
     * setup() takes the activity through create, start and resume before the test touches it.
     */
    private static MainActivity launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Returns the only fragment that is added and not hidden, or null if none is. A second visible
     * fragment fails the test.
     */
    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment f : main.mFragments) {
            if (f != null && f.isAdded() && !f.isHidden()) {
                assertNull("one tab shown", visible);
                visible = f;
            }
        }
        return visible;
    }

    /**
     * Returns the index in TABS of the selected button, or -1 when none is selected.
     */
    private static int selectedTab(MainActivity main) {
        int selected = -1;
        for (int i = 0; i < TABS.length; i++) {
            if (main.findViewById(TABS[i]).isSelected()) {
                assertEquals("one tab selected", -1, selected);
                selected = i;
            }
        }
        return selected;
    }

    /**
     * Tab state must survive a configuration change, not just a click.
     */
    @Test
    public void tabsSwitchOnClickAndSurviveRecreation() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = controller.get();
        assertEquals("首页", ((TextView) main.findViewById(R.id.Btn_tab_home)).getText().toString());
        assertEquals(0, selectedTab(main));

        main.findViewById(R.id.Btn_tab_user).performClick();
        // Runs the work the click left queued on the main looper, such as a committed fragment
        // transaction, before the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, selectedTab(main));
        assertEquals(main.mFragments[3], shown(main));

        // recreate() gives a new MainActivity instance. The shown fragment is looked up by its tag
        // in the restored fragment manager, not through the new instance's array.
        main = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, selectedTab(main));
        assertEquals(main.getSupportFragmentManager().findFragmentByTag("MyPage"), shown(main));
    }

    /**
     * Quantities 2 and 3 give a badge of 5, not the row count of 2.
     */
    @Test
    public void cartBadgeShowsTheSumOfQuantitiesAndHidesAtZero() {
        CartHandler cart = DBManager.getInstance(MyApp.instance).getCartHandler();
        cart.addCartItem(item(1, 2));
        cart.addCartItem(item(2, 3));
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        TextView badge = (TextView) controller.get().findViewById(R.id.TextView_cart_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("5", badge.getText().toString());

        cart.delCartItem(1);
        cart.delCartItem(2);
        // The test relies on the badge being read again on resume, so pausing and resuming is what
        // makes the empty cart show as GONE.
        controller.pause().resume();
        assertEquals(View.GONE, badge.getVisibility());
    }

    /**
     * Only id and num matter to the badge. Price and seller are filled so the row is complete.
     */
    private static CartItemBean item(int id, int num) {
        CartItemBean bean = new CartItemBean();
        bean.setId(id);
        bean.setNum(num);
        bean.setPrice("1.5");
        bean.setSellerId(9);
        return bean;
    }

    /**
     * Flag 0 gives a "later" button. Flag 1 hides the negative button, leaving only the download
     * button. The dialog cannot be cancelled.
     */
    @Test
    public void updateCheckOffersLaterOnlyForFlagZero() {
        StubServer.set("version", "{\"ver\":\"9.9\",\"link\":\"http://app.example/zswq.apk\",\"msg\":\"有新版本\",\"flag\":0}");
        launch(new Intent());
        // The version reply arrives asynchronously, so the dialog is polled for rather than read
        // right after launch.
        StubServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新版本", ((TextView) dialog.findViewById(R.id.updatetv)).getText().toString());
        assertEquals("暂不升级", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());

        // Clears the first dialog, so the next wait only ends on the dialog from the second
        // launch.
        ShadowAlertDialog.reset();
        StubServer.set("version", "{\"ver\":\"9.9\",\"link\":\"http://app.example/zswq.apk\",\"msg\":\"必须升级\",\"flag\":1}");
        launch(new Intent());
        StubServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("立即下载", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void noUpdateDialogWhenTheServerGivesNoLink() {
        // The shadow's latest dialog is static, so it is cleared first, or a dialog from an
        // earlier test could be read.
        ShadowAlertDialog.reset();
        launch(new Intent());
        // Idles the main looper in 50 ms steps for about 1.5 s of wall time, giving a late server
        // reply time to post a dialog before its absence is asserted.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void firstBackPressShowsTheExitHint() {
        MainActivity main = launch(new Intent());
        // The key is consumed (true) and only a hint toast appears. The activity is not finishing
        // after one press.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(main.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /**
     * KEY_ACTION 2 picks the cart tab (TABS[2]). The second, identical intent checks that the tab
     * still switches after the user has moved to home.
     */
    @Test
    public void newIntentSelectsTheTabEvenAfterTabClicks() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = controller.get();
        controller.newIntent(new Intent().putExtra(MainActivity.KEY_ACTION, 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, selectedTab(main));
        assertEquals(main.mFragments[2], shown(main));

        main.findViewById(R.id.Btn_tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.mFragments[0], shown(main));

        controller.newIntent(new Intent().putExtra(MainActivity.KEY_ACTION, 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, selectedTab(main));
        assertEquals(main.mFragments[2], shown(main));
    }

    @Test
    public void pushExtrasOpenLoginOrTheOrderDetail() {
        MainActivity main = launch(new Intent().putExtra(MainActivity.KEY_TYPE, 1)
                .putExtra(MainActivity.KEY_WEB_URL, "http://app.example/page"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://app.example/page", next.getStringExtra("KEY_URL"));

        MyApp.uid = "1";
        Class<?>[] screens = { OrderSellerDetailActivity.class, OrderFoodDetailActivity.class,
                OrderGroupDetailActivity.class };
        // Order types 1, 2 and 3 map to seller, food and group detail. Order ids 41 to 43 are
        // passed on as KEY_OID. Each launch is a new activity, so getNextStartedActivity reads
        // only that launch's start.
        for (int type = 1; type <= 3; type++) {
            main = launch(new Intent().putExtra(MainActivity.KEY_TYPE, 1)
                    .putExtra(MainActivity.KEY_ORDER_TYPE, type).putExtra(MainActivity.KEY_ORDER_ID, 40 + type));
            next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[type - 1].getName(), next.getComponent().getClassName());
            assertEquals(40 + type, next.getIntExtra("KEY_OID", 0));
        }
    }
}
