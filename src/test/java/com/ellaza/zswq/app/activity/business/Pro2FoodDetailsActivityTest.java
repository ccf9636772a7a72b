/*
 * Tests the food and service detail screen. Each launch adds the nav title that the food list
 * passes, waits for the stub server's answer to fill the header and the list, then clicks through
 * rating, call, comment and share. Expected row counts are written as sums: product 201 with two
 * comments gives 2 + 3 + 2, an unknown id still gives 2 + 3, and a launch with comments hidden
 * gives 2 + 2. views reads the server's counters from its JSON state, and the two text helpers
 * read a TextView from a view or from a whole window.
 */
package com.ellaza.zswq.app.activity.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.activity.service.CommentActivity;
import com.ellaza.zswq.app.dbyh.activity.LoginActivity;
import com.ellaza.zswq.app.widget.GradeView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Pro2FoodDetailsActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		StubServer.reset();
		// The comment test depends on uid starting null, so it is reset before each test.
		MyApp.uid = null;
	}

	/** As the food list opens it. */
	static Pro2FoodDetailsActivity launch(Intent intent) {
		return Robolectric.buildActivity(Pro2FoodDetailsActivity.class, intent.putExtra("KEY_NAV_TITLE", "详情"))
				.setup().get();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(android.app.Activity a, int id) {
		// Searches the decor view, so the id is found anywhere in the activity's window.
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * Parses StubServer.state() as JSON, takes the array under key, and returns the number field
	 * of the entry whose idKey string equals id. An id that is not present fails the test with the
	 * id as the message. For caterings, ID and 201, it is the detail's view count.
	 */
	static int views(String key, String idKey, String id) throws Exception {
		JSONArray rows = new JSONObject(StubServer.state()).getJSONArray(key);
		for (int i = 0; i < rows.length(); i++) {
			if (id.equals(rows.getJSONObject(i).getString(idKey)))
				return rows.getJSONObject(i).getInt("number");
		}
		throw new AssertionError(id);
	}

	@Test
	public void showsTheDetailRatingAndCommentsAndDialsAfterConfirming() throws Exception {
		Pro2FoodDetailsActivity a = launch(new Intent().putExtra("KEY_PRO_ID", 201));
		ListView list = (ListView) a.findViewById(R.id.xlistview);
		ListAdapter rows = list.getAdapter();
		// The count of 2 + 3 + 2 means the detail and both comments of product 201 have arrived,
		// not only the title.
		StubServer.waitFor(() -> "老北京涮肉".equals(text(a, R.id.TextView_title)) && rows.getCount() == 2 + 3 + 2);
		assertEquals("022-29310201", text(a, R.id.TextView_phone));
		assertEquals("详情", text(a, R.id.Nav_title));

		View con = rows.getView(2, null, list);
		assertEquals("老北京涮肉", text(con, R.id.TextView_item_cmpname));
		assertTrue(text(con, R.id.TextView_item_cmpaddr).endsWith("址：武清区雍阳西道10号"));
		assertEquals("发布时间：2026-11-28", text(con, R.id.TextView_item_datetime));
		// every load of the detail is a view the server counts (the screen loads it twice, at once,
		// so it shows the count of whichever answer comes last)
		StubServer.waitFor(() -> views("caterings", "ID", "201") == 122);
		// The [12] in the pattern lets the shown text be either 121 or 122, while the server state
		// itself must reach 122.
		StubServer.waitFor(() -> text(rows.getView(2, null, list), R.id.TextView_item_num).matches("已有12[12]人浏览"));
		// The content row's image grid holds the product's two pictures.
		assertEquals(2, ((GridView) con.findViewById(R.id.GridView_item_imgs)).getAdapter().getCount());

		View rating = rows.getView(3, null, list);
		// The rating row shows the count and the one-decimal score as text, and the same 4.0 on
		// the GradeView.
		assertEquals("2人评价", text(rating, R.id.TextView_item_person));
		assertEquals("4.0分", text(rating, R.id.TextView_item_score));
		assertEquals(4.0f, ((GradeView) rating.findViewById(R.id.GradeView_item_score)).getScore(), 0.01f);
		View comment = rows.getView(4, null, list);
		assertEquals("张三", text(comment, R.id.TextView_item_name));
		assertEquals("羊肉很新鲜，蘸料地道。", text(comment, R.id.TextView_item_con));

		// The rating row opens the service CommentActivity with the id as the String "201", unlike
		// the int extra read by the business CommentActivity.
		rating.performClick();
		Intent all = shadowOf(a).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), all.getComponent().getClassName());
		assertEquals("201", all.getStringExtra("KEY_PRO_ID"));

		a.findViewById(R.id.Btn_call).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("是否拨打电话：022-29310201？", text(dialog.getWindow().getDecorView(), R.id.TextView_item_content));
		// Only the confirm button closes the dialog and starts ACTION_CALL with a tel: URI of the
		// number shown.
		dialog.findViewById(R.id.Btn_submit).performClick();
		assertFalse(dialog.isShowing());
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:022-29310201", call.getDataString());

		// sharing goes to the share stand-in, which shows nothing
		a.findViewById(R.id.Nav_Btn_right_1).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		// The latest dialog is still the call dialog, so sharing opened neither an activity nor a
		// new dialog.
		assertEquals(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void commentNeedsLoginThenOpensTheCommentScreen() {
		Pro2FoodDetailsActivity a = launch(new Intent().putExtra("KEY_PRO_ID", 202));
		StubServer.waitFor(() -> "川味火锅城".equals(text(a, R.id.TextView_title)));
		// With MyApp.uid null the comment button leads to LoginActivity. Once a uid is set, it
		// opens PubFoodCommentActivity with the loaded product's id, title and image path.
		a.findViewById(R.id.Btn_comment).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		MyApp.uid = "1";
		a.findViewById(R.id.Btn_comment).performClick();
		Intent pub = shadowOf(a).getNextStartedActivity();
		assertEquals(PubFoodCommentActivity.class.getName(), pub.getComponent().getClassName());
		assertEquals(202, pub.getIntExtra("KEY_PRO_ID", 0));
		assertEquals("川味火锅城", pub.getStringExtra("KEY_PRO_TI"));
		assertEquals("http://img.example/food202.png", pub.getStringExtra("KEY_PRO_PATH"));
	}

	@Test
	public void serviceDetailHidesCommentsAndUnknownIdsShowNothing() {
		// as the services list opens a service
		Pro2FoodDetailsActivity a = launch(new Intent().putExtra("KEY_PRO_ID", 701).putExtra("KEY_HIDDEN_COMMENT", true));
		ListView list = (ListView) a.findViewById(R.id.xlistview);
		StubServer.waitFor(() -> "开锁换锁服务1号".equals(text(a, R.id.TextView_title)));
		assertEquals(View.GONE, a.findViewById(R.id.Btn_comment).getVisibility());
		assertEquals(2 + 2, list.getAdapter().getCount());
		assertEquals("13800220701", text(a, R.id.TextView_phone));

		Pro2FoodDetailsActivity none = launch(new Intent().putExtra("KEY_PRO_ID", 999));
		// For an id the server does not know, the title stays empty and neither call nor share
		// starts anything.
		StubServer.waitFor(() -> ((ListView) none.findViewById(R.id.xlistview)).getAdapter().getCount() == 2 + 3);
		assertEquals("", text(none, R.id.TextView_title));
		none.findViewById(R.id.Btn_call).performClick();
		none.findViewById(R.id.Nav_Btn_right_1).performClick();
		assertNull(shadowOf(none).getNextStartedActivity());
	}
}
