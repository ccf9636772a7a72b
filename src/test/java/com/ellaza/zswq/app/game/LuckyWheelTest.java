/*
 * Drives the lucky-wheel screen under Robolectric against the shared stub server. A spin costs
 * points and lands on an odd sector for a loss or an even one for a win, and a win leads through
 * the prize list into a prize's detail. Each test starts from a reset server with user 1 signed in
 * through the static MyApp fields, which teardown clears again. The helpers launch the screen and
 * wait for its server data, tap the cursor and wait out the rotation, and read the sector where
 * the wheel stopped.
 */
package com.ellaza.zswq.app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.activity.MyRewardActivity;
import com.ellaza.zswq.app.activity.MyRewardDetailActivity;
import com.ellaza.zswq.app.activity.MyScoreActivity;
import com.ellaza.zswq.app.dbyh.activity.LoginActivity;
import com.ellaza.zswq.app.widget.xlistview.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LuckyWheelTest {

    @BeforeClass
    public static void server() {
        // The stub server is started once for the whole class; each test only resets its data.
        StubServer.ensureStarted();
    }

    @Before
    public void seed() {
        // Resetting first gives every test the same seeded points and prizes, such as 25 points
        // for user 1.
        StubServer.reset();
        // MyApp.uid and MyApp.u are static and outlive a test, so they are set here and cleared in
        // logout.
        MyApp.uid = "1";
        MyApp.u = "token-1";
    }

    @After
    public void logout() {
        MyApp.uid = null;
        MyApp.u = null;
    }

    private static EnjoyDetail2Activity launch() {
        EnjoyDetail2Activity wheel = Robolectric.buildActivity(EnjoyDetail2Activity.class, new Intent()).setup().get();
        // Replies arrive asynchronously, so the helper waits until both the current prize text and
        // the points count are filled before any assertion reads them.
        StubServer.waitFor(() -> text(wheel, R.id.TextView_lottery_now).contains("电饭煲")
                && text(wheel, R.id.Nav_txt).length() > 0);
        return wheel;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the wheel's cursor, waits for the points to drop, lets the wheel turn and returns the result dialog. */
    private static Dialog spin(EnjoyDetail2Activity wheel, String pointsAfter) {
        wheel.findViewById(R.id.ImageView_cursor).performClick();
        // The points label changing, for example from 25 to 15, shows the server accepted the spin
        // before the wheel animation is run.
        StubServer.waitFor(() -> pointsAfter.equals(text(wheel, R.id.Nav_txt)));
        // Advances the paused main looper's clock by six seconds so the rotation animation and the
        // work it posts on completion run; the result dialog appears only after this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        StubServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static int stopSector(EnjoyDetail2Activity wheel) {
        float rotation = wheel.findViewById(R.id.ImageView_rotate).getRotation();
        // Rounds the final angle to a 30° sector: a rotation of 1110° gives 1110 % 360 = 30, and
        // 30 / 30 = 1.
        return Math.round(rotation % 360 / 30);
    }

    private static String msg(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.TextView_item_content)).getText().toString();
    }

    @Test
    public void spinsCostPointsStopOnTheirSectorAndAWinOpensMyRewards() {
        EnjoyDetail2Activity wheel = launch();
        assertEquals("本时间段抽奖：电饭煲\n2026-12-01 至 2026-12-31", text(wheel, R.id.TextView_lottery_now));
        assertEquals("下次奖品：电暖器\n2027-01-01 至 2027-01-31", text(wheel, R.id.TextView_lottery_next));
        assertEquals("每次抽奖消耗 10 积分", text(wheel, R.id.TextView_lottery_txt));
        assertEquals("25", text(wheel, R.id.Nav_txt));

        // Each spin costs 10 points, so 25 drops to 15 here and to 5 on the next spin.
        Dialog lose = spin(wheel, "15");
        assertEquals("很遗憾，没有抽中", msg(lose));
        assertEquals(1, stopSector(wheel) % 2); // failVec: odd sectors of 30°
        lose.findViewById(R.id.Btn_submit).performClick();
        assertFalse(lose.isShowing());
        // A losing result's button only closes the dialog and starts no other screen.
        assertNull(shadowOf(wheel).getNextStartedActivity());

        Dialog win = spin(wheel, "5");
        assertEquals("恭喜您抽中电饭煲", msg(win));
        assertEquals(0, stopSector(wheel) % 2); // succVec: even sectors
        win.findViewById(R.id.Btn_submit).performClick();
        Intent next = shadowOf(wheel).getNextStartedActivity();
        assertEquals(MyRewardActivity.class.getName(), next.getComponent().getClassName());

        // My prizes lists the win first, above user 1's 12 seeded prizes, and its detail opens.
        MyRewardActivity prizes = Robolectric.buildActivity(MyRewardActivity.class, next).setup().get();
        XListView list = (XListView) prizes.findViewById(R.id.xlistview);
        // More than ten rows means the seeded prizes have loaded; the header count is added so the
        // index points at the first data row.
        StubServer.waitFor(() -> list.getAdapter().getCount() > 10);
        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("电饭煲", ((TextView) row.findViewById(R.id.TextView_prize)).getText().toString());
        list.performItemClick(null, first, list.getAdapter().getItemId(first));
        MyRewardDetailActivity detail = Robolectric.buildActivity(MyRewardDetailActivity.class,
                shadowOf(prizes).getNextStartedActivity()).setup().get();
        StubServer.waitFor(() -> "022-29000007".equals(text(detail, R.id.TextView_phone)));
    }

    @Test
    public void withTooFewPointsTheWheelShowsTheServersMsgAndStays() {
        // This is seeded before launch so the wheel reads 5 points, below the 10 a spin costs.
        StubServer.set("userPoints", "{\"1\": 5}");
        EnjoyDetail2Activity wheel = launch();
        assertEquals("5", text(wheel, R.id.Nav_txt));
        wheel.findViewById(R.id.ImageView_cursor).performClick();
        StubServer.waitFor(() -> "积分不足，抽奖需要10积分".equals(ShadowToast.getTextOfLatestToast()));
        // The wheel never turned and the server state still holds 5 points, so nothing was
        // charged.
        assertEquals(0f, wheel.findViewById(R.id.ImageView_rotate).getRotation(), 0f);
        assertTrue(StubServer.state().contains("\"userPoints\": {\"1\": 5}"));
    }

    @Test
    public void theCoinButtonOpensLoginWhenLoggedOutElseMyScore() {
        EnjoyDetail2Activity wheel = launch();
        wheel.findViewById(R.id.coinBtn).performClick();
        assertEquals(MyScoreActivity.class.getName(), shadowOf(wheel).getNextStartedActivity().getComponent().getClassName());
        // Only uid is cleared while the token stays set, so the switch to login depends on uid.
        MyApp.uid = null;
        wheel.findViewById(R.id.coinBtn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(wheel).getNextStartedActivity().getComponent().getClassName());
    }
}
