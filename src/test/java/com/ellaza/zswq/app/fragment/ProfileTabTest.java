/*
 * Robolectric tests for the profile tab of the main screen, logged out and logged in, against a
 * stub server. loggedIn() writes the stored user fields and sets the static login id and token, as
 * the login screen leaves them; openProfileTab() then starts the main screen on the profile tab.
 * tap() clicks a row and returns the started intent, letting tests check which screen each row
 * opens. The QR-code and shop rows open screens only after a server reply, so those tests wait for
 * the start or for a toast. Stored user data and statics are cleared after each test.
 */
package com.ellaza.zswq.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.activity.MainActivity;
import com.ellaza.zswq.app.activity.user.MyCodeActivity;
import com.ellaza.zswq.app.bean.MyCodeBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dbyh.activity.LoginActivity;
import com.ellaza.zswq.app.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTabTest {
    /**
     * Fifteen views that, when logged out, each open the login screen; the "more" row is not among
     * them.
     */
    private static final int[] LOGIN_ROWS = { R.id.headName, R.id.Row_myUserinfo, R.id.Row_myQRCode, R.id.Row_myScore,
            R.id.Row_myOrder, R.id.Row_myPub, R.id.Row_myAgainst, R.id.Row_myPrize, R.id.Row_myCoupons,
            R.id.Row_myWithdraw, R.id.Row_myEstate, R.id.Row_myInvite, R.id.Row_myShop, R.id.Row_myCollect,
            R.id.Row_myAddress };

    private MainActivity main;

    @BeforeClass
    public static void server() {
        StubServer.ensureStarted();
    }

    @Before
    public void seed() {
        StubServer.reset();
        MyApp.uid = null;
        // Token reset too, since some rows send it to the server.
        MyApp.u = null;
    }

    @After
    public void logout() {
        // Clears stored user fields so a login written by one test does not carry to the next.
        SharedPreferencesUtil.clearUser(MyApp.instance);
        MyApp.uid = null;
        MyApp.u = null;
    }

    /** What the login screen stores, for the seeded user uid. */
    private static void loggedIn(String uid, String u, String userName, String loginName) {
        // Stored values are written before the tab is opened so the header reads them; the statics
        // are set as well for rows that check them at tap time.
        SharedPreferencesUtil.write(MyApp.instance, "UID", uid);
        SharedPreferencesUtil.write(MyApp.instance, "U", u);
        SharedPreferencesUtil.write(MyApp.instance, "USER_NAME", userName);
        SharedPreferencesUtil.write(MyApp.instance, "LOGIN_NAME", loginName);
        SharedPreferencesUtil.write(MyApp.instance, "HEAD_ICON", "http://img.example/u" + uid + ".png");
        MyApp.uid = uid;
        MyApp.u = u;
    }

    private void openProfileTab() {
        // Builds and starts the main screen, selects the profile tab and runs posted work so the
        // header is filled.
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        main.findViewById(R.id.Btn_tab_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String headName() {
        return ((TextView) main.findViewById(R.id.headName)).getText().toString();
    }

    /**
     * Clicks, runs posted work, then takes the next started intent; returns null when the row
     * waits for a server reply.
     */
    private Intent tap(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Compares only the target class; extras are not checked.
     */
    private void assertOpens(Intent expected, Intent started) {
        assertEquals(expected.getComponent().getClassName(), started.getComponent().getClassName());
    }

    @Test
    public void loggedOutTheTabAsksForLoginAndEveryRowButMoreOpensLogin() {
        openProfileTab();
        // Logged out, the header shows the login prompt text.
        assertEquals("点击登录", headName());
        assertEquals("我的积分", ((TextView) main.findViewById(R.id.Row_myScore)
                .findViewById(R.id.TextView_row_key)).getText().toString());
        for (int id : LOGIN_ROWS) {
            assertEquals(LoginActivity.class.getName(), tap(id).getComponent().getClassName());
        }
        // The "more" row opens its screen even when logged out.
        assertOpens(AppIntent.getMoreActivity(main), tap(R.id.Row_more));
    }

    @Test
    public void loggedInTheTabShowsTheUserAndItsRowsOpenTheirScreens() {
        loggedIn("1", "token-1", "张三", "13800000001");
        openProfileTab();
        assertEquals("张三", headName());
        // The header image and the user-info row both open the account screen.
        assertOpens(AppIntent.getAccountActivity(main), tap(R.id.headImg));
        assertOpens(AppIntent.getAccountActivity(main), tap(R.id.Row_myUserinfo));
        assertOpens(AppIntent.getMyScoreActivity(main), tap(R.id.Row_myScore));
        assertOpens(AppIntent.getMyOrderActivity(main), tap(R.id.Row_myOrder));
        assertOpens(AppIntent.getMyPubActivity(main), tap(R.id.Row_myPub));
        assertOpens(AppIntent.getMyRewardActivity(main), tap(R.id.Row_myPrize));
        assertOpens(AppIntent.getPrivilegeActivity(main), tap(R.id.Row_myCoupons));
        assertOpens(AppIntent.getMyPropertyActivity(main), tap(R.id.Row_myEstate));
        assertOpens(AppIntent.getCollectActivity(main), tap(R.id.Row_myCollect));
        assertOpens(AppIntent.getMyWithDrawActivity(main), tap(R.id.Row_myWithdraw));
        assertOpens(AppIntent.getMyBuyActivity(main), tap(R.id.Row_myAgainst));
        assertOpens(AppIntent.getInviteFriendActivity(main), tap(R.id.Row_myInvite));
        assertOpens(AppIntent.getAddressActivity(main), tap(R.id.Row_myAddress));
        assertOpens(AppIntent.getMoreActivity(main), tap(R.id.Row_more));
    }

    @Test
    public void headerFallsBackToTheLoginNameOnlyWhenThereIsNoUserName() {
        // With a null user name the header uses the login name.
        loggedIn("2", "token-2", null, "13800000002");
        openProfileTab();
        assertEquals("13800000002", headName());
    }

    @Test
    public void qrCodeRowOpensMyCodeWithTheServersCodeElseToastsItsMessage() {
        loggedIn("1", "token-1", "张三", "13800000001");
        openProfileTab();
        // No screen starts at once; the QR screen opens after the server reply.
        assertNull(tap(R.id.Row_myQRCode));
        StubServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCodeActivity.class.getName(), i.getComponent().getClassName());
        // The reply is passed to the QR screen as a serializable bean under KEY_DATA.
        MyCodeBean code = (MyCodeBean) i.getSerializableExtra("KEY_DATA");
        assertEquals("http://app.example/invite?code=c1", code.getLink());
        assertEquals("掌上武清", code.getTitle());

        // Changing only the token, with the same user id, makes the same tap end in a toast
        // instead of a screen.
        MyApp.u = "expired";
        tap(R.id.Row_myQRCode);
        StubServer.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void shopRowOpensProductManagementOnlyForAUserWithAShop() {
        loggedIn("1", "token-1", "张三", "13800000001");
        openProfileTab();
        // User 1 has a shop, so the reply opens product management.
        tap(R.id.Row_myShop);
        StubServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertOpens(AppIntent.getProductManageActivity(main), shadowOf(main).getNextStartedActivity());

        // Switching the stored user without reopening the tab changes the result, so the row reads
        // the login at tap time; user 2 gets a toast and no screen.
        loggedIn("2", "token-2", "李四", "13800000002");
        tap(R.id.Row_myShop);
        StubServer.waitFor(() -> "您还没有开通店铺".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
