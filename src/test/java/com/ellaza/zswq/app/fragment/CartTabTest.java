/*
 * Robolectric tests for the cart tab of the main screen and for the separate cart screen, run
 * against a stub server and the app's cart database. Each test starts from three seeded items in
 * two seller groups: a bakery (seller 9, items 11 and 12) and a fruit shop (seller 10, item 21).
 * Helpers open the tab, draw seller rows fresh from the adapter and reach a row's product lines,
 * so tests can click plus, minus and order buttons and then read totals, the badge and started
 * intents. Cart contents and the static login id are cleared after each test.
 */
package com.ellaza.zswq.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.activity.MainActivity;
import com.ellaza.zswq.app.bean.CartItemBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.database.CartHandler;
import com.ellaza.zswq.app.database.DBManager;
import com.ellaza.zswq.app.dbyh.activity.LoginActivity;
import com.ellaza.zswq.app.ecommerce.activity.EcommerceCartActivity;
import com.ellaza.zswq.app.ecommerce.activity.EcommerceSubmitOrderActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CartTabTest {
    /**
     * Cart table handle, read in setup and in assertions so tests check what is stored, not only
     * what is drawn.
     */
    private CartHandler cart;

    @BeforeClass
    public static void server() {
        // Runs once per class; each test then only resets the stub server's data.
        StubServer.ensureStarted();
    }

    @Before
    public void seed() {
        StubServer.reset();
        // Each test starts logged out; the order test sets a login id itself.
        MyApp.uid = null;
        cart = DBManager.getInstance(MyApp.instance).getCartHandler();
        // Seed sums: bakery 2.5×2 + 12×1 = 17, fruit shop 3×1 = 3, quantities 2+1+1 = 4 for the
        // badge.
        cart.addCartItem(item(11, 9, "面包坊", "面包", "2.5", 2, "10"));
        cart.addCartItem(item(21, 10, "水果店", "苹果", "3", 1, "20"));
        cart.addCartItem(item(12, 9, "面包坊", "蛋糕", "12", 1, "10"));
    }

    @After
    public void emptyCart() {
        // Deletes each stored item by id so that items left by one test do not add to the next
        // test's seed.
        for (CartItemBean item : cart.getCart()) {
            cart.delCartItem(item.getId());
        }
        MyApp.uid = null;
    }

    /**
     * Builds a cart item from the fields the tab groups, totals and orders by; sendUp is the
     * seller's order threshold, passed as a string.
     */
    private static CartItemBean item(int id, int sellerId, String seller, String title, String price, int num, String sendUp) {
        CartItemBean bean = new CartItemBean();
        bean.setId(id);
        bean.setSellerId(sellerId);
        bean.setSellerName(seller);
        bean.setTitle(title);
        bean.setPrice(price);
        bean.setNum(num);
        bean.setSendUpPrices(sendUp);
        bean.setImg("http://img.example/p" + id + ".png");
        return bean;
    }

    private static MainActivity openCartTab() {
        // Builds and fully starts the main screen, then selects the cart tab; idling the main
        // looper runs work the click posted, so the list is filled before returning.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        main.findViewById(R.id.Btn_tab_cart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.cartList);
    }

    /** The seller row at position, as the list draws it. */
    private static View row(ListView list, int position) {
        // Passes a null convertView, so each call inflates a new row from the current data; after
        // a click the tests ask for the row again instead of reading an old view.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The product line of a seller row (lines and separators alternate). */
    private static View line(View row, int index) {
        return ((ViewGroup) row.findViewById(R.id.Seller_pro_con)).getChildAt(index * 2);
    }

    @Test
    public void cartTabGroupsBySellerAndPlusMinusChangeQuantitiesAndBadge() {
        MainActivity main = openCartTab();
        ListView list = list(main);
        // Three items from two sellers give two rows, one per seller.
        assertEquals(2, list.getAdapter().getCount());
        View bakery = row(list, 0);
        assertEquals("面包坊", text(bakery, R.id.Seller_title));
        assertEquals("蛋糕", text(line(bakery, 1), R.id.TextView_item_title));
        assertEquals("￥17", text(bakery, R.id.Seller_totalPtice));
        assertEquals("￥3", text(row(list, 1), R.id.Seller_totalPtice));
        TextView badge = (TextView) main.findViewById(R.id.TextView_cart_count);
        // Badge is the sum of all quantities, not the number of items or rows.
        assertEquals("4", badge.getText().toString());

        // Plus on the bread line: quantity 2→3, badge 4→5, bakery total 2.5×3 + 12 = 19.5.
        line(bakery, 0).findViewById(R.id.ImageView_item_add).performClick();
        assertEquals(3, cart.getCartItem(11).getNum());
        assertEquals("5", badge.getText().toString());
        assertEquals("￥19.5", text(row(list, 0), R.id.Seller_totalPtice));

        // The fruit shop's only line goes to 0: the row leaves the cart and the list.
        line(row(list, 1), 0).findViewById(R.id.ImageView_item_minus).performClick();
        assertNull(cart.getCartItem(21));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("4", badge.getText().toString());
        line(row(list, 0), 1).findViewById(R.id.ImageView_item_minus).performClick();
        line(row(list, 0), 0).findViewById(R.id.ImageView_item_minus).performClick();
        line(row(list, 0), 0).findViewById(R.id.ImageView_item_minus).performClick();
        line(row(list, 0), 0).findViewById(R.id.ImageView_item_minus).performClick();
        // With no items left the list has no rows, the badge hides and the empty view shows.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.cartEmpty).getVisibility());
    }

    @Test
    public void orderButtonSendsLoggedOutUsersToLoginElseOpensTheSubmitScreenForThatSeller() {
        MainActivity main = openCartTab();
        ListView list = list(main);
        // Logged out, the order button starts the login screen rather than the order screen.
        row(list, 0).findViewById(R.id.cartBtn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        MyApp.uid = "1";
        row(list, 0).findViewById(R.id.cartBtn).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(EcommerceSubmitOrderActivity.class.getName(), i.getComponent().getClassName());
        // The submit intent carries the seller id, the threshold parsed to a float, and the
        // seller's lines as JSON of pid and num, in line order.
        assertEquals(9, i.getIntExtra("SID_KEY", -1));
        assertEquals(10f, i.getFloatExtra("SENDUP_PRICES", 0f), 0.001f);
        List<CartFragment.ItemInfo> items = new Gson().fromJson(i.getStringExtra("ORDER_ITEMS"),
                new TypeToken<List<CartFragment.ItemInfo>>() {}.getType());
        assertEquals(2, items.size());
        assertEquals(11, items.get(0).getPid());
        assertEquals(2, items.get(0).getNum());
        assertEquals(12, items.get(1).getPid());
    }

    @Test
    public void theTabAndTheCartScreenShowWhatOtherScreensAddedMeanwhile() {
        MainActivity main = openCartTab();
        // Leaving the tab and returning after a direct database insert shows the new item, so the
        // tab re-reads the cart each time it is shown.
        main.findViewById(R.id.Btn_tab_home).performClick();
        cart.addCartItem(item(31, 11, "花店", "玫瑰", "5", 1, "0"));
        main.findViewById(R.id.Btn_tab_cart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The new seller's row comes third, after the two seeded sellers.
        assertEquals(3, list(main).getAdapter().getCount());
        assertEquals("花店", text(row(list(main), 2), R.id.Seller_title));

        // The stand-alone cart screen uses the same list id and shows the same three seller rows.
        EcommerceCartActivity screen = Robolectric.buildActivity(EcommerceCartActivity.class,
                AppIntent.getEcommerceProCartActivity(main)).setup().get();
        assertEquals("购物车", ((TextView) screen.findViewById(R.id.Nav_title)).getText().toString());
        assertEquals(3, list(screen).getAdapter().getCount());
        // Plus on the flower shop's line writes the new quantity 2 to the database.
        line(row(list(screen), 2), 0).findViewById(R.id.ImageView_item_add).performClick();
        assertEquals(2, cart.getCartItem(31).getNum());
        // The left navigation button finishes the screen.
        screen.findViewById(R.id.Nav_left).performClick();
        assertTrue(screen.isFinishing());
    }
}
