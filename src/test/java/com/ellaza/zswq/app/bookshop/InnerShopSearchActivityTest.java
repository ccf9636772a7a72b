/*
 * Tests InnerShopSearchActivity, a keyword search inside one shop or, with KEY_IS_SHOPPING, inside
 * a whole category. A keyword is typed into et_search and fired through the IME search action. The
 * results take the same plus, minus and row taps as the book list, and write cart lines that carry
 * the shop name and minimum from the intent. Other tests cover an empty keyword, no matches, the
 * back button, and a refresh that the server fails.
 */
package com.ellaza.zswq.app.bookshop;

import static com.ellaza.zswq.app.bookshop.BookshopTesting.cart;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.emptyCart;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.nextStarted;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.pullDown;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.rowText;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.rows;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.signIn;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.bean.CartItemBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.widget.xlistview.XListView;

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
public class InnerShopSearchActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		StubServer.reset();
		signIn(null);
		// Emptying the cart first means getCartItem(8102) sees only lines added in this test.
		emptyCart();
	}

	@After
	public void clean() {
		emptyCart();
	}

	/** As BookListActivity's search opens it for 新华书店武清店. */
	private static InnerShopSearchActivity openInShop() {
		// The extras are the shop's id, name and minimum order, all given as strings.
		Intent intent = AppIntent.getInnerShopSearchActivity(RuntimeEnvironment.getApplication())
				.putExtra("KEY_SID", "101").putExtra("KEY_SNAME", "新华书店武清店").putExtra("KEY_SENDUP", "20.5");
		return Robolectric.buildActivity(InnerShopSearchActivity.class, intent).setup().get();
	}

	private static void search(InnerShopSearchActivity screen, String words) {
		EditText et = (EditText) screen.findViewById(R.id.et_search);
		et.setText(words);
		// The search runs through onEditorAction with IME_ACTION_SEARCH, as the keyboard's search
		// key would send it.
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void keywordResultsGoIntoTheCartWithPlusAndMinus() {
		InnerShopSearchActivity screen = openInShop();
		search(screen, "活");
		// This keyword matches one book.
		StubServer.waitFor(() -> rows(screen).getCount() == 1);
		assertEquals("活着", rowText(screen, 0, R.id.tiTxt));
		assertEquals("￥30￥40", rowText(screen, 0, R.id.priceTxt));
		assertEquals(View.GONE, screen.findViewById(R.id.contanierEmpty).getVisibility());

		tapInRow(screen, 0, R.id.addImg);
		tapInRow(screen, 0, R.id.addImg);
		// The seller name and minimum on the line match the extras given in openInShop.
		CartItemBean line = cart().getCartItem(8102);
		assertEquals(2, line.getNum());
		assertEquals(101, line.getSellerId());
		assertEquals("新华书店武清店", line.getSellerName());
		assertEquals("20.5", line.getSendUpPrices());
		assertEquals("2", rowText(screen, 0, R.id.numTxt));
		tapInRow(screen, 0, R.id.minusImg);
		assertEquals(1, cart().getCartItem(8102).getNum());
		// The second minus removes the line entirely rather than leaving it at 0.
		tapInRow(screen, 0, R.id.minusImg);
		assertNull(cart().getCartItem(8102));

		// Id 0 taps the whole row, which opens the product page for pid 8102.
		tapInRow(screen, 0, 0);
		assertEquals(8102, nextStarted(screen, ProductDetailActivity.class).getIntExtra("PID_KEY", 0));
	}

	@Test
	public void searchNeedsAKeywordAndShowsTheEmptyViewWhenNothingMatches() {
		InnerShopSearchActivity screen = openInShop();
		search(screen, "");
		// An empty keyword only shows this prompt.
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		search(screen, "红楼梦");
		// With no match, there is no row to wait for, so the wait is on the empty view.
		StubServer.waitFor(() -> screen.findViewById(R.id.contanierEmpty).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(screen).getCount());
		screen.findViewById(R.id.Nav_left).performClick();
		// Nav_left closes the screen.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aRefreshThatFailsStopsSpinningAndKeepsTheRows() {
		InnerShopSearchActivity screen = openInShop();
		search(screen, "活");
		StubServer.waitFor(() -> rows(screen).getCount() == 1);
		// Listing storeProduct_serach under __fail makes the server fail that request, so the
		// pull-down refresh gets an error.
		StubServer.set("__fail", "[\"storeProduct_serach\"]");
		pullDown((XListView) screen.findViewById(R.id.xlistview));
		View spinner = screen.findViewById(R.id.xlistview_header_content);
		// The spinner is checked right after the pull, before waiting. The wait then shows that a
		// failed reply still hides it, and the row from the earlier search stays.
		assertEquals(View.VISIBLE, spinner.getVisibility());
		StubServer.waitFor(() -> spinner.getVisibility() == View.GONE);
		assertEquals("活着", rowText(screen, 0, R.id.tiTxt));
	}

	@Test
	public void fromCategoryShoppingItSearchesTheWholeCategory() {
		// ShoppingActivity passes its category id (25) as KEY_SID
		Intent intent = AppIntent.getInnerShopSearchActivity(RuntimeEnvironment.getApplication())
				.putExtra("KEY_SID", "25").putExtra("KEY_SNAME", "").putExtra("KEY_SENDUP", "0")
				.putExtra("KEY_IS_SHOPPING", true);
		// With KEY_IS_SHOPPING true, KEY_SID holds a category id; the name is empty and the
		// minimum is 0.
		InnerShopSearchActivity screen = Robolectric.buildActivity(InnerShopSearchActivity.class, intent).setup().get();
		search(screen, "笔");
		// Four matches across the category, with 中性笔 listed first and 笔记本 second.
		StubServer.waitFor(() -> rows(screen).getCount() == 4);
		assertEquals("中性笔", rowText(screen, 0, R.id.tiTxt));
		assertEquals("笔记本", rowText(screen, 1, R.id.tiTxt));
	}
}
