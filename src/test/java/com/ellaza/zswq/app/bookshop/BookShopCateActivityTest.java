/*
 * Tests BookShopCateActivity, which lists a shop's categories on the left and lays out the
 * selected one's sub-categories as buttons, six to a row, on the right. It waits for StubServer's
 * categories and checks the button rows for the first and second category. It also checks the
 * BookListActivity intent a button tap starts, and that a shop without categories shows the
 * server's message as a toast.
 */
package com.ellaza.zswq.app.bookshop;

import static com.ellaza.zswq.app.bookshop.BookshopTesting.nextStarted;
import static com.ellaza.zswq.app.bookshop.BookshopTesting.signIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.constants.AppIntent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookShopCateActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		StubServer.reset();
		signIn(null);
	}

	private static BookShopCateActivity open(String sid) {
		Intent intent = AppIntent.getBookShopCateActivity(RuntimeEnvironment.getApplication())
				.putExtra(BookShopCateActivity.KEY_ID, sid);
		return Robolectric.buildActivity(BookShopCateActivity.class, intent).setup().get();
	}

	/** The sub-category button k (1..6) of button row r. */
	private static TextView button(BookShopCateActivity screen, int r, int k) {
		// Row r is the r-th child of ll_container.
		View row = ((ViewGroup) screen.findViewById(R.id.ll_container)).getChildAt(r);
		// The id is looked up by name, so k from 1 to 6 builds tv_item1 to tv_item6 without a
		// reference per button.
		return (TextView) row.findViewById(screen.getResources().getIdentifier("tv_item" + k, "id", screen.getPackageName()));
	}

	@Test
	public void categoriesShowTheirSubCategoryButtonsAndATapOpensTheBookList() {
		BookShopCateActivity screen = open("101");
		ListView cates = (ListView) screen.findViewById(R.id.ListView_proCate);
		ViewGroup container = (ViewGroup) screen.findViewById(R.id.ll_container);
		StubServer.waitFor(() -> cates.getAdapter().getCount() == 2);
		assertEquals("文学", ((TextView) cates.getAdapter().getView(0, null, cates).findViewById(R.id.tiTxt)).getText().toString());
		// A visible tipView marks the selected category, which is the first one after loading.
		assertEquals(View.VISIBLE, cates.getAdapter().getView(0, null, cates).findViewById(R.id.tipView).getVisibility());
		// seven sub-categories: a full row of six and a row with one
		assertEquals(2, container.getChildCount());
		assertEquals("小说", button(screen, 0, 1).getText().toString());
		assertEquals("杂文", button(screen, 0, 6).getText().toString());
		assertEquals("外国文学", button(screen, 1, 1).getText().toString());
		// Slots after the last sub-category stay in the row with empty text: seven sub-categories
		// leave five blank slots in the second row.
		assertEquals("", button(screen, 1, 2).getText().toString());

		button(screen, 0, 2).performClick();
		Intent books = nextStarted(screen, BookListActivity.class);
		// Button 2 of row 0 opens sub-category 12 of category 1, with the shop id passed along as
		// a string.
		assertEquals("101", books.getStringExtra(BookListActivity.KEY_SID));
		assertEquals("1", books.getStringExtra(BookListActivity.KEY_CATE_ID));
		assertEquals("12", books.getStringExtra(BookListActivity.KEY_SUBCATE_ID));

		// Selecting the second category rebuilds the buttons into one row and moves tipView off
		// the first category.
		cates.performItemClick(null, 1, cates.getAdapter().getItemId(1));
		assertEquals(View.INVISIBLE, cates.getAdapter().getView(0, null, cates).findViewById(R.id.tipView).getVisibility());
		assertEquals(1, container.getChildCount());
		assertEquals("高中", button(screen, 0, 3).getText().toString());
		button(screen, 0, 1).performClick();
		books = nextStarted(screen, BookListActivity.class);
		assertEquals("2", books.getStringExtra(BookListActivity.KEY_CATE_ID));
		assertEquals("21", books.getStringExtra(BookListActivity.KEY_SUBCATE_ID));
	}

	@Test
	public void aShopWithoutCategoriesShowsTheServersMessage() {
		open("103");
		// Shop 103 has no categories, and the toast carries the server's text.
		StubServer.waitFor(() -> "该店铺暂无分类".equals(ShadowToast.getTextOfLatestToast()));
	}
}
