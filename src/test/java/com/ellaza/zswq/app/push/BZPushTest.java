/*
 * Feeds push-service intents straight into the BZPush receiver and checks what they do. A bind
 * keeps the channel id, and a tapped notification opens MainActivity, which forwards to a web page
 * or an order according to the custom content's type. A forced-exit arrival shows a dialog that
 * logs the user out. Each test begins signed out on a reset stub server; push calls onReceive
 * directly and then drains the main looper, so dialogs and started activities are in place before
 * the asserts.
 */
package com.ellaza.zswq.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.activity.MainActivity;
import com.ellaza.zswq.app.activity.card.CardSellerListActivity;
import com.ellaza.zswq.app.activity.order.OrderFoodDetailActivity;
import com.ellaza.zswq.app.dbyh.activity.InnerWebActivity;
import com.ellaza.zswq.app.dbyh.activity.LoginActivity;
import com.ellaza.zswq.app.dialog.ExitDialog;
import com.ellaza.zswq.app.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BZPushTest {

    @BeforeClass
    public static void server() {
        StubServer.ensureStarted();
    }

    @Before
    public void seed() {
        StubServer.reset();
        // MyApp's sign-in fields are static, so they are cleared both before and after each test
        // to keep tests independent.
        MyApp.uid = null;
        MyApp.u = null;
    }

    @After
    public void logout() {
        MyApp.uid = null;
        MyApp.u = null;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void push(String action, String description, String custom) {
        // Every push carries the same channel id, which the bind test expects to find in
        // BZPush.TOKEN.
        Intent intent = new Intent(action).putExtra("description", description).putExtra("customContentString", custom)
                .putExtra("channelId", "channel-7");
        new BZPush().onReceive(app(), intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent clicked(String custom) {
        push(PushMessageReceiver.ACTION_CLICK, "", custom);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The receiver starts the activity from the application context, which Android only allows
        // with FLAG_ACTIVITY_NEW_TASK set.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return next;
    }

    /** MainActivity started by the push intent, and the screen it opens in turn. */
    private static Intent openedBy(Intent pushIntent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, pushIntent).setup().get();
        // Returns only the first activity that MainActivity starts during setup; the push intent's
        // extras decide which one.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void bindingKeepsTheChannelIdAsToken() {
        push(PushMessageReceiver.ACTION_BIND, null, null);
        assertEquals("channel-7", BZPush.TOKEN);
    }

    @Test
    public void clicksOpenMainTheWebPageWithItsUrlOrTheOrder() {
        Intent plain = clicked("{\"type\":1}");
        // getIntExtra falls back to 0, so for type 1 KEY_TYPE is either left out or written as 0.
        assertEquals(0, plain.getIntExtra("KEY_TYPE", 0));

        Intent web = clicked("{\"type\":2,\"url\":\"http://card.example/news.html\"}");
        assertEquals(2, web.getIntExtra("KEY_TYPE", 0));
        Intent page = openedBy(web);
        assertEquals(InnerWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://card.example/news.html", page.getStringExtra("KEY_URL"));

        Intent order = clicked("{\"type\":5,\"id\":31,\"module\":2}");
        // Custom type 5 becomes KEY_TYPE 1, with module carried as the order type and id as the
        // order id, here 2 and 31.
        assertEquals(1, order.getIntExtra("KEY_TYPE", 0));
        assertEquals(2, order.getIntExtra("KEY_ORDER_TYPE", 0));
        assertEquals(31, order.getIntExtra("KEY_ORDER_ID", 0));
        // Without uid, MainActivity sends the same intent to login; once uid is set, it opens the
        // order detail with the order id as KEY_OID.
        assertEquals(LoginActivity.class.getName(), openedBy(order).getComponent().getClassName());
        MyApp.uid = "1";
        Intent detail = openedBy(order);
        assertEquals(OrderFoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(31, detail.getIntExtra("KEY_OID", 0));
    }

    @Test
    public void aForcedExitShowsTheDialogWhoseButtonLogsOutAndRestartsMain() {
        MyApp.uid = "1";
        MyApp.u = "token-1";
        // Logout is checked in both stores, so the credentials are written to shared preferences
        // as well as to the static fields.
        SharedPreferencesUtil.write(app(), "UID", "1");
        SharedPreferencesUtil.write(app(), "U", "token-1");
        // A running screen is in place before the push arrives.
        CardSellerListActivity current = Robolectric.buildActivity(CardSellerListActivity.class, new Intent()).setup().get();

        // An arrival of type 9 shows the exit dialog, with the push description as its message.
        push(PushMessageReceiver.ACTION_ARRIVED, "您的账号已在别处登录", "{\"type\":9}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog);
        assertTrue(dialog.isShowing());
        assertEquals("您的账号已在别处登录",
                ((TextView) dialog.findViewById(R.id.TextView_item_content)).getText().toString());

        // The dialog's button clears both the static fields and the stored preferences before
        // restarting MainActivity.
        dialog.findViewById(R.id.Btn_submit).performClick();
        assertFalse(dialog.isShowing());
        assertNull(MyApp.uid);
        assertNull(MyApp.u);
        assertNull(SharedPreferencesUtil.read(app(), "UID"));
        assertNull(SharedPreferencesUtil.read(app(), "U"));
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anArrivalOfAnotherTypeShowsNothing() {
        Robolectric.buildActivity(CardSellerListActivity.class, new Intent()).setup();
        // Whichever dialog was latest beforehand, possibly none, must still be the latest
        // afterwards.
        Dialog before = ShadowDialog.getLatestDialog();
        push(PushMessageReceiver.ACTION_ARRIVED, "新活动", "{\"type\":2,\"url\":\"http://card.example/n.html\"}");
        assertEquals(before, ShadowDialog.getLatestDialog());
        // Unlike a click, an arrival of type 2 starts no activity.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
