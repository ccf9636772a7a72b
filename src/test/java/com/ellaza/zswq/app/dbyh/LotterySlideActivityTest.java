/*
 * Robolectric test for the three-page lottery intro pager. The dot indicators follow the current
 * page, and only a tap on the last page starts the lottery main screen and finishes the intro.
 * Dots and pages are told apart by the drawable resource id their backgrounds were created from.
 */
package com.ellaza.zswq.app.dbyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.dbyh.activity.SlideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LotterySlideActivityTest {

    private static int dot(LinearLayout dots, int i) {
        // Resource id behind the i-th dot's background, used to tell the selected dot image from
        // the unselected one.
        return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
    }

    /** The page of the pager that shows the given drawable. */
    private static View page(ViewPager pager, int res) {
        // Pages are looked up by drawable because the pager's attached children need not follow
        // adapter order. Throws if that page is not attached.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i);
            if (shadowOf(v.getBackground()).getCreatedFromResId() == res) {
                return v;
            }
        }
        throw new AssertionError("page not shown");
    }

    @Test
    public void threePagesWithDotsAndATapOnTheLastOpensTheLotteryMainScreen() {
        SlideActivity slide = Robolectric.buildActivity(SlideActivity.class, new Intent()).setup().get();
        ViewPager pager = (ViewPager) slide.findViewById(R.id.viewpager);
        LinearLayout dots = (LinearLayout) slide.findViewById(R.id.contanierIndicator);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.img_select_icon, dot(dots, 0));
        assertEquals(R.drawable.img_unselect_icon, dot(dots, 1));

        // Taps before the last page do nothing.
        assertFalse(page(pager, R.drawable.slide1_img).performClick());

        // Moving to page 1 swaps the selected image from dot 0 to dot 1.
        pager.setCurrentItem(1);
        assertEquals(R.drawable.img_unselect_icon, dot(dots, 0));
        assertEquals(R.drawable.img_select_icon, dot(dots, 1));
        pager.setCurrentItem(2);
        // Idling runs posted work, and no activity has been started yet even on the last page.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.img_select_icon, dot(dots, 2));
        assertNull(shadowOf(slide).getNextStartedActivity());

        // The last page's click is handled (returns true), starts MainActivity and finishes the
        // intro.
        assertTrue(page(pager, R.drawable.slide3_img).performClick());
        assertEquals(MainActivity.class.getName(), shadowOf(slide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(slide.isFinishing());
    }
}
