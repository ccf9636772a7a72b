package com.ellaza.zswq.app.rental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.ScreenTesting;
import com.ellaza.zswq.app.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.Consumer;

/** What the rental tests share: signing in, reading lists, dialogs, pickers and the server's posts. */
class RentalTesting extends ScreenTesting {
	private RentalTesting() {
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Waits for the app's one-button (or confirm) dialog to show this message. */
	static Dialog waitForDialog(String message) {
		StubServer.waitFor(() -> latestDialog() != null && latestDialog().isShowing()
				&& latestDialog().findViewById(R.id.TextView_item_content) != null
				&& message.equals(text(latestDialog(), R.id.TextView_item_content)));
		return latestDialog();
	}

	/**
	 * Opens the picker the form just started for a result, lets the user choose in it, and hands
	 * its answer back to the form.
	 */
	static <T extends Activity> T pick(Activity form, Class<T> picker, Consumer<T> choose) {
		ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
		shadowOf(form).getNextStartedActivity(); // the same start, in the plain list
		assertEquals(picker.getName(), started.intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(picker, new Intent(started.intent)).setup().get();
		choose.accept(screen);
		assertTrue(screen.isFinishing());
		ShadowActivity result = shadowOf(screen);
		deliver(form, started.requestCode, result.getResultCode(), result.getResultIntent());
		return screen;
	}

	/** Hands a result to the form as the system does when the started screen finishes. */
	static void deliver(Activity form, int requestCode, int resultCode, Intent data) {
		try {
			java.lang.reflect.Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class,
					Intent.class);
			m.setAccessible(true);
			m.invoke(form, requestCode, resultCode, data);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Taps the row of a picker's list whose text is label (loaded lists are waited for). */
	static void choose(Activity picker, String label) {
		ListView list = (ListView) picker.findViewById(R.id.listview);
		StubServer.waitFor(() -> list.getAdapter().getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (label.equals(text(v, R.id.TextView_item_name))) {
				tapItem(list, i);
				return;
			}
		}
		throw new AssertionError("no row " + label);
	}

	/** The server's post with this pid, or null. */
	static JSONObject house(int pid) throws Exception {
		JSONArray houses = new JSONObject(StubServer.state()).getJSONArray("houses");
		for (int i = 0; i < houses.length(); i++) {
			if (houses.getJSONObject(i).getInt("pid") == pid) {
				return houses.getJSONObject(i);
			}
		}
		return null;
	}

	/** The server's newest post (the last one published). */
	static JSONObject lastHouse() throws Exception {
		JSONArray houses = new JSONObject(StubServer.state()).getJSONArray("houses");
		return houses.getJSONObject(houses.length() - 1);
	}
}
