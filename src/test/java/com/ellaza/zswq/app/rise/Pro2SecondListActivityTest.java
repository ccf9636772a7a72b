/*
 * Robolectric tests for the second-hand list screen, run against StubServer, which is reset and
 * signed out before each test. open() builds the screen for category 5 with a starting
 * sub-category, and the detail tests use it too, to check the list after a change. It does not
 * wait, so each test waits for the row count it expects. The tests cover paging ten rows at a time
 * through the footer, opening a row's detail, the search extras, the category and sort panels, a
 * screen opened on a sub-category, and the sign-in and points alert before publishing.
 */
package com.ellaza.zswq.app.rise;

import static com.ellaza.zswq.app.rise.RiseTesting.nextStarted;
import static com.ellaza.zswq.app.rise.RiseTesting.rowText;
import static com.ellaza.zswq.app.rise.RiseTesting.rows;
import static com.ellaza.zswq.app.rise.RiseTesting.signIn;
import static com.ellaza.zswq.app.rise.RiseTesting.tapItem;
import static com.ellaza.zswq.app.rise.RiseTesting.tapRow;
import static com.ellaza.zswq.app.rise.RiseTesting.text;
import static com.ellaza.zswq.app.rise.RiseTesting.waitForAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.activity.NewSearchActivity;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dbyh.activity.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Pro2SecondListActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		StubServer.reset();
		signIn(null);
	}

	/** As SubCategoryActivity opens it for a type-5 column (tsid 5 is the whole category). */
	static Pro2SecondListActivity open(int subcateId, String navTitle) {
		// KEY_CATE_ID stays 5 and KEY_CATE_INIT picks the sub-category; in these tests 51 is 数码
		// and 53 is 车辆.
		Intent intent = AppIntent.getSecondActivity(MyApp.instance).putExtra("KEY_CATE_ID", 5)
				.putExtra("KEY_CATE_INIT", subcateId).putExtra("KEY_NAV_TITLE", navTitle).putExtra("KEY_TITLE", "二手市场");
		return Robolectric.buildActivity(Pro2SecondListActivity.class, intent).setup().get();
	}

	@Test
	public void postsPageByTenSearchAndARowOpensItsDetail() {
		Pro2SecondListActivity list = open(5, "二手市场");
		// The first page holds ten of the twelve posts.
		StubServer.waitFor(() -> rows(list).getCount() == 10);
		assertEquals("二手市场", text(list, R.id.Nav_title));
		assertEquals("九成新笔记本电脑", rowText(list, 0, R.id.TextView_item_title));
		assertEquals("¥1800", rowText(list, 0, R.id.TextView_item_price));
		assertEquals("2020-12-10 09:00", rowText(list, 0, R.id.TextView_item_time));
		// Row 2 is a coin post, so its price shows 币 in place of ¥.
		assertEquals("500币", rowText(list, 2, R.id.TextView_item_price));

		// The footer shows while another page remains. Tapping it adds rows 10 and 11, and it
		// hides once all twelve are in.
		View more = list.findViewById(R.id.xlistview_footer_content);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		StubServer.waitFor(() -> rows(list).getCount() == 12);
		assertEquals(View.GONE, more.getVisibility());
		assertEquals("洗衣机", rowText(list, 11, R.id.TextView_item_title));

		// Row 3 is post 504, which the detail opens under the title 详情.
		tapRow(list, 3);
		Intent detail = nextStarted(list, Pro2SecondDetailActivity.class);
		assertEquals(504, detail.getIntExtra("KEY_PRO_ID", 0));
		assertEquals("详情", detail.getStringExtra("KEY_NAV_TITLE"));

		list.findViewById(R.id.Nav_Btn_right_1).performClick();
		Intent search = nextStarted(list, NewSearchActivity.class);
		// For the whole category, type, id and sub id all reach the search screen as 5.
		assertEquals(5, search.getIntExtra("KEY_TYPE", 0));
		assertEquals(5, search.getIntExtra("KEY_ID", 0));
		assertEquals(5, search.getIntExtra("KEY_SUB_ID", 0));
	}

	@Test
	public void categoryAndSortPicksReloadFromTheFirstPage() {
		Pro2SecondListActivity list = open(5, "二手市场");
		StubServer.waitFor(() -> rows(list).getCount() == 10);

		// 分类: the panel lists the sub-categories with their counts; 家具 has four posts
		list.findViewById(R.id.Btn_cate).performClick();
		// The panel's entries load from the server, so the test waits for all four; entry 2 is 家具,
		// with its count after two spaces.
		ListView cates = (ListView) list.findViewById(R.id.ListView_cate);
		StubServer.waitFor(() -> cates.getAdapter().getCount() == 4);
		assertEquals("  (4)", ((android.widget.TextView) cates.getAdapter().getView(2, null, cates)
				.findViewById(R.id.TextView_item_num)).getText().toString());
		// Picking an entry reloads with only its four posts. The nav title takes the entry name
		// while the tab shows 家具家电.
		tapItem(cates, 2);
		StubServer.waitFor(() -> rows(list).getCount() == 4);
		assertEquals("家具", text(list, R.id.Nav_title));
		assertEquals("家具家电", text(list, R.id.TextView_cate));
		assertEquals("实木书桌", rowText(list, 0, R.id.TextView_item_title));

		// 排序: 价格最高 keeps the category
		list.findViewById(R.id.Btn_sort).performClick();
		// Sort option 3, 价格最高, reorders the same four posts, from 双门冰箱 down to 实木书桌.
		tapItem((ListView) list.findViewById(R.id.ListView_sort), 3);
		StubServer.waitFor(() -> "双门冰箱".equals(rowText(list, 0, R.id.TextView_item_title)));
		assertEquals("价格最高", text(list, R.id.TextView_sort));
		assertEquals(4, rows(list).getCount());
		assertEquals("实木书桌", rowText(list, 3, R.id.TextView_item_title));

		// the first row brings back the whole category under the main title
		list.findViewById(R.id.Btn_cate).performClick();
		StubServer.waitFor(() -> cates.getAdapter().getCount() == 4);
		// Entry 0 returns to the whole category: ten rows again and the nav title back to 二手市场.
		tapItem(cates, 0);
		StubServer.waitFor(() -> rows(list).getCount() == 10);
		assertEquals("二手市场", text(list, R.id.Nav_title));
		assertEquals("九成新笔记本电脑", rowText(list, 0, R.id.TextView_item_title));
		assertEquals("电动车", rowText(list, 1, R.id.TextView_item_title));
	}

	@Test
	public void openedOnASubCategoryShowsItInTheTab() {
		// Opened straight on 车辆, both the nav title and the tab show it.
		Pro2SecondListActivity list = open(53, "车辆");
		StubServer.waitFor(() -> rows(list).getCount() == 2);
		assertEquals("车辆", text(list, R.id.Nav_title));
		assertEquals("车辆", text(list, R.id.TextView_cate));
		// Only two posts load, and the load-more footer stays hidden.
		assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_content).getVisibility());
	}

	@Test
	public void publishingNeedsASignInAndShowsThePointsBeforeTheForm() {
		Pro2SecondListActivity list = open(5, "二手市场");
		// Signed out, publish goes to LoginActivity.
		list.findViewById(R.id.Nav_Btn_right_2).performClick();
		nextStarted(list, LoginActivity.class);

		signIn("1");
		list.findViewById(R.id.Nav_Btn_right_2).performClick();
		// Signed in as user 1, publish first states the cost, 10 points, against the 100 held.
		Dialog alert = waitForAlert("发布本条信息需要10积分，您当前有100积分");
		alert.findViewById(R.id.Btn_submit).performClick();
		// Confirming opens the form for category 5, titled 发布, and dismisses the alert.
		Intent form = nextStarted(list, EditAgentActivity.class);
		assertEquals(5, form.getIntExtra("KEY_CATE_ID", 0));
		assertEquals("发布", form.getStringExtra("KEY_NAV_TITLE"));
		assertFalse(alert.isShowing());
	}
}
