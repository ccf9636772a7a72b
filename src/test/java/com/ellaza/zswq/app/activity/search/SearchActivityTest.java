/*
 * Exercises SearchActivity, opened with no extras, against StubServer by typing a keyword into
 * keyEdit, submitting and reading the result rows through the CatalogueTesting helpers. The search
 * helper waits until both the row count and the first title match, so a list left over from an
 * earlier keyword cannot satisfy it. One test checks that each result type opens its own screen
 * with its own extra key. The other checks that a new keyword starts again from the first page
 * after a load-more.
 */
package com.ellaza.zswq.app.activity.search;

import static com.ellaza.zswq.app.activity.search.CatalogueTesting.nextStarted;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.rowText;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.rows;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.signIn;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.tapRow;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.activity.SearchActivity;
import com.ellaza.zswq.app.ecommerce.activity.EcommerceItemActivity;
import com.ellaza.zswq.app.integrate.activity.ISellerDetailActivity;
import com.ellaza.zswq.app.order.activity.SellerDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Global search (SearchActivity, opened by the Home search bar with no extras). */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		StubServer.reset();
		signIn(null);
	}

	private static void search(SearchActivity search, String keyword, int found) {
		type(search, R.id.keyEdit, keyword);
		search.findViewById(R.id.submitBtn).performClick();
		// The count alone could match an older list of the same size; a first title that contains
		// the keyword proves the new results have arrived.
		StubServer.waitFor(() -> rows(search).getCount() == found
				&& rowText(search, 0, R.id.TextView_item_title).contains(keyword));
	}

	@Test
	public void keywordFindsShopsAndSellersAndATapOpensTheScreenOfItsType() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		search(search, "书店", 2);
		assertEquals("新华书店武清店", rowText(search, 0, R.id.TextView_item_title));
		assertEquals("商城店铺", rowText(search, 0, R.id.TextView_item_type));
		assertEquals("武清区泉州路18号", rowText(search, 0, R.id.TextView_item_address));
		assertEquals("学而书店", rowText(search, 1, R.id.TextView_item_title));
		tapRow(search, 0);
		// Shop results pass their id as KEY_SID, while both kinds of seller results use SID_KEY;
		// the ids arrive as Strings.
		assertEquals("101", nextStarted(search, EcommerceItemActivity.class).getStringExtra("KEY_SID"));

		search(search, "饭庄", 1);
		assertEquals("商家", rowText(search, 0, R.id.TextView_item_type));
		tapRow(search, 0);
		assertEquals("201", nextStarted(search, SellerDetailActivity.class).getStringExtra("SID_KEY"));

		search(search, "积分", 1);
		assertEquals("积分商家", rowText(search, 0, R.id.TextView_item_type));
		tapRow(search, 0);
		Intent integral = nextStarted(search, ISellerDetailActivity.class);
		assertEquals("301", integral.getStringExtra("SID_KEY"));
	}

	@Test
	public void aNewKeywordAfterALoadMoreStartsAtTheFirstPage() {
		// Builds 12 type-2 sellers with sids 401 to 412 and titles numbered 1 to 12, replacing the
		// server's searchSellers data.
		StringBuilder sellers = new StringBuilder("[");
		for (int i = 1; i <= 12; i++) {
			sellers.append(i > 1 ? "," : "").append("{\"type\":2,\"sid\":\"").append(400 + i)
					.append("\",\"title\":\"小吃店").append(i).append("\",\"address\":\"\"}");
		}
		StubServer.set("searchSellers", sellers.append("]").toString());
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// The first page shows 10 of the 12; the footer click then appends the other 2.
		search(search, "小吃店", 10);
		search.findViewById(R.id.xlistview_footer_content).performClick();
		StubServer.waitFor(() -> rows(search).getCount() == 12);

		// Of the 12 titles, only numbers 1, 10, 11 and 12 contain the new keyword, which gives 4
		// rows. The first row being number 1 shows that the page index went back to the start
		// rather than staying on the second page.
		search(search, "小吃店1", 4);
		assertEquals("小吃店1", rowText(search, 0, R.id.TextView_item_title));
	}
}
