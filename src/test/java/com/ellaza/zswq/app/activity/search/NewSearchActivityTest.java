/*
 * Tests NewSearchActivity across its category types: for each type, the matches found, which
 * detail screen a tapped row opens and which extras carry the id. open() builds the intent the
 * list screens use, and searchAndTapFirst() waits for an exact row count, taps row 0 and returns
 * the detail intent. A second test covers typing a keyword and getting no results, and a third
 * covers score goods, which need a sign-in both to open and to buy. Tests run as user 1 unless
 * they sign out.
 */
package com.ellaza.zswq.app.activity.search;

import static com.ellaza.zswq.app.activity.search.CatalogueTesting.nextStarted;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.rows;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.signIn;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.tapRow;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.activity.NewSearchActivity;
import com.ellaza.zswq.app.activity.business.Pro2FoodDetailsActivity;
import com.ellaza.zswq.app.activity.service.Pro2ServiceDetailActivity;
import com.ellaza.zswq.app.convert.activity.Pro2ScoreBuyDetailActivity;
import com.ellaza.zswq.app.convert.activity.SubmitScoreBuyActivity;
import com.ellaza.zswq.app.convert.adapter.ProductBean;
import com.ellaza.zswq.app.dbyh.activity.LoginActivity;
import com.ellaza.zswq.app.eleme.ElemeDetailActivity;
import com.ellaza.zswq.app.recruit.ApplyJobDetailActivity;
import com.ellaza.zswq.app.recruit.RecruitDetailActivity;
import com.ellaza.zswq.app.rise.Pro2SecondDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search in one category (NewSearchActivity with KEY_ID, KEY_SUB_ID, KEY_TYPE and KEY_SEARCH). */
@RunWith(RobolectricTestRunner.class)
public class NewSearchActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		StubServer.reset();
		// Most cases here run signed in as user 1; the score goods test signs out again.
		signIn("1");
	}

	/** As the list screens open it: their category, the whole category (sub id 0), a keyword. */
	private static NewSearchActivity open(int type, int id, String keyword) {
		// Sub id 0 searches the whole category, and the keyword is sent at once on opening.
		Intent intent = new Intent().putExtra(NewSearchActivity.KEY_ID, id).putExtra(NewSearchActivity.KEY_SUB_ID, 0)
				.putExtra(NewSearchActivity.KEY_TYPE, type).putExtra(NewSearchActivity.KEY_SEARCH, keyword);
		return Robolectric.buildActivity(NewSearchActivity.class, intent).setup().get();
	}

	/**
	 * found is the exact number of matches expected; the method waits until the list has exactly
	 * that many rows before it taps row 0.
	 */
	private static Intent searchAndTapFirst(int type, int id, String keyword, int found,
			Class<? extends Activity> detail) {
		NewSearchActivity search = open(type, id, keyword);
		StubServer.waitFor(() -> rows(search).getCount() == found);
		assertEquals(View.GONE, search.findViewById(R.id.contanierEmpty).getVisibility());
		tapRow(search, 0);
		return nextStarted(search, detail);
	}

	@Test
	public void eachTypeListsItsModulesMatchesAndOpensTheirDetail() {
		// Food matches open Pro2FoodDetailsActivity, with the id as the int KEY_PRO_ID and 详情 as
		// the title.
		Intent food = searchAndTapFirst(2, 2, "火锅", 2, Pro2FoodDetailsActivity.class);
		assertEquals(202, food.getIntExtra("KEY_PRO_ID", 0));
		assertEquals("详情", food.getStringExtra("KEY_NAV_TITLE"));

		// Service detail takes its id as the string KEY_PID ("703"), not as an int.
		Intent service = searchAndTapFirst(7, 7, "家电", 8, Pro2ServiceDetailActivity.class);
		assertEquals("703", service.getStringExtra("KEY_PID"));

		Intent second = searchAndTapFirst(5, 5, "冰箱", 1, Pro2SecondDetailActivity.class);
		assertEquals(506, second.getIntExtra("KEY_PRO_ID", 0));
		assertEquals("详情", second.getStringExtra("KEY_NAV_TITLE"));

		// For types 13 and 14 the category id differs from the type: 15 for job offers and 16 for
		// job seekers.
		Intent offer = searchAndTapFirst(13, 15, "司机", 3, RecruitDetailActivity.class);
		assertEquals(310, offer.getIntExtra("KEY_PRO_ID", 0));

		Intent seeker = searchAndTapFirst(14, 16, "司机", 1, ApplyJobDetailActivity.class);
		assertEquals(402, seeker.getIntExtra("KEY_PRO_ID", 0));

		// Score goods pass PID_KEY together with TYPE_KEY 1.
		Intent score = searchAndTapFirst(8, 8, "伞", 1, Pro2ScoreBuyDetailActivity.class);
		assertEquals(802, score.getIntExtra("PID_KEY", 0));
		assertEquals(1, score.getIntExtra("TYPE_KEY", 0));

		// Takeaway detail gets its id as a string under NewSearchActivity.KEY_ID.
		Intent takeaway = searchAndTapFirst(11, 11, "外卖", 2, ElemeDetailActivity.class);
		assertEquals("1101", takeaway.getStringExtra(NewSearchActivity.KEY_ID));
	}

	@Test
	public void typedKeywordSearchesAndNothingFoundShowsTheEmptyView() {
		// With no KEY_SEARCH, the screen opens without searching.
		Intent intent = new Intent().putExtra(NewSearchActivity.KEY_ID, 5).putExtra(NewSearchActivity.KEY_TYPE, 5);
		NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class, intent).setup().get();
		ListView list = (ListView) search.findViewById(R.id.xlistview);
		// Tapping the search icon with an empty field only shows 请输入关键字.
		search.findViewById(R.id.img).performClick();
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

		type(search, R.id.et_search, "自行车");
		search.findViewById(R.id.img).performClick();
		// The adapter is checked for null before counting rows.
		StubServer.waitFor(() -> list.getAdapter() != null && rows(search).getCount() == 1);

		type(search, R.id.et_search, "钢琴");
		search.findViewById(R.id.img).performClick();
		// A keyword with no match empties the list and shows the empty view.
		StubServer.waitFor(() -> rows(search).getCount() == 0);
		assertEquals(View.VISIBLE, search.findViewById(R.id.contanierEmpty).getVisibility());
	}

	@Test
	public void scoreGoodsNeedASignInToOpenOrBuy() {
		// Signed out, both tapping the row and tapping its buy button lead to LoginActivity.
		signIn(null);
		NewSearchActivity search = open(8, 8, "伞");
		StubServer.waitFor(() -> rows(search).getCount() == 1);
		tapRow(search, 0);
		nextStarted(search, LoginActivity.class);
		ListView list = (ListView) search.findViewById(R.id.xlistview);
		rows(search).getView(0, null, list).findViewById(R.id.Btn_buy).performClick();
		nextStarted(search, LoginActivity.class);

		// Signing in on the same screen is enough; the next buy tap passes the ProductBean for
		// product 802.
		signIn("1");
		rows(search).getView(0, null, list).findViewById(R.id.Btn_buy).performClick();
		Intent buy = nextStarted(search, SubmitScoreBuyActivity.class);
		assertEquals(802, ((ProductBean) buy.getSerializableExtra("DATA_KEY")).getPid());
		// The buy tap started only SubmitScoreBuyActivity; nothing else is queued.
		assertNull(shadowOf(search).getNextStartedActivity());
	}
}
