package com.ellaza.zswq.app.recruit;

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

/** What the recruiting tests share: signing in, reading lists, dialogs, pickers and the server. */
class RecruitTesting extends ScreenTesting {
	private RecruitTesting() {
	}

	/** Waits for the app's one-button alert to show this message. */
	static Dialog waitForAlert(String message) {
		StubServer.waitFor(() -> latestDialog() != null && latestDialog().isShowing()
				&& latestDialog().findViewById(R.id.TextView_item_content) != null
				&& message.equals(dialogText(latestDialog(), R.id.TextView_item_content)));
		return latestDialog();
	}

	/**
	 * Opens the picker the form just started for a result, lets the user choose in it, and hands
	 * its answer back to the form.
	 */
	static <T extends Activity> void pick(Activity form, Class<T> picker, Consumer<T> choose) throws Exception {
		ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(picker.getName(), started.intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(picker, new Intent(started.intent)).setup().get();
		choose.accept(screen);
		assertTrue(screen.isFinishing());
		ShadowActivity result = shadowOf(screen);
		java.lang.reflect.Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		m.setAccessible(true);
		m.invoke(form, started.requestCode, result.getResultCode(), result.getResultIntent());
	}

	/** Taps the row of a picker's list whose text is label (loaded lists are waited for). */
	static void choose(Activity picker, String label) {
		ListView list = (ListView) picker.findViewById(R.id.listview);
		StubServer.waitFor(() -> list.getAdapter().getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (label.equals(((TextView) v.findViewById(R.id.TextView_item_name)).getText().toString())) {
				tapItem(list, i);
				return;
			}
		}
		throw new AssertionError("no row " + label);
	}

	/** The newest post of a table (the last one published). */
	static JSONObject lastPost(String table) throws Exception {
		JSONArray posts = state().getJSONArray(table);
		return posts.getJSONObject(posts.length() - 1);
	}
}
