package com.ellaza.zswq.app.activity.search;

import static com.ellaza.zswq.app.activity.search.CatalogueTesting.nextStarted;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.rowText;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.rows;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.signIn;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.tapRow;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.activity.SearchActivity;
import com.ellaza.zswq.app.ecommerce.activity.EcommerceItemActivity;
import com.ellaza.zswq.app.integrate.activity.ISellerDetailActivity;
import com.ellaza.zswq.app.order.activity.SellerDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Global search (SearchActivity, opened by the Home search bar with no extras). */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		StubServer.reset();
		signIn(null);
	}

	@Test
	public void keywordFindsShopsAndSellersAndATapOpensTheScreenOfItsType() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		type(search, R.id.keyEdit, "武清");
		search.findViewById(R.id.submitBtn).performClick();
		StubServer.waitFor(() -> rows(search).getCount() == 7);
		assertEquals("新华书店武清店", rowText(search, 0, R.id.TextView_item_title));
		assertEquals("商城店铺", rowText(search, 0, R.id.TextView_item_type));
		assertEquals("武清老字号饭庄", rowText(search, 4, R.id.TextView_item_title));
		assertEquals("商家", rowText(search, 4, R.id.TextView_item_type));
		assertEquals("积分商家", rowText(search, 6, R.id.TextView_item_type));

		tapRow(search, 0);
		assertEquals("101", nextStarted(search, EcommerceItemActivity.class).getStringExtra("KEY_SID"));
		tapRow(search, 4);
		assertEquals("201", nextStarted(search, SellerDetailActivity.class).getStringExtra("SID_KEY"));
		tapRow(search, 6);
		Intent integral = nextStarted(search, ISellerDetailActivity.class);
		assertEquals("301", integral.getStringExtra("SID_KEY"));

		// a narrower keyword replaces the rows
		type(search, R.id.keyEdit, "书店");
		search.findViewById(R.id.submitBtn).performClick();
		StubServer.waitFor(() -> rows(search).getCount() == 2);
		assertEquals("学而书店", rowText(search, 1, R.id.TextView_item_title));
	}
}
