/*
 * Fills in, validates and edits job-seeker posts through EditJobActivity and its picker screens,
 * then checks what the stub server stored. A form is launched with the intent its caller would
 * send. Each row button is pressed and the picker it starts is driven through RecruitTesting.pick,
 * and publishing ends with the form finishing and a success screen starting. Each test resets the
 * server and signs in as user 1, and the three seeded seeker posts are the baseline for counts.
 */
package com.ellaza.zswq.app.recruit;

import static android.os.Looper.getMainLooper;
import static com.ellaza.zswq.app.recruit.RecruitTesting.choose;
import static com.ellaza.zswq.app.recruit.RecruitTesting.lastPost;
import static com.ellaza.zswq.app.recruit.RecruitTesting.nextStarted;
import static com.ellaza.zswq.app.recruit.RecruitTesting.pick;
import static com.ellaza.zswq.app.recruit.RecruitTesting.post;
import static com.ellaza.zswq.app.recruit.RecruitTesting.rowText;
import static com.ellaza.zswq.app.recruit.RecruitTesting.rows;
import static com.ellaza.zswq.app.recruit.RecruitTesting.signIn;
import static com.ellaza.zswq.app.recruit.RecruitTesting.state;
import static com.ellaza.zswq.app.recruit.RecruitTesting.text;
import static com.ellaza.zswq.app.recruit.RecruitTesting.type;
import static com.ellaza.zswq.app.recruit.RecruitTesting.waitForAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Publishing and editing a job seeker's post (求职) with its pickers. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobTest {

	@BeforeClass
	public static void server() {
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		StubServer.reset();
		signIn("1");
	}

	private static void press(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling the main looper after the click lets the click's work, such as starting a picker,
		// happen before the next step reads it.
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void aSeekerPostIsFilledWithThePickersAndListed() throws Exception {
		// as the seeker list opens it once the points check lets the user publish
		Intent fromList = new Intent().putExtra("KEY_CATE_ID", 16).putExtra("KEY_NAV_TITLE", "发布");
		// A new post carries the category id but no post id, so the form starts empty.
		EditJobActivity form = Robolectric.buildActivity(EditJobActivity.class, fromList).setup().get();
		assertEquals("发布", text(form, R.id.Nav_title));
		type(form, R.id.EditText_posit, "求仓库管理");
		press(form, R.id.Btn_row_subcate);
		pick(form, EditSubCateActivity.class, p -> choose(p, "文员"));
		type(form, R.id.EditText_name, "王五");
		press(form, R.id.Btn_row_sex);
		pick(form, EditSexActivity.class, p -> choose(p, "女"));
		type(form, R.id.EditText_birth, "1992");
		press(form, R.id.Btn_row_edu);
		pick(form, EditEduActivity.class, p -> choose(p, "本科"));
		press(form, R.id.Btn_row_saly);
		pick(form, EditSalyActivity.class, p -> choose(p, "3000-5000元"));
		press(form, R.id.Btn_row_seny);
		pick(form, EditDateActivity.class, p -> choose(p, "不限"));
		type(form, R.id.EditText_tele, "13622223333");
		press(form, R.id.Btn_row_com);
		// The free-text picker is typed into and closed with its complete button, and the text
		// comes back to the form's TextView_com.
		pick(form, EditJobComActivity.class, p -> {
			type(p, R.id.EditText_con, "细心踏实");
			p.findViewById(R.id.Btn_complete).performClick();
		});
		assertEquals("细心踏实", text(form, R.id.TextView_com));
		type(form, R.id.EditText_addr, "武清区下朱庄");
		press(form, R.id.Btn_pub);
		// Publishing is asynchronous; the form finishes only after the server accepts the post.
		StubServer.waitFor(() -> form.isFinishing());

		JSONObject saved = lastPost("jobSeekers");
		assertEquals("求仓库管理", saved.getString("title"));
		// The subcategory chosen in the picker is stored as a numeric tsid.
		assertEquals(163, saved.getInt("tsid"));
		assertEquals("女", saved.getString("gender"));
		assertEquals("本科", saved.getString("education"));
		assertEquals("1992", saved.getString("year"));
		assertEquals("不限", saved.getString("seniority"));
		// The seeker form sends 0,0 as its coordinates.
		assertEquals("0,0", saved.getString("longAlt"));
		Intent success = nextStarted(form, PubSuccessActivity.class);
		// The success screen receives table 2 for a seeker post; offers pass 1.
		assertEquals(2, success.getIntExtra(PubSuccessActivity.KEY_WHICH_TABLE, 0));
		assertEquals("发布信息", success.getStringExtra(PubSuccessActivity.KEY_NAV_TITLE));

		ApplyJobListActivity list = Robolectric.buildActivity(ApplyJobListActivity.class, new Intent()
				.putExtra("KEY_ID", 16).putExtra("KEY_SELECT_ID", 16).putExtra("KEY_TITLE", "求职信息")).setup().get();
		// The new post makes four rows and is listed first.
		StubServer.waitFor(() -> rows(list).getCount() == 4);
		assertEquals("求仓库管理", rowText(list, 0, R.id.TextView_item_title));
		assertEquals("细心踏实", rowText(list, 0, R.id.TextView_item_con));
	}

	@Test
	public void theSeekerFormStopsAtTheFirstMissingField() throws Exception {
		EditJobActivity form = Robolectric.buildActivity(EditJobActivity.class,
				new Intent().putExtra("KEY_CATE_ID", 16).putExtra("KEY_NAV_TITLE", "发布")).setup().get();
		type(form, R.id.EditText_posit, "求职");
		// Only the first missing field is named: with a title but no category the alert asks for
		// the category, and once that is picked the next gap, the name, is reported.
		press(form, R.id.Btn_pub);
		waitForAlert("请选择分类！");
		press(form, R.id.Btn_row_subcate);
		pick(form, EditSubCateActivity.class, p -> choose(p, "普工"));
		press(form, R.id.Btn_pub);
		waitForAlert("请填写姓名！");
		assertFalse(form.isFinishing());
		// Neither failed attempt reached the server, which still holds the three seeded posts.
		assertEquals(3, state().getJSONArray("jobSeekers").length());
	}

	@Test
	public void theOwnerEditsASeekerPostLoadedFromTheServer() throws Exception {
		Intent fromDetail = new Intent().putExtra("KEY_ID", 401).putExtra("KEY_ACTION", 1)
				.putExtra("KEY_CATE_ID", 16).putExtra("KEY_NAV_TITLE", "修改信息");
		// With KEY_ID and KEY_ACTION 1, the form loads post 401 and fills its fields; a non-empty
		// title marks the load as done.
		EditJobActivity form = Robolectric.buildActivity(EditJobActivity.class, fromDetail).setup().get();
		StubServer.waitFor(() -> !text(form, R.id.EditText_posit).isEmpty());
		assertEquals("普工", text(form, R.id.TextView_cate));
		assertEquals("男", text(form, R.id.TextView_sex));
		assertEquals("高中", text(form, R.id.TextView_edu));
		assertEquals("工作认真负责。", text(form, R.id.TextView_com));

		press(form, R.id.Btn_row_edu);
		pick(form, EditEduActivity.class, p -> choose(p, "专科"));
		press(form, R.id.Btn_pub);
		StubServer.waitFor(() -> form.isFinishing());
		assertEquals("修改信息", nextStarted(form, PubSuccessActivity.class).getStringExtra(PubSuccessActivity.KEY_NAV_TITLE));
		assertEquals("专科", post("jobSeekers", 401).getString("education"));
		// The edit changes post 401 in place, so the count stays at three.
		assertEquals(3, state().getJSONArray("jobSeekers").length());
	}
}
