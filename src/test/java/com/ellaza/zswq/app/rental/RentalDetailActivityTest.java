/*
 * Checks the rental detail screen and its wanted-post counterpart, both opened through open() in
 * the same way the rental list opens them. Each test resets StubServer and starts signed out.
 * Tests that need ownership or favourites sign in as user 1, who owns posts 3 and 101. The tests
 * cover binding the post into a one- or two-row list, the confirmed call, collecting and
 * uncollecting, and deletion. They also cover buying an urgent badge through TopDialog and handing
 * the post to its edit form.
 */
package com.ellaza.zswq.app.rental;

import static com.ellaza.zswq.app.rental.RentalTesting.house;
import static com.ellaza.zswq.app.rental.RentalTesting.latestDialog;
import static com.ellaza.zswq.app.rental.RentalTesting.nextStarted;
import static com.ellaza.zswq.app.rental.RentalTesting.row;
import static com.ellaza.zswq.app.rental.RentalTesting.rows;
import static com.ellaza.zswq.app.rental.RentalTesting.signIn;
import static com.ellaza.zswq.app.rental.RentalTesting.tapItem;
import static com.ellaza.zswq.app.rental.RentalTesting.text;
import static com.ellaza.zswq.app.rental.RentalTesting.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.dialog.TopDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RentalDetailActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		StubServer.reset();
		// Signed out, the screen shows what a visitor sees, with the call bar and no owner
		// controls.
		signIn(null);
	}

	/** As the rental list opens it for a tapped row. */
	static <T extends Activity> T open(Class<T> screen, int pid) {
		Intent intent = new Intent().putExtra("KEY_PRO_ID", pid).putExtra("KEY_NAV_TITLE", "详情");
		T detail = Robolectric.buildActivity(screen, intent).setup().get();
		// The title view stays empty until the server's reply is bound, so waiting for it to be
		// non-empty means open returns a loaded screen.
		StubServer.waitFor(() -> !text(detail, R.id.TextView_title).isEmpty());
		return detail;
	}

	@Test
	public void showsThePostWithItsImagesAndCallsAfterConfirming() {
		RentalDetailActivity detail = open(RentalDetailActivity.class, 1);
		assertEquals("详情", text(detail, R.id.Nav_title));
		assertEquals("杨村两居室出租", text(detail, R.id.TextView_title));
		assertEquals("13900000001", text(detail, R.id.TextView_phone));
		// A rental post gets two rows with its content in row 1, while the wanted detail below has
		// a single row 0.
		assertEquals(2, rows(detail).getCount());
		View con = row(detail, 1);
		assertEquals("杨村两居室出租", text(con, R.id.TextView_item_cmpname));
		assertEquals("地址：杨村光明道12号", text(con, R.id.TextView_item_cmpaddr));
		assertEquals("价格：1500元/月", text(con, R.id.TextView_item_price));
		assertEquals("杨村两居室出租，交通便利，随时看房。", text(con, R.id.TextView_item_con));
		assertEquals("发布时间：2020-11-02", text(con, R.id.TextView_item_datetime));
		assertEquals("已有4人浏览", text(con, R.id.TextView_item_num));
		// The image grid holds one cell per image of post 1.
		assertEquals(2, ((GridView) con.findViewById(R.id.GridView_item_imgs)).getAdapter().getCount());
		// A visitor gets the call bar in place of the owner's edit bar.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.contanier_call).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.contanier_edit).getVisibility());
		detail.findViewById(R.id.Nav_Btn_right_1).performClick(); // share: the stand-in panel shows nothing

		detail.findViewById(R.id.Btn_call).performClick();
		// The call starts only after the confirm dialog's Btn_submit; it is an ACTION_CALL with
		// the number as a tel: URI.
		waitForDialog("是否拨打电话：13900000001？").findViewById(R.id.Btn_submit).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000001", call.getDataString());
	}

	@Test
	public void theFavouriteButtonCollectsAndUncollects() throws Exception {
		signIn("1");
		RentalDetailActivity detail = open(RentalDetailActivity.class, 1);
		View fav = detail.findViewById(R.id.Nav_Btn_right_2);
		// performClick fires even on an INVISIBLE view, so the hidden state does not stop the test
		// from clicking it.
		assertEquals(View.INVISIBLE, fav.getVisibility());
		fav.performClick();
		StubServer.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// state() returns the server's data as JSON; the first collect entry links user 1 to item
		// 1 with type 2.
		JSONObject coll = new JSONObject(StubServer.state()).getJSONArray("collects").getJSONObject(0);
		assertEquals("1", coll.getString("uid"));
		assertEquals("2", coll.getString("type"));
		assertEquals(1, coll.getInt("itemId"));

		// A second tap on the same button removes the collect and leaves the array empty.
		fav.performClick();
		StubServer.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, new JSONObject(StubServer.state()).getJSONArray("collects").length());
	}

	@Test
	public void theOwnerDeletesAfterConfirming() throws Exception {
		signIn("1");
		// Post 3 belongs to user 1, so the edit bar replaces the call bar.
		RentalDetailActivity detail = open(RentalDetailActivity.class, 3);
		assertEquals(View.GONE, detail.findViewById(R.id.contanier_call).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.contanier_edit).getVisibility());
		detail.findViewById(R.id.Btn_bottom_del).performClick();
		waitForDialog("确定要删除吗？").findViewById(R.id.Btn_submit).performClick();
		// The screen finishes only after the server confirms the delete; house(3) then finds
		// nothing.
		StubServer.waitFor(detail::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(house(3));
	}

	@Test
	public void theOwnerBuysUrgentAndTheListShowsIt() throws Exception {
		signIn("1");
		RentalDetailActivity detail = open(RentalDetailActivity.class, 3);
		detail.findViewById(R.id.Btn_bottom_must).performClick();
		// The TopDialog appears asynchronously, so the test waits for one that is showing before
		// reading its title.
		StubServer.waitFor(() -> latestDialog() instanceof TopDialog && latestDialog().isShowing());
		Dialog top = latestDialog();
		assertEquals("十万火急", text(top, R.id.TextView_state));
		// Item 0 buys one day of 十万火急 for 8.00; confirming the result dialog finishes the detail
		// screen, and the server records topType 2.
		tapItem((ListView) top.findViewById(R.id.listview), 0);
		waitForDialog("购买成功：十万火急1天，扣除余额8.00元").findViewById(R.id.Btn_submit).performClick();
		assertTrue(detail.isFinishing());
		assertEquals("2", house(3).getString("topType"));

		// Bought posts lead the list (the seed's 置顶 post is newer).
		RentalListActivity list = RentalListActivityTest.open();
		// Row 0 is the seeded 置顶 post that RentalListActivityTest sees first, so the bought post
		// comes at row 1.
		assertEquals("东蒲洼三居出售", RentalTesting.rowText(list, 1, R.id.TextView_item_title));
		assertEquals("十万火急", RentalTesting.rowText(list, 1, R.id.TextView_item_top));
	}

	@Test
	public void theOwnerEditOpensTheFormForThisPost() {
		signIn("1");
		RentalDetailActivity detail = open(RentalDetailActivity.class, 3);
		detail.findViewById(R.id.Btn_bottom_edit).performClick();
		// Edit passes the post id, KEY_ACTION 1 for update and the post's category 19, and the
		// detail screen finishes.
		Intent edit = nextStarted(detail, EditRentalActivity.class);
		assertEquals(3, edit.getIntExtra("KEY_ID", 0));
		assertEquals(1, edit.getIntExtra("KEY_ACTION", 0));
		assertEquals(19, edit.getIntExtra("KEY_CATE_ID", 0));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void theWantedDetailShowsOneRowWithoutAddressAndItsOwnerEdits() {
		// Read while signed out, the wanted detail puts everything in one row, hides the address
		// and labels the body 详情描述.
		RentalNeedDetailActivity need = open(RentalNeedDetailActivity.class, 102);
		assertEquals(1, rows(need).getCount());
		View con = row(need, 0);
		assertEquals("求购下朱庄学区房", text(con, R.id.TextView_item_cmpname));
		assertEquals("详情描述", text(con, R.id.TextView_ti));
		assertEquals(View.GONE, con.findViewById(R.id.TextView_item_cmpaddr).getVisibility());
		assertEquals("价格：100万以内", text(con, R.id.TextView_item_price));
		assertEquals(View.VISIBLE, need.findViewById(R.id.contanier_call).getVisibility());

		// The later sign-in affects only screens opened after it; the visitor's screen stays open.
		signIn("1");
		RentalNeedDetailActivity own = open(RentalNeedDetailActivity.class, 101);
		// The owner of a wanted post gets the same urgent TopDialog as a rental owner.
		own.findViewById(R.id.Btn_bottom_must).performClick();
		StubServer.waitFor(() -> latestDialog() instanceof TopDialog && latestDialog().isShowing());
		assertEquals("十万火急", text(latestDialog(), R.id.TextView_state));
		own.findViewById(R.id.Btn_bottom_edit).performClick();
		Intent edit = nextStarted(own, EditRentalNeedActivity.class);
		assertEquals(101, edit.getIntExtra("KEY_ID", 0));
		// Category 20 is the value EditRentalNeedActivityTest passes when it edits post 101.
		assertEquals(20, edit.getIntExtra("KEY_CATE_ID", 0));
		assertFalse(need.isFinishing());
		assertTrue(own.isFinishing());
	}
}
