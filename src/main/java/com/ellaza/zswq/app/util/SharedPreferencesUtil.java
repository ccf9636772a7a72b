/*
 * Persists app settings, the signed-in user and the chosen city as key/value pairs in one private
 * preferences file, and rebuilds bean objects from them. Every writer opens that file, applies one
 * edit and commits synchronously, so each single write(...) inside writeUser or writeCity is its
 * own disk commit. Readers open the same file and return the caller's default, or null for
 * strings, when a key is absent. Doubles are stored as floats, so coordinates lose precision on a
 * round trip. clearUser resets the keys that writeUser sets by writing null strings.
 */
package com.ellaza.zswq.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.ellaza.zswq.app.bean.CityBean;
import com.ellaza.zswq.app.bean.CityBean.CityLocationBean;
import com.ellaza.zswq.app.bean.UserBean;

import java.util.Iterator;
import java.util.Map;

/**
 * 
 * <p> 文件存储:SP操作
 */
public class SharedPreferencesUtil {

	/**
	 * Name of the single preferences file shared by every reader and writer here; changing it
	 * orphans all stored values.
	 */
	private static final String INFO_NAME = "zswq.cfg";

	/** 存储多个值 */
	public static void write(Context context, Map<String, String> paramMap) {
		// A null context makes the call a silent no-op; paramMap itself must be non-null or keySet
		// throws.
		if (context == null) {
			return;
		}
		SharedPreferences settings = context.getSharedPreferences(INFO_NAME,
				context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// All entries go into one editor, so the whole map is saved in a single commit rather than
		// one per key.
		Iterator<String> ite = paramMap.keySet().iterator();
		while (ite.hasNext()) {
			String key = null;
			key = (String) ite.next();
			editor.putString(key, paramMap.get(key));
		}
		// commit writes synchronously on the calling thread, and its boolean result is ignored.
		editor.commit();
	}
	
	/** 存储用户信息 */
	public static void writeUser(Context context, UserBean user) {
		// user.getObj() must be non-null; each field is committed separately, so an exception
		// partway through leaves a partly saved user.
		write(context, "UID", user.getObj().getUid());
		write(context, "USER_NAME", user.getObj().getUserName());
		write(context, "LOGIN_NAME", user.getObj().getLoginName());
		write(context, "PASSWORD", user.getObj().getPassword());
		write(context, "CELL_PHONE", user.getObj().getCellPhone());
		write(context, "HEAD_ICON", user.getObj().getLogo());
		write(context,"EMAIL", user.getObj().getEmail());
		write(context,"U", user.getObj().getU());
		// ISTHIRD is only written for a non-empty openid; otherwise any older value stays in place
		// until clearUser removes it.
		if (!TextUtil.isEmpty(user.getObj().getOpenid())) {
			write(context,"ISTHIRD", user.getObj().getOpenid());
		}
		// 夺宝用户的 code，MyApp 启动时读取
		if (user.getDbobj() != null) {
			write(context, "CODE", user.getDbobj().getCode());
		}
	}

	/** 获取用户信息 */
	public static UserBean getUser(Context context) {
		// Every field comes back null when nothing is stored; CODE is written by writeUser but not
		// read back here.
		UserBean user = new UserBean();
		// EMUser is an inner class, so creating it needs an enclosing UserBean instance.
		UserBean.EMUser u = user.new EMUser();
		u.setUid(read(context,"UID"));
		u.setUserName(read(context,"USER_NAME"));
		u.setLoginName(read(context,"LOGIN_NAME"));
		u.setPassword(read(context,"PASSWORD"));
		u.setCellPhone(read(context,"CELL_PHONE"));
		u.setLogo(read(context,"HEAD_ICON"));
		u.setEmail(read(context,"EMAIL"));
		u.setU(read(context,"U"));
		u.setOpenid(read(context,"ISTHIRD"));
		user.setObj(u);
		return user;
	}
	
	/*****************************城市**********************************/	
	
	/** 存储城市信息 */
	public static void writeCity(Context mContext, CityLocationBean cityBean) {
		write(mContext, "TITLE_KEY", cityBean.getTitle());
		write(mContext, "CODE_KEY", cityBean.getCode());
		// cid and xid go in as ints and the coordinates through writeDouble, matching the typed
		// reads in getCity.
		writeInt(mContext, "CID_KEY", cityBean.getCid());
		writeDouble(mContext, "LONGITUDE_KEY", cityBean.getLongitude());
		writeDouble(mContext, "LATITUDE_KEY", cityBean.getLatitude());
		writeInt(mContext, "XID_KEY", cityBean.getXid());
		write(mContext, "XCODE_KEY", cityBean.getVTitle());
	}
	
	/** 获取城市信息 */
	public static CityLocationBean getCity(Context mContext) {
		// Both bean types are inner classes, so a throwaway CityBean is created only to construct
		// the CityLocationBean.
		CityLocationBean cityBean=new CityBean().new CityLocationBean();
		cityBean.setTitle(read(mContext, "TITLE_KEY"));
		cityBean.setCode(read(mContext, "CODE_KEY"));
		// -1 marks a numeric field that was never saved; string fields come back null instead.
		cityBean.setCid(readInt(mContext, "CID_KEY", -1));
		cityBean.setLongitude(readDouble(mContext, "LONGITUDE_KEY", -1));
		cityBean.setLatitude(readDouble(mContext, "LATITUDE_KEY", -1));
		cityBean.setVTitle(read(mContext, "XCODE_KEY"));
		cityBean.setXid(readInt(mContext, "XID_KEY", -1));
		return cityBean;
	}
	
	/** 存储单个值 */
	public static void write(Context context, String key, String value) {
		// Opens the file, stores one string and commits; passing a null value makes
		// SharedPreferences remove the key, which clearUser relies on.
		if (context == null) {
			return;
		}
		SharedPreferences settings = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/** 存储单个值 */
	public static void writeBoolean(Context context, String key, boolean value) {
		if (context == null) {
			return;
		}
		SharedPreferences settings = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean(key,value);
		editor.commit();
	}
	
	/** 存储单个值 */
	public static void writeInt(Context context, String key, int value) {
		if (context == null) {
			return;
		}
		SharedPreferences settings = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putInt(key,value);
		editor.commit();
	}
	
	/** 存储单个值 */
	public static void writeLong(Context context, String key, long value) {
		if (context == null) {
			return;
		}
		SharedPreferences settings = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	/** 存储单个值（以float保存） */
	public static void writeDouble(Context context, String key, double value) {
		// Narrowed to float before saving, so only about seven significant digits survive.
		if (context == null) {
			return;
		}
		SharedPreferences settings = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putFloat(key,(float)value);
		editor.commit();
	}

	/** 读取单个值 */
	public static String read(Context context, String key) {
		// Unlike the writers there is no null check on context, so a null context throws here.
		SharedPreferences sp = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		String value = sp.getString(key, null);
		return value;
	}
	
	/** 读取单个值 */
	public static boolean readBoolean(Context context, String key) {
		// A missing key reads as false.
		return readBoolean(context, key, false);
	}
	
	/** 读取单个值 */
	public static boolean readBoolean(Context context, String key, boolean def) {
		SharedPreferences sp = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		boolean value = sp.getBoolean(key, def);
		return value;
	}

	/** 读取单个值 */
	public static int readInt(Context context, String key, int defValue) {
		SharedPreferences sp = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		int value = sp.getInt(key, defValue);
		return value;
	}
	
	/** 读取单个值 */
	public static double readDouble(Context context, String key, float defValue) {
		SharedPreferences sp = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		// The stored float is widened to double on return, so it never carries more precision than
		// writeDouble kept.
		float value = sp.getFloat(key, defValue);
		return value;
	}
	
	/** 读取单个值 */
	public static long readLong(Context context, String key, long defValue) {
		SharedPreferences sp = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		long value = sp.getLong(key, defValue);
		return value;
	}
	
	/**
	 * 清除用户信息
	 * @param mContext
	 */
	public static void clearUser(Context mContext) {
		// Clears the same keys writeUser can set, including ISTHIRD and CODE, each in its own
		// commit.
		write(mContext, "UID", null); 
		write(mContext, "U", null);  
        write(mContext,"USER_NAME", null);  
        write(mContext, "LOGIN_NAME", null); 
        write(mContext, "PASSWORD", null); 
        write(mContext,"CELL_PHONE", null);  
        write(mContext, "HEAD_ICON", null);  
        write(mContext, "EMAIL", null); 
        write(mContext, "ISTHIRD", null);
        write(mContext, "CODE", null);
	}
}
