/*
 * Robolectric tests for the takeaway list and detail screens. The list is fed by the server, and
 * the tests read its data rows through the adapter that XListView wraps with its header views.
 * Picking a sort option reloads the list in a new order, and tapping a row opens the detail screen
 * with the row's id as a string extra. The detail screen shows the seller's texts and images, and
 * dials only after the user confirms in a dialog.
 */
package com.ellaza.zswq.app.eleme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.widget.xlistview.XListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ElemeListActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.ensureStarted();
	}

	/**
	 * No login is needed; MarcketID selects the market whose takeaway data the server returns.
	 */
	@Before
	public void seed() {
		StubServer.reset();
		MyApp.uid = null;
		MyApp.MarcketID = "1";
	}

	/**
	 * XListView adds header views, so its adapter is a HeaderViewListAdapter; unwrapping it yields
	 * only the data rows, which keeps getCount() and getView() indexes free of the header views.
	 */
	static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void listSortsAndARowOpensTheTakeawayDetail() {
		// as SubCategoryActivity opens the whole takeaway category
		Intent intent = new Intent().putExtra("KEY_ID", 11).putExtra("KEY_CATE_ID", 11).putExtra("KEY_TITLE", "外卖");
		ElemeListActivity a = Robolectric.buildActivity(ElemeListActivity.class, intent).setup().get();
		XListView list = (XListView) a.findViewById(R.id.xlistview);
		// Rows arrive asynchronously, so the test polls for all three before building the first
		// row's view.
		StubServer.waitFor(() -> rows(list).getCount() == 3);
		View row = rows(list).getView(0, null, list);
		assertEquals("好味道外卖", text(row, R.id.TextView_item_title));
		assertEquals("好味道外卖，满20元起送。", text(row, R.id.TextView_item_content));

		a.findViewById(R.id.Btn_sort).performClick();
		ListView sorts = (ListView) a.findViewById(R.id.ListView_sort);
		assertEquals(3, sorts.getAdapter().getCount());
		assertEquals("销量最高", sorts.getAdapter().getItem(2).toString());
		// The third sort option re-requests the list, so the test waits until the new first row
		// appears instead of checking immediately.
		sorts.performItemClick(null, 2, 2);
		StubServer.waitFor(() -> rows(list).getCount() == 3 && "深夜食堂外卖".equals(text(rows(list).getView(0, null, list), R.id.TextView_item_title)));
		assertEquals("好味道外卖", text(rows(list).getView(1, null, list), R.id.TextView_item_title));

		// This position counts in XListView's own adapter, which includes its header views, not in
		// the unwrapped rows.
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ElemeDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1103", detail.getStringExtra("KEY_ID"));
	}

	@Test
	public void detailShowsTheSellerAndImagesAndDialsAfterConfirming() {
		ElemeDetailActivity a = Robolectric.buildActivity(ElemeDetailActivity.class,
				new Intent().putExtra("KEY_ID", "1102")).setup().get();
		// The detail texts are looked up from the decor view so one helper serves both the
		// activity and its dialog.
		View screen = a.getWindow().getDecorView();
		StubServer.waitFor(() -> "甜心甜品站".equals(text(screen, R.id.tv_title)));
		assertEquals("甜心甜品站，满20元起送。", text(screen, R.id.tv_content));
		assertEquals("武清区京津公路101号", text(screen, R.id.tv_address));
		assertEquals("022-82151102", text(screen, R.id.tv_phone));
		assertEquals("营业时间：10:00-22:00", text(screen, R.id.tv_time));
		assertEquals("立即订餐  13900221102", text(screen, R.id.tv_phone_show));
		// three images with a gap between each two
		assertEquals(5, ((LinearLayout) a.findViewById(R.id.con_img)).getChildCount());

		a.findViewById(R.id.Img_phone).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("是否拨打电话：13900221102？", text(dialog.getWindow().getDecorView(), R.id.TextView_item_content));
		// Confirming the dialog starts ACTION_CALL with a tel: URI built from the same number
		// shown in the prompt.
		dialog.findViewById(R.id.Btn_submit).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900221102", call.getDataString());
	}
}
