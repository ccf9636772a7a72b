/*
 * Drives the product publishing screen end to end through the UI, checking what StubServer stores
 * after each save. Every test starts from a reset server with user 1 signed in. The first test
 * creates a product: it picks a sub-label in ProductSubCateActivity, picks a photo in
 * AlbumFolderActivity, and feeds each result back to the publishing screen by hand. The second
 * test opens an existing product in edit mode, swaps its photo for a camera shot and saves a new
 * price. The helpers read StubServer.state() as JSON, so the assertions see the server's data at
 * the moment they run.
 */
package com.ellaza.zswq.app.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.ScreenTesting;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.activity.album.AlbumFolderActivity;
import com.ellaza.zswq.app.util.Bimp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** User 1 owns shop 201 (labels 水果: 苹果/香蕉, 饮料: 矿泉水/果汁); product 7201 is 苹果1号. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseShopTest {

    /**
     * Runs once per class; ensureStarted suggests repeated calls are harmless, since each test
     * class calls it.
     */
    @BeforeClass
    public static void server() {
        StubServer.ensureStarted();
    }

    @Before
    public void signIn() {
        // Resetting before signing in puts the server back to its initial data, so products and
        // uploads from an earlier test cannot affect the assertions.
        StubServer.reset();
        ScreenTesting.signInStored("1");
    }

    @After
    public void clear() {
        // tempSelectBitmap is a static list that outlives each activity, so a selection left by
        // one test would otherwise show up in the next.
        Bimp.tempSelectBitmap.clear();
    }

    /** The product whose pid or title is given. */
    private static JsonObject product(String key) {
        // Parses the whole state on every call, so the result reflects all writes up to that
        // moment; a key matches either pid or title, and null comes back when no product matches.
        for (com.google.gson.JsonElement p : JsonParser.parseString(StubServer.state()).getAsJsonObject().getAsJsonArray("products")) {
            if (p.getAsJsonObject().get("pid").getAsString().equals(key) || p.getAsJsonObject().get("title").getAsString().equals(key)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray uploads() {
        JsonObject state = JsonParser.parseString(StubServer.state()).getAsJsonObject();
        // The state may have no "uploads" key before the first upload, so an empty array keeps
        // size() at 0 rather than failing.
        return state.has("uploads") ? state.getAsJsonArray("uploads") : new JsonArray();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Picks the photo source in the "选择方式" dialog: 0 album, 1 camera. */
    private static Intent pickSource(Activity release, int which) {
        // Opens the source dialog, clicks item `which` in the latest alert dialog, and returns the
        // activity that choice started, for the caller to check and drive.
        release.findViewById(R.id.select_img).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        return shadowOf(release).getNextStartedActivity();
    }

    @Test
    public void publishingANewProductPicksItsLabelUploadsAnAlbumPhotoAndSaves() throws IOException {
        // Writes one 360x480 PNG into the public DCIM folder, so the album screen lists exactly
        // one photo.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dcim, "apple.png"))) {
            Bitmap.createBitmap(360, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityController<ReleaseShopAactivity> c = Robolectric.buildActivity(ReleaseShopAactivity.class,
                new Intent(MyApp.instance, ReleaseShopAactivity.class)).setup();
        ReleaseShopAactivity release = c.get();
        type(release, R.id.title_Ed, "红富士");
        type(release, R.id.price_Ed, "6.555");
        // The price field keeps at most two decimal places: typing 6.555 leaves 6.55, and that
        // value is what gets saved.
        assertEquals("6.55", ((EditText) release.findViewById(R.id.price_Ed)).getText().toString());
        type(release, R.id.describe_Ed, "脆甜");
        release.findViewById(R.id.submit_btn).performClick();
        // Submitting without a photo is refused with this toast, and the screen stays open for the
        // steps below.
        assertEquals("请上传商品展示图", ShadowToast.getTextOfLatestToast());

        // Label: the shop's labels and sub-labels; a sub-label comes back.
        release.findViewById(R.id.type_view).performClick();
        Intent cate = shadowOf(release).getNextStartedActivity();
        assertEquals(ProductSubCateActivity.class.getName(), cate.getComponent().getClassName());
        ProductSubCateActivity picker = Robolectric.buildActivity(ProductSubCateActivity.class, cate).setup().get();
        ListView labels = (ListView) picker.findViewById(R.id.ListView_cate);
        // The picker loads its rows asynchronously; 6 rows means two labels, each followed by its
        // two sub-labels, so position 1 is the first sub-label, 苹果.
        StubServer.waitFor(() -> labels.getAdapter().getCount() == 6);
        labels.performItemClick(null, 1, 1);
        assertEquals("苹果", shadowOf(picker).getResultIntent().getStringExtra("KEY_SUBCATE_NAME"));
        // The picker was built on its own, so its result is handed to the publishing screen
        // explicitly, as the system would on return.
        shadowOf(release).receiveResult(cate, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("苹果", ((TextView) release.findViewById(R.id.type_tv)).getText().toString());

        // Photo from the album: picked there, uploaded when the form comes back.
        Intent album = pickSource(release, 0);
        assertEquals(AlbumFolderActivity.class.getName(), album.getComponent().getClassName());
        AlbumFolderActivity folder = Robolectric.buildActivity(AlbumFolderActivity.class, album).setup().get();
        GridView photos = (GridView) folder.findViewById(R.id.GridView_album);
        assertEquals(1, photos.getAdapter().getCount());
        photos.performItemClick(null, 0, 0);
        // Confirming in the album starts the publishing screen again; c.newIntent hands that
        // intent to the existing instance, and that is where the picked photo gets uploaded.
        folder.findViewById(R.id.rightBtn).performClick();
        Intent back = shadowOf(folder).getNextStartedActivity();
        assertEquals(ReleaseShopAactivity.class.getName(), back.getComponent().getClassName());
        c.newIntent(back);
        GridView grid = (GridView) release.findViewById(R.id.GridView);
        // The upload is asynchronous; once the grid shows the photo, exactly one upload is
        // recorded and the static selection list has been emptied.
        StubServer.waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals(1, uploads().size());
        assertTrue(Bimp.tempSelectBitmap.isEmpty());

        release.findViewById(R.id.submit_btn).performClick();
        // The screen finishes only after the save succeeds, so waiting for isFinishing waits for
        // the server round trip.
        StubServer.waitFor(release::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject saved = product("红富士");
        assertEquals("红富士", saved.get("title").getAsString());
        assertEquals("6.55", saved.get("price").getAsString());
        assertEquals("311", saved.get("tidTwo").getAsString());
        // The saved image is the logo URL the server returned for the upload, not a local path.
        assertEquals(uploads().get(0).getAsJsonObject().get("logo").getAsString(), saved.getAsJsonArray("imgs").get(0).getAsString());
    }

    @Test
    public void editingAProductLoadsItAndSavesANewPriceAndACameraPhoto() {
        // EDIT_KEY together with PRODUCTID_KEY makes the screen load product 7201 instead of
        // starting empty.
        Intent intent = new Intent(MyApp.instance, ReleaseShopAactivity.class)
                .putExtra(ReleaseShopAactivity.EDIT_KEY, true).putExtra(ReleaseShopAactivity.PRODUCTID_KEY, 7201);
        ReleaseShopAactivity release = Robolectric.buildActivity(ReleaseShopAactivity.class, intent).setup().get();
        // The product loads asynchronously, so this waits until the title field holds the loaded
        // title before checking the other fields.
        StubServer.waitFor(() -> release.findViewById(R.id.title_Ed) != null
                && "苹果1号".equals(((EditText) release.findViewById(R.id.title_Ed)).getText().toString()));
        assertEquals("苹果", ((TextView) release.findViewById(R.id.type_tv)).getText().toString());
        GridView grid = (GridView) release.findViewById(R.id.GridView);
        assertEquals(1, grid.getAdapter().getCount());

        // The old photo is removed, one from the camera is uploaded instead.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.pic_del).performClick();
        assertEquals(0, grid.getAdapter().getCount());
        Intent camera = pickSource(release, 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A camera result with no output file carries the picture as a Bitmap in the "data" extra,
        // which is the shape the screen reads.
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(360, 480, Bitmap.Config.ARGB_8888));
        shadowOf(release).receiveResult(camera, Activity.RESULT_OK, shot);
        StubServer.waitFor(() -> grid.getAdapter().getCount() == 1);

        type(release, R.id.price_Ed, "4.2");
        release.findViewById(R.id.submit_btn).performClick();
        StubServer.waitFor(release::isFinishing);
        JsonObject saved = product("7201");
        assertEquals("4.2", saved.get("price").getAsString());
        assertEquals("http://img.example/upload/1.jpg", saved.getAsJsonArray("imgs").get(0).getAsString());
        // One image in total shows that the deleted photo was not saved next to the new one.
        assertEquals(1, saved.getAsJsonArray("imgs").size());
    }
}
