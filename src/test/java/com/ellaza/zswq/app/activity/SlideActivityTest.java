/*
 * Drives the slide screen under Robolectric against the shared stub server, which is started once
 * for the class and reset before each test so every test sees the same seeded answers. Each test
 * builds the activity through launch and moves the ViewPager. It reads the indicator state through
 * dot, then taps the page that lastPage finds and checks which screen was started and what city id
 * was stored.
 */
package com.ellaza.zswq.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SlideActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.ensureStarted();
    }

    @Before
    public void seed() {
        StubServer.reset();
    }

    /**
     * Builds the activity with an explicit intent for itself and runs setup, so create, start and
     * resume have all run before any view is looked up.
     */
    private static SlideActivity launch() {
        return Robolectric.buildActivity(SlideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SlideActivity.class)).setup().get();
    }

    /**
     * Returns the drawable resource id that the i-th dot's background was created from. This tells
     * the selected dot from an unselected one without comparing bitmaps.
     */
    private static int dot(LinearLayout dots, int i) {
        return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
    }

    /**
     * ViewPager holds only the pages near the current item as children. Page 3 is therefore picked
     * out by its background resource rather than by child position, and the test fails here if it
     * is not among them.
     */
    private static View lastPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (shadowOf(page.getBackground()).getCreatedFromResId() == R.drawable.slide3_icon) {
                return page;
            }
        }
        throw new AssertionError("page 3 not laid out");
    }

    @Test
    public void threePagesWithDotsAndTheLastPageLeadsToTheCityList() {
        shadowOf(Looper.getMainLooper()).idle(); // the device's fix
        SlideActivity slide = launch();
        ViewPager pager = (ViewPager) slide.findViewById(R.id.viewpager);
        LinearLayout dots = (LinearLayout) slide.findViewById(R.id.contanierIndicator);
        // Three pages and three dots; at start only dot 0 uses the selected drawable.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.img_select_icon, dot(dots, 0));
        assertEquals(R.drawable.img_unselect_icon, dot(dots, 2));

        // Jumping straight to the last page and idling the main looper lets the page-change
        // callback run, which moves the selected drawable from dot 0 to dot 2.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.img_unselect_icon, dot(dots, 0));
        assertEquals(R.drawable.img_select_icon, dot(dots, 2));

        lastPage(pager).performClick();
        // The tap is only complete once the activity finishes, so the started intent is read after
        // that. It must be LocationActivity, with city id 1 in both MyApp.cid and the CID_KEY
        // preference.
        StubServer.waitFor(() -> slide.isFinishing());
        Intent next = shadowOf(slide).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, MyApp.cid);
        assertEquals(1, SharedPreferencesUtil.readInt(slide, "CID_KEY", -1));
    }

    @Test
    public void theLastPageAnswersOnlyOnceSelectedAndLeadsToMainWithACommunity() {
        // With a community id set, the same tap on the selected last page opens MainActivity
        // instead of the city list.
        MyApp.xid = 1001;
        SlideActivity slide = launch();
        ViewPager pager = (ViewPager) slide.findViewById(R.id.viewpager);
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // page 3 is laid out beside page 2 but was never selected: a tap does nothing
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity gives null when nothing was started, which proves that the taps
        // on unselected pages were ignored.
        assertNull(shadowOf(slide).getNextStartedActivity());

        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        lastPage(pager).performClick();
        StubServer.waitFor(() -> slide.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(slide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(slide.isFinishing());
    }
}
