/*
 * Launches Pro2ServiceListActivity as SubCategoryActivity opens it for the whole services category
 * and checks it against StubServer. It checks paging, opening a service detail, the category
 * filter and sort panels, and the services search. The static MyApp fields are reset in seed. rows
 * unwraps the XListView's header and footer adapter, so counts and titles refer to data rows,
 * while performItemClick positions still include the header.
 */
package com.ellaza.zswq.app.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.activity.NewSearchActivity;
import com.ellaza.zswq.app.activity.business.Pro2FoodDetailsActivity;
import com.ellaza.zswq.app.widget.xlistview.XListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Pro2ServiceListActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		StubServer.reset();
		MyApp.uid = null;
		MyApp.MarcketID = "1";
	}

	/** As SubCategoryActivity opens it for the whole services category. */
	static Pro2ServiceListActivity launch() {
		// Both ids go in as int extras with the value 7.
		Intent intent = new Intent().putExtra("KEY_ID", 7).putExtra("KEY_CATE_ID", 7).putExtra("KEY_TITLE", "便民服务");
		return Robolectric.buildActivity(Pro2ServiceListActivity.class, intent).setup().get();
	}

	static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static String title(ListView list, int i) {
		return ((TextView) rows(list).getView(i, null, list).findViewById(R.id.TextView_item_title)).getText().toString();
	}

	@Test
	public void listPagesThroughEveryPageAndOpensTheServiceDetail() {
		Pro2ServiceListActivity a = launch();
		XListView list = (XListView) a.findViewById(R.id.xlistview);
		// The first page holds 10 rows.
		StubServer.waitFor(() -> rows(list).getCount() == 10);
		View row = rows(list).getView(0, null, list);
		assertEquals("开锁换锁服务1号", title(list, 0));
		assertEquals("地址: 武清区泉州路1号", ((TextView) row.findViewById(R.id.TextView_item_addr)).getText().toString());
		View footer = a.findViewById(R.id.xlistview_footer_content);

		// each load-more asks the next page, none is skipped
		footer.performClick();
		StubServer.waitFor(() -> rows(list).getCount() == 20);
		// Row index 10 being service 11 shows that the second load asked for page 2 rather than
		// repeating page 1.
		assertEquals("管道疏通服务11号", title(list, 10));
		footer.performClick();
		// The third page brings only 5 more rows, fewer than a full page, so the footer is hidden
		// because there is nothing left to load.
		StubServer.waitFor(() -> rows(list).getCount() == 25);
		assertEquals("管道疏通服务23号", title(list, 22));
		assertEquals(View.GONE, footer.getVisibility());

		// With one header view, list position 3 is data row 2, the service with pid 703; the
		// detail also opens with comments hidden.
		list.performItemClick(null, 3, 2);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(Pro2FoodDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(703, detail.getIntExtra("KEY_PRO_ID", 0));
		assertTrue(detail.getBooleanExtra("KEY_HIDDEN_COMMENT", false));

		// the header and footer rows open nothing
		list.performItemClick(null, 0, -1);
		list.performItemClick(null, 26, -1);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void panelsFilterAndSortAndSearchIsTheServicesSearch() {
		Pro2ServiceListActivity a = launch();
		XListView list = (XListView) a.findViewById(R.id.xlistview);
		StubServer.waitFor(() -> rows(list).getCount() == 10);

		a.findViewById(R.id.Btn_cate).performClick();
		ListView cates = (ListView) a.findViewById(R.id.ListView_cate);
		// The category panel fills from a separate request, so the test waits for options before
		// searching them.
		StubServer.waitFor(() -> cates.getAdapter().getCount() >= 2);
		int repair = -1;
		// The option is found by its tsid, 73, so the test does not depend on where it sits in the
		// panel.
		for (int i = 0; i < cates.getAdapter().getCount(); i++) {
			if (((OptionBean) cates.getAdapter().getItem(i)).getTsid() == 73)
				repair = i;
		}
		cates.performItemClick(null, repair, repair);
		assertEquals("家电维修", ((TextView) a.findViewById(R.id.Nav_title)).getText().toString());
		StubServer.waitFor(() -> rows(list).getCount() == 8);
		assertEquals("家电维修服务3号", title(list, 0));

		a.findViewById(R.id.Btn_sort).performClick();
		((ListView) a.findViewById(R.id.ListView_sort)).performItemClick(null, 1, 1);
		assertEquals("距离最近", ((TextView) a.findViewById(R.id.TextView_sort)).getText().toString());
		// Sorting keeps 8 rows, so the count alone cannot prove a reload; the new first title
		// does.
		StubServer.waitFor(() -> rows(list).getCount() == 8 && "家电维修服务18号".equals(title(list, 0)));

		a.findViewById(R.id.Nav_Btn_right_1).performClick();
		Intent search = shadowOf(a).getNextStartedActivity();
		assertEquals(NewSearchActivity.class.getName(), search.getComponent().getClassName());
		// The search screen gets the category as both KEY_TYPE and KEY_ID.
		assertEquals(7, search.getIntExtra("KEY_TYPE", 0));
		assertEquals(7, search.getIntExtra("KEY_ID", 0));
	}
}
