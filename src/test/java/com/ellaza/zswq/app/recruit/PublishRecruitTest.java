/*
 * Publishes and edits job offers. The company form saves the employer and passes name, address and
 * description to the offer form, whose pickers and text fields build the post. The stub server
 * stores that post, and the user's publications and the category list then show it. Validation is
 * checked to name one missing field at a time without sending anything, and the update form is
 * checked for the owner's offer and for another user's. Each test resets the server and signs in
 * as user 1; twelve seeded offers are the baseline for counts.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

/** Publishing and editing job offers (招工): company form, offer form and its pickers. */
@RunWith(RobolectricTestRunner.class)
public class PublishRecruitTest {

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
		// Idles the main looper after the click so a started picker or a posted request is visible
		// to the next step.
		shadowOf(getMainLooper()).idle();
	}

	private static EditRecruitActivity offerForm() {
		// Builds the offer form the way the company form starts it, with the company details as
		// extras, so the validation test can skip the company step.
		Intent intent = new Intent().putExtra("KEY_CATE_ID", 15).putExtra("KEY_NAV_TITLE", "发布")
				.putExtra(EditRecruitActivity.KEY_CMP_NAME, "杨村机械厂")
				.putExtra(EditRecruitActivity.KEY_CMP_ADDR, "天津市武清区杨村工业园")
				.putExtra(EditRecruitActivity.KEY_CMP_CONT, "机械加工");
		return Robolectric.buildActivity(EditRecruitActivity.class, intent).setup().get();
	}

	@Test
	public void anOfferGoesThroughTheCompanyFormAndThePickersIntoTheList() throws Exception {
		// as the offer list opens it once the points check lets the user publish
		Intent fromList = new Intent().putExtra("KEY_CATE_ID", 15).putExtra("KEY_NAV_TITLE", "发布");
		EditRecruitCompanyActivity company = Robolectric.buildActivity(EditRecruitCompanyActivity.class, fromList)
				.setup().get();
		type(company, R.id.EditText_name, "杨村机械厂");
		type(company, R.id.EditText_addr, "天津市武清区杨村工业园");
		type(company, R.id.EditText_intro, "机械加工");
		press(company, R.id.Btn_save);
		// The save confirmation is closed through its submit button; that press starts the offer
		// form and finishes the company form.
		waitForAlert("企业资料保存成功").findViewById(R.id.Btn_submit).performClick();
		// Companies are stored per user id, here under 1.
		assertEquals("杨村机械厂", state().getJSONObject("companies").getJSONObject("1").getString("companyName"));
		Intent next = nextStarted(company, EditRecruitActivity.class);
		assertTrue(company.isFinishing());

		EditRecruitActivity form = Robolectric.buildActivity(EditRecruitActivity.class, next).setup().get();
		// The extra idle lets the company extras land in their fields before they are read.
		shadowOf(getMainLooper()).idle();
		assertEquals("杨村机械厂", text(form, R.id.TextView_compName));
		assertEquals("天津市武清区杨村工业园", text(form, R.id.EditText_addr));
		type(form, R.id.EditText_posit, "钳工");
		press(form, R.id.Btn_row_saly);
		pick(form, EditSalyActivity.class, p -> choose(p, "5000-8000元"));
		press(form, R.id.Btn_row_subcate);
		pick(form, EditSubCateActivity.class, p -> choose(p, "普工"));
		press(form, R.id.Btn_row_seny);
		pick(form, EditDateActivity.class, p -> choose(p, "2年以上"));
		press(form, R.id.Btn_row_req);
		pick(form, EditRecruitYqActivity.class, p -> {
			type(p, R.id.EditText_con, "会看图纸");
			p.findViewById(R.id.Btn_complete).performClick();
		});
		// Each picker's choice is shown on its row of the form, and the requirements text comes
		// back from the free-text picker.
		assertEquals("5000-8000元", text(form, R.id.TextView_saly));
		assertEquals("普工", text(form, R.id.TextView_cate));
		assertEquals("2年以上", text(form, R.id.TextView_seny));
		assertEquals("会看图纸", text(form, R.id.TextView_req));
		type(form, R.id.EditText_name, "赵师傅");
		type(form, R.id.EditText_tele, "13911112222");
		press(form, R.id.Btn_pub);
		StubServer.waitFor(() -> form.isFinishing());

		JSONObject saved = lastPost("jobOffers");
		assertEquals("钳工", saved.getString("title"));
		assertEquals(151, saved.getInt("tsid"));
		// The offer is stored with the signed-in user's id and with the company details carried in
		// from the first form.
		assertEquals("1", saved.getString("uid"));
		assertEquals("杨村机械厂", saved.getString("companyName"));
		assertEquals("天津市武清区杨村工业园", saved.getString("address"));
		// Unlike a seeker post's 0,0, an offer is stored with a non-zero coordinate pair,
		// longitude first.
		assertEquals("117.052,39.3836", saved.getString("longAlt"));
		assertEquals("会看图纸", saved.getString("positionContent"));

		Intent success = nextStarted(form, PubSuccessActivity.class);
		assertEquals("发布成功，您的信息已发布", success.getStringExtra(PubSuccessActivity.KEY_MSG));
		// The success screen receives table 1 for an offer, and it shows the message exactly as
		// passed.
		assertEquals(1, success.getIntExtra(PubSuccessActivity.KEY_WHICH_TABLE, 0));
		PubSuccessActivity done = Robolectric.buildActivity(PubSuccessActivity.class, success).setup().get();
		assertEquals("发布成功，您的信息已发布", text(done, R.id.TextView_msg));
		// Checking one's publications opens MyPubActivity, which lists the new offer first with
		// its type label.
		press(done, R.id.Btn_check_pub);
		MyPubActivity mine = Robolectric.buildActivity(MyPubActivity.class,
				nextStarted(done, MyPubActivity.class)).setup().get();
		StubServer.waitFor(() -> "钳工".equals(rowText(mine, 0, R.id.TextView_item_title)));
		assertEquals("招工信息", rowText(mine, 0, R.id.TextView_item_type));

		RecruitListActivity list = Robolectric.buildActivity(RecruitListActivity.class, new Intent()
				.putExtra("KEY_ID", 15).putExtra("KEY_SELECT_ID", 151).putExtra("KEY_TITLE", "普工")).setup().get();
		// Opened on the saved subcategory 151, the list now holds four offers with the new one on
		// top, and the picked salary range is shown with a suffix appended.
		StubServer.waitFor(() -> rows(list).getCount() == 4);
		assertEquals("钳工", rowText(list, 0, R.id.TextView_item_title));
		assertEquals("5000-8000元/月", rowText(list, 0, R.id.TextView_item_fpri));
	}

	@Test
	public void theOfferFormNamesTheFirstMissingFieldAndSendsNothing() throws Exception {
		EditRecruitActivity form = offerForm();
		press(form, R.id.Btn_pub);
		// Only the first alert is dismissed before the next press; the later ones are just waited
		// for.
		waitForAlert("请填写职位名称！").findViewById(R.id.Btn_submit).performClick();
		type(form, R.id.EditText_posit, "钳工");
		press(form, R.id.Btn_pub);
		waitForAlert("请选择薪资水平！");
		press(form, R.id.Btn_row_saly);
		pick(form, EditSalyActivity.class, p -> choose(p, "面议"));
		// The address arrives prefilled from the extras, so it is cleared to reach the address
		// check.
		type(form, R.id.EditText_addr, "");
		press(form, R.id.Btn_pub);
		waitForAlert("请填写详细地址！");
		type(form, R.id.EditText_addr, "杨村");
		press(form, R.id.Btn_pub);
		// The checks run in this order: title, salary, address, then category.
		waitForAlert("请选择分类！");
		assertFalse(form.isFinishing());
		// No attempt reached the server, so the twelve seeded offers remain.
		assertEquals(12, state().getJSONArray("jobOffers").length());
	}

	@Test
	public void theOwnerEditsAnOfferLoadedFromTheServer() throws Exception {
		Intent fromDetail = new Intent().putExtra("KEY_ID", 301).putExtra("KEY_CATE_ID", 15)
				.putExtra("KEY_NAV_TITLE", "修改信息");
		// Offer edits go through EditRecruitForUpdateActivity, which loads offer 301 by KEY_ID and
		// prefills company name, category and salary.
		EditRecruitForUpdateActivity form = Robolectric.buildActivity(EditRecruitForUpdateActivity.class, fromDetail)
				.setup().get();
		StubServer.waitFor(() -> !text(form, R.id.EditText_posit).isEmpty());
		assertEquals("武清食品厂", text(form, R.id.EditText_cmp_name));
		assertEquals("普工", text(form, R.id.TextView_cate));
		assertEquals("3000-5000元", text(form, R.id.TextView_saly));

		type(form, R.id.EditText_posit, "包装工（长期）");
		press(form, R.id.Btn_row_subcate);
		// Changing the subcategory changes the stored tsid, here to 154.
		pick(form, EditSubCateActivity.class, p -> choose(p, "餐饮"));
		press(form, R.id.Btn_pub);
		StubServer.waitFor(() -> form.isFinishing());
		Intent success = nextStarted(form, PubSuccessActivity.class);
		assertEquals("修改信息", success.getStringExtra(PubSuccessActivity.KEY_NAV_TITLE));
		assertEquals("修改成功", success.getStringExtra(PubSuccessActivity.KEY_MSG));
		JSONObject saved = post("jobOffers", 301);
		assertEquals("包装工（长期）", saved.getString("title"));
		assertEquals(154, saved.getInt("tsid"));
		// The edit updates offer 301 in place, leaving twelve offers.
		assertEquals(12, state().getJSONArray("jobOffers").length());
	}

	@Test
	public void someoneElsesOfferCannotBeSaved() throws Exception {
		// Offer 302 is opened while user 1 is signed in, and no KEY_NAV_TITLE is passed.
		Intent intent = new Intent().putExtra("KEY_ID", 302).putExtra("KEY_CATE_ID", 15);
		EditRecruitForUpdateActivity form = Robolectric.buildActivity(EditRecruitForUpdateActivity.class, intent)
				.setup().get();
		StubServer.waitFor(() -> !text(form, R.id.EditText_posit).isEmpty());
		type(form, R.id.EditText_posit, "改名");
		press(form, R.id.Btn_pub);
		// The server's refusal comes back as a toast; the form stays open, starts nothing, and the
		// stored title is unchanged.
		StubServer.waitFor(() -> "只能修改自己发布的信息".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(form.isFinishing());
		assertNull(shadowOf(form).getNextStartedActivity());
		assertEquals("装配工", post("jobOffers", 302).getString("title"));
	}
}
