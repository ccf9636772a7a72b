/*
 * Maps CartItemBean objects to cart table rows and back through the DBManager passed in. Every
 * read goes through query and every write through values, which covers all eight columns, so a new
 * column needs changes in CREATE_TABLE, values and query.
 */
package com.ellaza.zswq.app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ellaza.zswq.app.bean.CartItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车表：每个商品 id 一行
 */
public class CartHandler {

	static final String TABLE = "cart";
	/**
	 * Executed by DBManager.onCreate when the database file is first created; price columns are
	 * TEXT, not numbers.
	 */
	static final String CREATE_TABLE = "CREATE TABLE " + TABLE
			+ " (id INTEGER PRIMARY KEY, img TEXT, num INTEGER, price TEXT,"
			+ " sellerId INTEGER, sellerName TEXT, title TEXT, sendUpPrices TEXT)";

	private final DBManager db;

	CartHandler(DBManager db) {
		this.db = db;
	}

	public List<CartItemBean> getCart() {
		return query(null, null);
	}

	public List<CartItemBean> getCartItemSeller(String sid) {
		return query("sellerId = ?", new String[] { sid });
	}

	public boolean isExist(int pid) {
		return getCartItem(pid) != null;
	}

	public CartItemBean getCartItem(int pid) {
		List<CartItemBean> items = query("id = ?",
				new String[] { String.valueOf(pid) });
		// Returns null when no row matches; id is the primary key, so at most one row comes back.
		return items.isEmpty() ? null : items.get(0);
	}

	public void addCartItem(CartItemBean item) {
		// CONFLICT_REPLACE deletes the old row with this id and inserts the new one, so adding a
		// product already in the cart overwrites its num rather than adding to it.
		db.getWritableDatabase().insertWithOnConflict(TABLE, null,
				values(item), SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void updateCartItem(CartItemBean item) {
		// Affects zero rows, with no error, when the id is not in the table.
		db.getWritableDatabase().update(TABLE, values(item), "id = ?",
				new String[] { String.valueOf(item.getId()) });
	}

	public void delCartItem(int pid) {
		db.getWritableDatabase().delete(TABLE, "id = ?",
				new String[] { String.valueOf(pid) });
	}

	private ContentValues values(CartItemBean item) {
		ContentValues cv = new ContentValues();
		cv.put("id", item.getId());
		cv.put("img", item.getImg());
		cv.put("num", item.getNum());
		cv.put("price", item.getPrice());
		cv.put("sellerId", item.getSellerId());
		cv.put("sellerName", item.getSellerName());
		cv.put("title", item.getTitle());
		cv.put("sendUpPrices", item.getSendUpPrices());
		return cv;
	}

	private List<CartItemBean> query(String where, String[] args) {
		List<CartItemBean> list = new ArrayList<CartItemBean>();
		Cursor c = db.getReadableDatabase().query(TABLE, null, where, args,
				null, null, "id");
		try {
			while (c.moveToNext()) {
				CartItemBean item = new CartItemBean();
				item.setId(c.getInt(c.getColumnIndexOrThrow("id")));
				item.setImg(c.getString(c.getColumnIndexOrThrow("img")));
				item.setNum(c.getInt(c.getColumnIndexOrThrow("num")));
				item.setPrice(c.getString(c.getColumnIndexOrThrow("price")));
				item.setSellerId(c.getInt(c.getColumnIndexOrThrow("sellerId")));
				item.setSellerName(c.getString(c.getColumnIndexOrThrow("sellerName")));
				item.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
				item.setSendUpPrices(c.getString(c.getColumnIndexOrThrow("sendUpPrices")));
				list.add(item);
			}
		} finally {
			// Closed in finally so a failing column lookup does not leak the cursor.
			c.close();
		}
		return list;
	}
}
