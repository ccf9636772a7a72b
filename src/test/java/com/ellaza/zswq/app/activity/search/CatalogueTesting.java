package com.ellaza.zswq.app.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.util.SharedPreferencesUtil;

import org.json.JSONObject;

import java.lang.reflect.Field;

/** What the search and catalogue tests share: signing in, reading lists, the next screen, the server. */
final class CatalogueTesting {
	private CatalogueTesting() {
	}

	/**
	 * Signs user uid in (null: signed out), as the login screen leaves it; market 1, city 1. The app's
	 * HTTP helper is a process-wide singleton that keeps the first Context it was given (and reads the
	 * signed-in user's token from that Context's preferences): each test is a fresh process, so it is
	 * dropped here as a new process would start without it.
	 */
	static void signIn(String uid) {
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

	/** Taps row i of the list as the user does (the pull header shifts the position). */
	static void tapRow(Activity activity, int row) {
		ListView list = (ListView) activity.findViewById(R.id.xlistview);
		int position = row + list.getHeaderViewsCount();
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	/** The screen the activity started last, which must be of this class. */
	static Intent nextStarted(Activity activity, Class<? extends Activity> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static JSONObject state() throws Exception {
		return new JSONObject(StubServer.state());
	}
}
