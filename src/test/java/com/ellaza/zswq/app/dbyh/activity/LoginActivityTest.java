/*
 * Robolectric tests for the login screen, opened through AppIntent exactly as the app opens it.
 * They cover a rejected password with the server's message in a MyDialog, and a successful login
 * that fills MyApp's static uid, u and code, persists them with the user name, and finishes the
 * screen. They also cover local refusal of empty fields, third-party buttons shown or hidden by a
 * server switch, and a cancelled third-party sign-in. Navigation to forgot-password and register
 * is checked too: register finishes the screen, forgot-password does not. Taps go through tap(),
 * which spaces them out and then drains the main looper.
 */
package com.ellaza.zswq.app.dbyh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.activity.user.FindPwd1Activity;
import com.ellaza.zswq.app.activity.user.RegPhoneActivity;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dbyh.dialog.MyDialog;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.ensureStarted();
    }

    /**
     * All three static session fields are cleared so that assertNull(MyApp.uid) really proves that
     * a failed attempt did not log the user in.
     */
    @Before
    public void seed() {
        StubServer.reset();
        MyApp.uid = null;
        MyApp.u = null;
        MyApp.code = null;
    }

    /** Opened as every caller opens it: AppIntent.getLoginActivity, no extras. */
    private static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class, AppIntent.getLoginActivity(MyApp.instance))
                .setup().get();
    }

    /** The screen ignores taps closer than a second apart, as a person's taps are. */
    private static void tap(LoginActivity login, int id) {
        try {
            // The extra 50 ms over the one-second window keeps consecutive taps, including the
            // first tap after launch, from being dropped as too fast.
            Thread.sleep(1050);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        login.findViewById(id).performClick();
        // Draining the main looper lets toasts and dialogs posted by the click appear before the
        // caller asserts on them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fill(LoginActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.login_name)).setText(name);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = open();
        fill(login, "13800000001", "111111");
        tap(login, R.id.login_login);
        // The error dialog appears only after the network reply, so the test polls until the
        // latest dialog is a showing MyDialog.
        StubServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("密码错误", ((TextView) dialog.findViewById(R.id.TextView_dialog_msg)).getText().toString());
        TextView ok = (TextView) dialog.findViewById(R.id.Btn_dialog_ok);
        assertEquals("确定", ok.getText().toString());
        // Confirming only dismisses the dialog; the screen stays open for another try.
        ok.performClick();
        assertFalse(dialog.isShowing());
        assertNull(MyApp.uid);
        assertFalse(login.isFinishing());
    }

    @Test
    public void rightPasswordSignsInSavesTheUserAndCloses() {
        LoginActivity login = open();
        fill(login, "13800000001", "123456");
        tap(login, R.id.login_login);
        // The login is complete once the screen finishes, so session fields and preferences are
        // compared only after that.
        StubServer.waitFor(login::isFinishing);
        assertEquals("1", MyApp.uid);
        assertEquals("token-1", MyApp.u);
        assertEquals("c1", MyApp.code);
        assertEquals("1", SharedPreferencesUtil.read(login, "UID"));
        assertEquals("token-1", SharedPreferencesUtil.read(login, "U"));
        assertEquals("张三", SharedPreferencesUtil.read(login, "USER_NAME"));
        assertEquals("c1", SharedPreferencesUtil.read(login, "CODE"));
    }

    @Test
    public void emptyFieldsAreRefusedWithAToast() {
        LoginActivity login = open();
        fill(login, "", "123456");
        tap(login, R.id.login_login);
        // Validation checks the account before the password, so each empty field gets its own
        // toast and no request is sent.
        assertEquals("请输入账号！", ShadowToast.getTextOfLatestToast());
        fill(login, "13800000001", "");
        tap(login, R.id.login_login);
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        assertNull(MyApp.uid);
        assertFalse(login.isFinishing());
    }

    @Test
    public void thirdPartyButtonsFollowTheServersSwitches() {
        LoginActivity login = open();
        // In the server's default switches the third-party option hidden here is off and the other
        // two are on, so the container stays visible.
        StubServer.waitFor(() -> login.findViewById(R.id.layout_wx).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, login.findViewById(R.id.layout_qq).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.layout_sina).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.layout_disanfang).getVisibility());

        // All three off: the whole third-party area goes.
        StubServer.set("dbyh_login_switch", "{\"qqcode\":\"0\",\"wbcode\":\"0\",\"wxcode\":\"0\"}");
        // A fresh screen is needed because the switches are read when the screen opens, not when
        // the server data changes.
        LoginActivity none = open();
        StubServer.waitFor(() -> none.findViewById(R.id.layout_disanfang).getVisibility() == View.GONE);
        assertEquals(View.GONE, none.findViewById(R.id.layout_qq).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.layout_sina).getVisibility());
    }

    @Test
    public void thirdPartySignInIsCancelledWithoutALogin() {
        LoginActivity login = open();
        tap(login, R.id.iv_qq_login);
        // A second idle lets the cancelled sign-in dismiss its LoadingDialog before the check; the
        // dialog ends up created but not showing.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog);
        assertFalse(dialog.isShowing());
        assertNull(MyApp.uid);
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerAndForgotPasswordOpenTheirScreens() {
        LoginActivity login = open();
        tap(login, R.id.login_forget);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(FindPwd1Activity.class.getName(), next.getComponent().getClassName());
        assertFalse(login.isFinishing());

        // Forgot-password leaves the login screen open, but register finishes it, so this tap must
        // come last.
        tap(login, R.id.login_register);
        next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
