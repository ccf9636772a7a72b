package com.ellaza.zswq.app.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

/** What the recruiting tests share: signing in, reading lists, dialogs, pickers and the server. */
final class RecruitTesting {
	private RecruitTesting() {
	}

	static void signIn(String uid) {
		MyApp.uid = uid;
		MyApp.u = uid == null ? null : "token-" + uid;
		MyApp.MarcketID = "1";
	}

	/** The list's own rows (without the pull header and load-more footer). */
	static Adapter rows(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.xlistview);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static String rowText(Activity activity, int row, int textId) {
		ListView list = (ListView) activity.findViewById(R.id.xlistview);
		View v = rows(activity).getView(row, null, list);
		return ((TextView) v.findViewById(textId)).getText().toString();
	}

	/** Taps row i of the list as the user does (header rows shift the position). */
	static void tapRow(Activity activity, int row) {
		ListView list = (ListView) activity.findViewById(R.id.xlistview);
		int position = row + list.getHeaderViewsCount();
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
	}

	static void tapItem(ListView list, int position) {
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	static String dialogText(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Waits for the app's one-button alert to show this message. */
	static Dialog waitForAlert(String message) {
		StubServer.waitFor(() -> latestDialog() != null && latestDialog().isShowing()
				&& latestDialog().findViewById(R.id.TextView_item_content) != null
				&& message.equals(dialogText(latestDialog(), R.id.TextView_item_content)));
		return latestDialog();
	}

	static Intent nextStarted(Activity activity, Class<?> expected) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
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

	static JSONObject state() {
		try {
			return new JSONObject(StubServer.state());
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The post with this pid in a table of the server, or null. */
	static JSONObject post(String table, int pid) throws Exception {
		JSONArray posts = state().getJSONArray(table);
		for (int i = 0; i < posts.length(); i++) {
			if (posts.getJSONObject(i).getInt("pid") == pid) {
				return posts.getJSONObject(i);
			}
		}
		return null;
	}

	/** The newest post of a table (the last one published). */
	static JSONObject lastPost(String table) throws Exception {
		JSONArray posts = state().getJSONArray(table);
		return posts.getJSONObject(posts.length() - 1);
	}
}
