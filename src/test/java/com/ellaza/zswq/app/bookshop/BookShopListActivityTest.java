/*
 * Tests BookShopListActivity, the shops of one category, against StubServer. Rows show each shop's
 * name, address and star rating, and a tap opens that shop's categories by its id. A category
 * without shops shows the empty view and no rows.
 */
package com.ellaza.zswq.app.bookshop;

import static com.ellaza.zswq.app.bookshop.BookshopTesting.nextStarted;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.row;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.rowText;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.rows;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.signIn;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.widget.GradeStarView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookShopListActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		StubServer.reset();
		signIn(null);
	}

	private static BookShopListActivity open(String cate) {
		Intent intent = AppIntent.getBookShopListActivity(RuntimeEnvironment.getApplication())
				.putExtra(BookShopListActivity.KEY_ID, cate);
		return Robolectric.buildActivity(BookShopListActivity.class, intent).setup().get();
	}

	@Test
	public void shopsShowWithTheirRatingAndATapOpensTheShopsCategories() {
		BookShopListActivity list = open("40");
		StubServer.waitFor(() -> rows(list).getCount() == 2);
		assertEquals("商家列表", text(list, R.id.Nav_title));
		assertEquals("新华书店武清店", rowText(list, 0, R.id.tiTxt));
		assertEquals("地址：武清区泉州路18号", rowText(list, 0, R.id.addrTxt));
		// Ratings are read as GradeStarView scores: 4.5 for the first shop and 3 for the second.
		assertEquals(4.5f, ((GradeStarView) row(list, 0).findViewById(R.id.gradeView)).getScore(), 0.001f);
		assertEquals(3f, ((GradeStarView) row(list, 1).findViewById(R.id.gradeView)).getScore(), 0.001f);
		assertEquals(View.GONE, list.findViewById(R.id.contanierEmpty).getVisibility());

		ListView lv = (ListView) list.findViewById(R.id.xlistview);
		// performItemClick takes adapter positions, which count the header views first, so the
		// second shop sits at 1 plus the header count.
		int position = 1 + lv.getHeaderViewsCount();
		lv.performItemClick(null, position, lv.getAdapter().getItemId(position));
		Intent cates = nextStarted(list, BookShopCateActivity.class);
		// The second shop's id, 102, is what the categories screen receives.
		assertEquals("102", cates.getStringExtra(BookShopCateActivity.KEY_ID));
	}

	@Test
	public void aCategoryWithoutShopsShowsTheEmptyView() {
		BookShopListActivity list = open("99");
		// Category 99 returns no shops, so the wait is on the empty view rather than on a row
		// count.
		StubServer.waitFor(() -> list.findViewById(R.id.contanierEmpty).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(list).getCount());
	}
}
