/*
 * Tests the comment list screen against seeded stub-server data. launch passes the product id as
 * an int extra. rows unwraps the HeaderViewListAdapter that the list installs, so counts leave out
 * header and footer, and name reads a row's author. Product 204 has twelve comments served ten per
 * page; product 203 has none.
 */
package com.ellaza.zswq.app.activity.business;

import static com.ellaza.zswq.app.ScreenTesting.pullDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.widget.EmptyView;
import com.ellaza.zswq.app.widget.GradeView;
import com.ellaza.zswq.app.widget.xlistview.XListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		StubServer.reset();
		// MyApp.uid is static and outlives a test, so it is cleared to start each test logged out.
		MyApp.uid = null;
	}

	/** As its manifest entry allows: the product id as an int. */
	static CommentActivity launch(int pid) {
		return Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("KEY_PRO_ID", pid)).setup().get();
	}

	static ListAdapter rows(ListView list) {
		// The list wraps its adapter to add header and footer views; the wrapped adapter holds
		// only the comment rows.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static String name(ListView list, int i) {
		// Row i is built fresh with a null convertView, so the text comes from the adapter's
		// current data and not from a recycled view.
		return ((TextView) rows(list).getView(i, null, list).findViewById(R.id.TextView_item_name)).getText().toString();
	}

	@Test
	public void commentsLoadPageByPage() {
		CommentActivity a = launch(204);
		XListView list = (XListView) a.findViewById(R.id.xlistview);
		StubServer.waitFor(() -> rows(list).getCount() == 10);
		assertEquals("食客1", name(list, 0));
		View row = rows(list).getView(1, null, list);
		assertEquals("第2条评价：汉堡不错。", ((TextView) row.findViewById(R.id.TextView_item_con)).getText().toString());
		// The second comment scores 3; GradeView reports a float, hence the 0.01 tolerance.
		assertEquals(3f, ((GradeView) row.findViewById(R.id.GradeView)).getScore(), 0.01f);
		View footer = a.findViewById(R.id.xlistview_footer_content);
		// A visible footer after a full page of ten offers more; after the short second page of
		// two it is hidden.
		assertEquals(View.VISIBLE, footer.getVisibility());

		// load-more asks the next page, so the list ends with the 11th and 12th comments
		footer.performClick();
		StubServer.waitFor(() -> rows(list).getCount() == 12);
		assertEquals("食客11", name(list, 10));
		assertEquals("食客12", name(list, 11));
		assertEquals(View.GONE, footer.getVisibility());

		// a refresh starts again at the first page
		pullDown(list);
		// The count going back from 12 to 10 shows that the refresh replaced the rows instead of
		// appending to them.
		StubServer.waitFor(() -> rows(list).getCount() == 10);
		assertEquals("食客1", name(list, 0));
	}

	@Test
	public void noCommentsShowsTheEmptyRow() {
		CommentActivity a = launch(203);
		ListView list = (ListView) a.findViewById(R.id.xlistview);
		StubServer.waitFor(() -> rows(list).getCount() == 1);
		// With no comments the adapter still reports one row, an EmptyView placeholder.
		assertTrue(rows(list).getView(0, null, list) instanceof EmptyView);
	}
}
