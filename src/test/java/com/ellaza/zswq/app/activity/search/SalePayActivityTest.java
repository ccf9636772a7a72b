package com.ellaza.zswq.app.activity.search;

import static com.ellaza.zswq.app.activity.search.CatalogueTesting.nextStarted;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.state;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.signIn;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		StubServer.reset();
		signIn(null);
		PayTask.lastOrder = null;
	}

	@After
	public void unpaid() {
		PayTask.resultStatus = "6001";
	}

	/** The payment screen for the flash-sale good at this position, reached from the flash sale. */
	private static SalePayActivity open(int position) {
		SaleActivity sale = SaleActivityTest.openLoaded();
		Intent intent = SaleActivityTest.submitAsUser1(sale, position);
		SalePayActivity pay = Robolectric.buildActivity(SalePayActivity.class, intent).setup().get();
		StubServer.waitFor(() -> !text(pay, R.id.moneyTxt).isEmpty());
		return pay;
	}

	private static JSONObject onlyOrder() throws Exception {
		JSONArray orders = state().getJSONArray("storeOrders");
		assertEquals(1, orders.length());
		return orders.getJSONObject(0);
	}

	@Test
	public void balancePayMakesAPaidOrderFromTheBalance() throws Exception {
		SalePayActivity pay = open(1);
		assertEquals("东北大米5kg", text(pay, R.id.SnameTxt));
		assertEquals("￥9.9", text(pay, R.id.TotalPriceTxt));
		assertEquals("送至 ：张三", text(pay, R.id.userNameTxt));
		assertEquals("138****0001", text(pay, R.id.phone));
		assertEquals("30", text(pay, R.id.moneyTxt));
		assertEquals(View.GONE, pay.findViewById(R.id.warningVieww).getVisibility());

		pay.findViewById(R.id.submitBtn).performClick();
		StubServer.waitFor(() -> state().has("storeOrders"));
		JSONObject order = onlyOrder();
		assertEquals(1, order.getInt("type"));
		assertEquals("paid", order.getString("status"));
		assertEquals(2, order.getInt("aid"));
		assertEquals(20.1, state().getJSONObject("balances").getDouble("1"), 0.001);
		assertEquals(4, state().getJSONArray("seckillProducts").getJSONObject(0).getInt("num"));
		assertNull("no Alipay for a balance payment", PayTask.lastOrder);
	}

	@Test
	public void onlinePayGoesToAlipayWhichAnswersUnpaidAndIsReported() throws Exception {
		SalePayActivity pay = open(1);
		pay.findViewById(R.id.ZX_pay).performClick();
		assertTrue(pay.findViewById(R.id.zx_group).isShown());
		pay.findViewById(R.id.submitBtn).performClick();

		StubServer.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(PayTask.lastOrder, PayTask.lastOrder.contains("total_fee=\"9.90\""));
		JSONObject order = onlyOrder();
		assertTrue(PayTask.lastOrder.contains("out_trade_no=\"" + order.getString("key") + "\""));
		assertEquals(2, order.getInt("type"));
		assertEquals(1, order.getInt("payType"));
		assertEquals("unpaid", order.getString("status"));
		assertEquals(0, order.getJSONArray("payReports").getInt(0));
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
		assertEquals("paid", onlyOrder().getString("status"));
	}

	@Test
	public void aBalanceBelowThePriceWarnsAndTheServerRefuses() throws Exception {
		SalePayActivity pay = open(2); // 食用油 ￥39, balance 30
		assertEquals(View.VISIBLE, pay.findViewById(R.id.warningVieww).getVisibility());
		pay.findViewById(R.id.submitBtn).performClick();
		StubServer.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(state().has("storeOrders"));
		assertNull(shadowOf(pay).getNextStartedActivity());
	}
}
