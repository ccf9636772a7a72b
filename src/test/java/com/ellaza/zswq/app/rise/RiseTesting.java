package com.ellaza.zswq.app.rise;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowDialog;

/** What the second-hand and My publications tests share: signing in, lists, dialogs, the server. */
final class RiseTesting {
	private RiseTesting() {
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

	static View row(Activity activity, int row) {
		return rows(activity).getView(row, null, (ListView) activity.findViewById(R.id.xlistview));
	}

	static String rowText(Activity activity, int row, int textId) {
		return ((TextView) row(activity, row).findViewById(textId)).getText().toString();
	}

	/** Taps row i of the list as the user does (header rows shift the position). */
	static void tapRow(Activity activity, int row) {
		ListView list = (ListView) activity.findViewById(R.id.xlistview);
		tapItem(list, row + list.getHeaderViewsCount());
	}

	static void tapItem(ListView list, int position) {
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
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
				&& message.equals(dialogText(latestDialog(), R.id.TextView_item_content)));
		return latestDialog();
	}

	static Intent nextStarted(Activity activity, Class<?> expected) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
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
}
