/*
 * Robolectric tests for the domestic-worker record check. A query screen sends an ID number to the
 * server and opens a result screen, which shows the count of records, the person and one
 * expandable row per record. A report form validates its fields in order and fills its city and
 * area through server-backed picker dialogs. A completed form is sent and confirmed, and a later
 * search finds it. Every search goes through search(), which builds the result screen from the
 * intent the query screen started, because Robolectric only records started activities.
 */
package com.ellaza.zswq.app.evil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NannyCheckTest {
    /**
     * This ID has two seeded records on the server, which the first test expects.
     */
    private static final String LISI = "120222198001010011";

    @BeforeClass
    public static void server() {
        StubServer.ensureStarted();
    }

    @Before
    public void seed() {
        StubServer.reset();
    }

    private static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Searches for the id on the query screen and returns the result screen it opens. */
    private static EvilQueryResultActivity search(EvilQueryActivity query, String id) {
        type(query, R.id.input_query, id);
        query.findViewById(R.id.btn_query).performClick();
        // The result screen is started only after the server answers, so the test polls for a
        // started intent before reading it.
        StubServer.waitFor(() -> shadowOf(query).peekNextStartedActivity() != null);
        Intent next = shadowOf(query).getNextStartedActivity();
        assertEquals(EvilQueryResultActivity.class.getName(), next.getComponent().getClassName());
        return launch(EvilQueryResultActivity.class, next);
    }

    @Test
    public void anIdWithRecordsShowsThePersonAndExpandableRecords() {
        EvilQueryActivity query = launch(EvilQueryActivity.class, new Intent());
        ViewPager banner = (ViewPager) query.findViewById(R.id.viewpager);
        // The banner pages come from the server, so the test waits for both before searching.
        StubServer.waitFor(() -> banner.getAdapter().getCount() == 2);

        EvilQueryResultActivity result = search(query, LISI);
        assertEquals("所查号码：" + LISI, text(result, R.id.query_code));
        // The result text is the fail string formatted with the record count, here "2".
        assertEquals(result.getString(R.string.evil_result_fail, "2"), text(result, R.id.query_result_text));
        assertTrue(text(result, R.id.query_people_info).contains("姓名：李四"));
        assertTrue(text(result, R.id.query_people_info).contains("性别：女"));
        assertEquals(2, ((ViewPager) result.findViewById(R.id.viewpager)).getAdapter().getCount());
        LinearLayout records = (LinearLayout) result.findViewById(R.id.evil_detail_con);
        assertEquals(2, records.getChildCount());
        View first = records.getChildAt(0);
        assertEquals("雇主：王五", ((TextView) first.findViewById(R.id.evil_employer)).getText().toString());
        assertEquals("服务类型：育儿嫂", ((TextView) first.findViewById(R.id.evil_servcetype)).getText().toString());
        TextView details = (TextView) first.findViewById(R.id.evil_details);
        TextView toggle = (TextView) first.findViewById(R.id.evil_btn_detail);
        assertEquals(View.GONE, details.getVisibility());
        // Each record's details start hidden; the toggle shows them and switches its label, and a
        // second tap restores both.
        toggle.performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals("多次在雇主不在时打骂孩子", details.getText().toString());
        assertEquals("收起", toggle.getText().toString());
        toggle.performClick();
        assertEquals(View.GONE, details.getVisibility());
        assertEquals("详情", toggle.getText().toString());
    }

    @Test
    public void anIdWithoutRecordsShowsNoneAndAnEmptyIdAsksForOne() {
        EvilQueryActivity query = launch(EvilQueryActivity.class, new Intent());
        // An empty ID is refused locally with a toast and starts no result screen.
        query.findViewById(R.id.btn_query).performClick();
        assertEquals("请输入服务人员身份证、护照号码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(query).getNextStartedActivity());

        EvilQueryResultActivity result = search(query, "110101199001010000");
        assertEquals(result.getString(R.string.evil_result_succ), text(result, R.id.query_result_text));
        assertEquals(0, ((LinearLayout) result.findViewById(R.id.evil_detail_con)).getChildCount());
    }

    /** Picks the item at position on a spinner of the report form, as a user would. */
    private static void pick(Activity a, int spinnerId, int position) {
        Spinner spinner = (Spinner) a.findViewById(spinnerId);
        // Idling afterwards runs work queued by setSelection, so the form's label reflects the
        // choice before the caller asserts on it.
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling first makes sure a dialog posted by the preceding click is already recorded as the
     * latest.
     */
    private static Dialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the city (or area) dialog, waits for its list and confirms the shown entry. */
    private static void chooseInDialog(Activity a, int buttonId, String expected, int textId) {
        a.findViewById(buttonId).performClick();
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        // The picker's entries load from the server, so the test waits until the expected entry is
        // selected before confirming.
        StubServer.waitFor(() -> expected.equals(((com.ellaza.zswq.app.widget.ScrollPickerView)
                dialog.findViewById(R.id.spv_reason)).getSelectedStr()));
        dialog.findViewById(R.id.Btn_done).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(expected, text(a, textId));
    }

    @Test
    public void aCompleteReportIsSentConfirmedAndFoundByALaterSearch() {
        EditEvilActivity edit = launch(EditEvilActivity.class, new Intent());
        type(edit, R.id.name_et, "孙七");
        // Gender position 1 shows the second label on the form.
        pick(edit, R.id.spinnerCityStatic, 1);
        assertEquals("女", text(edit, R.id.gender_tv));
        type(edit, R.id.id_et, "120222199202020044");
        type(edit, R.id.addr_et, "武清区黄庄");

        edit.findViewById(R.id.dt_start_btn).performClick();
        // Confirming the date dialog unchanged yields today's date in yyyy-MM-dd, which the test
        // recomputes for comparison.
        latestDialog().findViewById(R.id.Btn_done).performClick();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, text(edit, R.id.start_tv));
        edit.findViewById(R.id.dt_end_btn).performClick();
        latestDialog().findViewById(R.id.Btn_done).performClick();
        assertEquals(today, text(edit, R.id.end_tv));

        // The area button refuses until a city is chosen, which is why the city dialog comes
        // first.
        edit.findViewById(R.id.area_btn).performClick();
        assertEquals("请先选择城市", ShadowToast.getTextOfLatestToast());
        chooseInDialog(edit, R.id.city_btn, "武清", R.id.city_tv);
        chooseInDialog(edit, R.id.area_btn, "徐官屯", R.id.area_tv);
        type(edit, R.id.service_addr_et, "幸福小区");
        // Position 2 of the type spinner is stored on the server as type "3", as the state check
        // below confirms.
        pick(edit, R.id.spinnerTypeStatic, 2);
        assertEquals("家政", text(edit, R.id.type_tv));
        type(edit, R.id.employs_name_et, "周八");
        pick(edit, R.id.spinnerEmploeeStatic, 1);
        type(edit, R.id.employs_id_et, "120222198505050055");
        type(edit, R.id.employs_phone_et, "13812345678");
        type(edit, R.id.evil_main_et, "偷窃");
        type(edit, R.id.evil_detail_et, "拿走现金");
        type(edit, R.id.evil_uncertain_et, "无");
        edit.findViewById(R.id.edit_btn).performClick();

        // The confirmation dialog appears after the server accepts the report, so the test polls
        // for its message text.
        StubServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.TextView_item_content) != null
                && "您的举报信息已提交！".equals(((TextView) ShadowDialog.getLatestDialog()
                        .findViewById(R.id.TextView_item_content)).getText().toString()));
        String state = StubServer.state();
        // The service address is sent as city, area and typed address joined with no separators.
        assertTrue(state.contains("\"serviceAddress\": \"武清徐官屯幸福小区\""));
        assertTrue(state.contains("\"type\": \"3\""));
        ShadowDialog.getLatestDialog().findViewById(R.id.Btn_submit).performClick();
        // Confirming the success dialog finishes the form.
        assertTrue(edit.isFinishing());

        EvilQueryActivity query = launch(EvilQueryActivity.class, new Intent());
        EvilQueryResultActivity result = search(query, "120222199202020044");
        assertEquals(result.getString(R.string.evil_result_fail, "1"), text(result, R.id.query_result_text));
        View record = ((LinearLayout) result.findViewById(R.id.evil_detail_con)).getChildAt(0);
        assertEquals("雇主：周八", ((TextView) record.findViewById(R.id.evil_employer)).getText().toString());
    }

    @Test
    public void theReportStopsAtTheFirstMissingOrWrongField() {
        EditEvilActivity edit = launch(EditEvilActivity.class, new Intent());
        // Each press stops at the first invalid field: name, then gender, then ID number, and
        // nothing reaches the server while any field fails.
        edit.findViewById(R.id.edit_btn).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.name_et, "孙七");
        edit.findViewById(R.id.edit_btn).performClick();
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        pick(edit, R.id.spinnerCityStatic, 1);
        edit.findViewById(R.id.edit_btn).performClick();
        assertEquals("请输入证号", ShadowToast.getTextOfLatestToast());
        assertFalse(StubServer.state().contains("孙七"));
    }

    @Test
    public void choosingAnOpenCityReturnsItsNameAndId() {
        // KEY_CHOOSE_TYPE 1 opens the chooser for open cities.
        Intent intent = new Intent().putExtra(ChooseDistinctActivity.KEY_CHOOSE_TYPE, 1);
        ChooseDistinctActivity choose = launch(ChooseDistinctActivity.class, intent);
        StubServer.waitFor(() -> "武清".equals(((com.ellaza.zswq.app.widget.ScrollPickerView)
                choose.findViewById(R.id.spv_reason)).getSelectedStr()));
        choose.findViewById(R.id.Btn_done).performClick();
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // The result carries both the display name under "distinct" and its numeric id under
        // "cid".
        assertEquals("武清", shadowOf(choose).getResultIntent().getStringExtra("distinct"));
        assertEquals(4, shadowOf(choose).getResultIntent().getIntExtra("cid", 0));
    }
}
