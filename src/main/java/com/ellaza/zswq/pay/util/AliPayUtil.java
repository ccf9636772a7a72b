/*
 * Builds an Alipay order string from the given fields and signs it with the RSA private key. It
 * then runs PayTask on a new thread, because the SDK's pay call blocks until the user finishes.
 * The raw result string, in the format PayResult reads, comes back to the caller's handler with
 * what = SDK_PAY_FLAG.
 */
package com.ellaza.zswq.pay.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝支付：按服务端给的参数拼订单、RSA 签名，在子线程调起支付，结果字符串经 handler 的 Message.obj 返回
 */
public class AliPayUtil {

	public static final int SDK_PAY_FLAG = 1;

	public static void pay(String partner, String sellerId, String subject, String body, String price,
			String notifyUrl, String outTradeNo, String rsaPrivate, final Handler handler, final Activity activity) {
		String orderInfo = getOrderInfo(partner, sellerId, subject, body, price, notifyUrl, outTradeNo);
		String sign = sign(orderInfo, rsaPrivate);
		try {
			// A null signature from an unusable key is sent as an empty sign value, not the text
			// "null".
			sign = URLEncoder.encode(sign == null ? "" : sign, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The sign and sign_type fields are appended in the same quoted key="value" style as the
		// order fields.
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";

		new Thread(new Runnable() {
			@Override
			public void run() {
				// true asks the SDK to show its own loading indicator while it works.
				String result = new PayTask(activity).pay(payInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// Sending through the handler moves the result from this worker thread to the
				// handler's looper thread.
				handler.sendMessage(msg);
			}
		}).start();
	}

	/** 订单信息（支付宝移动支付的 key="value" 格式） */
	private static String getOrderInfo(String partner, String sellerId, String subject, String body,
			String price, String notifyUrl, String outTradeNo) {
		return "partner=\"" + partner + "\"" + "&seller_id=\"" + sellerId + "\"" + "&out_trade_no=\""
				+ outTradeNo + "\"" + "&subject=\"" + subject + "\"" + "&body=\"" + body + "\""
				+ "&total_fee=\"" + price + "\"" + "&notify_url=\"" + notifyUrl + "\""
				+ "&service=\"mobile.securitypay.pay\"" + "&payment_type=\"1\"" + "&_input_charset=\"utf-8\""
				+ "&it_b_pay=\"30m\"" + "&return_url=\"m.alipay.com\"";
	}

	/** SHA1withRSA 签名，私钥为 PKCS8 的 Base64；私钥不可用时返回 null */
	private static String sign(String content, String privateKey) {
		try {
			// The key text is Base64 for a PKCS#8 key, and any failure to decode, build the key or
			// sign is caught below.
			PrivateKey key = KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
			java.security.Signature signature = java.security.Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line, so it URL-encodes as one value.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
