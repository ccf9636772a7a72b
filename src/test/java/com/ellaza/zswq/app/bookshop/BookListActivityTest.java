/*
 * Tests BookListActivity, the book list of one shop's sub-category, against StubServer and the
 * local cart table. The list is opened as the category screen would open it, and open waits for
 * the first page of 10 books. The tests then check paging and the sort buttons, and the plus and
 * minus buttons that write cart lines and drive the badge, total and submit button. They also
 * check where submit and the other buttons lead, and how the screen catches up with cart changes
 * made while it was paused. The cart, read through DBManager rather than the server, is emptied
 * and the user signed out both before and after each test.
 */
package com.ellaza.zswq.app.bookshop;

import static com.ellaza.zswq.app.bookshop.BookshopTesting.cart;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.cartItem;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.emptyCart;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.loadMore;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.nextStarted;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.rowText;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.rows;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.signIn;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.tapInRow;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dbyh.activity.LoginActivity;
import com.ellaza.zswq.app.ecommerce.activity.EcommerceCartActivity;
import com.ellaza.zswq.app.ecommerce.activity.EcommerceItemActivity;
import com.ellaza.zswq.app.ecommerce.activity.EcommerceSubmitOrderActivity;
import com.ellaza.zswq.app.fragment.CartFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookListActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		StubServer.reset();
		// signIn(null) signs out, so submit leads to LoginActivity until a test signs in.
		signIn(null);
		emptyCart();
	}

	@After
	public void clean() {
		// Emptying again afterwards keeps lines added here from showing up in whichever test reads
		// the cart next.
		emptyCart();
		signIn(null);
	}

	/** As BookShopCateActivity opens it for the sub-category 小说 of 新华书店武清店. */
	private static ActivityController<BookListActivity> controller() {
		// The extras are the ones the category screen sends: shop 101, category 1, sub-category
		// 11.
		Intent intent = AppIntent.getBookListActivity(RuntimeEnvironment.getApplication())
				.putExtra("KEY_SID", "101").putExtra("KEY_CATE_ID", "1").putExtra("KEY_SUBCATE_ID", "11");
		return Robolectric.buildActivity(BookListActivity.class, intent).setup();
	}

	private static BookListActivity open() {
		BookListActivity list = controller().get();
		// Waiting for the first page of 10 here means every test starts with those rows already
		// shown.
		StubServer.waitFor(() -> rows(list).getCount() == 10);
		return list;
	}

	/** The title of a row, or null while the list has no such row. */
	private static String title(BookListActivity list, int row) {
		// Returning null while a reload has cleared the list lets waitFor conditions compare
		// titles, instead of failing on a row that isn't there yet.
		return rows(list).getCount() > row ? rowText(list, row, R.id.tiTxt) : null;
	}

	/** The cart's count on the bottom bar (the rows have a numTxt of their own). */
	private static String badge(BookListActivity list) {
		return ((TextView) list.findViewById(R.id.cartBtn).findViewById(R.id.numTxt)).getText().toString();
	}

	@Test
	public void booksPageAndSortByPriceBothWaysAndBySales() {
		BookListActivity list = open();
		assertEquals("新华书店武清店", text(list, R.id.Nav_title));
		assertEquals("平凡的世界", title(list, 0));
		assertEquals("已售120", rowText(list, 0, R.id.subTiTxt));
		assertEquals("￥12.5￥22", rowText(list, 0, R.id.priceTxt));
		loadMore(list);
		// Page two brings the 2 remaining books, for 12 in all, and the footer then hides because
		// no page is left.
		StubServer.waitFor(() -> rows(list).getCount() == 12);
		assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_content).getVisibility());

		// price: cheapest first, then dearest first; each sort starts again at the first page
		list.findViewById(R.id.cate_price).performClick();
		// Each sort reloads from page one, hence 10 rows again. Waiting on row 1's title as well
		// keeps the test from reading the old order.
		StubServer.waitFor(() -> rows(list).getCount() == 10 && "红高粱家族".equals(title(list, 1)));
		assertEquals("平凡的世界", title(list, 0));
		// A second tap on the same button flips the price order to dearest first.
		list.findViewById(R.id.cate_price).performClick();
		StubServer.waitFor(() -> "繁花".equals(title(list, 0)));
		assertEquals("白鹿原", title(list, 1));
		list.findViewById(R.id.cate_quantity).performClick();
		StubServer.waitFor(() -> "活着".equals(title(list, 0)));
		assertEquals("围城", title(list, 1));
		list.findViewById(R.id.cate_default).performClick();
		// The default sort brings back the order seen on open.
		StubServer.waitFor(() -> "平凡的世界".equals(title(list, 0)));
		assertEquals("活着", title(list, 1));
	}

	@Test
	public void plusAndMinusKeepTheCartCountAndTotalAndTheMinimumOrderRuleHolds() {
		BookListActivity list = open();
		TextView submit = (TextView) list.findViewById(R.id.submitBtn);
		assertEquals("请选商品", submit.getText().toString());
		assertFalse(submit.isEnabled());

		// One plus on the first book, pid 8101 at 12.5, writes a cart line for shop 101 with
		// quantity 1.
		tapInRow(list, 0, R.id.addImg);
		assertEquals(1, cart().getCartItem(8101).getNum());
		assertEquals(101, cart().getCartItem(8101).getSellerId());
		assertEquals("1", badge(list));
		assertEquals("1", rowText(list, 0, R.id.numTxt));
		assertEquals("合计￥12.5", text(list, R.id.totalTxt));
		// the shop's minimum order is 20.5
		assertEquals("还差8元起送", submit.getText().toString());
		// The shortfall in the text is 20.5 − 12.5 = 8, and submit stays disabled until the total
		// reaches the minimum.
		assertFalse(submit.isEnabled());

		// A second copy makes 25, which clears 20.5, so the button text changes and the button
		// enables.
		tapInRow(list, 0, R.id.addImg);
		assertEquals(2, cart().getCartItem(8101).getNum());
		assertEquals("合计￥25", text(list, R.id.totalTxt));
		assertEquals("选好了", submit.getText().toString());
		assertTrue(submit.isEnabled());

		// Back to one copy brings back the shortfall of 8.
		tapInRow(list, 0, R.id.minusImg);
		assertEquals(1, cart().getCartItem(8101).getNum());
		assertEquals("还差8元起送", submit.getText().toString());
		// The last minus deletes the line instead of leaving it at 0. The badge, total, submit
		// text and the row's minus button all return to the empty-cart state.
		tapInRow(list, 0, R.id.minusImg);
		assertNull(cart().getCartItem(8101));
		assertEquals(View.GONE, list.findViewById(R.id.cartBtn).findViewById(R.id.numTxt).getVisibility());
		assertEquals("购物车是空的", text(list, R.id.totalTxt));
		assertEquals("请选商品", submit.getText().toString());
		assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.minusImg).getVisibility());
	}

	@Test
	public void submitSendsLoggedOutUsersToLoginElseOpensSettlementWithThisShopsLines() {
		// A line from another shop (id 21, seller 10, price 3) is added first; the total and the
		// order below must both leave it out.
		cart().addCartItem(cartItem(21, 10, "3", 1));
		BookListActivity list = open();
		tapInRow(list, 0, R.id.addImg);
		tapInRow(list, 0, R.id.addImg);
		tapInRow(list, 1, R.id.addImg);
		// 2 × 12.5 for pid 8101 plus 30 for pid 8102 gives 55; the other shop's line of 3 is not
		// counted.
		assertEquals("合计￥55", text(list, R.id.totalTxt));

		list.findViewById(R.id.submitBtn).performClick();
		nextStarted(list, LoginActivity.class);

		signIn("1");
		list.findViewById(R.id.submitBtn).performClick();
		// Once signed in, submit opens settlement for shop 101 with its minimum of 20.5 and only
		// this shop's lines, sent as JSON in ORDER_ITEMS.
		Intent order = nextStarted(list, EcommerceSubmitOrderActivity.class);
		assertEquals(101, order.getIntExtra("SID_KEY", -1));
		assertEquals(20.5f, order.getFloatExtra("SENDUP_PRICES", 0f), 0.001f);
		// Gson reads the lines back with the same ItemInfo type, so pid and num can be checked
		// line by line.
		List<CartFragment.ItemInfo> items = new Gson().fromJson(order.getStringExtra("ORDER_ITEMS"),
				new TypeToken<List<CartFragment.ItemInfo>>() {}.getType());
		assertEquals(2, items.size());
		assertEquals(8101, items.get(0).getPid());
		assertEquals(2, items.get(0).getNum());
		assertEquals(8102, items.get(1).getPid());
		assertEquals(1, items.get(1).getNum());
	}

	@Test
	public void cartDetailSearchAndRowOpenTheirScreens() {
		BookListActivity list = open();
		list.findViewById(R.id.cartBtn).performClick();
		nextStarted(list, EcommerceCartActivity.class);

		list.findViewById(R.id.detailTxt).performClick();
		Intent shop = nextStarted(list, EcommerceItemActivity.class);
		assertEquals(101, shop.getIntExtra("KEY_SID", -1));
		// getBooleanExtra defaults to true here, so this passes only if the extra was sent and set
		// to false.
		assertFalse(shop.getBooleanExtra("KEY_IS_COLLECT", true));

		list.findViewById(R.id.searchTxt).performClick();
		Intent search = nextStarted(list, InnerShopSearchActivity.class);
		assertEquals("101", search.getStringExtra(InnerShopSearchActivity.KEY_SID));
		assertEquals("新华书店武清店", search.getStringExtra(InnerShopSearchActivity.KEY_SNAME));
		assertEquals("20.5", search.getStringExtra(InnerShopSearchActivity.KEY_SENDUP));

		// Id 0 taps the row itself, which opens the product page of the book in row 1, pid 8102.
		tapInRow(list, 1, 0);
		assertEquals(8102, nextStarted(list, ProductDetailActivity.class).getIntExtra(ProductDetailActivity.PID_KEY, 0));
	}

	@Test
	public void comingBackShowsWhatTheCartHoldsNow() {
		// The controller is kept so the same activity can be paused and resumed.
		ActivityController<BookListActivity> c = controller();
		BookListActivity list = c.get();
		StubServer.waitFor(() -> rows(list).getCount() == 10);
		tapInRow(list, 0, R.id.addImg);
		// The cart is changed only while the activity is paused, so the checks below show what
		// resume picks up.
		c.pause();
		// changed on the cart screen meanwhile
		cart().delCartItem(8101);
		cart().addCartItem(cartItem(8102, 101, "30", 3));
		// Resume must read the cart again: pid 8101 is gone, so its count hides, and 3 copies of
		// pid 8102 at 30 give a badge of 3 and a total of 90.
		c.resume();
		assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.numTxt).getVisibility());
		assertEquals("3", rowText(list, 1, R.id.numTxt));
		assertEquals("3", badge(list));
		assertEquals("合计￥90", text(list, R.id.totalTxt));
	}

	/**
	 * Local shorthand for BookshopTesting.row, used where a view inside a row is read.
	 */
	private static View row(BookListActivity list, int i) {
		return BookshopTesting.row(list, i);
	}
}
