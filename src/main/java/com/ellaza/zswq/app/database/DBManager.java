/*
 * Opens the local SQLite file through one shared instance from getInstance, built on the
 * application context, and creates the cart table on first open. Callers reach cart storage
 * through getCartHandler.
 */
package com.ellaza.zswq.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库（购物车），单例
 */
public class DBManager extends SQLiteOpenHelper {

	private static final String DB_NAME = "zswq.db";
	private static final int DB_VERSION = 1;

	private static DBManager instance;
	private CartHandler cartHandler;

	public static synchronized DBManager getInstance(Context context) {
		if (instance == null) {
			instance = new DBManager(context.getApplicationContext());
		}
		return instance;
	}

	private DBManager(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		// The handler keeps this helper and asks it for a readable or writable database on each
		// call.
		cartHandler = new CartHandler(this);
	}

	public CartHandler getCartHandler() {
		return cartHandler;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CartHandler.CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
