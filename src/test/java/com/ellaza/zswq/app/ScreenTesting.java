package com.ellaza.zswq.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.util.SharedPreferencesUtil;
import com.ellaza.zswq.app.widget.xlistview.XListView;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

/** What the screens' tests share: signing in, the list rows, texts, dialogs, the next screen, the server. */
public class ScreenTesting {
	protected ScreenTesting() {
	}

	public static void signIn(String uid) {
		MyApp.uid = uid;
		MyApp.u = uid == null ? null : "token-" + uid;
		MyApp.MarcketID = "1";
	}

	/** The list's own rows (without the pull header and load-more footer). */
	public static Adapter rows(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.xlistview);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	public static View row(Activity activity, int row) {
		return rows(activity).getView(row, null, (ListView) activity.findViewById(R.id.xlistview));
	}

	public static String rowText(Activity activity, int row, int textId) {
		return ((TextView) row(activity, row).findViewById(textId)).getText().toString();
	}

	/** Taps row i of the list as the user does (header rows shift the position). */
	public static void tapRow(Activity activity, int row) {
		ListView list = (ListView) activity.findViewById(R.id.xlistview);
		tapItem(list, row + list.getHeaderViewsCount());
	}

	public static void tapItem(ListView list, int position) {
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
	}

	/** A finger pulling the list down from the top and letting go. */
	public static void pullDown(XListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 200, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static void type(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	public static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	public static String dialogText(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	public static Intent nextStarted(Activity activity, Class<?> expected) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	public static JSONObject state() {
		try {
			return new JSONObject(StubServer.state());
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The post with this pid in a table of the server, or null. */
	public static JSONObject post(String table, int pid) throws Exception {
		JSONArray posts = state().getJSONArray(table);
		for (int i = 0; i < posts.length(); i++) {
			if (posts.getJSONObject(i).getInt("pid") == pid) {
				return posts.getJSONObject(i);
			}
		}
		return null;
	}

	/**
	 * Signs user uid in (null: signed out), as the login screen leaves it; market 1, city 1. The app's
	 * HTTP helper is a process-wide singleton that keeps the first Context it was given (and reads the
	 * signed-in user's token from that Context's preferences): each test is a fresh process, so it is
	 * dropped here as a new process would start without it.
	 */
	public static void signInStored(String uid) {
		try {
			for (String name : new String[] { "instance", "client" }) {
				Field field = AsyncHttpClientUtil.class.getDeclaredField(name);
				field.setAccessible(true);
				if (name.equals("client") || field.get(null) != null) {
					field.set(null, null);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		MyApp.uid = uid;
		MyApp.u = uid == null ? null : "token-" + uid;
		MyApp.MarcketID = "1";
		MyApp.cid = 1;
		SharedPreferencesUtil.write(MyApp.instance, "UID", uid);
		SharedPreferencesUtil.write(MyApp.instance, "U", MyApp.u);
	}
}
