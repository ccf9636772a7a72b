/*
 * Tests the wanted-post list opened for category 18 against StubServer's seed, signed out unless a
 * test signs in. It checks row content and that the three posts fit on one page. It also covers
 * filtering through the label panel, the detail intent, and the points dialog that leads to the
 * wanted form. EditRentalNeedActivityTest reuses open() to read back a newly published post.
 */
package com.ellaza.zswq.app.rental;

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

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RentalNeedListActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		StubServer.reset();
		signIn(null);
	}

	/** As SubCategoryActivity opens it (type 18) for the category's own entry. */
	static RentalNeedListActivity open() {
		Intent intent = new Intent().putExtra("KEY_CATE_ID", 18).putExtra("KEY_CATE_INIT", 18)
				.putExtra("KEY_NAV_TITLE", "求租求购");
		RentalNeedListActivity list = Robolectric.buildActivity(RentalNeedListActivity.class, intent).setup().get();
		// The first reply is bound asynchronously, so open waits for rows before returning.
		StubServer.waitFor(() -> rows(list).getCount() > 0);
		return list;
	}

	@Test
	public void showsWantedPostsFiltersByLabelAndOpensTheDetail() {
		RentalNeedListActivity list = open();
		// Three posts fit on one page, so the load-more footer is GONE.
		assertEquals(3, rows(list).getCount());
		View first = row(list, 0);
		assertEquals("求租东蒲洼单间", text(first, R.id.TextView_item_title));
		assertEquals("求租东蒲洼单间，要求安静整洁。", text(first, R.id.TextView_item_con));
		assertEquals("700元/月", text(first, R.id.TextView_item_pri));
		assertEquals("2020-11-12", text(first, R.id.TextView_item_creatTime));
		assertEquals("求租", text(first, R.id.TextView_item_type));
		assertEquals("十万火急", text(first, R.id.TextView_item_state));
		assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_content).getVisibility());

		list.findViewById(R.id.Btn_subCate).performClick();
		// Label row 2 is 求购, which leaves only post 102.
		tapItem((ListView) list.findViewById(R.id.ListView_subCate), 2);
		assertEquals("求购", text(list, R.id.TextView_subCate));
		StubServer.waitFor(() -> rows(list).getCount() == 1);
		assertEquals("求购下朱庄学区房", rowText(list, 0, R.id.TextView_item_title));
		assertEquals("求购", rowText(list, 0, R.id.TextView_item_type));

		tapRow(list, 0);
		Intent detail = nextStarted(list, RentalNeedDetailActivity.class);
		assertEquals(102, detail.getIntExtra("KEY_PRO_ID", 0));
		assertEquals("详情", detail.getStringExtra("KEY_NAV_TITLE"));
	}

	@Test
	public void publishingOpensTheWantedForm() {
		// Signing in before open means the first publish tap already shows the points dialog,
		// without the login step.
		signIn("1");
		RentalNeedListActivity list = open();
		list.findViewById(R.id.Nav_Btn_right_2).performClick();
		waitForDialog("发布本条信息需要5积分，您当前有100积分").findViewById(R.id.Btn_submit).performClick();
		Intent form = nextStarted(list, EditRentalNeedActivity.class);
		assertEquals(18, form.getIntExtra("KEY_CATE_ID", 0));
	}
}
