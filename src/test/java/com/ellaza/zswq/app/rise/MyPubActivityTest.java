/*
 * Tests the signed-in user's own-posts screen, which puts several kinds of post into one list.
 * Each row opens the detail or edit screen for its kind. Each test resets StubServer and signs in
 * as user 1, who has seven posts; user 2 has 35 and exercises paging. Edit mode turns taps into
 * selection and deletes the selected posts through the server. A signed-out load ends in the empty
 * view.
 */
package com.ellaza.zswq.app.rise;

import static com.ellaza.zswq.app.rise.RiseTesting.dialogText;
import static com.ellaza.zswq.app.rise.RiseTesting.latestDialog;
import static com.ellaza.zswq.app.rise.RiseTesting.nextStarted;
import static com.ellaza.zswq.app.rise.RiseTesting.post;
import static com.ellaza.zswq.app.rise.RiseTesting.row;
import static com.ellaza.zswq.app.rise.RiseTesting.rowText;
import static com.ellaza.zswq.app.rise.RiseTesting.rows;
import static com.ellaza.zswq.app.rise.RiseTesting.signIn;
import static com.ellaza.zswq.app.rise.RiseTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.recruit.ApplyJobDetailActivity;
import com.ellaza.zswq.app.recruit.EditJobActivity;
import com.ellaza.zswq.app.recruit.EditRecruitForUpdateActivity;
import com.ellaza.zswq.app.recruit.RecruitDetailActivity;
import com.ellaza.zswq.app.rental.RentalDetailActivity;
import com.ellaza.zswq.app.rental.RentalNeedDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyPubActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		StubServer.reset();
		signIn("1");
	}

	/** As the Me tab's 我的发布 row opens it (no extras). */
	private static MyPubActivity open() {
		// The list loads asynchronously, so callers wait on the row count themselves.
		return Robolectric.buildActivity(MyPubActivity.class, AppIntent.getMyPubActivity(MyApp.instance)).setup().get();
	}

	/** Taps a row as the user does: the row itself takes the click. */
	private static void tap(MyPubActivity screen, int row) {
		row(screen, row).performClick();
	}

	@Test
	public void listsTheUsersPostsOfEveryKindAndOpensTheirScreens() {
		MyPubActivity screen = open();
		// User 1's seven posts fit on one page, so no paging is needed here.
		StubServer.waitFor(() -> rows(screen).getCount() == 7);
		assertEquals("我的发布", text(screen, R.id.Nav_title));
		assertEquals("编辑", text(screen, R.id.Nav_Btn_right));
		assertEquals(View.GONE, screen.findViewById(R.id.contanierEmpty).getVisibility());
		assertEquals("九成新笔记本电脑", rowText(screen, 0, R.id.TextView_item_title));
		assertEquals("二手市场", rowText(screen, 0, R.id.TextView_item_type));
		assertEquals("2020-12-10 09:00", rowText(screen, 0, R.id.TextView_item_time));
		assertEquals("求普工岗位", rowText(screen, 3, R.id.TextView_item_title));
		assertEquals("求职信息", rowText(screen, 3, R.id.TextView_item_type));
		assertEquals("包装工", rowText(screen, 4, R.id.TextView_item_title));
		assertEquals("招工信息", rowText(screen, 4, R.id.TextView_item_type));
		assertEquals("房屋求租", rowText(screen, 5, R.id.TextView_item_type));
		assertEquals("东蒲洼三居出售", rowText(screen, 6, R.id.TextView_item_title));
		assertEquals("房屋出租", rowText(screen, 6, R.id.TextView_item_type));

		// A tap opens the detail screen for the row's kind with the post id as KEY_PRO_ID; for
		// example row 5, the wanted post 101, opens RentalNeedDetailActivity.
		tap(screen, 0);
		assertEquals(501, nextStarted(screen, Pro2SecondDetailActivity.class).getIntExtra("KEY_PRO_ID", 0));
		tap(screen, 3);
		assertEquals(401, nextStarted(screen, ApplyJobDetailActivity.class).getIntExtra("KEY_PRO_ID", 0));
		tap(screen, 4);
		Intent offer = nextStarted(screen, RecruitDetailActivity.class);
		assertEquals(301, offer.getIntExtra("KEY_PRO_ID", 0));
		assertEquals("详情", offer.getStringExtra("KEY_NAV_TITLE"));
		tap(screen, 5);
		assertEquals(101, nextStarted(screen, RentalNeedDetailActivity.class).getIntExtra("KEY_PRO_ID", 0));
		tap(screen, 6);
		assertEquals(3, nextStarted(screen, RentalDetailActivity.class).getIntExtra("KEY_PRO_ID", 0));

		// Edit buttons also route by kind; row 1 edits post 502 in update mode (KEY_ACTION 1) with
		// category 5.
		row(screen, 1).findViewById(R.id.Btn_item_edit).performClick();
		Intent edit = nextStarted(screen, EditAgentActivity.class);
		assertEquals(502, edit.getIntExtra("KEY_ID", 0));
		assertEquals(5, edit.getIntExtra("KEY_CATE_ID", 0));
		assertEquals(1, edit.getIntExtra("KEY_ACTION", 0));
		row(screen, 3).findViewById(R.id.Btn_item_edit).performClick();
		assertEquals(401, nextStarted(screen, EditJobActivity.class).getIntExtra("KEY_ID", 0));
		row(screen, 4).findViewById(R.id.Btn_item_edit).performClick();
		assertEquals(301, nextStarted(screen, EditRecruitForUpdateActivity.class).getIntExtra("KEY_ID", 0));
		// Row 2 has a separate Btn_item_ex that opens ExActivity with its id.
		row(screen, 2).findViewById(R.id.Btn_item_ex).performClick();
		assertEquals(503, nextStarted(screen, ExActivity.class).getIntExtra("KEY_ID", 0));
	}

	@Test
	public void editModeSelectsAndDeletesThroughTheServer() throws Exception {
		MyPubActivity screen = open();
		StubServer.waitFor(() -> rows(screen).getCount() == 7);
		// Nav_Btn_right toggles edit mode: its text becomes 完成, the delete bar appears and each
		// row shows a selection mark.
		screen.findViewById(R.id.Nav_Btn_right).performClick();
		assertEquals("完成", text(screen, R.id.Nav_Btn_right));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.container_btn).getVisibility());
		assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.ImageView_item_sel).getVisibility());

		// nothing selected: the confirmation ends in a hint, the server keeps everything
		screen.findViewById(R.id.Btn_del).performClick();
		Dialog confirm = latestDialog();
		assertEquals("确定要删除吗？", dialogText(confirm, R.id.TextView_item_content));
		// The confirm dialog shows even with nothing selected; the empty selection is only caught
		// after Btn_submit.
		confirm.findViewById(R.id.Btn_submit).performClick();
		assertEquals("请选择要删除的信息！", ShadowToast.getTextOfLatestToast());

		// Select-all toggles, so pressing it twice leaves nothing selected and the later delete
		// removes only rows 0 and 3.
		screen.findViewById(R.id.Btn_all_sel).performClick();
		assertEquals("取消全选", text(screen, R.id.Btn_all_sel));
		screen.findViewById(R.id.Btn_all_sel).performClick();
		assertEquals("全选", text(screen, R.id.Btn_all_sel));

		// in edit mode a tap selects the row instead of opening it
		tap(screen, 0);
		tap(screen, 3);
		assertEquals(null, org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity());
		screen.findViewById(R.id.Btn_del).performClick();
		latestDialog().findViewById(R.id.Btn_submit).performClick();
		StubServer.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// Seven minus the two selected posts leaves five rows; the server loses 501 and 401, and
		// the unselected 301 stays.
		assertEquals(5, rows(screen).getCount());
		assertEquals("实木书桌", rowText(screen, 0, R.id.TextView_item_title));
		assertNull(post("secondHand", 501));
		assertNull(post("jobSeekers", 401));
		assertNotNull(post("jobOffers", 301));

		// opened again, the list is what the server now holds
		MyPubActivity again = open();
		StubServer.waitFor(() -> rows(again).getCount() == 5);
	}

	@Test
	public void aLongListPagesByTen() {
		// User 2 has 35 posts, so paging by ten takes three footer taps (10, 20, 30), and the last
		// 5 rows hide the footer.
		signIn("2");
		MyPubActivity screen = open();
		StubServer.waitFor(() -> rows(screen).getCount() == 10);
		assertEquals("面点师", rowText(screen, 0, R.id.TextView_item_title));
		View more = screen.findViewById(R.id.xlistview_footer_content);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		StubServer.waitFor(() -> rows(screen).getCount() == 20);
		assertEquals("门店销售", rowText(screen, 10, R.id.TextView_item_title));
		more.performClick();
		StubServer.waitFor(() -> rows(screen).getCount() == 30);
		more.performClick();
		StubServer.waitFor(() -> rows(screen).getCount() == 35);
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void signedOutTheServerRefusesAndTheEmptyViewShows() {
		signIn(null);
		MyPubActivity screen = open();
		// The server refuses with 请先登录, which the screen shows as a toast before falling back to
		// the empty view with no rows.
		StubServer.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		StubServer.waitFor(() -> screen.findViewById(R.id.contanierEmpty).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(screen).getCount());
	}
}
