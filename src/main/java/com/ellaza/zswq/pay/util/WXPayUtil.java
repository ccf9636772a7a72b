/*
 * Copies the prepay fields from the server into a PayReq and sends it through a WeChat API object
 * registered under the given app id. Nothing is returned here.
 */
package com.ellaza.zswq.pay.util;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：用服务器给的预支付参数调起微信，结果由 wxapi.WXPayEntryActivity 接收
 */
public class WXPayUtil {

	public static void pay(Context context, String appId, String partnerId, String prepayId,
			String packageValue, String nonceStr, String timeStamp, String sign) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
		// The app id is registered before sendReq so the request is sent under it.
		api.registerApp(appId);
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.packageValue = packageValue;
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.sign = sign;
		api.sendReq(req);
	}
}
