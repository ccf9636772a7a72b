/*
 * Shows an existing order passed in as an OrderFoodDetailBean, lets the user pick a payment
 * method, resubmits the order by its oid and hands the server's reply to AliPayUtil or WXPayUtil.
 * onCreate must run initDatas before initViews, because initViews reads mData; loadMoney
 * separately fetches the account balance for the balance view. The submit reply stores key, which
 * loadPayCallBack later sends along with the payment status. Results come back through mHandler on
 * the AliPayUtil path and through onResume on the WXPayUtil path, and a successful report opens
 * the order list.
 */
package com.ellaza.zswq.app.activity.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.bean.OrderFoodDetailBean;
import com.ellaza.zswq.app.bean.OrderFoodDetailBean.OrderEatDetailBean;
import com.ellaza.zswq.app.bean.OrderFoodDetailBean.OrderItemsBean;
import com.ellaza.zswq.app.bean.OrderPayBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.manager.ActivityManager;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.wxapi.WXPayEntryActivity;
import com.ellaza.zswq.pay.util.AliPayUtil;
import com.ellaza.zswq.pay.util.PayResult;
import com.ellaza.zswq.pay.util.WXPayUtil;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EPayAgainActivity extends BaseActivity {

	/**
	 * Intent extra holding the serialized order; it must be present, because initViews
	 * dereferences mData straight away.
	 */
	public static final String DATA_KEY = "CART_DATA_KEY";
	
	private OrderFoodDetailBean mData;
	private OrderEatDetailBean objItemBean;
	private TextView moneyTxt;

	private LinearLayout plistView;
	private RadioButton YE_pay, ZX_pay, HD_pay;
	private View YE_VIEW, ZX_VIEW, warningview;
	private LinearLayout payWayView;
	/**
	 * Balance from loadMoney; stays 0.0 when that reply cannot be parsed.
	 */
	private float Money;

	/**
	 * Payment channel sent on submit: 1 for YE_pay, 2 for ZX_pay, 3 for HD_pay, set by onPayType
	 * from the checked radio button.
	 */
	private int type = 2;
	/**
	 * Sub-method used only when type is 2: 1, 2 or 5 for the three buttons in ZX_VIEW's group. A
	 * value of 5 also arms the check in onResume.
	 */
	private int payType = 1;
	private String oid;
	private LoadingDialog mloadingDialog;
	/**
	 * Taken from the submit reply and sent back with each payment result report.
	 */
	private String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecom_again_pay);
		initNav("订单支付");
		initNavHeader();
		initDatas();
		initViews();
		loadMoney();
	}

	protected void initDatas() {
		mData = (OrderFoodDetailBean) getIntent().getSerializableExtra(DATA_KEY);
	}

	@SuppressLint("InflateParams")
	protected void initViews() {
		findViewById(R.id.rightBtn).setVisibility(View.INVISIBLE);
		mloadingDialog = new LoadingDialog(mContext);
		// Not cancelable, so the back key cannot close it while a submit or report is pending; the
		// callbacks dismiss it themselves.
		mloadingDialog.setCancelable(false);

		// Inflated once and reused; onPayType moves these two views in and out of payWayView.
		YE_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_ye_view,
				null);
		ZX_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_zx_view,
				null);
		warningview = YE_VIEW.findViewById(R.id.warningVieww);
		moneyTxt = (TextView) YE_VIEW.findViewById(R.id.moneyTxt);

		objItemBean = mData.getObj();
		// Without obj the header texts stay unset and oid stays null.
		if (objItemBean != null) {
			setAddress(objItemBean.getUserName(), objItemBean.getCellPhone(),objItemBean.getAddress());
			TextView snameTxt = (TextView)findViewById(R.id.snameTxt);
			TextView order_price = (TextView)findViewById(R.id.order_price);
			TextView freightTxt = (TextView)findViewById(R.id.freightTxt);
			TextView minusPrice = (TextView)findViewById(R.id.minusPrice);
			snameTxt.setText(objItemBean.getSname());
			order_price.setText("￥" + objItemBean.getTotalPrice());
			freightTxt.setText("￥" + objItemBean.getFreight());
			minusPrice.setText("￥" + objItemBean.getMinusPrice());
			
			oid = objItemBean.getOid();
			setpayMoney(objItemBean.getTotalPrice());
			
			TextView remarksTxt = (TextView)findViewById(R.id.remarksTxt);
			remarksTxt.setText("订单备注 ："+objItemBean.getRemarks());
		}

		plistView = (LinearLayout) findViewById(R.id.plistView);
		List<OrderItemsBean> plist = mData.getItems();
		onAddOrderItem(plist);

		YE_pay = (RadioButton) findViewById(R.id.YE_pay);
		ZX_pay = (RadioButton) findViewById(R.id.ZX_pay);
		HD_pay = (RadioButton) findViewById(R.id.HD_pay);
		payWayView = (LinearLayout) findViewById(R.id.payWayView);

		RadioGroup PayType = (RadioGroup) findViewById(R.id.payType);
		PayType.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				onPayType();
			}
		});

		RadioGroup zx_group = (RadioGroup) ZX_VIEW.findViewById(R.id.zx_group);
		zx_group.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.pay_btn_al:
					payType = 1;
					break;
				case R.id.pay_btn_yl:
					payType = 2;
					break;
				case R.id.pay_btn_wx:
					payType = 5;
					break;
				}
			}
		});

		findViewById(R.id.submitBtn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mloadingDialog.show();
				loadOrderSubmit();
			}
		});
		
		// Applies the initially checked button, so type and payWayView match the layout before any
		// change.
		onPayType();
	}

	private void setAddress(String userName, String CellPhone, String Address) {
		TextView userNameTxt = (TextView)findViewById(R.id.userNameTxt);
		TextView phone = (TextView)findViewById(R.id.phone);
		TextView address = (TextView)findViewById(R.id.address);
		userNameTxt.setText("送至 ："+userName);
		phone.setText(CellPhone);
		address.setText(Address);
	}
	private void setpayMoney(String price){
		TextView payPriceTxt = (TextView)findViewById(R.id.payPriceTxt);
		TextView payPrice_total = (TextView)findViewById(R.id.payPrice_total);
		payPriceTxt.setText("￥" + price);
		payPrice_total.setText("￥" + price);
	}
	
	private void onPayType() {
		// Clearing first is required because YE_VIEW and ZX_VIEW are single instances, and adding
		// a view that still has a parent throws IllegalStateException.
		payWayView.removeAllViews();
		if (YE_pay.isChecked()) {
			type = 1;
			payWayView.addView(YE_VIEW);
		}
		if (ZX_pay.isChecked()) {
			type = 2;
			payWayView.addView(ZX_VIEW);
		}
		// HD_pay adds no extra view; if no button is checked, type keeps its previous value.
		if (HD_pay.isChecked()) {
			type = 3;
		}
	}

	private void onAddOrderItem(List<OrderItemsBean> plist) {
		plistView.removeAllViews();
		// One view_shop_item row per order item, showing title, "x" plus quantity, and price.
		for (OrderItemsBean bean : plist) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.view_shop_item, null);
			TextView Name = (TextView) view.findViewById(R.id.nameTxt);
			TextView Num = (TextView) view.findViewById(R.id.numTxt);
			TextView Price = (TextView) view.findViewById(R.id.priceTxt);
			Name.setText(bean.getTitle());
			Num.setText("x" + bean.getNum());
			Price.setText("￥" + bean.getPrice());
			plistView.addView(view);
		}
	}

	private void loadMoney() {
		AsyncHttpClientUtil.getInstance(mContext).loadDatManey(
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject object = new JSONObject(result);
							// Example: money "50" against a total of "68.5" leaves the warning
							// visible and shows "50.0元"; a total of "40" would hide it. Any
							// exception, including a null objItemBean, is caught, and finally
							// still writes Money.
							Money = Float.parseFloat(object
									.getJSONObject("data").getString("money"));
							warningview
									.setVisibility(Money >= Float
											.valueOf(objItemBean
													.getTotalPrice()) ? View.GONE
											: View.VISIBLE);
						} catch (Exception e1) {
							e1.printStackTrace();
						} finally {
							moneyTxt.setText(String.valueOf(Money) + "元");
						}
					}
				});
	}

	private void loadOrderSubmit() {
		AsyncHttpClientUtil.getInstance(mContext).submitAgainEcoOrder(oid,payType, type,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject object = new JSONObject(result);
							if (object.getInt("code") == 200) {
								JSONObject items = object.getJSONObject("data");
								OrderPayBean bean = new Gson().fromJson(
										String.valueOf(items),
										OrderPayBean.class);
								// Stored before branching because both payment result paths report
								// it through loadPayCallBack.
								key = bean.getObj().getKey();
								if (type == 2) {
									// For payType 1 and 5 the loading dialog stays up until
									// loadPayCallBack finishes; payType 2 only closes it.
									if (payType == 1) {
										OrderPayBean.AliPayObjBean aliBean = bean
												.getAlipayObj();
										AliPayUtil.pay(aliBean.getPartner(),
												aliBean.getSeller_id(),
												aliBean.getSubject(),
												aliBean.getBody(),
												aliBean.getTotal_fee(),
												aliBean.getNotify_url(),
												aliBean.getOut_trade_no(),
												aliBean.getRsa_private(),
												mHandler, (Activity) mContext);
									}
									if (payType == 2) {
										mloadingDialog.dismiss();
									}
									if (payType == 5) {
										OrderPayBean.weChatObjBean chatBean = bean.getWeChatObj();
										// package is a reserved word in Java, so this value is
										// copied by hand from the raw JSON into the bean before
										// the call.
										chatBean.setPackageWeChat(items.getJSONObject("weChatObj")
														.getString("package"));
										WXPayUtil.pay(mContext,
												chatBean.getAppid(),
												chatBean.getPartnerid(),
												chatBean.getPrepayid(),
												chatBean.getPackageWeChat(),
												chatBean.getNoncestr(),
												chatBean.getTimestamp(),
												chatBean.getSign());
									}
								} else {
									// Channels 1 and 3 need no third-party step, so the order list
									// opens at once. CLEAR_TOP with SINGLE_TOP reuses an existing
									// order list instance and finishes the activities above it.
									mloadingDialog.dismiss();
									Intent intent = AppIntent
											.getMyOrderActivity(mContext);
									intent.putExtra("KEY_CHILD", 0);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
									startActivity(intent);
								}
							} else {
								mloadingDialog.dismiss();
								Toast.makeText(mContext,
										object.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A malformed reply or missing field lands here, closes the dialog and
							// shows a fixed failure message.
							e.printStackTrace();
							mloadingDialog.dismiss();
							Toast.makeText(mContext, "订单提交失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail(int code, String message) {
						super.onFail(code, message);
						mloadingDialog.dismiss();
					}
				});
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// mHandler is handed to AliPayUtil.pay, and the message's obj is parsed as a PayResult.
		// status becomes 1 only for 9000, so both 8000 and every other code are reported as 0.
		public void handleMessage(Message msg) {
			int status = 0;
			PayResult payResult = new PayResult((String) msg.obj);

			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				status = 1;
				Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
			} else {
				// 判断resultStatus 为非9000则代表可能支付失败
				// “8000”代表支付结果还在等待确认
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(mContext, "支付结果确认", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
				}
			}
			loadPayCallBack(1, status);
		};
	};

	/**
	 * payTypeOf names the reporting path (1 or 5) and status is 1 for success, 0 otherwise. On
	 * success the order list opens and the dialog closes; on failure only the dialog closes and
	 * the user stays here.
	 */
	private void loadPayCallBack(int payTypeOf, final int status) {
		AsyncHttpClientUtil.getInstance(mContext).loadECallBack(payTypeOf, key,
				status, new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						Intent intent = AppIntent.getMyOrderActivity(mContext);
						intent.putExtra("KEY_CHILD", 0);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
						if (mloadingDialog.isShowing()) {
							mloadingDialog.dismiss();
						}
					}

					@Override
					public void onFail(int code, String message) {
						if (mloadingDialog.isShowing()) {
							mloadingDialog.dismiss();
						}
					}
				});
	}

	protected void onResume() {
		super.onResume();
		onWXPayResult();
	}
	
	// 微信支付
	private void onWXPayResult() {
		// Acts only when payType is 5 and ActivityManager still holds a WXPayEntryActivity. Its
		// error code 0 counts as success and any other code as failure.
		if (payType == 5) {
			WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager
					.getInstance().getActivity(WXPayEntryActivity.class);
			if (ac != null) {
				int status = 0;
				String msg = "支付失败";
				if (ac.getErrCode() == 0) {
					status = 1;
					msg = "支付成功";
				}
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				loadPayCallBack(5, status);
			}
		}
	}
}
