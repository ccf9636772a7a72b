/*
 * Exercises the rental list as the category screen opens it, against StubServer's seeded posts,
 * signed out by default. The tests cover row badges and paging, and the three filter panels (area,
 * sort, label), whose choices combine on each reload. They also check that only one panel opens at
 * a time and that publishing asks for a login or for points first. RentalDetailActivityTest reuses
 * open() to reach a loaded list.
 */
package com.ellaza.zswq.app.rental;

import static com.ellaza.zswq.app.rental.RentalTesting.latestDialog;
import static com.ellaza.zswq.app.rental.RentalTesting.nextStarted;
import static com.ellaza.zswq.app.rental.RentalTesting.row;
import static com.ellaza.zswq.app.rental.RentalTesting.rowText;
import static com.ellaza.zswq.app.rental.RentalTesting.rows;
import static com.ellaza.zswq.app.rental.RentalTesting.signIn;
import static com.ellaza.zswq.app.rental.RentalTesting.tapItem;
import static com.ellaza.zswq.app.rental.RentalTesting.tapRow;
import static com.ellaza.zswq.app.rental.RentalTesting.text;
import static com.ellaza.zswq.app.rental.RentalTesting.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.dbyh.activity.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RentalListActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		StubServer.reset();
		signIn(null);
	}

	/** As SubCategoryActivity opens it (type 17) for the category's own entry. */
	static RentalListActivity open() {
		Intent intent = new Intent().putExtra("KEY_CATE_ID", 17).putExtra("KEY_CATE_INIT", 17)
				.putExtra("KEY_NAV_TITLE", "房屋租售");
		RentalListActivity list = Robolectric.buildActivity(RentalListActivity.class, intent).setup().get();
		// Rows arrive after the server replies, so open waits for at least one.
		StubServer.waitFor(() -> rows(list).getCount() > 0);
		return list;
	}

	/**
	 * A count alone could match the previous filter's rows; 杨村 gives 5 rows both before and after
	 * sorting, so the first title is checked too.
	 */
	static void waitForRows(Activity list, int count, String firstTitle) {
		StubServer.waitFor(() -> rows(list).getCount() == count
				&& firstTitle.equals(rowText(list, 0, R.id.TextView_item_title)));
	}

	@Test
	public void showsRowsWithBadgesPagesOnAndOpensTheDetail() {
		RentalListActivity list = open();
		assertEquals("房屋租售", text(list, R.id.Nav_title));
		// The seed holds 12 posts and a page shows 10 rows.
		assertEquals(10, rows(list).getCount());
		View first = row(list, 0);
		assertEquals("下朱庄两居出售", text(first, R.id.TextView_item_title));
		assertEquals("下朱庄南里5号", text(first, R.id.TextView_item_con));
		assertEquals("95万", text(first, R.id.TextView_item_pri));
		assertEquals("售房", text(first, R.id.TextView_item_type));
		assertEquals("置顶", text(first, R.id.TextView_item_top));
		assertEquals(View.VISIBLE, first.findViewById(R.id.TextView_item_top).getVisibility());
		View second = row(list, 1);
		assertEquals("租房", text(second, R.id.TextView_item_type));
		// Only a post with a top badge shows the view; row 1 has none, so it is GONE rather than
		// blank.
		assertEquals(View.GONE, second.findViewById(R.id.TextView_item_top).getVisibility());

		// 12 posts: the footer loads the second page, then is gone.
		View footer = list.findViewById(R.id.xlistview_footer_content);
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.performClick();
		// The second page appends the last 2 posts, making 12, and with nothing left to load the
		// footer hides.
		StubServer.waitFor(() -> rows(list).getCount() == 12);
		assertEquals("杨村两居室出租", rowText(list, 11, R.id.TextView_item_title));
		assertEquals(View.GONE, footer.getVisibility());

		// Row 11 is post 1, the post RentalDetailActivityTest opens.
		tapRow(list, 11);
		Intent detail = nextStarted(list, RentalDetailActivity.class);
		assertEquals(1, detail.getIntExtra("KEY_PRO_ID", 0));
	}

	@Test
	public void categorySortAndLabelPanelsReloadTheList() {
		RentalListActivity list = open();

		list.findViewById(R.id.Btn_cate).performClick();
		ListView cates = (ListView) list.findViewById(R.id.ListView_cate);
		// The area panel fills from the server with row 0 for the whole category plus three areas,
		// each with its post count in brackets.
		StubServer.waitFor(() -> cates.getAdapter().getCount() == 4);
		View yangcun = cates.getAdapter().getView(1, null, cates);
		assertEquals("杨村", text(yangcun, R.id.TextView_item_title));
		assertEquals("  (5)", text(yangcun, R.id.TextView_item_num));
		tapItem(cates, 1);
		// Picking an area writes its name into both the nav title and the category button.
		assertEquals("杨村", text(list, R.id.Nav_title));
		assertEquals("杨村", text(list, R.id.TextView_cate));
		waitForRows(list, 5, "杨村车库出售");

		list.findViewById(R.id.Btn_sort).performClick();
		// Sort row 2 is 价格最低, so the same five 杨村 posts come back cheapest first and end with the
		// villa.
		tapItem((ListView) list.findViewById(R.id.ListView_sort), 2);
		assertEquals("价格最低", text(list, R.id.TextView_sort));
		waitForRows(list, 5, "杨村单间出租");
		assertEquals("杨村别墅出售", rowText(list, 4, R.id.TextView_item_title));

		list.findViewById(R.id.Btn_subCate).performClick();
		// Label row 2 keeps the area and sort and narrows the list to the two sale posts.
		tapItem((ListView) list.findViewById(R.id.ListView_subCate), 2);
		assertEquals("出售", text(list, R.id.TextView_subCate));
		waitForRows(list, 2, "杨村车库出售");
		assertEquals("售房", rowText(list, 1, R.id.TextView_item_type));

		// Row 0 of the category panel is the whole category: its own title comes back.
		list.findViewById(R.id.Btn_cate).performClick();
		StubServer.waitFor(() -> cates.getAdapter().getCount() == 4);
		tapItem(cates, 0);
		assertEquals("房屋租售", text(list, R.id.Nav_title));
		// 4 rows remain across all areas, so the label filter survives clearing the area.
		waitForRows(list, 4, "杨村车库出售");
	}

	@Test
	public void onlyOnePanelOpensAtATime() {
		RentalListActivity list = open();
		list.findViewById(R.id.Btn_sort).performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.contanierSort).getVisibility());
		// A tap on another button only closes the open panel.
		list.findViewById(R.id.Btn_subCate).performClick();
		// Closing is not immediate, so the main looper is advanced 400 ms before the visibility
		// checks.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
		assertEquals(View.GONE, list.findViewById(R.id.contanierSort).getVisibility());
		// The label panel stays closed because the tap went to closing sort.
		assertEquals(View.GONE, list.findViewById(R.id.contanierSubCate).getVisibility());
	}

	@Test
	public void publishingAsksToLogInThenShowsThePointsAndOpensTheForm() {
		RentalListActivity list = open();
		// Signed out, publishing goes straight to LoginActivity, and no dialog is created.
		list.findViewById(R.id.Nav_Btn_right_2).performClick();
		nextStarted(list, LoginActivity.class);
		assertNull(latestDialog());

		signIn("1");
		list.findViewById(R.id.Nav_Btn_right_2).performClick();
		// Once signed in, publishing first shows a points dialog; confirming it starts the form
		// for category 17 and dismisses the dialog.
		waitForDialog("发布本条信息需要5积分，您当前有100积分").findViewById(R.id.Btn_submit).performClick();
		Intent form = nextStarted(list, EditRentalActivity.class);
		assertEquals("发布", form.getStringExtra("KEY_NAV_TITLE"));
		assertEquals(17, form.getIntExtra("KEY_CATE_ID", 0));
		assertFalse(latestDialog().isShowing());
	}
}
