/*
 * Checks the job-seeker list and detail screens against the stub server's seeded posts. The list
 * filters by category and opens a row's detail. The detail shows the post's fields and, for its
 * owner, edit and paid promotion actions. Each test resets the server and starts signed out; the
 * owner tests sign in as user 1, and the shared RecruitTesting helpers read rows and dialogs and
 * wait for alerts.
 */
package com.ellaza.zswq.app.recruit;

import static com.ellaza.zswq.app.recruit.RecruitTesting.latestDialog;
import static com.ellaza.zswq.app.recruit.RecruitTesting.nextStarted;
import static com.ellaza.zswq.app.recruit.RecruitTesting.post;
import static com.ellaza.zswq.app.recruit.RecruitTesting.rowText;
import static com.ellaza.zswq.app.recruit.RecruitTesting.rows;
import static com.ellaza.zswq.app.recruit.RecruitTesting.signIn;
import static com.ellaza.zswq.app.recruit.RecruitTesting.state;
import static com.ellaza.zswq.app.recruit.RecruitTesting.tapItem;
import static com.ellaza.zswq.app.recruit.RecruitTesting.tapRow;
import static com.ellaza.zswq.app.recruit.RecruitTesting.text;
import static com.ellaza.zswq.app.recruit.RecruitTesting.waitForAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.dialog.TopDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job seekers (求职): the list and the detail. */
@RunWith(RobolectricTestRunner.class)
public class ApplyJobActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		StubServer.reset();
		// signIn(null) leaves the tests that need no owner signed out.
		signIn(null);
	}

	static ApplyJobDetailActivity openDetail(int pid) {
		Intent intent = new Intent().putExtra("KEY_PRO_ID", pid).putExtra("KEY_NAV_TITLE", "详情");
		ApplyJobDetailActivity detail = Robolectric.buildActivity(ApplyJobDetailActivity.class, intent).setup().get();
		// The title is filled only after the detail request returns, so this waits for it.
		StubServer.waitFor(() -> !text(detail, R.id.TextView_title).isEmpty());
		return detail;
	}

	@Test
	public void seekersListByCategoryAndARowOpensItsDetail() {
		Intent intent = new Intent().putExtra(ApplyJobListActivity.KEY_ID, 16)
				.putExtra(ApplyJobListActivity.KEY_SELECT_ID, 16).putExtra(ApplyJobListActivity.KEY_TITLE, "求职信息");
		ApplyJobListActivity list = Robolectric.buildActivity(ApplyJobListActivity.class, intent).setup().get();
		// Category 16 is opened with itself selected, which lists all three seeded seeker posts.
		StubServer.waitFor(() -> rows(list).getCount() == 3);
		assertEquals("求文员工作", rowText(list, 0, R.id.TextView_item_title));
		assertEquals("工作认真负责。", rowText(list, 0, R.id.TextView_item_con));
		// Below these three rows the list shows no footer content.
		assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_content).getVisibility());

		list.findViewById(R.id.Btn_cate).performClick();
		ListView cates = (ListView) list.findViewById(R.id.ListView_cate);
		// The category list loads from the server before it can be tapped; it has four entries
		// here.
		StubServer.waitFor(() -> cates.getAdapter().getCount() == 4);
		// Picking the entry at index 2 reloads the list with that subcategory's single post and
		// puts its name in the title.
		tapItem(cates, 2);
		StubServer.waitFor(() -> rows(list).getCount() == 1);
		assertEquals("司机", text(list, R.id.Nav_title));
		assertEquals("求司机工作", rowText(list, 0, R.id.TextView_item_title));

		tapRow(list, 0);
		Intent detail = nextStarted(list, ApplyJobDetailActivity.class);
		// The row's post id travels to the detail in KEY_PRO_ID.
		assertEquals(402, detail.getIntExtra("KEY_PRO_ID", 0));
	}

	@Test
	public void seekerDetailShowsThePostAndTheOwnerEdits() {
		signIn("1");
		ApplyJobDetailActivity detail = openDetail(401);
		assertEquals("求普工岗位", rowText(detail, 0, R.id.TextView_item_title));
		assertEquals("期望薪资 3000-5000元/月", rowText(detail, 0, R.id.TextView_item_fpri));
		assertEquals("张三　男　1990年生　高中　工作年限：2年以上", rowText(detail, 0, R.id.TextView_item_info));
		// Signed in as the post's owner, the user sees the edit bar.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.contanier_edit).getVisibility());

		detail.findViewById(R.id.Btn_bottom_edit).performClick();
		Intent edit = nextStarted(detail, EditJobActivity.class);
		assertEquals(401, edit.getIntExtra("KEY_ID", 0));
		// KEY_ACTION 1 with KEY_ID opens the form on this post, and the detail finishes as the
		// form opens.
		assertEquals(1, edit.getIntExtra("KEY_ACTION", 0));
		assertEquals(16, edit.getIntExtra("KEY_CATE_ID", 0));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void urgentIsOfferedAsUrgentAndBuyingItCharges() throws Exception {
		signIn("1");
		ApplyJobDetailActivity detail = openDetail(401);
		detail.findViewById(R.id.Btn_bottom_top).performClick();
		StubServer.waitFor(() -> latestDialog() instanceof TopDialog && latestDialog().isShowing());
		// Both buttons open a TopDialog; only its state label tells the top-placement offer apart
		// from the urgent one.
		assertEquals("置顶", RecruitTesting.dialogText(latestDialog(), R.id.TextView_state));
		latestDialog().dismiss();

		detail.findViewById(R.id.Btn_bottom_must).performClick();
		StubServer.waitFor(() -> latestDialog() instanceof TopDialog && latestDialog().isShowing());
		TopDialog top = (TopDialog) latestDialog();
		assertEquals("十万火急", RecruitTesting.dialogText(top, R.id.TextView_state));
		// Buying the option at index 1 charges 20.00; 10.0 is left afterwards, so user 1's seeded
		// balance is 30, and the post's topType becomes the string 2.
		tapItem((ListView) top.findViewById(R.id.listview), 1);
		waitForAlert("购买成功：十万火急3天，扣除余额20.00元");
		assertEquals(10.0, state().getJSONObject("balances").getDouble("1"), 0.001);
		assertEquals("2", post("jobSeekers", 401).getString("topType"));
	}
}
