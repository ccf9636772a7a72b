/*
 * Robolectric tests for the category product list against StubServer data, reached either through
 * the main screen's Shopping tab or by direct intent. Each test resets the server, signs out and
 * empties the cart around it. The first test follows the whole path from the tab grid through
 * paging, cart changes, the login gate, order submission, the cart screen and shop search. The
 * second checks that choosing another category or a sort order after a load-more replaces the list
 * with a fresh first page instead of appending to it.
 */
package com.ellaza.zswq.app.bookshop;

import static com.ellaza.zswq.app.bookshop.BookshopTesting.cart;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.emptyCart;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.loadMore;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.nextStarted;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.rowText;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.rows;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.signIn;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.tapInRow;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.activity.MainActivity;
import com.ellaza.zswq.app.dbyh.activity.LoginActivity;
import com.ellaza.zswq.app.ecommerce.activity.EcommerceCartActivity;
import com.ellaza.zswq.app.ecommerce.activity.EcommerceSubmitOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShoppingActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		StubServer.reset();
		signIn(null);
		emptyCart();
	}

	@After
	public void clean() {
		emptyCart();
		signIn(null);
	}

	/** As the Shopping tab opens it for its sub-category 文具 (tsid 32 of category 25). */
	private static ShoppingActivity open() {
		// The extras are strings: category 25, sub-category 32 and the title shown in the bar.
		Intent intent = new Intent().putExtra("KEY_CATE_ID", "25").putExtra("KEY_SUBCATE_ID", "32").putExtra("KEY_TITLE", "文具");
		ShoppingActivity screen = Robolectric.buildActivity(ShoppingActivity.class, intent).setup().get();
		// The first page holds 10 rows, so the helper returns only once page one has fully
		// arrived.
		StubServer.waitFor(() -> rows(screen).getCount() == 10);
		return screen;
	}

	private static String title(ShoppingActivity screen, int row) {
		// Returns null while the list is shorter than the asked row, so waitFor conditions can
		// poll it before the data lands.
		return rows(screen).getCount() > row ? rowText(screen, row, R.id.tiTxt) : null;
	}

	private static void pick(ShoppingActivity screen, int listId, int i) {
		ListView list = (ListView) screen.findViewById(listId);
		// A null view with the adapter's own id is enough to fire the list's item-click listener
		// for position i.
		list.performItemClick(null, i, list.getAdapter().getItemId(i));
	}

	private static String badge(ShoppingActivity screen) {
		// The badge TextView sits inside the cart button's layout, so it is looked up from that
		// button and not from the screen.
		return ((TextView) screen.findViewById(R.id.cartBtn).findViewById(R.id.numTxt)).getText().toString();
	}

	@Test
	public void theShoppingTabOpensACategoryThatPagesAndFillsTheCartUpToSettlement() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
		main.findViewById(R.id.Btn_tab_enjoy).performClick();
		// Idling the main looper lets the tab's fragment transaction run before its view is looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) main.mFragments[1].getView().findViewById(R.id.noscrollview);
		StubServer.waitFor(() -> grid.getAdapter().getCount() == 4);
		// Grid position 1 opens the 文具 sub-category. Its started intent is then used to build the
		// screen, so the test checks the extras the tab really sends.
		grid.performItemClick(null, 1, grid.getAdapter().getItemId(1));
		Intent started = nextStarted(main, ShoppingActivity.class);
		ShoppingActivity screen = Robolectric.buildActivity(ShoppingActivity.class, started).setup().get();
		StubServer.waitFor(() -> rows(screen).getCount() == 10);
		assertEquals("文具", text(screen, R.id.Nav_title));
		assertEquals("文具", text(screen, R.id.TextView_cate));
		assertEquals("中性笔", title(screen, 0));
		loadMore(screen);
		// A second page adds two rows to the first ten.
		StubServer.waitFor(() -> rows(screen).getCount() == 12);

		// Two different items are added, totalling ￥11.5. Taking one off row 1 leaves ￥3, which is
		// the remaining item 8304 from seller 1002 that the order later lists.
		tapInRow(screen, 0, R.id.addImg);
		tapInRow(screen, 1, R.id.addImg);
		assertEquals(1002, cart().getCartItem(8304).getSellerId());
		assertEquals("2", badge(screen));
		assertEquals("合计￥11.5", text(screen, R.id.totalTxt));
		assertEquals("选好了", text(screen, R.id.submitBtn));
		tapInRow(screen, 1, R.id.minusImg);
		assertEquals("合计￥3", text(screen, R.id.totalTxt));

		screen.findViewById(R.id.submitBtn).performClick();
		nextStarted(screen, LoginActivity.class);
		signIn("1");
		screen.findViewById(R.id.submitBtn).performClick();
		Intent order = nextStarted(screen, EcommerceSubmitOrderActivity.class);
		assertEquals(1002, order.getIntExtra("SID_KEY", -1));
		// Here the minimum order is a float extra, 0 for this seller, compared with a tolerance.
		assertEquals(0f, order.getFloatExtra("SENDUP_PRICES", -1f), 0.001f);
		// The exact string is compared, so key order in the JSON (num before pid) matters.
		assertEquals("[{\"num\":1,\"pid\":8304}]", order.getStringExtra("ORDER_ITEMS"));

		screen.findViewById(R.id.cartBtn).performClick();
		nextStarted(screen, EcommerceCartActivity.class);
		screen.findViewById(R.id.searchTxt).performClick();
		Intent search = nextStarted(screen, InnerShopSearchActivity.class);
		// Search gets the category id "25" as KEY_SID and the shopping flag set to true.
		assertEquals("25", search.getStringExtra(InnerShopSearchActivity.KEY_SID));
		assertTrue(search.getBooleanExtra(InnerShopSearchActivity.KEY_IS_SHOPPING, false));
	}

	@Test
	public void aNewCategoryOrSortAfterALoadMoreStartsAgainFromTheFirstPage() {
		ShoppingActivity screen = open();
		// Loads a second page first, so any restart must drop back from 12 rows.
		loadMore(screen);
		StubServer.waitFor(() -> rows(screen).getCount() == 12);

		screen.findViewById(R.id.Btn_cate).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.contanierCate).getVisibility());
		ListView cates = (ListView) screen.findViewById(R.id.ListView_cate);
		// Category names come from the server; the test waits for all five before picking one.
		StubServer.waitFor(() -> cates.getAdapter().getCount() == 5);
		assertEquals("食品", ((TextView) cates.getAdapter().getView(4, null, cates).findViewById(R.id.TextView_item_title))
				.getText().toString());
		// Picking 食品 closes the panel and reloads to 2 rows, not 12 plus new ones, and the title
		// bar and category label follow the choice.
		pick(screen, R.id.ListView_cate, 4);
		assertEquals(View.GONE, screen.findViewById(R.id.contanierCate).getVisibility());
		StubServer.waitFor(() -> rows(screen).getCount() == 2 && "牛奶".equals(title(screen, 0)));
		assertEquals("食品", text(screen, R.id.Nav_title));
		assertEquals("食品", text(screen, R.id.TextView_cate));

		// the whole category, a second page, then 价格最高
		screen.findViewById(R.id.Btn_cate).performClick();
		StubServer.waitFor(() -> cates.getAdapter().getCount() == 5);
		// Index 0 is the whole category: 10 rows, and 18 after one more page.
		pick(screen, R.id.ListView_cate, 0);
		StubServer.waitFor(() -> rows(screen).getCount() == 10);
		loadMore(screen);
		StubServer.waitFor(() -> rows(screen).getCount() == 18);
		screen.findViewById(R.id.Btn_sort).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.contanierSort).getVisibility());
		// Sort index 3 is 价格最高. The list restarts at 10 rows with the dearest item first, and a
		// further load-more reaches 18 again, so paging restarted from page one.
		pick(screen, R.id.ListView_sort, 3);
		assertEquals("价格最高", text(screen, R.id.TextView_sort));
		StubServer.waitFor(() -> rows(screen).getCount() == 10 && "充电宝".equals(title(screen, 0)));
		assertEquals("成语词典", title(screen, 1));
		loadMore(screen);
		StubServer.waitFor(() -> rows(screen).getCount() == 18);
	}
}
