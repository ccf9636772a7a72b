/*
 * Tests user 1's account editing screen and password screen against StubServer. Before each test
 * the server is reset, and the sign-in statics on MyApp and the stored preferences are filled in,
 * because the screens read the user's fields from them. Each save is checked three ways: in the
 * server's user record, which serverUser finds in StubServer.state(); in the preferences; and, for
 * the name, in MyApp.user. The avatar test runs both branches of CameraAlbumDialog, creating real
 * image files for the album and camera results.
 */
package com.ellaza.zswq.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.dialog.CameraAlbumDialog;
import com.ellaza.zswq.app.util.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Account (UpdateAccountActivity) and password (UpdatePwdActivity) of the signed-in user 1. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivitiesTest {

    @BeforeClass
    public static void server() {
        StubServer.ensureStarted();
    }

    @Before
    public void signIn() {
        // Sets MyApp's static fields and the matching preference keys together, since the screens
        // read the signed-in user from both.
        StubServer.reset();
        MyApp.uid = "1";
        MyApp.u = "token-1";
        MyApp app = MyApp.instance;
        SharedPreferencesUtil.write(app, "UID", "1");
        SharedPreferencesUtil.write(app, "U", "token-1");
        SharedPreferencesUtil.write(app, "USER_NAME", "张三");
        SharedPreferencesUtil.write(app, "LOGIN_NAME", "13800000001");
        SharedPreferencesUtil.write(app, "CELL_PHONE", "13800000001");
        SharedPreferencesUtil.write(app, "EMAIL", "");
        SharedPreferencesUtil.write(app, "HEAD_ICON", "http://img.example/u1.png");
        // A null ISTHIRD marks a user who is not third party, which decides whether the phone is
        // shown as text or as an editable field.
        SharedPreferencesUtil.write(app, "ISTHIRD", null);
    }

    private static JSONObject serverUser(String uid) throws Exception {
        JSONArray users = new JSONObject(StubServer.state()).getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (uid.equals(users.getJSONObject(i).getString("uid"))) {
                return users.getJSONObject(i);
            }
        }
        // Failing with an AssertionError names the missing uid, instead of letting a null lead to
        // a less clear error later.
        throw new AssertionError("no user " + uid);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void accountShowsTheSavedUserAndSavesTheEdits() throws Exception {
        UpdateAccountActivity account = Robolectric.setupActivity(UpdateAccountActivity.class);
        assertEquals("张三", text(account, R.id.EditText_userName));
        assertEquals("13800000001", text(account, R.id.TextView_phone));
        // Not a third-party user: the phone is shown, not editable.
        assertEquals(View.VISIBLE, account.findViewById(R.id.TextView_phone).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.Et_phone).getVisibility());

        ((EditText) account.findViewById(R.id.EditText_userName)).setText("张三丰");
        ((EditText) account.findViewById(R.id.EditText_email)).setText("zs@example.com");
        // Saving sends the edits to the server and finishes the screen; the name must then appear
        // on the server, in USER_NAME and in MyApp.user.
        account.findViewById(R.id.Btn_update).performClick();
        StubServer.waitFor(account::isFinishing);
        JSONObject user = serverUser("1");
        assertEquals("张三丰", user.getString("userName"));
        assertEquals("zs@example.com", user.getString("email"));
        assertEquals("张三丰", SharedPreferencesUtil.read(account, "USER_NAME"));
        assertEquals("张三丰", MyApp.user.getObj().getUserName());
    }

    @Test
    public void aThirdPartyUserCanEditThePhone() throws Exception {
        // Any non-null ISTHIRD value switches the screen to the editable phone field, and a phone
        // typed there is saved as cellPhone.
        SharedPreferencesUtil.write(MyApp.instance, "ISTHIRD", "open-1");
        UpdateAccountActivity account = Robolectric.setupActivity(UpdateAccountActivity.class);
        assertEquals(View.VISIBLE, account.findViewById(R.id.Et_phone).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.TextView_phone).getVisibility());
        ((EditText) account.findViewById(R.id.Et_phone)).setText("13900000009");
        account.findViewById(R.id.Btn_update).performClick();
        StubServer.waitFor(account::isFinishing);
        assertEquals("13900000009", serverUser("1").getString("cellPhone"));
    }

    @Test
    public void aSignedOutSaveIsRefusedWithTheServersMessage() {
        // With MyApp.u cleared the save request still goes out, and the test expects the server's
        // refusal text as a toast while the screen stays open.
        MyApp.u = null;
        UpdateAccountActivity account = Robolectric.setupActivity(UpdateAccountActivity.class);
        account.findViewById(R.id.Btn_update).performClick();
        StubServer.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(account.isFinishing());
    }

    private static File image(String name) throws Exception {
        // The file is written with javax.imageio because the tests run on the JVM, giving a real
        // 40x30 PNG in the app's cache directory to hand back as a picked image.
        File f = new File(MyApp.instance.getCacheDir(), name);
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30,
                java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    @Test
    public void avatarFromAlbumOrCameraIsUploaded() throws Exception {
        UpdateAccountActivity account = Robolectric.setupActivity(UpdateAccountActivity.class);
        // The update button opens CameraAlbumDialog; the same dialog instance is used again below
        // for the camera branch.
        account.findViewById(R.id.Btn_update_headIcon).performClick();
        CameraAlbumDialog dialog = (CameraAlbumDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_album).performClick();
        // Choosing the album dismisses the dialog before the document picker starts.
        assertFalse(dialog.isShowing());
        Intent album = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, album.getAction());
        assertEquals("image/*", album.getType());
        shadowOf(account).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image("album.png"))));
        // The avatar upload is asynchronous; HEAD_ICON changes to the URL the server assigned, and
        // the server's logo field must hold the same value.
        StubServer.waitFor(() -> SharedPreferencesUtil.read(account, "HEAD_ICON").startsWith("http://img.example/head/1"));
        assertEquals(SharedPreferencesUtil.read(account, "HEAD_ICON"), serverUser("1").getString("logo"));

        // Tapping the avatar image reopens the same dialog, which this time runs the camera
        // branch.
        account.findViewById(R.id.ImageView_headIcon).performClick();
        dialog.findViewById(R.id.tv_camera).performClick();
        Intent camera = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent asks for output at a file Uri named cameraImg.jpg; the test puts a
        // real image at that path, since no camera writes it.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("cameraImg.jpg", photo.getLastPathSegment());
        new File(photo.getPath()).getParentFile().mkdirs();
        image("x.png").renameTo(new File(photo.getPath()));
        // Null data is enough because the photo is read from the output Uri, not from the result
        // intent.
        shadowOf(account).receiveResult(camera, Activity.RESULT_OK, null);
        // The camera photo is the second upload; its name must match 1, then digits, then .jpg,
        // and its size must be above zero.
        StubServer.waitFor(() -> new JSONObject(StubServer.state()).getJSONArray("uploads").length() == 2);
        JSONObject upload = new JSONObject(StubServer.state()).getJSONArray("uploads").getJSONObject(1);
        assertTrue(upload.getString("name").matches("1\\d+\\.jpg"));
        assertTrue(upload.getInt("size") > 0);
    }

    @Test
    public void passwordsMustMatchAndAreSentAsMd5() throws Exception {
        UpdatePwdActivity pwd = Robolectric.setupActivity(UpdatePwdActivity.class);
        EditText first = (EditText) pwd.findViewById(R.id.EditText_oldPwd);
        EditText second = (EditText) pwd.findViewById(R.id.EditText_newPwd);
        first.setText("654321");
        second.setText("654320");
        // Different values in the two fields are refused with this toast before any request goes
        // out.
        pwd.findViewById(R.id.Btn_update).performClick();
        assertEquals("两次密码不一致！", ShadowToast.getTextOfLatestToast());

        // Btn_delPwd2 empties the second field, so the retry below starts from an empty field.
        pwd.findViewById(R.id.Btn_delPwd2).performClick();
        assertEquals("", second.getText().toString());
        second.setText("654321");
        pwd.findViewById(R.id.Btn_update).performClick();
        // A matching pair is saved and the screen finishes; the server and the PASSWORD preference
        // both hold the hash, not the plain text.
        StubServer.waitFor(pwd::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // md5("654321")
        assertEquals("c3a5d5e3db1f84500ea96e43e1d80fe1", serverUser("1").getString("password"));
        assertEquals("c3a5d5e3db1f84500ea96e43e1d80fe1", SharedPreferencesUtil.read(pwd, "PASSWORD"));
        // Runs whatever is still queued on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
