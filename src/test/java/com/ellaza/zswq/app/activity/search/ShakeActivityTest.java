/*
 * Feeds accelerometer readings to ShakeActivity through Robolectric's sensor shadow and checks the
 * prize dialog and the server records each draw produces. seed registers an accelerometer on the
 * app's SensorManager before any activity starts. accelerate sends one event to whatever listeners
 * are registered at that moment. The main looper is advanced by hand, because the activity's
 * reactions are posted to it. The tests cover no reaction to gravity alone, listening again after
 * a failed draw, ignoring shakes while a message shows, and the limit of three draws.
 */
package com.ellaza.zswq.app.activity.search;

import static com.ellaza.zswq.app.activity.search.CatalogueTesting.signIn;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.activity.ShakeActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/** Shake (ShakeActivity): the accelerometer through Robolectric's sensor shadow. */
@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest {
	/**
	 * Set in seed and used by accelerate; it is the same manager the activity registers its
	 * listener with.
	 */
	private SensorManager sensors;

	@BeforeClass
	public static void server() {
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		StubServer.reset();
		signIn("1");
		sensors = (SensorManager) MyApp.instance.getSystemService(Context.SENSOR_SERVICE);
		// Added before the activity is built, so the accelerometer already exists when the
		// activity asks for the default one during setup.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	/** One reading of the accelerometer (m/s², x y z). */
	private void accelerate(float x, float y, float z) {
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Timestamps come from the nanosecond clock, the unit SensorEvent.timestamp uses.
		SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[] { x, y, z })
				.setTimestamp(System.nanoTime()).build();
		shadowOf(sensors).sendSensorEventToListeners(event);
	}

	private static Dialog waitForDialog() {
		StubServer.waitFor(() -> {
			// Each poll advances 100 ms of main-looper time, so posted delays run out while
			// waiting. The dialog is returned only once it is actually showing.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
		});
		return ShadowDialog.getLatestDialog();
	}

	private static String msg(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.msgTxt)).getText().toString();
	}

	@Test
	public void aShakeDrawsAPrizeAndShowsItsMessage() throws Exception {
		Robolectric.buildActivity(ShakeActivity.class).setup().get();
		// A reading of 9.8 on z alone is gravity at rest, and even after 2 s of looper time no
		// dialog appears.
		accelerate(0f, 0f, 9.8f); // lying still: nothing
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(null, ShadowDialog.getLatestDialog());

		accelerate(22f, 3f, 9.8f);
		Dialog shown = waitForDialog();
		assertEquals("恭喜您摇中10积分！", msg(shown));
		// 110 is the starting 100 points plus the 10 in the message; one draw leaves one shake
		// record.
		assertEquals(110, state().getJSONObject("points").getInt("1"));
		assertEquals(1, state().getJSONArray("shakeRecords").length());
	}

	@Test
	public void aDrawThatFailsListensForTheNextShake() throws Exception {
		Robolectric.buildActivity(ShakeActivity.class).setup().get();
		// Listing shake_lucky under __fail makes the stub fail that request for this draw.
		StubServer.set("__fail", "[\"shake_lucky\"]");
		accelerate(22f, 3f, 9.8f);
		// The listener is removed as soon as the shake is seen, before the request answers. The
		// wait that follows proves it is registered again after the failure.
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		StubServer.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return !shadowOf(sensors).getListeners().isEmpty();
		});

		StubServer.set("__fail", "[]");
		accelerate(22f, 3f, 9.8f);
		assertEquals("恭喜您摇中10积分！", msg(waitForDialog()));
	}

	@Test
	public void shakesWhileTheMessageShowsAreIgnoredAndTheDayHasThree() throws Exception {
		Robolectric.buildActivity(ShakeActivity.class).setup().get();
		accelerate(22f, 3f, 9.8f);
		Dialog first = waitForDialog();
		// This stronger shake comes while the first message is still open, and it must not cause a
		// second draw: the record count stays 1.
		accelerate(-25f, 0f, 9.8f); // the message still shows
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, state().getJSONArray("shakeRecords").length());

		// The same dialog object is reused for later messages, which is why the waits below poll
		// first.isShowing.
		first.findViewById(R.id.Btn_submit).performClick();
		assertFalse(first.isShowing());
		accelerate(0f, 20f, 9.8f);
		StubServer.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return first.isShowing();
		});
		assertEquals("很遗憾，没有摇中，再试一次吧", msg(first));

		first.dismiss();
		accelerate(0f, 20f, 9.8f);
		StubServer.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return first.isShowing();
		});
		first.dismiss();
		accelerate(0f, 20f, 9.8f);
		StubServer.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return first.isShowing();
		});
		// The third draw still reaches the server, making 3 records, and its message is the
		// daily-limit text.
		assertEquals("今天的3次机会已用完，明天再来吧", msg(first));
		assertEquals(3, state().getJSONArray("shakeRecords").length());
	}
}
