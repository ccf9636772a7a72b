/*
 * Tests the rental post form: publishing a new post after picking category and area, adding photos
 * from the album and the camera, refusing incomplete input, and editing an existing post. Every
 * test resets the stub server and signs in as user "1", so posts and uploads are attributed to
 * that uid. Picker screens are either driven for real through RentalTesting.pick and choose, or
 * skipped by delivering their result straight to the form with request code 0 for the category and
 * 1 for the area. Outcomes are read back from the server's JSON state as well as from toasts,
 * dialogs and started screens.
 */
package com.ellaza.zswq.app.rental;

import static com.ellaza.zswq.app.rental.RentalTesting.choose;
import static com.ellaza.zswq.app.rental.RentalTesting.house;
import static com.ellaza.zswq.app.rental.RentalTesting.lastHouse;
import static com.ellaza.zswq.app.rental.RentalTesting.latestDialog;
import static com.ellaza.zswq.app.rental.RentalTesting.nextStarted;
import static com.ellaza.zswq.app.rental.RentalTesting.pick;
import static com.ellaza.zswq.app.rental.RentalTesting.rowText;
import static com.ellaza.zswq.app.rental.RentalTesting.signIn;
import static com.ellaza.zswq.app.rental.RentalTesting.text;
import static com.ellaza.zswq.app.rental.RentalTesting.type;
import static com.ellaza.zswq.app.rental.RentalTesting.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.rise.MyPubActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EditRentalActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		StubServer.reset();
		signIn("1");
	}

	/** As the rental list's publish button opens it. */
	static EditRentalActivity openNew() {
		// A new post is opened with no KEY_ID and with category 17, as the rental list's publish
		// button does.
		Intent intent = new Intent().putExtra("KEY_NAV_TITLE", "发布").putExtra("KEY_CATE_ID", 17);
		return Robolectric.buildActivity(EditRentalActivity.class, intent).setup().get();
	}

	/**
	 * Fills every text field the form requires, so a test only has to supply category and area
	 * before publishing.
	 */
	static void fill(EditRentalActivity form) {
		type(form, R.id.EditText_title, "东蒲洼新房出售");
		type(form, R.id.EditText_num, "88万");
		type(form, R.id.EditText_contactor, "张三");
		type(form, R.id.EditText_phone, "13800000001");
		type(form, R.id.EditText_addr, "东蒲洼新村1号");
		type(form, R.id.EditText_con, "南北通透，拎包入住。");
	}

	@Test
	public void publishesAfterPickingCategoryAndAreaAndTheListShowsIt() throws Exception {
		EditRentalActivity form = openNew();
		assertEquals("发布", text(form, R.id.Nav_title));

		form.findViewById(R.id.Btn_row_cate).performClick();
		// pick checks the form started this picker for a result, runs it, and feeds its result
		// back through onActivityResult; the returned screen lets the test inspect the extras the
		// form sent.
		EditRentalCateActivity cates = pick(form, EditRentalCateActivity.class, c -> {
			assertEquals("类别", text(c, R.id.Nav_title));
			assertEquals(2, ((android.widget.ListView) c.findViewById(R.id.listview)).getAdapter().getCount());
			choose(c, "售房");
		});
		// The category picker is started with isFixed 1 and offers two choices; the area picker
		// below gets isFixed 0 and the form's category 17 as CateIdex.
		assertEquals(1, cates.getIntent().getIntExtra("isFixed", -1));
		assertEquals("售房", text(form, R.id.TextView_cate));

		form.findViewById(R.id.Btn_row_area).performClick();
		EditRentalCateActivity areas = pick(form, EditRentalCateActivity.class, c -> choose(c, "东蒲洼"));
		assertEquals(0, areas.getIntent().getIntExtra("isFixed", -1));
		assertEquals(17, areas.getIntent().getIntExtra("CateIdex", 0));
		assertEquals("东蒲洼", text(form, R.id.TextView_area));

		fill(form);
		form.findViewById(R.id.Btn_pub).performClick();
		// Publishing finishes the form only after the server answers, so the test waits for
		// finishing before reading the toast.
		StubServer.waitFor(form::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// My publications, opened next, lists the new post first.
		MyPubActivity mine = Robolectric.buildActivity(MyPubActivity.class,
				nextStarted(form, MyPubActivity.class)).setup().get();
		// The new post heads My publications, which labels it with the rental section's type name.
		StubServer.waitFor(() -> "东蒲洼新房出售".equals(rowText(mine, 0, R.id.TextView_item_title)));
		assertEquals("房屋出租", rowText(mine, 0, R.id.TextView_item_type));
		// The stored post records the pick as labelType 2 and area 203, with the signed-in uid
		// "1".
		JSONObject post = lastHouse();
		assertEquals("ZS", post.getString("kind"));
		assertEquals("1", post.getString("uid"));
		assertEquals(2, post.getInt("labelType"));
		assertEquals(203, post.getInt("tsid"));
		assertEquals("东蒲洼新村1号", post.getString("address"));
		assertEquals("张三", post.getString("contact"));

		// The newest post comes right after the seed's bought one.
		RentalListActivity list = RentalListActivityTest.open();
		// In the rental list the seed's bought post keeps row 0, so the new one is on row 1,
		// labelled with its category.
		assertEquals("东蒲洼新房出售", rowText(list, 1, R.id.TextView_item_title));
		assertEquals("售房", rowText(list, 1, R.id.TextView_item_type));
	}

	/** A small picture file, as the gallery or the camera leaves it. */
	static void picture(File file) throws Exception {
		// The parent folder is created first because the album path and the camera's output path
		// may not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A 40×30 PNG is enough for the form to decode and upload a real image.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Taps the camera button and picks 相册 (0) or 拍照 (1) in the menu it shows. */
	static ShadowActivity.IntentForResult photoFrom(EditRentalActivity form, int which) {
		// Menu item 0 opens the album and item 1 the camera.
		form.findViewById(R.id.Btn_camera).performClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("相册", menu.getListView().getAdapter().getItem(0).toString());
		shadowOf(menu).clickOnItem(which);
		// The start is also recorded in the plain started queue; it is popped here so later
		// nextStarted checks do not see it.
		shadowOf(form).getNextStartedActivity();
		return shadowOf(form).getNextStartedActivityForResult();
	}

	@Test
	public void photosFromAlbumAndCameraAreUploadedShownRemovableAndPublished() throws Exception {
		EditRentalActivity form = openNew();
		GridView grid = (GridView) form.findViewById(R.id.gridview);

		ShadowActivity.IntentForResult album = photoFrom(form, 0);
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		assertEquals("image/*", album.intent.getType());
		File picked = new File(form.getCacheDir(), "album/picked.png");
		picture(picked);
		// The album result carries the picked file's Uri as its data; the form uploads it and adds
		// a grid cell once the server replies.
		RentalTesting.deliver(form, album.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		StubServer.waitFor(() -> grid.getAdapter().getCount() == 1);

		ShadowActivity.IntentForResult camera = photoFrom(form, 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera result carries no data, so the picture is written to the EXTRA_OUTPUT Uri the
		// form chose and the result is delivered with a null intent.
		picture(new File(output.getPath()));
		RentalTesting.deliver(form, camera.requestCode, Activity.RESULT_OK, null);
		StubServer.waitFor(() -> grid.getAdapter().getCount() == 2);
		// Both pictures reached the server as uploads under uid "1", each with a non-empty size.
		JSONArray uploads = new JSONObject(StubServer.state()).getJSONArray("uploads");
		assertEquals(2, uploads.length());
		assertEquals("1", uploads.getJSONObject(0).getString("uid"));
		assertTrue(uploads.getJSONObject(1).getInt("size") > 0);

		// The first picture is taken off again.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.Btn_item_del).performClick();
		assertEquals(1, grid.getAdapter().getCount());

		// Request codes 0 and 1 stand in for the category and area pickers, so the test can
		// publish without driving them.
		RentalTesting.deliver(form, 0, Activity.RESULT_OK, new Intent().putExtra("CateID", 1).putExtra("CateName", "租房"));
		RentalTesting.deliver(form, 1, Activity.RESULT_OK, new Intent().putExtra("CateID", 201).putExtra("CateName", "杨村"));
		fill(form);
		form.findViewById(R.id.Btn_pub).performClick();
		StubServer.waitFor(form::isFinishing);
		JSONObject post = lastHouse();
		// The one remaining picture, the camera upload, becomes the main img and leaves imgs
		// empty.
		assertEquals(uploads.getJSONObject(1).getString("logo"), post.getString("img"));
		assertEquals(0, post.getJSONArray("imgs").length());
	}

	@Test
	public void eachMissingFieldIsNamedAndTheWarningOnlyCloses() throws Exception {
		EditRentalActivity form = openNew();
		form.findViewById(R.id.Btn_pub).performClick();
		// The warning's button only closes it; the form stays open for correction.
		waitForDialog("请选择类别！").findViewById(R.id.Btn_submit).performClick();
		assertFalse(latestDialog().isShowing());
		assertFalse(form.isFinishing());

		RentalTesting.deliver(form, 0, Activity.RESULT_OK,
				new Intent().putExtra("CateID", 1).putExtra("CateName", "租房"));
		form.findViewById(R.id.Btn_pub).performClick();
		// Fields are checked in order: category, then area, then the text fields, and only the
		// first missing one is named.
		waitForDialog("请选择区域！");
		RentalTesting.deliver(form, 1, Activity.RESULT_OK,
				new Intent().putExtra("CateID", 201).putExtra("CateName", "杨村"));
		fill(form);
		// Clearing the address after fill makes it the only missing field.
		type(form, R.id.EditText_addr, "");
		form.findViewById(R.id.Btn_pub).performClick();
		waitForDialog("请输入房源地址！");
		// The seeded houses table holds 15 posts and no failed attempt added one.
		assertEquals("nothing published", 15, new JSONObject(StubServer.state()).getJSONArray("houses").length());
	}

	@Test
	public void editsTheOwnersPostAndGoesBack() throws Exception {
		// KEY_ACTION 1 with KEY_ID 3 opens the owner's existing post for editing instead of a
		// blank form.
		Intent intent = new Intent().putExtra("KEY_ID", 3).putExtra("KEY_ACTION", 1).putExtra("KEY_CATE_ID", 19)
				.putExtra("KEY_NAV_TITLE", "修改信息");
		EditRentalActivity form = Robolectric.buildActivity(EditRentalActivity.class, intent).setup().get();
		// The form loads the post asynchronously; once the title appears the other fields and its
		// 3 pictures are filled in.
		StubServer.waitFor(() -> "东蒲洼三居出售".equals(text(form, R.id.EditText_title)));
		assertEquals("售房", text(form, R.id.TextView_cate));
		assertEquals("东蒲洼", text(form, R.id.TextView_area));
		assertEquals("120万", text(form, R.id.EditText_num));
		assertEquals("东蒲洼富民路8号", text(form, R.id.EditText_addr));
		assertEquals(3, ((GridView) form.findViewById(R.id.gridview)).getAdapter().getCount());

		type(form, R.id.EditText_num, "110万");
		form.findViewById(R.id.Btn_pub).performClick();
		StubServer.waitFor(form::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// After an edit the form just closes with a toast; unlike publishing it starts no My
		// publications screen.
		assertNull(shadowOf(form).getNextStartedActivity());
		JSONObject post = house(3);
		assertEquals("110万", post.getString("price"));
		// Changing only the price leaves the main img and the two other pictures as they were.
		assertEquals("http://img.example/house/3.jpg", post.getString("img"));
		assertEquals(2, post.getJSONArray("imgs").length());
	}
}
