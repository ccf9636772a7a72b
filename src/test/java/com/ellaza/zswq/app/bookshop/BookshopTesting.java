package com.ellaza.zswq.app.bookshop;

import android.app.Activity;
import android.view.View;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.ScreenTesting;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.bean.CartItemBean;
import com.ellaza.zswq.app.database.CartHandler;
import com.ellaza.zswq.app.database.DBManager;

import org.json.JSONArray;
import org.json.JSONObject;

/** What the bookshop tests share: signing in, the cart table, reading and tapping list rows. */
class BookshopTesting extends ScreenTesting {
	private BookshopTesting() {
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

	/** Taps the view id inside row i (plus, minus, or the row itself with id 0). */
	static void tapInRow(Activity activity, int i, int id) {
		View v = row(activity, i);
		(id == 0 ? v : v.findViewById(id)).performClick();
	}

	/** Asks for the next page as the user does, through the list's footer. */
	static void loadMore(Activity activity) {
		activity.findViewById(R.id.xlistview_footer_content).performClick();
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
