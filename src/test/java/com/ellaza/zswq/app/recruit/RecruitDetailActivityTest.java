/*
 * Drives the recruit offer detail screen under Robolectric against the stub server, checking what
 * a visitor and the owner see and where each button leads. Every test starts from a reset server
 * and a signed-out user; tests needing an account sign in as user "1", who gets the owner's
 * controls on offer 301. open builds the screen with the extras the list sends and blocks until
 * the asynchronous load fills the contact title. Outcomes are checked on the UI (dialogs, toasts,
 * started intents, finishing) and in the server's JSON state.
 */
package com.ellaza.zswq.app.recruit;

import static android.os.Looper.getMainLooper;
import static com.ellaza.zswq.app.recruit.RecruitTesting.latestDialog;
import static com.ellaza.zswq.app.recruit.RecruitTesting.nextStarted;
import static com.ellaza.zswq.app.recruit.RecruitTesting.post;
import static com.ellaza.zswq.app.recruit.RecruitTesting.rowText;
import static com.ellaza.zswq.app.recruit.RecruitTesting.signIn;
import static com.ellaza.zswq.app.recruit.RecruitTesting.state;
import static com.ellaza.zswq.app.recruit.RecruitTesting.tapItem;
import static com.ellaza.zswq.app.recruit.RecruitTesting.text;
import static com.ellaza.zswq.app.recruit.RecruitTesting.waitForAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.dialog.TopDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecruitDetailActivityTest {

	@BeforeClass
	public static void server() {
		// The server is started once per class and shared by all tests; seed below clears its data
		// before each test.
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		StubServer.reset();
		// Signing out before each test makes a visitor the default, so a test that skips signIn
		// sees the offer as a stranger.
		signIn(null);
	}

	/** As the offer list opens it for a tapped row. */
	static RecruitDetailActivity open(int pid) {
		Intent intent = new Intent().putExtra("KEY_PRO_ID", pid).putExtra("KEY_NAV_TITLE", "详情");
		RecruitDetailActivity detail = Robolectric.buildActivity(RecruitDetailActivity.class, intent).setup().get();
		// The detail loads over the network after setup returns, so reading views before the title
		// is filled would see an empty screen.
		StubServer.waitFor(() -> !text(detail, R.id.TextView_title).isEmpty());
		return detail;
	}

	@Test
	public void showsTheOfferAndCallsAfterConfirming() {
		RecruitDetailActivity detail = open(302);
		assertEquals("详情", text(detail, R.id.Nav_title));
		assertEquals("王经理", text(detail, R.id.TextView_title));
		assertEquals("13900000302", text(detail, R.id.TextView_phone));
		assertEquals("装配工", rowText(detail, 0, R.id.TextView_item_title));
		assertEquals("公司名称：杨村电子厂", rowText(detail, 0, R.id.TextView_item_cmpname));
		assertEquals("已有7人浏览", rowText(detail, 0, R.id.TextView_item_num));
		assertEquals("发布时间：2020-12-02 09:00", rowText(detail, 0, R.id.TextView_item_datetime));
		// A signed-out visitor gets the call bar and not the owner's edit bar; test 101 checks the
		// reverse for the owner.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.contanier_call).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.contanier_edit).getVisibility());

		detail.findViewById(R.id.Btn_call).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否拨打 13900000302 ？", shadowOf(ask).getMessage().toString());
		// The positive button only queues the call, so the main looper is idled before the started
		// intent is read.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000302", call.getDataString());
	}

	@Test
	public void collectingChangesWhatTheDetailSaysLater() throws Exception {
		signIn("1");
		RecruitDetailActivity detail = open(302);
		// The result with request code 3 is fed straight in to drive collecting without the screen
		// it would come back from.
		detail.onActivityResult(3, Activity.RESULT_OK, null);
		StubServer.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, state().getJSONArray("collects").length());
		assertEquals(302, state().getJSONArray("collects").getJSONObject(0).getInt("itemId"));

		// opened again, the detail knows the collect and the same action takes it back
		RecruitDetailActivity again = open(302);
		// A fresh screen reloads the offer and finds it already collected, so the same result now
		// removes the entry, leaving the collects list empty.
		again.onActivityResult(3, Activity.RESULT_OK, null);
		StubServer.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, state().getJSONArray("collects").length());
	}

	@Test
	public void theOwnerEditsOrDeletesAfterConfirming() throws Exception {
		signIn("1");
		RecruitDetailActivity detail = open(301);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.contanier_edit).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.contanier_call).getVisibility());

		detail.findViewById(R.id.Btn_bottom_edit).performClick();
		// Editing hands the offer id and its category to the update form and closes the detail, so
		// the delete check below needs a new screen.
		Intent edit = nextStarted(detail, EditRecruitForUpdateActivity.class);
		assertEquals(301, edit.getIntExtra("KEY_ID", 0));
		assertEquals(15, edit.getIntExtra("KEY_CATE_ID", 0));
		assertTrue(detail.isFinishing());

		detail = open(301);
		detail.findViewById(R.id.Btn_bottom_del).performClick();
		Dialog confirm = latestDialog();
		assertEquals("确定要删除吗？", RecruitTesting.dialogText(confirm, R.id.TextView_item_content));
		// Confirming deletion removes the offer from the server's jobOffers table and closes the
		// screen.
		confirm.findViewById(R.id.Btn_submit).performClick();
		StubServer.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(detail.isFinishing());
		assertNull(post("jobOffers", 301));
	}

	@Test
	public void theOwnerBuysUrgentFromTheBalanceAndTheListShowsIt() throws Exception {
		signIn("1");
		RecruitDetailActivity detail = open(301);
		detail.findViewById(R.id.Btn_bottom_must).performClick();
		// The purchase dialog appears only after an asynchronous fetch of its day options, hence
		// the wait for it to be showing.
		StubServer.waitFor(() -> latestDialog() instanceof TopDialog && latestDialog().isShowing());
		TopDialog top = (TopDialog) latestDialog();
		assertEquals("十万火急", RecruitTesting.dialogText(top, R.id.TextView_state));
		ListView days = (ListView) top.findViewById(R.id.listview);
		assertEquals(2, days.getAdapter().getCount());

		tapItem(days, 0);
		// The first of the two day options costs 8.00; the balance left is 22.00, so the seeded
		// balance of user "1" is 30.00 (30 − 8 = 22).
		Dialog done = waitForAlert("购买成功：十万火急1天，扣除余额8.00元");
		assertEquals(22.0, state().getJSONObject("balances").getDouble("1"), 0.001);
		done.findViewById(R.id.Btn_submit).performClick();
		assertTrue(detail.isFinishing());

		// The list for sub-category 151 is opened as the category screen would open it, to see the
		// purchase take effect there.
		RecruitListActivity list = Robolectric.buildActivity(RecruitListActivity.class, new Intent()
				.putExtra("KEY_ID", 15).putExtra("KEY_SELECT_ID", 151).putExtra("KEY_TITLE", "普工")).setup().get();
		StubServer.waitFor(() -> RecruitTesting.rows(list).getCount() == 3);
		assertEquals("包装工", rowText(list, 0, R.id.TextView_item_title));
		// The offer just bought as urgent is expected on the first row with the urgent badge.
		assertEquals("十万火急", rowText(list, 0, R.id.TextView_item_state));
	}

	@Test
	public void aPurchaseBeyondTheBalanceIsRefused() throws Exception {
		signIn("1");
		// With the balance set to 3.00, below the price of the first option, the server must
		// refuse the purchase.
		StubServer.set("balances", "{\"1\": 3.0}");
		RecruitDetailActivity detail = open(301);
		detail.findViewById(R.id.Btn_bottom_top).performClick();
		StubServer.waitFor(() -> latestDialog() instanceof TopDialog && latestDialog().isShowing());
		assertEquals("置顶", RecruitTesting.dialogText(latestDialog(), R.id.TextView_state));
		tapItem((ListView) latestDialog().findViewById(R.id.listview), 0);
		StubServer.waitFor(() -> "余额不足，当前余额3.00元".equals(ShadowToast.getTextOfLatestToast()));
		// A refusal leaves the balance, the offer's topType and the open screen untouched.
		assertEquals(3.0, state().getJSONObject("balances").getDouble("1"), 0.001);
		assertEquals(false, post("jobOffers", 301).has("topType"));
		assertEquals(false, detail.isFinishing());
	}
}
