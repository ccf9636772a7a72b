/*
 * Tests the product list of category 32: paging, sorting by price and by sales, the cart bar that
 * sums what + and − put into the local cart, and where the cart, submit and search buttons lead.
 * The cart database persists, so it is emptied before and after each test. Submitting needs a
 * sign-in, while opening the cart does not.
 */
package com.ellaza.zswq.app.activity.search;

import static com.ellaza.zswq.app.activity.search.CatalogueTesting.nextStarted;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.rowText;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.rows;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.signIn;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.activity.InnerCategorySearchActivity;
import com.ellaza.zswq.app.activity.ProductListActivity;
import com.ellaza.zswq.app.bean.CartItemBean;
import com.ellaza.zswq.app.database.CartHandler;
import com.ellaza.zswq.app.database.DBManager;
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

/** Product list of a category (ProductListActivity as Home opens it: KEY_CATE_ID, KEY_TITLE). */
@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {
	/**
	 * Set in seed(); the tests check through it what the list's buttons wrote.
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
		cart = DBManager.getInstance(MyApp.instance).getCartHandler();
		emptyCart();
	}

	@After
	public void emptyCart() {
		for (CartItemBean item : cart.getCart()) {
			cart.delCartItem(item.getId());
		}
	}

	/**
	 * KEY_CATE_ID is sent as a string; KEY_TITLE becomes the screen's title.
	 */
	private static ProductListActivity open() {
		Intent intent = new Intent().putExtra(ProductListActivity.KEY_CATE_ID, "32")
				.putExtra(ProductListActivity.KEY_TITLE, "文具");
		return Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
	}

	/**
	 * Gets a fresh view for row i from the adapter, so clicks act on the list's current contents.
	 */
	private static View row(ProductListActivity list, int i) {
		return rows(list).getView(i, null, (ListView) list.findViewById(R.id.xlistview));
	}

	@Test
	public void sortsPagesAndFillsTheCartUpToCheckout() {
		ProductListActivity list = open();
		assertEquals("文具", text(list, R.id.Nav_title));
		// The first page has 10 rows, and the footer tap loads the remaining 2.
		StubServer.waitFor(() -> rows(list).getCount() == 10);
		assertEquals("中性笔", rowText(list, 0, R.id.tiTxt));
		list.findViewById(R.id.xlistview_footer_content).performClick();
		StubServer.waitFor(() -> rows(list).getCount() == 12);

		// 价格: cheapest first, a second tap dearest first; 销量: best sold first
		list.findViewById(R.id.cate_price).performClick();
		// A sort reloads from the first page: 10 rows with 铅笔 first; a second tap reverses to 订书机
		// first, and 销量 puts 荧光笔 first.
		StubServer.waitFor(() -> rows(list).getCount() == 10 && "铅笔".equals(rowText(list, 0, R.id.tiTxt)));
		list.findViewById(R.id.cate_price).performClick();
		StubServer.waitFor(() -> "订书机".equals(rowText(list, 0, R.id.tiTxt)));
		list.findViewById(R.id.cate_quantity).performClick();
		StubServer.waitFor(() -> "荧光笔".equals(rowText(list, 0, R.id.tiTxt)));

		// the cart: nothing chosen yet
		assertEquals("请选商品", text(list, R.id.submitBtn));
		// With an empty cart, the submit button reads 请选商品 and is disabled.
		assertFalse(list.findViewById(R.id.submitBtn).isEnabled());
		// 荧光笔 ￥5 twice, 订书机 ￥15 once, then one 荧光笔 back
		row(list, 0).findViewById(R.id.addImg).performClick();
		// Two taps on row 0 (荧光笔 at ￥5) and one on row 1 (订书机 at ￥15) give 3 units and 2×5 + 15 =
		// 25.
		row(list, 0).findViewById(R.id.addImg).performClick();
		row(list, 1).findViewById(R.id.addImg).performClick();
		assertEquals("订书机", rowText(list, 1, R.id.tiTxt));
		assertEquals("3", text(list, R.id.numTxt));
		assertEquals("合计￥25", text(list, R.id.totalTxt));
		// Taking one 荧光笔 back leaves 2 units and 5 + 15 = 20, and the button becomes 选好了.
		row(list, 0).findViewById(R.id.minusImg).performClick();
		assertEquals("2", text(list, R.id.numTxt));
		assertEquals("合计￥20", text(list, R.id.totalTxt));
		assertEquals("选好了", text(list, R.id.submitBtn));
		assertEquals(1, cart.getCartItem(8312).getNum());
		// The stored seller id is 1002, not the category id 32 used to open the list.
		assertEquals(1002, cart.getCartItem(8312).getSellerId());

		// The cart button opens the cart even while signed out, but submitting signed out leads to
		// LoginActivity.
		list.findViewById(R.id.cartBtn).performClick();
		nextStarted(list, EcommerceCartActivity.class);
		list.findViewById(R.id.submitBtn).performClick();
		nextStarted(list, LoginActivity.class);

		signIn("1");
		list.findViewById(R.id.submitBtn).performClick();
		// Signed in, submit passes seller 1002 and the items as a JSON string; the test checks
		// each item with contains, so item order does not matter.
		Intent order = nextStarted(list, EcommerceSubmitOrderActivity.class);
		assertEquals(1002, order.getIntExtra("SID_KEY", -1));
		String items = order.getStringExtra("ORDER_ITEMS");
		assertTrue(items, items.contains("{\"pid\":8312,\"num\":1}") && items.contains("{\"pid\":8309,\"num\":1}"));
		// SENDUP_PRICES is a float extra, 0 here.
		assertEquals(0f, order.getFloatExtra("SENDUP_PRICES", -1f), 0f);

		list.findViewById(R.id.searchTxt).performClick();
		// The search box opens InnerCategorySearchActivity with the category id as KEY_SID.
		Intent search = nextStarted(list, InnerCategorySearchActivity.class);
		assertEquals("32", search.getStringExtra(InnerCategorySearchActivity.KEY_SID));
	}

	@Test
	public void takingTheLastItemOutEmptiesTheCartBar() {
		ProductListActivity list = open();
		StubServer.waitFor(() -> rows(list).getCount() == 10);
		// One + on row 1 (product 8305) makes the count badge visible.
		row(list, 1).findViewById(R.id.addImg).performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.numTxt).getVisibility());
		// Removing that last unit deletes the entry, hides the badge, shows 购物车是空的 and disables
		// submit.
		row(list, 1).findViewById(R.id.minusImg).performClick();
		assertFalse(cart.isExist(8305));
		assertEquals(View.GONE, list.findViewById(R.id.numTxt).getVisibility());
		assertEquals("购物车是空的", text(list, R.id.totalTxt));
		assertFalse(list.findViewById(R.id.submitBtn).isEnabled());
	}
}
