/*
 * Robolectric tests for the personal-info screen against the local test server, with the login
 * held in MyApp's static uid and code. A valid uid and code load the profile, size the share
 * image, load both images and link to address management. A rejected code logs the user out,
 * clears the stored UID and opens the login screen. With no login at all, the screen stays open
 * and empty. Each test finds the screen's LoadingDialog among the shown dialogs and checks that it
 * ends up hidden.
 */
package com.ellaza.zswq.app.dbyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.dbyh.activity.LoginActivity;
import com.ellaza.zswq.app.dbyh.activity.user.AddressManagerActivity;
import com.ellaza.zswq.app.dbyh.activity.user.PersonalInfoActivity;
import com.ellaza.zswq.app.dbyh.widget.circleimageview.RoundImageView;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.ensureStarted();
    }

    /**
     * Runs before every test so server data changed by one test and a login left in the static
     * session fields do not leak into the next test.
     */
    @Before
    public void seed() {
        StubServer.reset();
        MyApp.uid = null;
        MyApp.code = null;
    }

    /**
     * setup() drives the activity through create, start and resume, so any request made on start
     * is already in flight when this returns.
     */
    private static PersonalInfoActivity launch() {
        return Robolectric.buildActivity(PersonalInfoActivity.class, new Intent()).setup().get();
    }

    private static String text(PersonalInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first LoadingDialog Robolectric recorded as shown, or null if none was shown;
     * callers that chain isShowing() on it rely on the screen always opening one.
     */
    private static LoadingDialog loadingDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof LoadingDialog) {
                return (LoadingDialog) d;
            }
        }
        return null;
    }

    @Test
    public void loggedInUserSeesTheirProfileFromTheServer() {
        MyApp.uid = "2";
        MyApp.code = "c2";
        PersonalInfoActivity info = launch();
        assertEquals("个人资料", text(info, R.id.Nav_title));
        LoadingDialog loading = loadingDialog();
        // The dialog is captured first and then polled until hidden, because the profile fields
        // below are filled only once the server's answer arrives.
        StubServer.waitFor(() -> !loading.isShowing());
        assertEquals("2", text(info, R.id.tv_user_id));
        assertEquals("四哥", text(info, R.id.tv_Nickname));
        assertEquals("13800000002", text(info, R.id.tv_phoneNum));

        ImageView share = (ImageView) info.findViewById(R.id.iv_share_img);
        // Recomputes the share image's square side the same way the screen must: the screen width
        // minus getPixel(80), times 3, integer-divided by 4; for example 480 − 80 = 400 gives 400
        // × 3 / 4 = 300.
        int side = (ScreenUtil.getScreenWidth(info) - ScreenUtil.getPixel(info, 80)) * 3 / 4;
        assertEquals(side, share.getLayoutParams().width);
        assertEquals(side, share.getLayoutParams().height);
        RoundImageView head = (RoundImageView) info.findViewById(R.id.riv_user_head);
        // Both images arrive from the server (not the icon_head placeholder).
        StubServer.waitFor(() -> ImageLoader.getInstance().getLoadingUriForView(head) == null
                && ImageLoader.getInstance().getLoadingUriForView(share) == null
                && head.getDrawable() instanceof BitmapDrawable && share.getDrawable() instanceof BitmapDrawable
                && shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.icon_head);
        assertTrue(shadowOf(share.getDrawable()).getCreatedFromResId() != R.drawable.icon_head);

        // Robolectric only records the started intent rather than opening the screen, so the test
        // checks the component class name.
        info.findViewById(R.id.tv_address).performClick();
        assertEquals(AddressManagerActivity.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void staleLoginCodeLogsOutAndOpensLogin() {
        // The UID is stored in preferences as well as in memory, so the test can prove that the
        // logout clears both.
        SharedPreferencesUtil.write(MyApp.instance, "UID", "1");
        MyApp.uid = "1";
        MyApp.code = "stale";
        PersonalInfoActivity info = launch();
        // Finishing is the signal that the server's rejection has been handled; the redirect and
        // the cleared session are checked only after it.
        StubServer.waitFor(info::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertNull(MyApp.uid);
        assertNull(SharedPreferencesUtil.read(MyApp.instance, "UID"));
        assertFalse(loadingDialog().isShowing());
    }

    @Test
    public void loggedOutTheLoadingDialogDoesNotStayUp() {
        PersonalInfoActivity info = launch();
        // With no uid nothing is awaited on the server; idling the main looper runs any queued
        // dismissal before the dialog state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loadingDialog().isShowing());
        assertEquals("", text(info, R.id.tv_user_id));
        assertFalse(info.isFinishing());
    }
}
