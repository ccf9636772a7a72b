/*
 * Drives SalePayActivity through Robolectric, opened the way the flash sale opens it, against
 * StubServer. Each test checks the screen and the server state the payment leaves behind. Every
 * test first goes through open, which loads the sale with SaleActivityTest, submits one position
 * and waits for the balance to show. Results are read back from the server's storeOrders and
 * balances through saleOrder. The Alipay path is observed only through the static fields
 * PayTask.lastOrder and PayTask.resultStatus, which seed and unpaid reset around every test so
 * that no test sees another test's order or answer.
 */
package com.ellaza.zswq.app.activity.search;

import static com.ellaza.zswq.app.activity.search.CatalogueTesting.nextStarted;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.state;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.signIn;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.activity.MainActivity;
import com.ellaza.zswq.app.activity.SaleActivity;
import com.ellaza.zswq.app.activity.SalePayActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Paying a flash-sale order (SalePayActivity as the flash sale opens it). */
@RunWith(RobolectricTestRunner.class)
public class SalePayActivityTest {

	@BeforeClass
	public static void server() {
		// Started once for the class; the tests are kept apart by reset in seed, not by restarting
		// the server.
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		StubServer.reset();
		signIn(null);
		// Cleared before each test, so the null check in the balance test can only see an order
		// sent during that test.
		PayTask.lastOrder = null;
	}

	@After
	public void unpaid() {
		// Put back after every test, so the 9000 that aPaidAnswerIsReportedAsPaid sets cannot turn
		// a later online payment into a paid one.
		PayTask.resultStatus = "6001";
	}

	/** The payment screen for the flash-sale good at this position, reached from the flash sale. */
	private static SalePayActivity open(int position) {
		SaleActivity sale = SaleActivityTest.openLoaded();
		// The intent comes from the sale screen's own submit, so the payment screen gets the
		// extras the flash sale builds, not ones made up here.
		Intent intent = SaleActivityTest.submitAsUser1(sale, position);
		SalePayActivity pay = Robolectric.buildActivity(SalePayActivity.class, intent).setup().get();
		// A non-empty balance means the balance request has answered; the warning visibility and
		// the balance submit both depend on it.
		StubServer.waitFor(() -> !text(pay, R.id.moneyTxt).isEmpty());
		return pay;
	}

	/** The one order of flash-sale goods the server holds, or null. */
	private static JSONObject saleOrder() throws Exception {
		JSONArray orders = state().getJSONArray("storeOrders");
		JSONObject found = null;
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.getJSONObject(i);
			// Flash-sale orders are recognised by a first item whose pid is above 7000; only item
			// 0 is checked. The assertNull makes a second matching order fail the test, so a
			// double submit is caught. Returning null when nothing matches is what waitFor polls
			// on.
			if (o.getJSONArray("items").getJSONObject(0).getInt("pid") > 7000) {
				assertNull("one order only", found);
				found = o;
			}
		}
		return found;
	}

	@Test
	public void balancePayMakesAPaidOrderFromTheBalance() throws Exception {
		SalePayActivity pay = open(1);
		assertEquals("东北大米5kg", text(pay, R.id.SnameTxt));
		assertEquals("￥9.9", text(pay, R.id.TotalPriceTxt));
		assertEquals("送至 ：张三", text(pay, R.id.userNameTxt));
		assertEquals("138****0001", text(pay, R.id.phone));
		assertEquals("30", text(pay, R.id.moneyTxt));
		// With a balance of 30 and a price of 9.9 the balance covers the price, so the warning
		// stays hidden.
		assertEquals(View.GONE, pay.findViewById(R.id.warningVieww).getVisibility());

		pay.findViewById(R.id.submitBtn).performClick();
		StubServer.waitFor(() -> saleOrder() != null);
		JSONObject order = saleOrder();
		assertEquals(1, order.getInt("type"));
		assertEquals(2, order.getInt("status")); // confirmed: paid
		assertEquals("武清区下朱庄街道京津路8号", order.getString("address"));
		assertEquals("9.9", order.getString("totalPrice"));
		// 30 − 9.9 = 20.1; the tolerance absorbs floating-point rounding.
		assertEquals(20.1, state().getJSONObject("balances").getDouble("1"), 0.001);
		// The server has the order before the app handles its reply. Idling the main looper ten
		// times, with short sleeps between, lets that reply be processed, so a late Alipay call
		// would still show up in the null check below.
		for (int i = 0; i < 10; i++) { // let the app read the answer
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
		}
		assertNull("no Alipay for a balance payment", PayTask.lastOrder);
	}

	@Test
	public void onlinePayGoesToAlipayWhichAnswersUnpaidAndIsReported() throws Exception {
		SalePayActivity pay = open(1);
		// Choosing online payment has to reveal zx_group before submit is pressed.
		pay.findViewById(R.id.ZX_pay).performClick();
		assertTrue(pay.findViewById(R.id.zx_group).isShown());
		pay.findViewById(R.id.submitBtn).performClick();

		// The next started activity marks the end of the Alipay round trip, so the toast and the
		// server state are final by then.
		StubServer.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(PayTask.lastOrder, PayTask.lastOrder.contains("total_fee=\"9.9\""));
		JSONObject order = saleOrder();
		// out_trade_no must equal the server order's key; this is what ties the Alipay request to
		// the stored order.
		assertTrue(PayTask.lastOrder.contains("out_trade_no=\"" + order.getString("key") + "\""));
		assertEquals(2, order.getInt("type"));
		assertEquals(1, order.getInt("status")); // unpaid
		JSONObject report = order.getJSONArray("payReports").getJSONObject(0);
		assertEquals(0, report.getInt("status"));
		assertEquals(1, report.getInt("type"));
		// An online payment that comes back unpaid leaves the balance at its starting 30.
		assertEquals(30.0, state().getJSONObject("balances").getDouble("1"), 0.001);

		Intent main = nextStarted(pay, MainActivity.class);
		assertEquals(2, main.getIntExtra("KEY_ACTION", 0));
		assertEquals(1, main.getIntExtra("KEY_CHILD_ACTION", 0));
	}

	@Test
	public void aPaidAnswerIsReportedAsPaid() throws Exception {
		PayTask.resultStatus = "9000"; // only a test may make the stand-in answer paid
		SalePayActivity pay = open(1);
		pay.findViewById(R.id.ZX_pay).performClick();
		pay.findViewById(R.id.submitBtn).performClick();
		StubServer.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, saleOrder().getInt("status")); // confirmed
	}

	@Test
	public void aBalanceBelowThePriceWarnsAndTheServerRefuses() throws Exception {
		// The warning shows because 39 is more than the balance of 30. The server must still
		// refuse the payment itself: no order is made and no screen is started.
		SalePayActivity pay = open(2); // 食用油 ￥39, balance 30
		assertEquals(View.VISIBLE, pay.findViewById(R.id.warningVieww).getVisibility());
		pay.findViewById(R.id.submitBtn).performClick();
		StubServer.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(saleOrder());
		assertNull(shadowOf(pay).getNextStartedActivity());
	}
}
