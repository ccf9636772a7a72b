/*
 * Tests keyword search inside one seller's category against the app's local cart database. A
 * seeded cart item shows its count in the search results, and the + and − buttons write straight
 * to that database through CartHandler. The cart persists across tests, so it is emptied both
 * before and after each one. Searching means typing into et_search and firing the IME search
 * action, then waiting for the row count.
 */
package com.ellaza.zswq.app.activity.search;

import static com.ellaza.zswq.app.activity.search.CatalogueTesting.nextStarted;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.rowText;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.rows;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.signIn;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.activity.InnerCategorySearchActivity;
import com.ellaza.zswq.app.bean.CartItemBean;
import com.ellaza.zswq.app.bookshop.ProductDetailActivity;
import com.ellaza.zswq.app.database.CartHandler;
import com.ellaza.zswq.app.database.DBManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search in a product category with cart +/- (InnerCategorySearchActivity as the product list opens it). */
@RunWith(RobolectricTestRunner.class)
public class InnerCategorySearchActivityTest {
	/**
	 * Set in seed(); both the setup and the assertions read and write the same database.
	 */
	private CartHandler cart;

	@BeforeClass
	public static void server() {
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		StubServer.reset();
		signIn(null);
		// The database outlives each activity, so the leftovers of an earlier test are deleted
		// before this one starts.
		cart = DBManager.getInstance(MyApp.instance).getCartHandler();
		emptyCart();
	}

	/**
	 * Also called from seed(); it deletes by id every item that getCart() returns.
	 */
	@After
	public void emptyCart() {
		for (CartItemBean item : cart.getCart()) {
			cart.delCartItem(item.getId());
		}
	}

	@Test
	public void keywordFindsTheCategorysGoodsWhoseCountsFollowTheCart() {
		// Product 8307 with 2 units under seller 32 matches the category opened below, so its row
		// shows 2.
		CartItemBean held = new CartItemBean();
		held.setId(8307);
		held.setNum(2);
		held.setPrice("1");
		held.setSellerId(32);
		held.setTitle("铅笔");
		cart.addCartItem(held);

		// KEY_SID is the seller id as a string; KEY_SENDUP is "0".
		Intent intent = new Intent().putExtra(InnerCategorySearchActivity.KEY_SID, "32")
				.putExtra(InnerCategorySearchActivity.KEY_SNAME, "").putExtra(InnerCategorySearchActivity.KEY_SENDUP, "0");
		InnerCategorySearchActivity search = Robolectric.buildActivity(InnerCategorySearchActivity.class, intent).setup().get();
		ListView list = (ListView) search.findViewById(R.id.xlistview);
		type(search, R.id.et_search, "笔");
		((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// 笔 matches 4 goods, and row 2 is the seeded 铅笔, which shows 2.
		StubServer.waitFor(() -> rows(search).getCount() == 4);
		assertEquals(View.GONE, search.findViewById(R.id.contanierEmpty).getVisibility());
		assertEquals("铅笔", rowText(search, 2, R.id.tiTxt));
		assertEquals("2", rowText(search, 2, R.id.numTxt));

		// + on 中性笔 puts it in the cart under the category; - on 铅笔 takes one out, twice: gone
		rows(search).getView(0, null, list).findViewById(R.id.addImg).performClick();
		// The + tap created cart entry 8304 with 1 unit, seller 32 and the row's title.
		CartItemBean pen = cart.getCartItem(8304);
		assertEquals(1, pen.getNum());
		assertEquals(32, pen.getSellerId());
		assertEquals("中性笔", pen.getTitle());
		// Each − fetches a fresh row view so it acts on the current count: 2 → 1, then 1 → 0, and
		// at 0 the entry is deleted rather than kept.
		rows(search).getView(2, null, list).findViewById(R.id.minusImg).performClick();
		assertEquals(1, cart.getCartItem(8307).getNum());
		rows(search).getView(2, null, list).findViewById(R.id.minusImg).performClick();
		assertFalse(cart.isExist(8307));

		// Tapping row 1 itself, not its buttons, opens ProductDetailActivity for product 8305.
		rows(search).getView(1, null, list).performClick();
		assertEquals(8305, nextStarted(search, ProductDetailActivity.class).getIntExtra("PID_KEY", 0));

		// 钢琴 matches nothing, so the list has 0 rows and the empty view appears.
		type(search, R.id.et_search, "钢琴");
		((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		StubServer.waitFor(() -> rows(search).getCount() == 0);
		assertEquals(View.VISIBLE, search.findViewById(R.id.contanierEmpty).getVisibility());
	}
}
