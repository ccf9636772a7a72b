/*
 * Drives the order detail screens and their re-pay screens under Robolectric against StubServer,
 * and checks both what the screens show and what the server state records. open() starts a detail
 * screen with KEY_OID and blocks until its line list DtLin has rows. order() and balance() reparse
 * StubServer.state() on every call, so they always read the server as it is now. Each test repeats
 * one pattern: tap a button, confirm the newest alert with confirmDialog() when one appears, then
 * waitFor the text that the server's answer produces. The server starts once per class, and each
 * test resets it and signs in user 1, so every test begins from the seed.
 */
package com.ellaza.zswq.app.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.ScreenTesting;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.activity.MainActivity;
import com.ellaza.zswq.app.activity.user.MyOrderActivity;
import com.ellaza.zswq.app.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * User 1's orders in the seed: store order 1 unpaid (17.5), store order 2 on its way, takeaway
 * order 1 unpaid (31); 30 on balance.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailAndRePayTest {

    /**
     * Runs once for the class; the server stays up between tests, and signIn() resets its data
     * instead.
     */
    @BeforeClass
    public static void server() {
        StubServer.ensureStarted();
    }

    @Before
    public void signIn() {
        // The reset has to come first because the tests change order statuses and the balance, and
        // the next test expects the seed values again.
        StubServer.reset();
        ScreenTesting.signInStored("1");
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Takes the order from its array by position, so order ids must run from 1 in array order; for
     * example, oid 2 reads element 1 of "storeOrders".
     */
    private static JsonObject order(String list, int oid) {
        return JsonParser.parseString(StubServer.state()).getAsJsonObject().getAsJsonArray(list)
                .get(oid - 1).getAsJsonObject();
    }

    /**
     * Reads the balance stored under key "1", which is the signed-in user's id.
     */
    private static double balance() {
        return JsonParser.parseString(StubServer.state()).getAsJsonObject().getAsJsonObject("balances").get("1").getAsDouble();
    }

    /**
     * Clicks the positive button of the most recently shown alert, so it must be called right
     * after the tap that opens the dialog.
     */
    private static void confirmDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * setup() runs create, start and resume, but the order loads asynchronously, so the method
     * waits for DtLin to get rows; before that, the status and price texts are not yet filled.
     */
    private static <T extends Activity> T open(Class<T> cls, int oid) {
        Intent intent = new Intent(MyApp.instance, cls).putExtra("KEY_OID", oid);
        T detail = Robolectric.buildActivity(cls, intent).setup().get();
        StubServer.waitFor(() -> ((ViewGroup) detail.findViewById(R.id.DtLin)).getChildCount() > 0);
        return detail;
    }

    @Test
    public void storeOrderDetailShowsStatusAndLinesPaysCancelsAndConfirmsReceipt() {
        // Store order 1 is unpaid, so both the pay and cancel buttons are shown.
        OrderSellerDetailActivity detail = open(OrderSellerDetailActivity.class, 1);
        assertEquals("待确认", text(detail, R.id.TextView_item_stutas));
        assertEquals("总金额：￥17.5", text(detail, R.id.order_price));
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.DtLin)).getChildCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_btn).getVisibility());

        // The pay tap only records an intent for EPayAgainActivity; nothing launches it here, so
        // order 1 is still unpaid when it is cancelled below.
        detail.findViewById(R.id.giveok).performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(EPayAgainActivity.class.getName(), pay.getComponent().getClassName());

        // Cancel opens a confirmation dialog; the request goes out only after confirmDialog(), so
        // the status label changes asynchronously.
        detail.findViewById(R.id.cancle).performClick();
        confirmDialog();
        StubServer.waitFor(() -> text(detail, R.id.TextView_item_stutas).equals("已取消"));
        // After cancelling, the server stores status 6 and the screen hides the button bar.
        assertEquals(6, order("storeOrders", 1).get("status").getAsInt());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_btn).getVisibility());

        // Store order 2 is on its way: no cancel button, and giveok reads 确认收货 (confirm receipt).
        OrderSellerDetailActivity shipped = open(OrderSellerDetailActivity.class, 2);
        assertEquals("配送中", text(shipped, R.id.TextView_item_stutas));
        assertEquals(View.GONE, shipped.findViewById(R.id.cancle).getVisibility());
        assertEquals("确认收货", text(shipped, R.id.giveok));
        shipped.findViewById(R.id.giveok).performClick();
        confirmDialog();
        // Once receipt is confirmed, the same button turns into 评价 and the server stores status 5.
        StubServer.waitFor(() -> text(shipped, R.id.giveok).equals("评价"));
        assertEquals(5, order("storeOrders", 2).get("status").getAsInt());
        assertEquals("已完成", text(shipped, R.id.TextView_item_stutas));
    }

    @Test
    public void takeawayOrderDetailPaysAndCancels() {
        OrderFoodDetailActivity detail = open(OrderFoodDetailActivity.class, 1);
        assertEquals("待确认", text(detail, R.id.TextView_item_stutas));
        // Takeaway order 1 shows 尽快送达 as its delivery time.
        assertEquals("尽快送达", text(detail, R.id.order_stime));
        detail.findViewById(R.id.giveok).performClick();
        assertEquals(OPayAgainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        detail.findViewById(R.id.cancle).performClick();
        confirmDialog();
        StubServer.waitFor(() -> text(detail, R.id.TextView_item_stutas).equals("已取消"));
        assertEquals(6, order("eatOrders", 1).get("status").getAsInt());

        // A confirmed order offers neither.
        OrderFoodDetailActivity confirmed = open(OrderFoodDetailActivity.class, 2);
        // Takeaway order 2 is already confirmed, so the whole button bar is hidden.
        assertEquals("已确认", text(confirmed, R.id.TextView_item_stutas));
        assertEquals(View.GONE, confirmed.findViewById(R.id.ll_btn).getVisibility());
    }

    /** The re-pay screen as the detail's pay button opens it. */
    private static <T extends Activity> ActivityController<T> repay(Class<? extends Activity> detailCls, Class<T> cls) {
        // Always opens order 1, taps pay and builds the re-pay screen from the recorded intent, so
        // it gets the same extras the real flow passes.
        Activity detail = open(detailCls, 1);
        detail.findViewById(R.id.giveok).performClick();
        // Returns the controller rather than the activity so that a caller can drive the
        // lifecycle, for example pause and resume after a payment round trip.
        ActivityController<T> c = Robolectric.buildActivity(cls, shadowOf(detail).getNextStartedActivity()).setup();
        return c;
    }

    @Test
    public void storeRePayShowsTheBalanceAndPaysFromItOrOnlineUnpaid() {
        EPayAgainActivity pay = repay(OrderSellerDetailActivity.class, EPayAgainActivity.class).get();
        assertEquals("￥17.5", text(pay, R.id.payPrice_total));
        // YE_pay chooses payment from the balance; the screen then fetches the balance and shows
        // 30.0元, and the warning stays hidden because 30 covers 17.5.
        pay.findViewById(R.id.YE_pay).performClick();
        StubServer.waitFor(() -> text(pay, R.id.moneyTxt).equals("30.0元"));
        assertEquals(View.GONE, pay.findViewById(R.id.warningVieww).getVisibility());
        // A paid order leads to MyOrderActivity, the server sets status 2, and the balance drops
        // by 30 − 17.5 = 12.5.
        pay.findViewById(R.id.submitBtn).performClick();
        StubServer.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(MyOrderActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, order("storeOrders", 1).get("status").getAsInt());
        assertEquals(12.5, balance(), 0.001);

        // Online (Alipay, the default): the stand-in answers cancelled and the order stays unpaid.
        StubServer.reset();
        // After the reset, order 1 is unpaid again with 30 on balance; submit is tapped without
        // choosing a way, so the screen's default way is used.
        EPayAgainActivity online = repay(OrderSellerDetailActivity.class, EPayAgainActivity.class).get();
        online.findViewById(R.id.submitBtn).performClick();
        StubServer.waitFor(() -> shadowOf(online).peekNextStartedActivity() != null);
        // The failed online payment shows 支付失败, and the order keeps status 1.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, order("storeOrders", 1).get("status").getAsInt());
        // The report is compared as JSON text, so field order matters: type 1 with status 0.
        assertEquals("{\"type\":1,\"status\":0}", order("storeOrders", 1).getAsJsonArray("payReports").get(0).toString());
    }

    @Test
    public void takeawayRePayByWeChatIsReportedUnpaidAndARefusedBalancePayFreesTheScreen() {
        ActivityController<OPayAgainActivity> c = repay(OrderFoodDetailActivity.class, OPayAgainActivity.class);
        OPayAgainActivity pay = c.get();
        ((ViewGroup) pay.findViewById(R.id.payWayView)).findViewById(R.id.pay_btn_wx).performClick();
        // With pay_btn_wx chosen, submitting starts WXPayEntryActivity instead of finishing the
        // payment on the server.
        pay.findViewById(R.id.submitBtn).performClick();
        StubServer.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent wx = shadowOf(pay).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        ActivityController<WXPayEntryActivity> wxc = Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
        // Pausing and resuming the re-pay screen after WXPayEntryActivity has run acts as the
        // return from it; on resume, the screen reports the result and starts MainActivity with
        // KEY_CHILD_ACTION 1.
        c.pause().resume();
        StubServer.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent main = shadowOf(pay).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("KEY_CHILD_ACTION", 0));
        // The server records a type 5, status 0 report, and the order stays at status 1.
        assertEquals("{\"type\":5,\"status\":0}", order("eatOrders", 1).getAsJsonArray("payReports").get(0).toString());
        assertEquals(1, order("eatOrders", 1).get("status").getAsInt());
        wxc.destroy();

        // 31 to pay, 30 on balance: the warning shows, the server refuses, the screen is free again.
        OPayAgainActivity refused = repay(OrderFoodDetailActivity.class, OPayAgainActivity.class).get();
        // Order 1 costs 31 while the balance is 30, so choosing the balance shows the warning.
        refused.findViewById(R.id.YE_pay).performClick();
        StubServer.waitFor(() -> text(refused, R.id.moneyTxt).equals("30.0元"));
        assertEquals(View.VISIBLE, refused.findViewById(R.id.warningVieww).getVisibility());
        refused.findViewById(R.id.submitBtn).performClick();
        // The server refuses with 余额不足; the latest dialog is no longer showing, and the balance is
        // untouched.
        StubServer.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(30.0, balance(), 0.001);
    }
}
