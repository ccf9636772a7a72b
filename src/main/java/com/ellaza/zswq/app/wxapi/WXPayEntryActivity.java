/*
 * Receives the payment response that the WeChat SDK delivers in an intent, shows a success or
 * failure line, keeps the code for getErrCode and closes. Intents go to the SDK from initDatas on
 * creation and from onNewIntent, where a running instance gets later ones.
 */
package com.ellaza.zswq.app.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页：记下 errCode（0 为成功）后关闭。
 * 付款页面在 onResume 里经 ActivityManager 找到本页读取结果，所以本页只在 onDestroy 时注销。
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI api;
	/**
	 * Until onResp runs, the code reads as a user cancel.
	 */
	private int errCode = BaseResp.ErrCode.ERR_USER_CANCEL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.Nav_title)).setText(R.string.pay_result_tip);
	}

	@Override
	protected void initDatas() {
		// With a null app id, this API object is used here only to parse the incoming intents.
		api = WXAPIFactory.createWXAPI(this, null);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() on the latest response intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		errCode = resp.errCode;
		((TextView) findViewById(R.id.pay_result_msg)).setText(
				getString(R.string.pay_result_callback_msg, errCode == 0 ? "支付成功" : "支付失败"));
		finish();
	}

	public int getErrCode() {
		return errCode;
	}
}
