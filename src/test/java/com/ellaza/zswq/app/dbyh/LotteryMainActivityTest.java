/*
 * Robolectric tests for the lottery main screen's five tabs, cart badge, update check and new-win
 * reminder, run against StubServer. Before each test, three entries of the static
 * AppConfig.MAIN_TAB_FRAGMENTS are swapped for subclasses that only record their reload calls in a
 * shared list. The original classes are copied back afterwards, because that array outlives the
 * test. Login state lives in static MyApp fields, which seed clears and individual tests set. The
 * settle helper lets time pass for tests that assert nothing happened, where waiting on a
 * condition cannot work.
 */
package com.ellaza.zswq.app.dbyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.dbyh.activity.user.WinningRecordActivity;
import com.ellaza.zswq.app.dbyh.constants.AppConfig;
import com.ellaza.zswq.app.dbyh.constants.AppIntent;
import com.ellaza.zswq.app.dbyh.fragment.HomeFragment;
import com.ellaza.zswq.app.dbyh.fragment.ListFragment;
import com.ellaza.zswq.app.dbyh.fragment.NewFragment;
import com.ellaza.zswq.app.dbyh.fragment.UserFragment;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.util.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LotteryMainActivityTest {
    /**
     * Order matches the indexes of mFragments and of MAIN_TAB_FRAGMENTS: home, new, find, list,
     * my.
     */
    private static final int[] TABS = { R.id.Btn_tab_home, R.id.Btn_tab_new, R.id.Btn_tab_find, R.id.Btn_tab_list,
            R.id.Btn_tab_my };
    /**
     * Static because the noting fragments are created by the activity, not by the test. seed
     * clears it before each test.
     */
    private static final List<String> calls = new ArrayList<String>();
    /**
     * The field initializer runs when JUnit builds the test instance, before seed swaps entries,
     * so this holds the untouched classes for restoreTabs.
     */
    private final Class<Fragment>[] tabs = AppConfig.MAIN_TAB_FRAGMENTS.clone();

    /** Tab fragments that note the reload members the main screen calls on them. */
    public static class NoteNew extends NewFragment {
        @Override
        public void closeView() {
            calls.add("new.closeView");
        }

        @Override
        public void LoadData() {
            calls.add("new.LoadData");
        }
    }

    public static class NoteList extends ListFragment {
        @Override
        public void LoadData() {
            calls.add("list.LoadData");
        }
    }

    public static class NoteUser extends UserFragment {
        @Override
        public void LoadData() {
            calls.add("user.LoadData");
        }
    }

    @BeforeClass
    public static void server() {
        StubServer.ensureStarted();
    }

    @Before
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void seed() {
        StubServer.reset();
        MyApp.uid = null;
        MyApp.code = null;
        calls.clear();
        // Slots 1, 3 and 4 are replaced. Slots 0 and 2 keep the real home and classify fragments.
        AppConfig.MAIN_TAB_FRAGMENTS[1] = (Class) NoteNew.class;
        AppConfig.MAIN_TAB_FRAGMENTS[3] = (Class) NoteList.class;
        AppConfig.MAIN_TAB_FRAGMENTS[4] = (Class) NoteUser.class;
    }

    @After
    public void restoreTabs() {
        // Copies the saved classes back after every test, pass or fail, so other tests see the
        // real tabs.
        System.arraycopy(tabs, 0, AppConfig.MAIN_TAB_FRAGMENTS, 0, tabs.length);
    }

    /** Started as the Home tab's category of type 1 starts it: no extras. */
    private static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                AppIntent.getMainActivity(MyApp.instance)).setup();
        // Idling after setup runs the fragment commits posted during start-up before callers
        // inspect the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment f : main.mFragments) {
            // Fails if more than one added fragment is visible. Returns null when none is.
            if (f != null && f.isAdded() && !f.isHidden()) {
                assertNull("one tab shown", visible);
                visible = f;
            }
        }
        return visible;
    }

    private static int selectedTab(MainActivity main) {
        int selected = -1;
        for (int i = 0; i < TABS.length; i++) {
            // Fails if more than one tab button is selected. Returns -1 when none is.
            if (main.findViewById(TABS[i]).isSelected()) {
                assertEquals("one tab selected", -1, selected);
                selected = i;
            }
        }
        return selected;
    }

    private static void tap(MainActivity main, int tab) {
        main.findViewById(TABS[tab]).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void settle() {
        // Runs the main looper in 50 ms steps for 1.5 s of wall-clock time, so replies from the
        // server thread get posted and handled.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void fiveTabsSwitchKeepTheirFragmentsAndReloadWhenShownAgain() {
        MainActivity main = launch().get();
        assertEquals(0, selectedTab(main));
        assertTrue(shown(main) instanceof HomeFragment);
        Fragment home = main.mFragments[0];

        // The first visit to each tab creates its fragment and makes no reload call, which the
        // empty list checks.
        for (int i = 1; i < TABS.length; i++) {
            tap(main, i);
            assertEquals(i, selectedTab(main));
            assertSame(main.mFragments[i], shown(main));
        }
        assertTrue(main.mFragments[2] instanceof com.ellaza.zswq.app.dbyh.fragment.ClassifyFragment);
        assertTrue(calls.isEmpty());

        Fragment list = main.mFragments[3];
        // Revisiting new logs closeView then LoadData, list and user each log LoadData, the second
        // tap on the already selected tab 4 adds nothing, and home is the real fragment and logs
        // nothing.
        tap(main, 1);
        tap(main, 3);
        tap(main, 4);
        tap(main, 4);
        tap(main, 0);
        assertSame(home, shown(main));
        assertSame(list, main.mFragments[3]);
        assertEquals(0, selectedTab(main));
        // A tab shown again reloads; tapping the selected tab does nothing.
        assertEquals("[new.closeView, new.LoadData, list.LoadData, user.LoadData]", calls.toString());
    }

    @Test
    public void badgeShowsTheSavedCountAndHidesAtZero() {
        // With a saved count of 3 the badge shows "3". After the count is set to 0, a pause and
        // resume re-reads it and hides the badge.
        SharedPreferencesUtil.writeInt(MyApp.instance, "CAR_NUM", 3);
        ActivityController<MainActivity> c = launch();
        TextView badge = (TextView) c.get().findViewById(R.id.main_list_num);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());

        SharedPreferencesUtil.writeInt(MyApp.instance, "CAR_NUM", 0);
        c.pause().resume();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void newerVersionOffersTheUpdateAndOnlyAnOutdatedOneForcesIt() {
        // Version 1.1 with minimum 1.0 only offers the update, so the dialog is cancelable.
        // Version 1.2 with minimum 1.1 forces it. The test thus expects the installed version to
        // be at least 1.0 and below 1.1.
        StubServer.set("dbyh_version", "{\"1\":{\"ver\":\"1.1\",\"min\":\"1.0\",\"newurl\":\"http://lottery-api.example/d/new.apk\"}}");
        MainActivity main = launch().get();
        StubServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检查到新版本!", shadowOf(dialog).getMessage().toString());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertTrue(shadowOf(dialog).isCancelable());
        // Accepting the offer opens newurl with ACTION_VIEW.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://lottery-api.example/d/new.apk", view.getDataString());

        // Reset so the latest dialog found next belongs to the new launch.
        ShadowAlertDialog.reset();
        StubServer.set("dbyh_version", "{\"1\":{\"ver\":\"1.2\",\"min\":\"1.1\",\"newurl\":\"http://lottery-api.example/d/new.apk\"}}");
        launch();
        StubServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("立即更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());

        // Up to date (the seed): no dialog.
        ShadowAlertDialog.reset();
        // Back to the seed data. Nothing signals that no dialog is coming, so settle waits a fixed
        // time before the null check.
        StubServer.reset();
        launch();
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static LoadingDialog loadingDialog() {
        // Returns the first LoadingDialog among the shown dialogs, or null if the check never
        // opened one.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof LoadingDialog) {
                return (LoadingDialog) d;
            }
        }
        return null;
    }

    @Test
    public void loggedInUserIsRemindedOfNewWinsOnceAndTheLoadingDialogCloses() throws Exception {
        MyApp.uid = "1";
        MyApp.code = "c1";
        MainActivity main = launch().get();
        LoadingDialog loading = loadingDialog();
        // The loading dialog must close and the reminder appear. Its message names the first prize
        // and a count of 2.
        StubServer.waitFor(() -> !loading.isShowing() && ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog remind = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("恭喜您获得100元话费等2件奖品！", shadowOf(remind).getMessage().toString());
        remind.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WinningRecordActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Accepting the reminder opens WinningRecordActivity, and both seeded wins are marked
        // reminded on the server, so the next launch finds nothing new.
        JSONArray wins = new JSONObject(StubServer.state()).getJSONArray("dbyh_wins");
        assertTrue(wins.getJSONObject(0).getBoolean("reminded"));
        assertTrue(wins.getJSONObject(1).getBoolean("reminded"));

        // Nothing new the next time: the dialog still closes, no reminder.
        ShadowAlertDialog.reset();
        // Both shadows are reset so loadingDialog and the alert check see only the second launch.
        ShadowDialog.reset();
        launch();
        LoadingDialog again = loadingDialog();
        StubServer.waitFor(() -> !again.isShowing());
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void winningCheckNeedsAUidAndAValidCode() {
        launch();
        // Without a uid, no check runs and no loading dialog is shown.
        assertNull(loadingDialog());

        MyApp.uid = "1";
        // With a uid but a code the server rejects, the check runs and its dialog closes, but no
        // reminder follows.
        MyApp.code = "stale";
        launch();
        LoadingDialog loading = loadingDialog();
        StubServer.waitFor(() -> !loading.isShowing());
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
