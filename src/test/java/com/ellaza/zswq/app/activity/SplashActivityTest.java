/*
 * Checks the splash screen's timing and routing by advancing the main looper's clock. Nothing is
 * started before the delay; after it, the screen asks the stub server for the city and opens the
 * main screen or the city list, depending on MyApp.xid. A launch that only brings an existing task
 * to the front must finish during setup and start nothing.
 */
package com.ellaza.zswq.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.ensureStarted();
    }

    /**
     * Uses the package's launcher intent, so the activity sees the same intent as a launch from
     * the home screen.
     */
    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ellaza.zswq.app");
    }

    @Test
    public void afterItsDelayLocatesThenOpensTheMainScreenOrTheCityList() {
        StubServer.reset();
        MyApp.xid = 1001; // a community is chosen
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        // 2900 ms of simulated time is still short of the delay: nothing has started and the
        // screen is not finishing. Another 200 ms, 3100 in all, passes the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        StubServer.waitFor(() -> splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // City id 1 is what the seeded server answer leaves in MyApp.cid.
        assertEquals(1, MyApp.cid);

        // No community yet: the city list, also when the server cannot place the city.
        MyApp.xid = -1;
        // The cities answer is seeded as an empty JSON array for this second launch. MyApp.cid is
        // not checked for this case.
        StubServer.set("cities", "[]");
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        // 3100 ms in a single step is already past the delay, so this launch goes straight on to
        // routing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        StubServer.waitFor(() -> first.isFinishing());
        next = shadowOf(first).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void closesAtOnceWhenOnlyBroughtToFront() {
        // With FLAG_ACTIVITY_BROUGHT_TO_FRONT the splash finishes inside setup, and even 5 s of
        // simulated time later no timer has started an activity.
        Intent intent = launcher().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
