/*
 * Tests the paged boutique group-buy list and the campaign list: what their rows show, paging
 * through the list footer, which screen a tap opens and with what extras, and the empty view. Each
 * test resets the server and runs with no one signed in, using the shared CatalogueTesting
 * helpers.
 */
package com.ellaza.zswq.app.activity.search;

import static com.ellaza.zswq.app.activity.search.CatalogueTesting.nextStarted;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.rowText;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.rows;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.signIn;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.tapRow;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.activity.BoutiqueActivity;
import com.ellaza.zswq.app.activity.CampaignActivity;
import com.ellaza.zswq.app.dbyh.activity.InnerWebActivity;
import com.ellaza.zswq.app.integrate.activity.IProductDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The boutique group-buy list (BoutiqueActivity) and the campaigns (CampaignActivity, Home column type 16). */
@RunWith(RobolectricTestRunner.class)
public class BoutiqueAndCampaignTest {

	@BeforeClass
	public static void server() {
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		StubServer.reset();
		// Neither screen needs an account in these tests; signIn(null) leaves no user stored.
		signIn(null);
	}

	@Test
	public void boutiqueListsTheCitysGroupBuysByPagesAndOpensOne() {
		BoutiqueActivity list = Robolectric.buildActivity(BoutiqueActivity.class).setup().get();
		assertEquals("精品团", text(list, R.id.Nav_title));
		// The first page holds 10 rows.
		StubServer.waitFor(() -> rows(list).getCount() == 10);
		assertEquals("双人火锅套餐", rowText(list, 0, R.id.SnameTxt));
		assertEquals("含锅底、肉品四份", rowText(list, 0, R.id.contentTxt));
		assertEquals("￥88", rowText(list, 0, R.id.priceTxt));
		assertEquals("168", rowText(list, 0, R.id.oldPriceTxt));
		assertEquals("230人", rowText(list, 0, R.id.numTxt));

		View more = list.findViewById(R.id.xlistview_footer_content);
		// Tapping the footer loads the next page: 10 + 2 = 12 rows, so row 11 is the last good.
		more.performClick();
		StubServer.waitFor(() -> rows(list).getCount() == 12);
		assertEquals("游泳单次", rowText(list, 11, R.id.SnameTxt));

		tapRow(list, 11);
		// A tapped group buy opens IProductDetailActivity, with its product id passed as the int
		// PID_KEY.
		assertEquals(912, nextStarted(list, IProductDetailActivity.class).getIntExtra("PID_KEY", 0));
	}

	@Test
	public void campaignsListAndATapOpensItsPage() {
		CampaignActivity list = Robolectric.buildActivity(CampaignActivity.class).setup().get();
		assertEquals("武清公益", text(list, R.id.Nav_title));
		StubServer.waitFor(() -> rows(list).getCount() == 3);
		// The empty view stays hidden while there are rows.
		assertEquals(View.GONE, list.findViewById(R.id.contanierEmpty).getVisibility());
		assertEquals("社区义诊进万家", rowText(list, 1, R.id.tiTxt));

		// The tapped row's title and page address go to InnerWebActivity as KEY_TITLE and KEY_URL.
		tapRow(list, 1);
		Intent page = nextStarted(list, InnerWebActivity.class);
		assertEquals("社区义诊进万家", page.getStringExtra("KEY_TITLE"));
		assertEquals("http://www.example/campaign/2.html", page.getStringExtra("KEY_URL"));

		// Only a screen created after the change sees the empty campaign list; the first screen is
		// not reloaded, and the new one shows the empty view with 0 rows.
		StubServer.set("campaigns", "[]");
		CampaignActivity none = Robolectric.buildActivity(CampaignActivity.class).setup().get();
		StubServer.waitFor(() -> none.findViewById(R.id.contanierEmpty).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(none).getCount());
	}
}
