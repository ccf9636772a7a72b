/*
 * Robolectric tests that drive the product detail screen against StubServer data. Every test
 * resets the server, signs out and empties the cart both before and after, so each one starts from
 * the same seed. The open helper starts the screen with a product id and blocks until that
 * product's title appears in row 0, because details arrive after setup. The tests cover price and
 * detail rows, filling the cart up to the shop's minimum order, the login gate on settling, a
 * closed shop, and a favourite that is written to and removed from the server's collects table.
 */
package com.ellaza.zswq.app.bookshop;

import static com.ellaza.zswq.app.bookshop.BookshopTesting.cart;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.emptyCart;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.nextStarted;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.row;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.rowText;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.signIn;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.table;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.tapInRow;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dbyh.activity.LoginActivity;
import com.ellaza.zswq.app.ecommerce.activity.EcommerceCartActivity;
import com.ellaza.zswq.app.ecommerce.activity.EcommerceSubmitOrderActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

	@BeforeClass
	public static void server() {
		// Runs once before any test of this class, so the server is up before the first seed.
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		// Server data is reset first, then the user is signed out and the cart emptied, so every
		// test opens on the seeded catalogue with no login and no items.
		StubServer.reset();
		signIn(null);
		emptyCart();
	}

	@After
	public void clean() {
		// Repeats the sign-out and cart clearing after each test, so a finished or failed test
		// leaves no items or login behind for the next test.
		emptyCart();
		signIn(null);
	}

	/** As the book list opens it for a row (PID_KEY int), once the product has arrived. */
	private static ProductDetailActivity open(int pid, String title) {
		// The product id goes in as an int extra under PID_KEY, the way the book list passes it.
		Intent intent = AppIntent.getProductDetailActivity2(RuntimeEnvironment.getApplication())
				.putExtra(ProductDetailActivity.PID_KEY, pid);
		ProductDetailActivity screen = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		// setup() returns before the product has loaded. Waiting for the expected title in row 0
		// means every later assertion sees filled rows.
		StubServer.waitFor(() -> title.equals(rowText(screen, 0, R.id.titleTxt)));
		return screen;
	}

	private static TextView submit(ProductDetailActivity screen) {
		return (TextView) screen.findViewById(R.id.Btn_submit);
	}

	private static int favIcon(ProductDetailActivity screen) {
		ImageView fav = (ImageView) screen.findViewById(R.id.Nav_Btn_right_2);
		// Compares the resource id the icon was created from, so a test can tell the collected and
		// uncollected drawables apart by id.
		return shadowOf(fav.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void detailShowsImagesPriceAndDetailsAndAddingFillsTheCartUpToSettlement() {
		ProductDetailActivity screen = open(8101, "平凡的世界");
		assertEquals("商品详情", text(screen, R.id.Nav_title));
		assertEquals("￥12.5", rowText(screen, 0, R.id.priceTxt));
		assertEquals("￥22", rowText(screen, 0, R.id.OldPriceTxt));
		assertEquals("品        牌     人民文学出版社", rowText(screen, 0, R.id.brandTxt));
		assertEquals("库        存     20 件", rowText(screen, 0, R.id.inventoryTxt));
		// For this product the quality line is hidden, and the detail container below holds
		// exactly two children.
		assertEquals(View.GONE, row(screen, 0).findViewById(R.id.qualityTxts).getVisibility());
		assertEquals(2, ((ViewGroup) row(screen, 0).findViewById(R.id.conDetail)).getChildCount());
		assertEquals("请选商品", submit(screen).getText().toString());
		assertFalse(submit(screen).isEnabled());

		// One copy at ￥12.5 leaves the total short of the shop minimum by ￥8, so the button stays
		// disabled. A second copy makes ￥25.0, which clears the minimum of ￥20.5 (12.5 + 8), and
		// the button turns to 选好了 and is enabled.
		tapInRow(screen, 0, R.id.cartBtn);
		assertEquals(1, cart().getCartItem(8101).getNum());
		assertEquals("1", text(screen, R.id.TextView_cart_count));
		assertEquals("合计￥12.5元", text(screen, R.id.TextView_sum));
		assertEquals("还差 ￥8起", submit(screen).getText().toString());
		assertFalse(submit(screen).isEnabled());
		tapInRow(screen, 0, R.id.cartBtn);
		assertEquals(2, cart().getCartItem(8101).getNum());
		assertEquals("合计￥25.0元", text(screen, R.id.TextView_sum));
		assertEquals("选好了", submit(screen).getText().toString());
		assertTrue(submit(screen).isEnabled());

		// While signed out the enabled button only opens LoginActivity. After signIn("1") the same
		// click starts the order screen.
		submit(screen).performClick();
		nextStarted(screen, LoginActivity.class);
		signIn("1");
		submit(screen).performClick();
		Intent order = nextStarted(screen, EcommerceSubmitOrderActivity.class);
		// The order carries shop id 101, the items as JSON with pid and num, and the minimum order
		// read back here as the string "20.5".
		assertEquals(101, order.getIntExtra("SID_KEY", -1));
		assertEquals("[{\"pid\":8101,\"num\":2}]", order.getStringExtra("ORDER_ITEMS"));
		assertEquals("20.5", order.getStringExtra("SENDUP_PRICES"));

		screen.findViewById(R.id.cartImg).performClick();
		nextStarted(screen, EcommerceCartActivity.class);
		// sharing goes to the ShareSDK stand-in, which shows nothing
		screen.findViewById(R.id.Nav_Btn_right_1).performClick();
		// No activity is started and the screen is not finishing after the share tap.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void aClosedShopRefusesSettlement() {
		// Product 8201 belongs to a shop outside its opening hours. The button shows 不在营业时间 and
		// stays disabled before and after an item is added, even though the cart and the ￥15.0
		// total still update.
		ProductDetailActivity screen = open(8201, "猜猜我有多爱你");
		assertEquals("不在营业时间", submit(screen).getText().toString());
		assertFalse(submit(screen).isEnabled());
		tapInRow(screen, 0, R.id.cartBtn);
		assertEquals(1, cart().getCartItem(8201).getNum());
		assertEquals("合计￥15.0元", text(screen, R.id.TextView_sum));
		assertEquals("不在营业时间", submit(screen).getText().toString());
		assertFalse(submit(screen).isEnabled());
	}

	@Test
	public void favouriteGoesOnAndOffThroughTheServer() throws Exception {
		ProductDetailActivity screen = open(8101, "平凡的世界");
		// The product starts out not collected. A tap while signed out opens login instead of
		// changing anything.
		assertEquals(R.drawable.icon_fav_uncollect, favIcon(screen));
		screen.findViewById(R.id.Nav_Btn_right_2).performClick();
		nextStarted(screen, LoginActivity.class);

		signIn("1");
		screen.findViewById(R.id.Nav_Btn_right_2).performClick();
		// The server's reply arrives asynchronously, so the test waits for the icon to switch
		// before it checks the toast and the stored row.
		StubServer.waitFor(() -> favIcon(screen) == R.drawable.collect_icon);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// Exactly one collects row is stored, with uid, type and itemId all compared as strings.
		JSONArray collects = table("collects");
		assertEquals(1, collects.length());
		JSONObject c = collects.getJSONObject(0);
		assertEquals("1", c.getString("uid"));
		assertEquals("2", c.getString("type"));
		assertEquals("8101", c.getString("itemId"));

		// the detail now says so when opened again
		ProductDetailActivity again = open(8101, "平凡的世界");
		// A freshly opened screen reads the collected state from the server and shows the
		// collected icon straight away.
		assertEquals(R.drawable.collect_icon, favIcon(again));
		again.findViewById(R.id.Nav_Btn_right_2).performClick();
		StubServer.waitFor(() -> favIcon(again) == R.drawable.icon_fav_uncollect);
		// Un-collecting removes the row entirely rather than flagging it, leaving the table empty.
		assertEquals(0, table("collects").length());
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
	}
}
