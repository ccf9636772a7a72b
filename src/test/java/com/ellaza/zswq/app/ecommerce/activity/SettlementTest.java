/*
 * Robolectric tests for shop settlement, the submit-order screen opened with a JSON list of cart
 * lines and a shop id. They trace how the payable total is derived, how address and coupon choices
 * return through activity results, and how each payment method ends at the server. Each method
 * ends in one of three ways: a balance deduction, an unpaid order with a payment report, or an
 * offline order. A submit the server refuses leaves the cart untouched. State is checked through
 * StubServer.state() JSON and the local cart database. Settled lines leave the cart, but a line
 * from another shop stays.
 */
package com.ellaza.zswq.app.ecommerce.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.ScreenTesting;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.activity.MainActivity;
import com.ellaza.zswq.app.activity.user.MyAddressActivity;
import com.ellaza.zswq.app.activity.user.MyOrderActivity;
import com.ellaza.zswq.app.bean.AddrBean;
import com.ellaza.zswq.app.bean.CartItemBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.database.CartHandler;
import com.ellaza.zswq.app.database.DBManager;
import com.ellaza.zswq.app.order.pay.OrderCommActivity;
import com.ellaza.zswq.app.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Settlement of shop 201's cart lines: 2 x 苹果1号 (3.5) and 1 x 苹果10号 (12), freight 5, so 24 to pay;
 * user 1 has 30 on balance, default address 2 and unused coupons of 5 yuan and up.
 */
@RunWith(RobolectricTestRunner.class)
public class SettlementTest {
    /**
     * Only the two shop-201 lines are sent to the screen; the third cart line (7217) belongs to
     * shop 202 and must survive every settlement.
     */
    private static final String ITEMS = "[{\"pid\":7201,\"num\":2},{\"pid\":7210,\"num\":1}]";
    private CartHandler cart;

    @BeforeClass
    public static void server() {
        StubServer.ensureStarted();
    }

    /**
     * Each test starts with user 1 signed in and three cart lines in the shared database: 2 × 3.5
     * + 1 × 12 = 19 in goods for shop 201, plus 5 freight, gives 24.
     */
    @Before
    public void seed() {
        StubServer.reset();
        ScreenTesting.signInStored("1");
        cart = DBManager.getInstance(MyApp.instance).getCartHandler();
        cart.addCartItem(item(7201, "苹果1号", "3.5", 2));
        cart.addCartItem(item(7210, "苹果10号", "12", 1));
        cart.addCartItem(item(7217, "卷纸", "12.8", 1));
    }

    /**
     * The cart lives in a database that outlives the test, so every remaining line is deleted; the
     * payment result and the uid are put back so that a test forcing a paid answer does not affect
     * later tests.
     */
    @After
    public void clear() {
        for (CartItemBean item : cart.getCart()) {
            cart.delCartItem(item.getId());
        }
        PayTask.resultStatus = "6001";
        MyApp.uid = null;
    }

    /**
     * Builds the bean through Gson from a JSON string; the seller id is derived from the product
     * id, 202 for 7217 and 201 for anything else, and every line gets a send-up price of 20.
     */
    private static CartItemBean item(int id, String title, String price, int num) {
        return new Gson().fromJson("{\"id\":" + id + ",\"num\":" + num + ",\"price\":\"" + price + "\",\"sellerId\":"
                + (id == 7217 ? 202 : 201) + ",\"title\":\"" + title + "\",\"sendUpPrices\":\"20\"}", CartItemBean.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * setup() triggers the screen's loading, so this waits until both the seller title and the
     * available-coupon count from the server are shown before any test clicks.
     */
    private static ActivityController<EcommerceSubmitOrderActivity> open() {
        Intent intent = AppIntent.getMarcketPreSubmitOrderActivity(MyApp.instance);
        intent.putExtra("ORDER_ITEMS", ITEMS);
        intent.putExtra("SID_KEY", 201);
        intent.putExtra("SENDUP_PRICES", 20f);
        ActivityController<EcommerceSubmitOrderActivity> c = Robolectric.buildActivity(EcommerceSubmitOrderActivity.class, intent).setup();
        StubServer.waitFor(() -> text(c.get(), R.id.Eco_seller_title).equals("万家超市")
                && text(c.get(), R.id.Eco_show_num).equals("10张可用"));
        return c;
    }

    /** The last store order on the server. */
    private static JsonObject lastOrder() {
        // Takes the last element of storeOrders, so it assumes at least one order exists; an empty
        // array would throw.
        JsonArray orders = JsonParser.parseString(StubServer.state()).getAsJsonObject().getAsJsonArray("storeOrders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    private static double balance() {
        return JsonParser.parseString(StubServer.state()).getAsJsonObject().getAsJsonObject("balances").get("1").getAsDouble();
    }

    @Test
    public void settlementTakesAnotherAddressAndACouponThenPaysFromTheBalance() {
        EcommerceSubmitOrderActivity settle = open().get();
        assertEquals("张三    138****0001", text(settle, R.id.eco_order_addr_info));
        assertEquals("武清区下朱庄街道京津路8号", text(settle, R.id.eco_order_addr));
        assertEquals("X2", ((TextView) ((android.view.ViewGroup) settle.findViewById(R.id.Eco_pro_itemcon)).getChildAt(0)
                .findViewById(R.id.pro_num)).getText().toString());
        // 24 is the goods total of 19 plus the freight of 5.
        assertEquals("￥24", text(settle, R.id.Eco_order_fee));
        assertEquals("应付金额：￥24", text(settle, R.id.order_total_fee));

        settle.findViewById(R.id.ecommerce_order_address).performClick();
        Intent pick = shadowOf(settle).getNextStartedActivity();
        assertEquals(MyAddressActivity.class.getName(), pick.getComponent().getClassName());
        // KEY_ACTION 1 opens the address list in picking mode; the test then returns the result
        // itself, because Robolectric does not run the started screen.
        assertEquals(1, pick.getIntExtra("KEY_ACTION", 0));
        AddrBean other = new Gson().fromJson("{\"aid\":1,\"userName\":\"张三\",\"cellPhone\":\"13800000001\","
                + "\"address\":\"武清区杨村街道泉州路1号\"}", AddrBean.class);
        shadowOf(settle).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("KEY_DATA", other));
        assertEquals("武清区杨村街道泉州路1号", text(settle, R.id.eco_order_addr));

        settle.findViewById(R.id.Eco_Btn).performClick();
        Intent coupons = shadowOf(settle).getNextStartedActivity();
        assertEquals(OrderCommActivity.class.getName(), coupons.getComponent().getClassName());
        // The coupon screen is built from the intent the settlement started, and its own result
        // intent is fed back, so the coupon data crosses the screens unchanged.
        OrderCommActivity comm = Robolectric.buildActivity(OrderCommActivity.class, coupons).setup().get();
        ListView list = (ListView) comm.findViewById(R.id.ListView_comm);
        assertEquals(10, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(comm).getResultCode());
        shadowOf(settle).receiveResult(coupons, Activity.RESULT_OK, shadowOf(comm).getResultIntent());
        assertEquals("满50减5", text(settle, R.id.Eco_minus_txt));
        // Taking the 5 off the coupon gives 24 − 5 = 19, shown as a floating-point value.
        assertEquals("应付金额：￥19.0", text(settle, R.id.order_total_fee));

        settle.findViewById(R.id.Ecommerce_pay_balance).performClick();
        settle.findViewById(R.id.Btn_submit).performClick();
        StubServer.waitFor(() -> shadowOf(settle).peekNextStartedActivity() != null);
        Intent main = shadowOf(settle).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A balance payment returns to the main screen with KEY_ACTION 2; the server stores the
        // order as status 2 with a total of 19 and deducts 30 − 19 = 11.
        assertEquals(2, main.getIntExtra("KEY_ACTION", 0));
        JsonObject order = lastOrder();
        assertEquals(2, order.get("status").getAsInt());
        assertEquals("19", order.get("totalPrice").getAsString());
        assertEquals("武清区杨村街道泉州路1号", order.get("address").getAsString());
        assertEquals(11.0, balance(), 0.001);
        assertNull(cart.getCartItem(7201));
        assertNull(cart.getCartItem(7210));
        assertNotNull(cart.getCartItem(7217)); // another shop's line stays
    }

    @Test
    public void aCouponThatBringsTheTotalWithinTheBalanceLetsTheBalancePay() {
        // A balance of 20 is below the full 24 but covers 19 once the coupon applies, so the
        // balance payment goes through and leaves 20 − 19 = 1.
        StubServer.set("balances", "{\"1\":20}");
        EcommerceSubmitOrderActivity settle = open().get();
        settle.findViewById(R.id.Eco_Btn).performClick();
        Intent coupons = shadowOf(settle).getNextStartedActivity();
        OrderCommActivity comm = Robolectric.buildActivity(OrderCommActivity.class, coupons).setup().get();
        ((ListView) comm.findViewById(R.id.ListView_comm)).performItemClick(null, 0, 0);
        shadowOf(settle).receiveResult(coupons, Activity.RESULT_OK, shadowOf(comm).getResultIntent());
        assertEquals("应付金额：￥19.0", text(settle, R.id.order_total_fee));

        settle.findViewById(R.id.Ecommerce_pay_balance).performClick();
        settle.findViewById(R.id.Btn_submit).performClick();
        StubServer.waitFor(() -> shadowOf(settle).peekNextStartedActivity() != null);
        assertEquals(1.0, balance(), 0.001);
    }

    @Test
    public void onlinePayGoesToTheStandInsWhichAnswerUnpaidAndTheAppReportsIt() {
        // Alipay (the default way): cancelled, reported as type 1 status 0; the order stays unpaid.
        EcommerceSubmitOrderActivity settle = open().get();
        settle.findViewById(R.id.Btn_submit).performClick();
        StubServer.waitFor(() -> shadowOf(settle).peekNextStartedActivity() != null);
        // An unpaid online payment still creates the order (status 1) and still empties the shop's
        // lines from the cart, then opens My orders with a failure toast.
        assertEquals(MyOrderActivity.class.getName(), shadowOf(settle).getNextStartedActivity().getComponent().getClassName());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        JsonObject order = lastOrder();
        assertEquals(1, order.get("status").getAsInt());
        assertEquals("{\"type\":1,\"status\":0}", order.getAsJsonArray("payReports").get(0).toString());
        assertNull(cart.getCartItem(7201));

        // WeChat: the stand-in opens the app's pay result screen with "cancelled"; back on the
        // settlement the app reports type 5 status 0.
        cart.addCartItem(item(7201, "苹果1号", "3.5", 2));
        cart.addCartItem(item(7210, "苹果10号", "12", 1));
        ActivityController<EcommerceSubmitOrderActivity> c = open();
        c.get().findViewById(R.id.wxpayCon).performClick();
        c.get().findViewById(R.id.Btn_submit).performClick();
        StubServer.waitFor(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
        Intent wx = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        // The pay result screen is built from the captured intent; its error code of −2 is what
        // the settlement reports after it resumes.
        ActivityController<WXPayEntryActivity> wxc = Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
        assertEquals(-2, wxc.get().getErrCode());
        // Pausing and resuming the settlement is what makes it notice the returned payment result
        // and send its report.
        c.pause().resume();
        // the report's answer opens My orders; taken here, so the paid step below waits for its own
        StubServer.waitFor(() -> lastOrder().has("payReports") && shadowOf(c.get()).peekNextStartedActivity() != null);
        assertEquals(MyOrderActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("{\"type\":5,\"status\":0}", lastOrder().getAsJsonArray("payReports").get(0).toString());
        assertEquals(1, lastOrder().get("status").getAsInt());
        wxc.destroy();

        // Only a test can make the Alipay stand-in answer paid: the order is then confirmed.
        PayTask.resultStatus = "9000";
        cart.addCartItem(item(7201, "苹果1号", "3.5", 2));
        cart.addCartItem(item(7210, "苹果10号", "12", 1));
        EcommerceSubmitOrderActivity paid = open().get();
        paid.findViewById(R.id.Btn_submit).performClick();
        StubServer.waitFor(() -> lastOrder().has("payReports") && shadowOf(paid).peekNextStartedActivity() != null);
        assertEquals(2, lastOrder().get("status").getAsInt());
    }

    @Test
    public void offlinePayOrdersWithoutPayingAndARefusedSubmitShowsWhyAndFreesTheScreen() {
        EcommerceSubmitOrderActivity settle = open().get();
        // Offline payment confirms the order as status 2 without touching the balance, which stays
        // at 30.
        settle.findViewById(R.id.Ecommerce_pay_offline).performClick();
        settle.findViewById(R.id.Btn_submit).performClick();
        StubServer.waitFor(() -> shadowOf(settle).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(settle).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, lastOrder().get("status").getAsInt());
        assertEquals(30.0, balance(), 0.001);

        // The products went off sale meanwhile: the server refuses, the cart stays.
        cart.addCartItem(item(7201, "苹果1号", "3.5", 2));
        cart.addCartItem(item(7210, "苹果10号", "12", 1));
        EcommerceSubmitOrderActivity refused = open().get();
        // The catalogue is emptied only after the screen has loaded, so loading succeeds and only
        // the submit is refused.
        StubServer.set("products", "[]");
        refused.findViewById(R.id.Ecommerce_pay_offline).performClick();
        refused.findViewById(R.id.Btn_submit).performClick();
        StubServer.waitFor(() -> "商品已下架".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the waiting dialog must be hidden and nothing must open, so the user can
        // change the order and try again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(refused).getNextStartedActivity());
        assertNotNull(cart.getCartItem(7201));
    }
}
