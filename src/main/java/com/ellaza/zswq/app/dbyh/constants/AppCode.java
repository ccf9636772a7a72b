/*
 * Named integer status codes. All five values are distinct, so a switch over them has no duplicate
 * cases.
 */
package com.ellaza.zswq.app.dbyh.constants;

public class AppCode {

	public static final int CODE_SUCCESS = 200; //请求成功
	public static final int CODE_NEW_VERSION = 129; //更新新版本
	public static final int CODE_AGAIN_LOGIN  = 302; //重新登入
	public static final int CODE_DIALOG_LOGIN = 303; //弹出登入
	public static final int CODE_DIALOG_PAS = 304; //弹出密码
}
