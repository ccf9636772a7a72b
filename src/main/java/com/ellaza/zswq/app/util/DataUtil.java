/*
 * Encrypts a string's UTF-8 bytes under a key and returns the result as Base64. Any failure in
 * cipher setup or encryption is thrown to the caller as a checked exception.
 */
package com.ellaza.zswq.app.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES/ECB 加密后以 Base64 输出
 */
public class DataUtil {

	public static String encodeECBAsBase64String(String key, String data)
			throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// DESKeySpec reads only the first 8 bytes of the key's UTF-8 form and throws if there are
		// fewer.
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		// NO_WRAP keeps the output on a single line.
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")),
				Base64.NO_WRAP);
	}
}
