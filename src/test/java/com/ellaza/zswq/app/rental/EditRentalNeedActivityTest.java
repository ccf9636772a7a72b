/*
 * Drives the wanted-post form through Robolectric against StubServer, which is reset before each
 * test and signed in as user 1, so every test starts from the same seeded posts and ids. The first
 * test walks the form's checks in order, category before title. It then fills the fields through
 * the picker screens and checks both the stored post and the wanted list. The second test opens an
 * existing post in update mode, waits for its fields to load, changes the area and checks the
 * server copy.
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

import android.content.Intent;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.rise.MyPubActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditRentalNeedActivityTest {

	/**
	 * ensureStarted runs once for the class, while reset() runs before every test so each test
	 * sees the same seed data.
	 */
	@BeforeClass
	public static void server() {
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		StubServer.reset();
		// User 1 owns the seeded post 101 that the second test edits.
		signIn("1");
	}

	@Test
	public void aMissingFieldWarningLeavesTheFormOpenThenItPublishes() throws Exception {
		// Without KEY_ID or KEY_ACTION the form opens for a new post; category 18 is the
		// wanted-post category that RentalNeedListActivityTest also opens.
		Intent intent = new Intent().putExtra("KEY_NAV_TITLE", "发布").putExtra("KEY_CATE_ID", 18);
		EditRentalNeedActivity form = Robolectric.buildActivity(EditRentalNeedActivity.class, intent).setup().get();
		// Publishing an empty form stops at the first check, the category, with a one-button
		// dialog, and the form stays open.
		form.findViewById(R.id.Btn_pub).performClick();
		waitForDialog("请选择类别！").findViewById(R.id.Btn_submit).performClick();
		assertFalse(latestDialog().isShowing());
		assertFalse(form.isFinishing());

		// Each row button starts EditRentalCateActivity for a result; pick runs that picker and
		// delivers its answer back to the form so the label updates.
		form.findViewById(R.id.Btn_row_cate).performClick();
		pick(form, EditRentalCateActivity.class, c -> choose(c, "求购"));
		assertEquals("求购", text(form, R.id.TextView_cate));
		form.findViewById(R.id.Btn_row_area).performClick();
		pick(form, EditRentalCateActivity.class, c -> choose(c, "杨村"));
		assertEquals("杨村", text(form, R.id.TextView_area));

		// With category and area set, the next check is the title.
		form.findViewById(R.id.Btn_pub).performClick();
		waitForDialog("请填写标题！").findViewById(R.id.Btn_submit).performClick();
		assertFalse(form.isFinishing());

		type(form, R.id.EditText_title, "求购杨村两居");
		type(form, R.id.EditText_num, "80万以内");
		type(form, R.id.EditText_contactor, "张三");
		type(form, R.id.EditText_phone, "13800000001");
		type(form, R.id.EditText_con, "近学校。");
		form.findViewById(R.id.Btn_pub).performClick();
		// The form finishes only after the server accepts the post, so the test waits instead of
		// asserting at once.
		StubServer.waitFor(form::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		nextStarted(form, MyPubActivity.class);
		// The newest stored post: choosing 求购 gives kind QG and labelType 4, 杨村 gives tsid 201,
		// and a wanted post carries no address field.
		JSONObject post = lastHouse();
		assertEquals("QG", post.getString("kind"));
		assertEquals(4, post.getInt("labelType"));
		assertEquals(201, post.getInt("tsid"));
		assertFalse(post.has("address"));

		// Reopening the list reads the post back through the server rather than only checking what
		// was stored.
		RentalNeedListActivity list = RentalNeedListActivityTest.open();
		assertEquals("求购杨村两居", rowText(list, 1, R.id.TextView_item_title));
		assertEquals("求购", rowText(list, 1, R.id.TextView_item_type));
	}

	@Test
	public void editsTheOwnersWantedPostAndGoesBack() throws Exception {
		// KEY_ACTION 1 with KEY_ID 101 opens the form in update mode; category 20 is the value the
		// detail screen passes for this post.
		Intent intent = new Intent().putExtra("KEY_ID", 101).putExtra("KEY_ACTION", 1).putExtra("KEY_CATE_ID", 20)
				.putExtra("KEY_NAV_TITLE", "修改信息");
		EditRentalNeedActivity form = Robolectric.buildActivity(EditRentalNeedActivity.class, intent).setup().get();
		// The fields are filled from the server after setup, so they stay empty until the title
		// arrives.
		StubServer.waitFor(() -> "求租杨村两居".equals(text(form, R.id.EditText_title)));
		assertEquals("求租", text(form, R.id.TextView_cate));
		assertEquals("杨村", text(form, R.id.TextView_area));
		assertEquals("刘女士", text(form, R.id.EditText_contactor));

		form.findViewById(R.id.Btn_row_area).performClick();
		pick(form, EditRentalCateActivity.class, c -> choose(c, "下朱庄"));
		form.findViewById(R.id.Btn_pub).performClick();
		StubServer.waitFor(form::isFinishing);
		// An edit ends by finishing without starting MyPubActivity, unlike a new post.
		assertNull(org.robolectric.Shadows.shadowOf(form).getNextStartedActivity());
		// Picking 下朱庄 sets tsid 202 and stores the area name as tsTitle.
		assertEquals(202, house(101).getInt("tsid"));
		assertEquals("下朱庄", house(101).getString("tsTitle"));
	}
}
