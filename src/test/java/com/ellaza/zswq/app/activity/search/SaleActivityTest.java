/*
 * Tests the flash-sale screen: its countdown, its list of sessions with section headers, and
 * submitting a good, which needs a sign-in and leads to the payment screen. openLoaded() waits
 * until the list has an adapter, at() builds a row view by flat position with headers counted, and
 * submitAsUser1() signs in, submits and returns the SalePayActivity intent. A good that sells out
 * after the list loaded is refused by the submit request.
 */
package com.ellaza.zswq.app.activity.search;

import static com.ellaza.zswq.app.activity.search.CatalogueTesting.nextStarted;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.signIn;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.activity.SaleActivity;
import com.ellaza.zswq.app.activity.SalePayActivity;
import com.ellaza.zswq.app.bean.SaleCartBean;
import com.ellaza.zswq.app.dbyh.activity.LoginActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Flash sale (SaleActivity): countdown, sessions, submit to the payment screen. */
@RunWith(RobolectricTestRunner.class)
public class SaleActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		StubServer.reset();
		// Starts signed out, so the first submit tap leads to LoginActivity.
		signIn(null);
	}

	/**
	 * The adapter is set only once the sale data has arrived, so waiting for it means the rows are
	 * filled.
	 */
	static SaleActivity openLoaded() {
		SaleActivity sale = Robolectric.buildActivity(SaleActivity.class).setup().get();
		StubServer.waitFor(() -> list(sale).getAdapter() != null);
		return sale;
	}

	static ListView list(SaleActivity sale) {
		return (ListView) sale.findViewById(R.id.ListView_proList);
	}

	/** Row view at a flat position (section headers count). */
	static View at(SaleActivity sale, int position) {
		// Positions count headers: 0 is 本场秒杀, 1–2 are its goods, 3 is 下场预告 and 4 is its good, 5 in
		// all.
		return list(sale).getAdapter().getView(position, null, list(sale));
	}

	static String rowText(SaleActivity sale, int position, int id) {
		return ((TextView) at(sale, position).findViewById(id)).getText().toString();
	}

	/** Submits the flash-sale good at this position signed in as user 1: the payment screen's intent. */
	static Intent submitAsUser1(SaleActivity sale, int position) {
		// Signs in before tapping, so the tap goes to the server instead of to LoginActivity.
		signIn("1");
		at(sale, position).findViewById(R.id.submitBtn).performClick();
		StubServer.waitFor(() -> shadowOf(sale).peekNextStartedActivity() != null);
		return nextStarted(sale, SalePayActivity.class);
	}

	@Test
	public void showsTheCountdownAndSessionsAndSubmitLeadsToPayment() {
		SaleActivity sale = openLoaded();
		assertEquals("秒杀活动", text(sale, R.id.Nav_title));
		String left = text(sale, R.id.TimerTxt);
		// Each time field always has two digits.
		assertTrue(left, left.matches("距结束 \\d\\d:\\d\\d:\\d\\d"));
		// Advancing the main looper's clock by 2 seconds runs the timer, so the text must change.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNotEquals(left, text(sale, R.id.TimerTxt));

		ListAdapter rows = list(sale).getAdapter();
		assertEquals(5, rows.getCount()); // 2 sessions, 3 goods
		assertEquals("本场秒杀", ((TextView) at(sale, 0).findViewById(R.id.sectionTxt)).getText());
		assertEquals("东北大米5kg", rowText(sale, 1, R.id.TextView_item_title));
		assertEquals("￥9.9", rowText(sale, 1, R.id.priceTxt));
		assertEquals("剩余5件", rowText(sale, 1, R.id.numTxt));
		assertEquals("下场预告", ((TextView) at(sale, 3).findViewById(R.id.sectionTxt)).getText());
		// A good with no stock left reads 已抢光 and its button is disabled.
		assertEquals("已抢光", rowText(sale, 4, R.id.submitBtn));
		assertFalse(at(sale, 4).findViewById(R.id.submitBtn).isEnabled());

		at(sale, 1).findViewById(R.id.submitBtn).performClick();
		nextStarted(sale, LoginActivity.class);

		Intent pay = submitAsUser1(sale, 1);
		// The payment screen gets a SaleCartBean with address 2 and product 7001 priced "9.9",
		// with the price kept as a string.
		SaleCartBean cart = (SaleCartBean) pay.getSerializableExtra(SalePayActivity.KEY_DATA);
		assertEquals(2, cart.getObj().getAid());
		assertEquals("武清区下朱庄街道京津路8号", cart.getObj().getAddress());
		assertEquals(7001, cart.getPlist().get(0).getPid());
		assertEquals("9.9", cart.getPlist().get(0).getPrice());
	}

	@Test
	public void aGoodSoldOutMeanwhileIsRefused() {
		SaleActivity sale = openLoaded();
		// Stock is set to 0 after the list has loaded, so the row still offers the good; the
		// refusal comes from the submit request.
		StubServer.set("seckillProducts", "[{\"pid\":7001,\"cid\":1,\"sid\":\"1002\",\"session\":\"本场秒杀\","
				+ "\"title\":\"东北大米5kg\",\"price\":\"9.9\",\"oldPrice\":\"39\",\"stock\":0}]");
		signIn("1");
		at(sale, 1).findViewById(R.id.submitBtn).performClick();
		// The refusal shows 已抢光 as a toast and starts no screen.
		StubServer.waitFor(() -> "已抢光".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(sale).getNextStartedActivity());
	}
}
