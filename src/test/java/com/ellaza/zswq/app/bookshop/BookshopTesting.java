package com.ellaza.zswq.app.bookshop;

import static org.junit.Assert.assertEquals;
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
import com.ellaza.zswq.app.bean.CartItemBean;
import com.ellaza.zswq.app.database.CartHandler;
import com.ellaza.zswq.app.database.DBManager;

import org.json.JSONArray;
import org.json.JSONObject;

/** What the bookshop tests share: signing in, the cart table, reading and tapping list rows. */
final class BookshopTesting {
	private BookshopTesting() {
	}

	static void signIn(String uid) {
		MyApp.uid = uid;
		MyApp.u = uid == null ? null : "token-" + uid;
		MyApp.MarcketID = "1";
	}

	static CartHandler cart() {
		return DBManager.getInstance(MyApp.instance).getCartHandler();
	}

	static void emptyCart() {
		for (CartItemBean item : cart().getCart()) {
			cart().delCartItem(item.getId());
		}
	}

	static CartItemBean cartItem(int id, int sellerId, String price, int num) {
		CartItemBean bean = new CartItemBean();
		bean.setId(id);
		bean.setSellerId(sellerId);
		bean.setSellerName("店" + sellerId);
		bean.setTitle("商品" + id);
		bean.setPrice(price);
		bean.setNum(num);
		bean.setSendUpPrices("0");
		return bean;
	}

	/** The list's own rows (without the pull header and load-more footer). */
	static Adapter rows(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.xlistview);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Row i as the list draws it now. */
	static View row(Activity activity, int i) {
		return rows(activity).getView(i, null, (ListView) activity.findViewById(R.id.xlistview));
	}

	static String rowText(Activity activity, int i, int id) {
		return ((TextView) row(activity, i).findViewById(id)).getText().toString();
	}

	/** Taps the view id inside row i (plus, minus, or the row itself with id 0). */
	static void tapInRow(Activity activity, int i, int id) {
		View v = row(activity, i);
		(id == 0 ? v : v.findViewById(id)).performClick();
	}

	/** Asks for the next page as the user does, through the list's footer. */
	static void loadMore(Activity activity) {
		activity.findViewById(R.id.xlistview_footer_content).performClick();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static Intent nextStarted(Activity activity, Class<?> expected) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The server's rows of one state key. */
	static JSONArray table(String key) {
		try {
			JSONObject state = new JSONObject(StubServer.state());
			return state.has(key) ? state.getJSONArray(key) : new JSONArray();
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
