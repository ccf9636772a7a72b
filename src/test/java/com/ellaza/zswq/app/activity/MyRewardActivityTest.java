/*
 * Robolectric tests of MyRewardActivity and MyRewardDetailActivity against StubServer, signed in
 * as uid "1" with MyApp.u also set. The list tests page with the footer and open a prize detail.
 * The detail tests read the phone, confirm and dial it, and show that another user's prize is
 * refused. A signed-out run shows the server's message as a long toast over the empty view.
 */
package com.ellaza.zswq.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.dialog.ConfirmDialog;
import com.ellaza.zswq.app.widget.xlistview.XListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Lottery prizes: user 1 has 12 prizes (IDs 101..112), newest first, pages of 10. */
@RunWith(RobolectricTestRunner.class)
public class MyRewardActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.ensureStarted();
    }

    @Before
    public void signIn() {
        StubServer.reset();
        MyApp.uid = "1";
        MyApp.u = "token-1";
    }

    /**
     * The prize count on screen, without the list's header and footer views.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * row is zero-based among data rows. The header count is added to reach the adapter position.
     */
    private static String rowText(ListView list, int row, int id) {
        View v = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void loadMoreAppendsTheNextPageAndATapOpensThePrize() {
        MyRewardActivity prizes = Robolectric.setupActivity(MyRewardActivity.class);
        XListView list = (XListView) prizes.findViewById(R.id.xlistview);
        // The first page holds 10 rows, newest first, so row 0 is the highest prize.
        StubServer.waitFor(() -> rows(list) == 10);
        assertEquals("奖品12", rowText(list, 0, R.id.TextView_prize));
        View more = list.findViewById(R.id.xlistview_footer_content);
        assertEquals(View.VISIBLE, more.getVisibility());

        // Clicking the footer asks for page two, which brings the list to 12 rows.
        more.performClick();
        StubServer.waitFor(() -> rows(list) == 12);
        assertEquals("奖品12", rowText(list, 0, R.id.TextView_prize));
        assertEquals("奖品1", rowText(list, 11, R.id.TextView_prize));
        // All 12 of tnum are shown: no more to load.
        assertEquals(View.GONE, more.getVisibility());

        // Row 11 is the oldest prize, so its id 101 must be passed to the detail screen as KEY_ID.
        int pos = 11 + list.getHeaderViewsCount();
        list.performItemClick(null, pos, list.getAdapter().getItemId(pos));
        Intent next = shadowOf(prizes).getNextStartedActivity();
        assertEquals(MyRewardDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra(MyRewardDetailActivity.KEY_ID, 0));
    }

    @Test
    public void signedOutTheServersMessageIsShownOverTheEmptyView() {
        // Overrides the signed-in user from signIn() for this test only.
        MyApp.uid = null;
        MyRewardActivity prizes = Robolectric.setupActivity(MyRewardActivity.class);
        StubServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertEquals(View.VISIBLE, prizes.findViewById(R.id.contanierEmpty).getVisibility());
    }

    @Test
    public void prizeDetailShowsThePhoneAndDialsAfterConfirmation() {
        MyRewardDetailActivity detail = Robolectric.buildActivity(MyRewardDetailActivity.class,
                new Intent(MyApp.instance, MyRewardDetailActivity.class).putExtra(MyRewardDetailActivity.KEY_ID, 103))
                .setup().get();
        View call = detail.findViewById(R.id.contanier_call);
        StubServer.waitFor(() -> call.getVisibility() == View.VISIBLE);
        assertEquals("022-29000003", ((TextView) detail.findViewById(R.id.TextView_phone)).getText().toString());
        XListView list = (XListView) detail.findViewById(R.id.xlistview);
        // The detail list shows the prize name first and then its code row.
        assertEquals("奖品3", rowText(list, 0, R.id.TextView_item_content));
        assertEquals("V0103", rowText(list, 1, R.id.TextView_item_content));

        detail.findViewById(R.id.Btn_call).performClick();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The confirm text puts two spaces between the verb and the number. The number is dialed
        // only after Btn_submit is tapped.
        assertEquals("呼叫  022-29000003？", ((TextView) confirm.findViewById(R.id.TextView_item_content)).getText().toString());
        confirm.findViewById(R.id.Btn_submit).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The dial intent uses ACTION_CALL with a tel: URI built from the same number that is
        // shown.
        assertEquals("tel:022-29000003", dial.getDataString());
    }

    @Test
    public void anotherUsersPrizeIsNotShown() {
        MyRewardDetailActivity detail = Robolectric.buildActivity(MyRewardDetailActivity.class,
                new Intent(MyApp.instance, MyRewardDetailActivity.class).putExtra(MyRewardDetailActivity.KEY_ID, 200))
                .setup().get();
        StubServer.waitFor(() -> "奖品不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, detail.findViewById(R.id.contanier_call).getVisibility());
    }
}
