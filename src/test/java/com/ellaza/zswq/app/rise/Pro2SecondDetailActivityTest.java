/*
 * Robolectric tests for the second-hand post detail screen, run against StubServer, whose data is
 * reset and whose user is signed out before every test. Most tests open the screen through open(),
 * which builds the activity from the extras the list sends and waits for the poster's name to
 * load. The tests then press buttons and answer dialogs. They check the screen, the intents it
 * starts and the share content kept by the OnekeyShare stub. Through post() and state() they also
 * check the server after buying, deleting, or paying for a top or urgent period.
 */
package com.ellaza.zswq.app.rise;

import static android.os.Looper.getMainLooper;
import static com.ellaza.zswq.app.rise.RiseTesting.dialogText;
import static com.ellaza.zswq.app.rise.RiseTesting.latestDialog;
import static com.ellaza.zswq.app.rise.RiseTesting.nextStarted;
import static com.ellaza.zswq.app.rise.RiseTesting.post;
import static com.ellaza.zswq.app.rise.RiseTesting.row;
import static com.ellaza.zswq.app.rise.RiseTesting.rowText;
import static com.ellaza.zswq.app.rise.RiseTesting.rows;
import static com.ellaza.zswq.app.rise.RiseTesting.signIn;
import static com.ellaza.zswq.app.rise.RiseTesting.state;
import static com.ellaza.zswq.app.rise.RiseTesting.tapItem;
import static com.ellaza.zswq.app.rise.RiseTesting.text;
import static com.ellaza.zswq.app.rise.RiseTesting.waitForAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dbyh.activity.LoginActivity;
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
public class Pro2SecondDetailActivityTest {

	@BeforeClass
	public static void server() {
		// Runs once before the first test of the class, so the server is up before any screen
		// loads from it.
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		// Tests change the server data: one deletes post 501, and another takes 12.00 from user
		// 1's balance and tops post 502. signIn(null) starts each test signed out, which the
		// buying test needs so that its first tap leads to LoginActivity.
		StubServer.reset();
		signIn(null);
	}

	/** As the second-hand list opens it for a tapped row. */
	static Pro2SecondDetailActivity open(int pid) {
		// Post id and nav title use the same keys that Pro2SecondListActivityTest checks the list
		// puts in when a row is tapped.
		Intent intent = AppIntent.getPro2SecondDetailActivity(MyApp.instance).putExtra("KEY_PRO_ID", pid)
				.putExtra("KEY_NAV_TITLE", "详情");
		Pro2SecondDetailActivity detail = Robolectric.buildActivity(Pro2SecondDetailActivity.class, intent).setup().get();
		// The post loads asynchronously, and waiting for the poster's name keeps callers from
		// checking an empty screen. The deleted-post test builds the activity itself because its
		// title stays empty, so this condition would never hold.
		StubServer.waitFor(() -> !text(detail, R.id.TextView_title).isEmpty());
		return detail;
	}

	@Test
	public void showsThePostItsImagesAndCallsAfterConfirming() {
		Pro2SecondDetailActivity detail = open(504);
		assertEquals("详情", text(detail, R.id.Nav_title));
		assertEquals("李四", text(detail, R.id.TextView_title));
		assertEquals("13800000002", text(detail, R.id.TextView_phone));
		assertEquals("二手手机", rowText(detail, 0, R.id.TextView_item_title));
		assertEquals("¥650", rowText(detail, 0, R.id.TextView_item_price));
		assertEquals("分类：数码产品", rowText(detail, 0, R.id.TextView_item_cate));
		assertEquals("已有1人浏览", rowText(detail, 0, R.id.TextView_item_num));
		assertEquals("屏幕完好，电池健康。", rowText(detail, 0, R.id.TextView_item_con));
		// Row 0 holds the post's text and row 1 its pictures, which arrive later, so the test
		// waits until the image container holds three views.
		StubServer.waitFor(() -> ((LinearLayout) row(detail, 1).findViewById(R.id.con_img)).getChildCount() == 3);
		// Signed out, the visitor sees the call bar and not the edit bar;
		// theOwnerEditsOrDeletesAfterConfirming checks the reverse for user 1 on post 501.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.contanier_call).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.contanier_edit).getVisibility());

		detail.findViewById(R.id.Btn_call).performClick();
		// Calling first asks for confirmation, with the number in the message, and nothing starts
		// until the positive button is pressed.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否拨打 13800000002 ？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the click left queued on the main looper, so the call intent has been started
		// before it is read.
		shadowOf(getMainLooper()).idle();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());

		detail.findViewById(R.id.Nav_Btn_right_1).performClick();
		// The OnekeyShare stub shows nothing and keeps the last panel, so the share's title and
		// URL are read from it; the URL ends in the post id, 504.
		assertEquals("二手手机", OnekeyShare.lastShown.content.get("title"));
		assertEquals("http://app.example/zswq/share/504.html", OnekeyShare.lastShown.content.get("url"));
	}

	@Test
	public void aPostDeletedMeanwhileShowsNothingAndShareDoesNothing() throws Exception {
		// lastShown is static, so a panel left from an earlier test would make the null check
		// below fail.
		OnekeyShare.lastShown = null;
		// An empty secondHand list makes post 504 one that was deleted after the list showed it.
		StubServer.set("secondHand", "[]");
		Intent intent = AppIntent.getPro2SecondDetailActivity(MyApp.instance).putExtra("KEY_PRO_ID", 504)
				.putExtra("KEY_NAV_TITLE", "详情");
		Pro2SecondDetailActivity detail = Robolectric.buildActivity(Pro2SecondDetailActivity.class, intent).setup().get();
		// Nothing visible changes to wait for, so the test sleeps and then drains the main looper
		// to let the empty answer be handled.
		Thread.sleep(300);
		shadowOf(getMainLooper()).idle();
		// With no post loaded, share builds no panel, the call bar stays hidden and the first row
		// is invisible.
		detail.findViewById(R.id.Nav_Btn_right_1).performClick();
		assertNull(OnekeyShare.lastShown);
		assertEquals("", text(detail, R.id.TextView_title));
		assertEquals(View.GONE, detail.findViewById(R.id.contanier_call).getVisibility());
		assertEquals(View.INVISIBLE, row(detail, 0).getVisibility());
	}

	@Test
	public void buyingNeedsASignInThenOpensThePayScreenOfItsMoneyType() {
		Pro2SecondDetailActivity detail = open(504);
		// Signed out, buy leads to LoginActivity instead of a pay screen.
		row(detail, 0).findViewById(R.id.Btn_item_buy).performClick();
		nextStarted(detail, LoginActivity.class);

		signIn("1");
		row(detail, 0).findViewById(R.id.Btn_item_buy).performClick();
		// Post 504 is priced in yuan, so the plain pay screen opens; ORDER_ITEMS carries the
		// title, the numeric price 650 and the post id.
		Intent pay = nextStarted(detail, Pro2SecondPayActivity.class);
		assertEquals("{'title':'二手手机','price':650,'pid':504}", pay.getStringExtra("ORDER_ITEMS"));

		// a coin price drops its unit
		signIn("2");
		// Post 503 is a coin post: its row shows 500币, and buy opens Pro2SecondCoinPayActivity
		// rather than Pro2SecondPayActivity.
		Pro2SecondDetailActivity coins = open(503);
		assertEquals("500币", rowText(coins, 0, R.id.TextView_item_price));
		row(coins, 0).findViewById(R.id.Btn_item_buy).performClick();
		Intent coinPay = nextStarted(coins, Pro2SecondCoinPayActivity.class);
		assertEquals("{'title':'蓝牙耳机','price':500,'pid':503}", coinPay.getStringExtra("ORDER_ITEMS"));
	}

	@Test
	public void theOwnerEditsOrDeletesAfterConfirming() throws Exception {
		signIn("1");
		Pro2SecondDetailActivity detail = open(501);
		// User 1 owns post 501, so the edit bar replaces the call bar.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.contanier_edit).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.contanier_call).getVisibility());

		detail.findViewById(R.id.Btn_bottom_edit).performClick();
		Intent edit = nextStarted(detail, EditAgentActivity.class);
		assertEquals(501, edit.getIntExtra("KEY_ID", 0));
		// Edit opens the form on this post with KEY_ACTION 1 and finishes the detail screen.
		assertEquals(1, edit.getIntExtra("KEY_ACTION", 0));
		assertTrue(detail.isFinishing());

		// The screen finished after edit, so a fresh one is opened for the delete.
		detail = open(501);
		detail.findViewById(R.id.Btn_bottom_del).performClick();
		Dialog confirm = latestDialog();
		assertEquals("确定要删除吗？", dialogText(confirm, R.id.TextView_item_content));
		confirm.findViewById(R.id.Btn_submit).performClick();
		// Deletion happens on the server after confirming; once the success toast appears, the
		// screen is finishing and the post is gone from the server.
		StubServer.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(detail.isFinishing());
		assertNull(post("secondHand", 501));

		// the list no longer has it
		Pro2SecondListActivity list = Pro2SecondListActivityTest.open(51, "数码");
		// Re-listing 数码 (sub-category 51) now gives five posts, with 蓝牙耳机 first.
		StubServer.waitFor(() -> rows(list).getCount() == 5);
		assertEquals("蓝牙耳机", rowText(list, 0, R.id.TextView_item_title));
	}

	@Test
	public void theOwnerBuysATopPeriodFromTheBalanceAndTheListShowsIt() throws Exception {
		signIn("1");
		Pro2SecondDetailActivity detail = open(502);
		detail.findViewById(R.id.Btn_bottom_top).performClick();
		// The top dialog shows only after a server answer, so the test waits for a showing
		// TopDialog.
		StubServer.waitFor(() -> latestDialog() instanceof TopDialog && latestDialog().isShowing());
		TopDialog top = (TopDialog) latestDialog();
		assertEquals("置顶", dialogText(top, R.id.TextView_state));
		assertEquals("置顶后信息显示在列表最前面", dialogText(top, R.id.TextView_con));
		ListView days = (ListView) top.findViewById(R.id.listview);
		// Two period options; index 1 is the three-day top at 12.00.
		assertEquals(2, days.getAdapter().getCount());

		tapItem(days, 1);
		Dialog done = waitForAlert("购买成功：置顶3天，扣除余额12.00元");
		// User 1's balance falls to 18.0, so it started at 30.0 (18.0 + 12.00), and the post now
		// carries topType "1".
		assertEquals(18.0, state().getJSONObject("balances").getDouble("1"), 0.001);
		assertEquals("1", post("secondHand", 502).getString("topType"));
		done.findViewById(R.id.Btn_submit).performClick();
		// Dismissing the success alert closes the detail screen.
		assertTrue(detail.isFinishing());

		Pro2SecondListActivity list = Pro2SecondListActivityTest.open(5, "二手市场");
		StubServer.waitFor(() -> rows(list).getCount() == 10);
		// With 502 topped, 实木书桌 leads the whole category; row 0 shows the 置顶 label and row 1 hides
		// it. Untopped, Pro2SecondListActivityTest sees 九成新笔记本电脑 first.
		assertEquals("实木书桌", rowText(list, 0, R.id.TextView_item_title));
		assertEquals("置顶", rowText(list, 0, R.id.TextView_item_state));
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.TextView_item_state).getVisibility());
	}

	@Test
	public void urgentBeyondTheBalanceIsRefused() throws Exception {
		signIn("1");
		// User 1 gets 10.0, less than the urgent option at index 1 costs.
		StubServer.set("balances", "{\"1\": 10.0}");
		Pro2SecondDetailActivity detail = open(501);
		detail.findViewById(R.id.Btn_bottom_must).performClick();
		StubServer.waitFor(() -> latestDialog() instanceof TopDialog && latestDialog().isShowing());
		assertEquals("十万火急", dialogText(latestDialog(), R.id.TextView_state));
		tapItem((ListView) latestDialog().findViewById(R.id.listview), 1);
		// The refusal comes as a toast that quotes the balance to two decimals, and the balance,
		// the post's topType and the open screen all stay as they were.
		StubServer.waitFor(() -> "余额不足，当前余额10.00元".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10.0, state().getJSONObject("balances").getDouble("1"), 0.001);
		assertFalse(post("secondHand", 501).has("topType"));
		assertFalse(detail.isFinishing());
	}
}
