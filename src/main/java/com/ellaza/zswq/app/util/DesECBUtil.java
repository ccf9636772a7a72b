/*
 * Holds a single public constant string used as a key.
 */
package com.ellaza.zswq.app.util;

/**
 * DES/ECB 密钥
 */
public class DesECBUtil {

	public static final String key = "zswq0001";
}
