/*
 * Exercises the recruit offer list under Robolectric against the stub server: paging, opening a
 * row's detail, the search button, re-sorting, filtering by sub-category and the publish gate.
 * Each test resets the server and signs out first; open always passes category 15 and varies only
 * the selected sub-category and title. Because rows arrive asynchronously, every check on the list
 * is made after StubServer.waitFor sees the expected row count or text.
 */
package com.ellaza.zswq.app.recruit;

import static com.ellaza.zswq.app.recruit.RecruitTesting.nextStarted;
import static com.ellaza.zswq.app.recruit.RecruitTesting.rowText;
import static com.ellaza.zswq.app.recruit.RecruitTesting.rows;
import static com.ellaza.zswq.app.recruit.RecruitTesting.signIn;
import static com.ellaza.zswq.app.recruit.RecruitTesting.tapItem;
import static com.ellaza.zswq.app.recruit.RecruitTesting.tapRow;
import static com.ellaza.zswq.app.recruit.RecruitTesting.text;
import static com.ellaza.zswq.app.recruit.RecruitTesting.waitForAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.activity.MyScoreActivity;
import com.ellaza.zswq.app.activity.NewSearchActivity;
import com.ellaza.zswq.app.dbyh.activity.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecruitListActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		StubServer.reset();
		signIn(null);
	}

	/** As SubCategoryActivity opens it for a type-13 column (tsid 15 is the whole category). */
	private static RecruitListActivity open(int subcateId, String title) {
		// KEY_ID stays 15, the whole category; KEY_SELECT_ID chooses which sub-category is shown,
		// and passing 15 there selects everything.
		Intent intent = new Intent().putExtra(RecruitListActivity.KEY_ID, 15)
				.putExtra(RecruitListActivity.KEY_SELECT_ID, subcateId).putExtra(RecruitListActivity.KEY_TITLE, title);
		return Robolectric.buildActivity(RecruitListActivity.class, intent).setup().get();
	}

	@Test
	public void offersPageByTenAndARowOpensItsDetail() {
		RecruitListActivity list = open(15, "招工信息");
		// Pages hold ten rows, so the first load stops at 10 of the category's offers.
		StubServer.waitFor(() -> rows(list).getCount() == 10);
		assertEquals("招工信息", text(list, R.id.Nav_title));
		// 默认排序: the bought top first, with its badge, then the newest
		assertEquals("电话销售", rowText(list, 0, R.id.TextView_item_title));
		// Under the default sort a bought top offer comes first with its badge, ahead of the
		// newest offers.
		assertEquals("置顶", rowText(list, 0, R.id.TextView_item_state));
		assertEquals("面点师", rowText(list, 1, R.id.TextView_item_title));
		assertEquals("杨村饭庄", rowText(list, 1, R.id.TextView_item_con));
		assertEquals("面议/月", rowText(list, 1, R.id.TextView_item_fpri));

		View more = list.findViewById(R.id.xlistview_footer_content);
		assertEquals(View.VISIBLE, more.getVisibility());
		// The footer loads the next page; only 2 more rows come back (12 in all), fewer than a
		// full page, so the footer is then hidden.
		more.performClick();
		StubServer.waitFor(() -> rows(list).getCount() == 12);
		assertEquals(View.GONE, more.getVisibility());

		// Row 1 opens the detail for offer 312, with the same extras
		// RecruitDetailActivityTest.open sends.
		tapRow(list, 1);
		Intent detail = nextStarted(list, RecruitDetailActivity.class);
		assertEquals(312, detail.getIntExtra("KEY_PRO_ID", 0));
		assertEquals("详情", detail.getStringExtra("KEY_NAV_TITLE"));

		list.findViewById(R.id.Nav_Btn_right_1).performClick();
		Intent search = nextStarted(list, NewSearchActivity.class);
		// Search is told the type (13) and the sub-category id so it can scope its query.
		assertEquals(13, search.getIntExtra("KEY_TYPE", 0));
		assertEquals(15, search.getIntExtra("KEY_SUB_ID", 0));
	}

	@Test
	public void categoryAndSortPicksReloadFromTheFirstPage() {
		RecruitListActivity list = open(15, "招工信息");
		StubServer.waitFor(() -> rows(list).getCount() == 10);
		list.findViewById(R.id.xlistview_footer_content).performClick();
		StubServer.waitFor(() -> rows(list).getCount() == 12);

		// 排序: 薪资最高 asks page 0 again and replaces the rows
		list.findViewById(R.id.Btn_sort).performClick();
		// Picking sort entry 2 reloads page 0 and replaces the rows, so the count drops back from
		// 12 to 10.
		tapItem((ListView) list.findViewById(R.id.ListView_sort), 2);
		StubServer.waitFor(() -> "销售经理".equals(rowText(list, 0, R.id.TextView_item_title)));
		assertEquals(10, rows(list).getCount());

		// 分类: the panel lists the sub-categories with their counts; 司机 keeps the sort
		list.findViewById(R.id.Btn_cate).performClick();
		ListView cates = (ListView) list.findViewById(R.id.ListView_cate);
		// The category panel fills asynchronously; 5 entries are expected, the first being the
		// whole-category row.
		StubServer.waitFor(() -> cates.getAdapter().getCount() == 5);
		tapItem(cates, 2);
		// Entry 2 narrows to its sub-category while keeping the chosen sort; it has 3 offers, all
		// with the same pay range, and its name becomes the title.
		StubServer.waitFor(() -> rows(list).getCount() == 3);
		assertEquals("司机", text(list, R.id.Nav_title));
		assertEquals("司机", text(list, R.id.TextView_cate));
		for (int i = 0; i < 3; i++) {
			assertEquals("5000-8000元/月", rowText(list, i, R.id.TextView_item_fpri));
		}

		// the 全部 row brings back the whole category under the generic title
		list.findViewById(R.id.Btn_cate).performClick();
		StubServer.waitFor(() -> cates.getAdapter().getCount() == 5);
		// Entry 0 restores the whole category under the generic title and reloads the first page
		// of 10.
		tapItem(cates, 0);
		StubServer.waitFor(() -> rows(list).getCount() == 10);
		assertEquals("招工信息", text(list, R.id.Nav_title));
	}

	@Test
	public void publishingNeedsASignInAndEnoughPoints() {
		RecruitListActivity list = open(15, "招工信息");
		list.findViewById(R.id.Nav_Btn_right_2).performClick();
		// While signed out, publishing leads to the login screen.
		nextStarted(list, LoginActivity.class);

		signIn("2");
		list.findViewById(R.id.Nav_Btn_right_2).performClick();
		// User "2" has 0 points, under the 10 needed, so the alert's button leads to the points
		// screen instead of the form.
		Dialog alert = waitForAlert("发布本条信息需要10积分，您只有0积分，请先赚取积分");
		alert.findViewById(R.id.Btn_submit).performClick();
		nextStarted(list, MyScoreActivity.class);

		signIn("1");
		list.findViewById(R.id.Nav_Btn_right_2).performClick();
		// User "1" has 100 points, so the same button opens the publishing form for category 15
		// and the alert is dismissed.
		alert = waitForAlert("发布本条信息需要10积分，您当前有100积分");
		alert.findViewById(R.id.Btn_submit).performClick();
		Intent form = nextStarted(list, EditRecruitCompanyActivity.class);
		assertEquals(15, form.getIntExtra("KEY_CATE_ID", 0));
		assertEquals("发布", form.getStringExtra("KEY_NAV_TITLE"));
		assertNotEquals(true, alert.isShowing());
	}
}
