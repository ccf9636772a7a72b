/*
 * Covers three recharge screens against StubServer. The first is the package list built from the
 * server's meals. The second is the order screen, filled from its intent extras and the saved
 * phone. The third is the recharge form, which refuses to submit without an amount and otherwise
 * creates an unpaid order on the server. Before each test, signIn resets the server and writes
 * user 1's session and login name.
 */
package com.ellaza.zswq.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.activity.ChargeListActivity;
import com.ellaza.zswq.app.activity.ChargeOrderActivity;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.util.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Recharge packages (ChargeListActivity), recharge order (ChargeOrderActivity), recharge form (ReChangeActivity). */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @BeforeClass
    public static void server() {
        StubServer.ensureStarted();
    }

    @Before
    public void signIn() {
        StubServer.reset();
        MyApp.uid = "1";
        MyApp.u = "token-1";
        // LOGIN_NAME is what the recharge form shows as the account in
        // formSubmitsThePickedAmountAndPayType.
        SharedPreferencesUtil.write(MyApp.instance, "LOGIN_NAME", "13800000001");
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void packagesListTheServersMealsOfThisApp() {
        ChargeListActivity screen = Robolectric.setupActivity(ChargeListActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.xlistview);
        // Header and footer views are counted once, so the wait compares only data rows: three
        // meals mean an adapter count of 3 plus this frame.
        int frame = list.getHeaderViewsCount() + list.getFooterViewsCount();
        StubServer.waitFor(() -> list.getAdapter().getCount() - frame == 3);
        // Adapter positions start with the header views, so the third meal sits at the header
        // count plus 2.
        View third = list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list);
        // The title puts one character on each line, hence the newlines in the expected text.
        assertEquals("套\n餐\n3", text(third, R.id.TextView_item_title));
        assertEquals("￥99.5", text(third, R.id.TextView_item_mon));
        assertEquals("1300积分", text(third, R.id.TextView_item_score));
    }

    @Test
    public void orderShowsTheMealTheMaskedPhoneAndTheTotal() {
        // CP is the saved phone that the order screen shows masked as 138****0001, keeping the
        // first three and last four digits.
        SharedPreferencesUtil.write(MyApp.instance, "CP", "13800000001");
        ChargeOrderActivity screen = Robolectric.buildActivity(ChargeOrderActivity.class,
                new Intent(MyApp.instance, ChargeOrderActivity.class).putExtra(ChargeOrderActivity.KEY_ID, 2)
                        .putExtra(ChargeOrderActivity.KEY_NAME, "套餐二").putExtra(ChargeOrderActivity.KEY_DPRI, 49.999f))
                .setup().get();
        assertEquals("提交订单", text(screen.getWindow().getDecorView(), R.id.Nav_title));
        assertEquals("套餐二", text(screen.getWindow().getDecorView(), R.id.TextView_name));
        assertEquals("138****0001", text(screen.getWindow().getDecorView(), R.id.TextView_un));
        assertEquals("￥49.999", text(screen.getWindow().getDecorView(), R.id.TextView_dpri));
        // For one unit at 49.999 the total is expected as 50.0, while the unit price above keeps
        // all three decimals.
        assertEquals("￥50.0", text(screen.getWindow().getDecorView(), R.id.TextView_tpri));
        assertEquals("1", text(screen.getWindow().getDecorView(), R.id.EditText_num));
    }

    @Test
    public void formSubmitsThePickedAmountAndPayType() throws Exception {
        ReChangeActivity screen = Robolectric.buildActivity(ReChangeActivity.class,
                AppIntent.getReChangeActivity(MyApp.instance)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listview);
        // getView is called with no view to reuse on each poll, so each check reads the form's
        // current data. The wait ends only when both the three amounts and the balance of 30.0
        // have arrived.
        StubServer.waitFor(() -> {
            View form = list.getAdapter().getView(0, null, list);
            return ((GridView) form.findViewById(R.id.gradeView)).getAdapter().getCount() == 3
                    && "30.0".equals(text(form, R.id.balance));
        });
        View form = list.getAdapter().getView(0, null, list);
        assertEquals("充值账号     13800000001", text(form, R.id.rechange_id));
        assertEquals("￥50", text(form, R.id.sale));

        // No amount picked yet.
        form.findViewById(R.id.Btn_rechange).performClick();
        // This first click only shows the prompt; the single order found at the end shows it sent
        // nothing to the server.
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());

        GridView amounts = (GridView) form.findViewById(R.id.gradeView);
        // Index 1 of the amounts grid is the 100 amount. Clicking its price label selects it, and
        // the sale line then reads ￥100.
        View hundred = amounts.getAdapter().getView(1, null, amounts);
        assertEquals("100元", text(hundred, R.id.TextView_price));
        hundred.findViewById(R.id.TextView_price).performClick();
        assertEquals("￥100", text(form, R.id.sale));
        ((RadioButton) form.findViewById(R.id.pay_btn_wx)).setChecked(true);
        // With pay_btn_wx checked, the submit goes through, and the order is stored with payType
        // 5.
        form.findViewById(R.id.Btn_rechange).performClick();
        StubServer.waitFor(() -> "订单已提交，请完成支付".equals(ShadowToast.getTextOfLatestToast()));
        // rechargeOrders holds the orders made since the reset, so a length of 1 also confirms the
        // refused click created none.
        JSONArray orders = new JSONObject(StubServer.state()).getJSONArray("rechargeOrders");
        assertEquals(1, orders.length());
        JSONObject order = orders.getJSONObject(0);
        // rid r100 ties the order to the 100 amount picked above.
        assertEquals("r100", order.getString("rid"));
        assertEquals(5, order.getInt("payType"));
        assertEquals("1", order.getString("uid"));
        assertEquals("unpaid", order.getString("status"));
        // Draining the main looper runs any work queued after the toast before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
