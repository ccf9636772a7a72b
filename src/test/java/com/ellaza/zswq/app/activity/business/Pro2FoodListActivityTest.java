/*
 * Tests the food list screen of category 2 against the stub server. The list pages ten rows at a
 * time, the category and sort panels reload it filtered or reordered, a row opens the detail
 * screen, and the call button asks for confirmation first. seed logs out and sets MyApp.MarcketID
 * before every launch. rows unwraps the header/footer adapter, title reads a row's title, and
 * loadMore clicks the footer the way a user asks for the next page.
 */
package com.ellaza.zswq.app.activity.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.activity.NewSearchActivity;
import com.ellaza.zswq.app.widget.xlistview.XListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Pro2FoodListActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		StubServer.reset();
		MyApp.uid = null;
		// MarcketID is static like uid, so it is set again before each test so that no earlier
		// test can change what the list shows.
		MyApp.MarcketID = "1";
	}

	/** As SubCategoryActivity opens it for the whole food category. */
	static Pro2FoodListActivity launch() {
		// KEY_ID and KEY_CATE_ID are both 2 and KEY_TITLE is the category label. The same 2s come
		// back as KEY_ID and KEY_SUB_ID in the search intent.
		Intent intent = new Intent().putExtra("KEY_ID", 2).putExtra("KEY_CATE_ID", 2).putExtra("KEY_TITLE", "餐饮娱乐");
		return Robolectric.buildActivity(Pro2FoodListActivity.class, intent).setup().get();
	}

	static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static String title(ListView list, int i) {
		View row = rows(list).getView(i, null, list);
		return ((TextView) row.findViewById(R.id.TextView_item_title)).getText().toString();
	}

	static void loadMore(XListView list) {
		// Clicking the footer content is how the list is asked for its next page.
		list.findViewById(R.id.xlistview_footer_content).performClick();
	}

	@Test
	public void listPagesOpensTheDetailAndDialsAfterConfirming() {
		Pro2FoodListActivity a = launch();
		XListView list = (XListView) a.findViewById(R.id.xlistview);
		StubServer.waitFor(() -> rows(list).getCount() == 10);
		assertEquals("餐饮娱乐", ((TextView) a.findViewById(R.id.Nav_title)).getText().toString());
		View row = rows(list).getView(0, null, list);
		assertEquals("老北京涮肉", ((TextView) row.findViewById(R.id.TextView_item_title)).getText().toString());
		assertEquals("4.0分", ((TextView) row.findViewById(R.id.TextView_item_score)).getText().toString());
		assertEquals("2人评价", ((TextView) row.findViewById(R.id.TextView_item_num)).getText().toString());
		// The footer is visible after a full first page of ten; after the second page brings the
		// total to twelve it is gone.
		assertEquals(View.VISIBLE, a.findViewById(R.id.xlistview_footer_content).getVisibility());

		loadMore(list);
		StubServer.waitFor(() -> rows(list).getCount() == 12);
		assertEquals("夜色KTV", title(list, 11));
		assertEquals(View.GONE, a.findViewById(R.id.xlistview_footer_content).getVisibility());

		// The position counts in ListView terms, header included. The row there is product 202,
		// sent as the int KEY_PRO_ID together with the fixed title "详情".
		list.performItemClick(null, 2, 1);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(Pro2FoodDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(202, detail.getIntExtra("KEY_PRO_ID", 0));
		assertEquals("详情", detail.getStringExtra("KEY_NAV_TITLE"));

		// The row's call button shows the confirm dialog first; only Btn_submit then starts
		// ACTION_CALL with the tel: URI.
		rows(list).getView(0, null, list).findViewById(R.id.Btn_item_call).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("是否拨打电话：022-29310201？",
				((TextView) dialog.findViewById(R.id.TextView_item_content)).getText().toString());
		dialog.findViewById(R.id.Btn_submit).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:022-29310201", call.getDataString());
	}

	@Test
	public void categoryAndSortPanelsFilterAndOrderTheList() {
		Pro2FoodListActivity a = launch();
		XListView list = (XListView) a.findViewById(R.id.xlistview);
		StubServer.waitFor(() -> rows(list).getCount() == 10);

		a.findViewById(R.id.Btn_cate).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.contanierCate).getVisibility());
		ListView cates = (ListView) a.findViewById(R.id.ListView_cate);
		StubServer.waitFor(() -> cates.getAdapter().getCount() == 4);
		// Picking the second category option, 火锅, closes the panel, puts its name in both the nav
		// title and the category label, and reloads three rows.
		cates.performItemClick(null, 1, 1);
		assertEquals(View.GONE, a.findViewById(R.id.contanierCate).getVisibility());
		assertEquals("火锅", ((TextView) a.findViewById(R.id.Nav_title)).getText().toString());
		assertEquals("火锅", ((TextView) a.findViewById(R.id.TextView_cate)).getText().toString());
		StubServer.waitFor(() -> rows(list).getCount() == 3);
		assertEquals("川味火锅城", title(list, 1));

		a.findViewById(R.id.Btn_sort).performClick();
		ListView sorts = (ListView) a.findViewById(R.id.ListView_sort);
		assertEquals(4, sorts.getAdapter().getCount());
		// The second sort option, 距离最近, reorders the same three rows. The wait checks the first
		// title as well because sorting leaves the count unchanged.
		sorts.performItemClick(null, 1, 1);
		assertEquals("距离最近", ((TextView) a.findViewById(R.id.TextView_sort)).getText().toString());
		StubServer.waitFor(() -> rows(list).getCount() == 3 && "鲜鱼火锅".equals(title(list, 0)));
		assertEquals("川味火锅城", title(list, 1));
		assertEquals("老北京涮肉", title(list, 2));

		// the option for the whole category shows the fixed label
		a.findViewById(R.id.Btn_cate).performClick();
		StubServer.waitFor(() -> cates.getAdapter().getCount() == 4);
		// Option 0 brings back the category label and ten rows. The distance order chosen earlier
		// still applies, since 鲜鱼火锅 stays first.
		cates.performItemClick(null, 0, 0);
		assertEquals("餐饮娱乐", ((TextView) a.findViewById(R.id.Nav_title)).getText().toString());
		StubServer.waitFor(() -> rows(list).getCount() == 10);
		assertEquals("鲜鱼火锅", title(list, 0));
	}

	@Test
	public void searchOpensTheFoodSearch() {
		Pro2FoodListActivity a = launch();
		// The search button passes type 2 plus the category ids it was launched with.
		a.findViewById(R.id.Nav_Btn_right_1).performClick();
		Intent search = shadowOf(a).getNextStartedActivity();
		assertEquals(NewSearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(2, search.getIntExtra("KEY_TYPE", 0));
		assertEquals(2, search.getIntExtra("KEY_ID", 0));
		assertEquals(2, search.getIntExtra("KEY_SUB_ID", 0));
	}
}
