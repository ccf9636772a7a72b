/*
 * Pays again for an existing takeaway order. The order detail passed in the intent fills the
 * address, item and price views, and one radio group chooses balance, online or cash-on-delivery
 * payment. A second group inside the online panel picks the channel. Submitting sends the order id
 * with both choices to the server. For online payment the response carries either Alipay
 * parameters, whose result comes back through mHandler, or WeChat parameters, whose result is read
 * in onResume from the WeChat entry activity. Both result paths report to the server through
 * loadPayCallBack using the key saved at submit, then return to the main activity.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.bean.OrderFoodDetailBean;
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

/**
 * 描述：支付页面
 */
public class OPayAgainActivity extends BaseActivity {

    private int type = 2;//选择的支付类型  1为余额支付  2为在线支付  3为货到付款

    /**
     * Channel code sent with the submit; zx_group sets 1 for the Alipay button, 5 for WeChat and 2
     * for the third button, and the default of 1 means the Alipay branch runs if the channel group
     * is never touched.
     */
    private int payType = 1;

    /**
     * Order detail read from the intent under DATA_KEY; initViews dereferences it at once, so
     * callers must supply this extra.
     */
    private OrderFoodDetailBean mData;

    public static final String DATA_KEY = "CART_DATA_KEY";


    /**
     * Extra holding the child tab value that is forwarded as KEY_CHILD_ACTION when returning to
     * the main activity; it defaults to 1 when absent.
     */
    public static final String KEY_DUMP_TO = "KEY_DUMP_TO";

    private int dumpTo = 1;

    /**
     * Copied from the order's obj in initViews, so it stays null when the detail has no obj.
     */
    private String oid;

    private RadioButton HD_pay;

    private RadioButton YE_pay;
    private RadioButton ZX_pay;
    /**
     * Warning inside the balance panel, shown by loadMoney only when the balance is below the
     * order total.
     */
    private View warningview;
    private LinearLayout plistView;
    /**
     * The balance and online panels are inflated once and swapped into payWayView by onPayType, so
     * their child views keep state across switches.
     */
    private View YE_VIEW;
    private View ZX_VIEW;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((String) msg.obj);
            // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
            int payStatus = 0;
            if (TextUtils.equals(resultStatus, "9000")) {
                payStatus = 1;
                Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
            } else {
                // 判断resultStatus 为非 “9000”则代表可能支付失败
                // “8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(mContext, "支付结果确认", Toast.LENGTH_SHORT).show();
                } else {
                    // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                    Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
            // Reports channel 1 with the status; the callback then navigates back to the main
            // activity.
            loadPayCallBack(1,payStatus);
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_again_pay);
        initNav("订单支付");
        initNavHeader();
        // initDatas must run before initViews, which reads mData.
        initDatas();
        initViews();

        // Runs after initViews because its callback uses warningview, moneyTxt and objItemBean,
        // all set there.
        loadMoney();
    }

    @Override
    protected void initDatas() {
        mData = (OrderFoodDetailBean) getIntent().getSerializableExtra(DATA_KEY);
        dumpTo = getIntent().getIntExtra(KEY_DUMP_TO, 1);
    }

    private OrderFoodDetailBean.OrderEatDetailBean objItemBean;
    private LoadingDialog mloadingDialog;
    private TextView moneyTxt;

    @Override
    protected void initViews() {
        mloadingDialog = new LoadingDialog(mContext);
        mloadingDialog.setCancelable(false);
        // Inflated without a parent so onPayType can attach it to payWayView later.
        YE_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_ye_view, null);
        ZX_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_zx_view, null);
        warningview=   YE_VIEW.findViewById(R.id.warningVieww);
        moneyTxt= (TextView)   YE_VIEW.findViewById(R.id.moneyTxt);

        objItemBean = mData.getObj();
        // Without obj the header, price and remark views stay unfilled and oid stays null.
        if (objItemBean != null) {
            setAddress(objItemBean.getUserName(), objItemBean.getCellPhone(), objItemBean.getAddress());
            TextView snameTxt = (TextView) findViewById(R.id.snameTxt);
            TextView order_price = (TextView) findViewById(R.id.order_price);
            TextView freightTxt = (TextView) findViewById(R.id.freightTxt);
            TextView minusPrice = (TextView) findViewById(R.id.minusPrice);

            snameTxt.setText(objItemBean.getSname());
            order_price.setText("￥" + objItemBean.getTotalPrice());
            freightTxt.setText("￥" + objItemBean.getFreight());
            minusPrice.setText("￥" + objItemBean.getMinusPrice());
            oid = objItemBean.getOid();
            TextView TimeTxt = (TextView) findViewById(R.id.TimeTxt);
            TimeTxt.setText(objItemBean.getFreightTime());
            // The amount shown as payable is the order total string as given, with no
            // recalculation from freight or discount.
            setpayMoney(objItemBean.getTotalPrice());

            TextView remarksTxt = (TextView) findViewById(R.id.remarksTxt);
            remarksTxt.setText("订单备注 ：" + objItemBean.getRemarks());
        }

        plistView = (LinearLayout) findViewById(R.id.plistView);
        List<OrderFoodDetailBean.OrderItemsBean> plist = mData.getItems();
        onAddOrderItem(plist);
        YE_pay = (RadioButton) findViewById(R.id.YE_pay);
        ZX_pay = (RadioButton) findViewById(R.id.ZX_pay);
        HD_pay = (RadioButton) findViewById(R.id.HD_pay);

        payWayView = (LinearLayout) findViewById(R.id.payWayView);
        RadioGroup PayType = (RadioGroup) findViewById(R.id.payType);

        // Every change of the main group reruns onPayType, which updates type and the shown panel.
        PayType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onPayType();
            }
        });
        RadioGroup zx_group = (RadioGroup) ZX_VIEW.findViewById(R.id.zx_group);
        zx_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the three channel buttons leave payType unchanged.
                switch (checkedId) {
                    case R.id.pay_btn_al:
                        payType = 1;
                        break;
                    case R.id.pay_btn_wx:
                        payType = 5;
                        break;
                    case R.id.pay_btn_yl:
                        payType = 2;
                        break;
                }
            }
        });

        findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is non-cancelable; each submit branch and onFail dismiss it, except
                // the Alipay and WeChat paths, which leave it to the payment-result callback.
                mloadingDialog.show();
                loadOrderSubmit();
            }
        });
        // Initial call so type and the attached panel match whichever button the layout starts
        // checked.
        onPayType();
    }

    private void setAddress(String userName, String CellPhone, String Address) {
        TextView userNameTxt = (TextView) findViewById(R.id.userNameTxt);
        TextView phone = (TextView) findViewById(R.id.phone);
        TextView address = (TextView) findViewById(R.id.address);

        userNameTxt.setText("送至 ：" + userName);
        phone.setText(CellPhone);
        address.setText(Address);
    }

    private void setpayMoney(String price) {
        TextView payPriceTxt = (TextView) findViewById(R.id.payPriceTxt);
        TextView payPrice_total = (TextView) findViewById(R.id.payPrice_total);

        payPriceTxt.setText("￥" + price);
        payPrice_total.setText("￥" + price);

    }

    private LinearLayout payWayView;

    /**
     * Clears first so at most one panel is attached; cash on delivery shows no panel, and if no
     * button is checked type keeps its previous value.
     */
    private void onPayType() {
        payWayView.removeAllViews();
        if (YE_pay.isChecked()) {
            type = 1;
            payWayView.addView(YE_VIEW);
        }
        if (ZX_pay.isChecked()) {
            type = 2;
            payWayView.addView(ZX_VIEW);
        }
        if (HD_pay.isChecked()) {
            type = 3;

        }
    }

    /**
     * Rebuilds the item rows from scratch, one inflated row per item with name, "x" quantity and
     * price.
     */
    private void onAddOrderItem(List<OrderFoodDetailBean.OrderItemsBean> plist) {
        plistView.removeAllViews();
        for (OrderFoodDetailBean.OrderItemsBean bean : plist) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_shop_item, null);
            TextView Name = (TextView) view.findViewById(R.id.nameTxt);
            TextView Num = (TextView) view.findViewById(R.id.numTxt);
            TextView Price = (TextView) view.findViewById(R.id.priceTxt);

            Name.setText(bean.getTitle());
            Num.setText("x" + bean.getNum());
            Price.setText("￥" + bean.getPrice());
            plistView.addView(view);
        }
    }

    /**
     * Balance from the server; stays 0 if the response cannot be parsed.
     */
    private float Money;

    private void loadMoney() {
        AsyncHttpClientUtil.getInstance(mContext).loadDatManey(
                new DefaultAsyncCallback(mContext) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject object = new JSONObject(s);
                            JSONObject object1 = object.getJSONObject("data");
                            Money = Float.parseFloat(object1.getString("money"));
                            // Catch covers a bad money value or a non-numeric total, e.g. a
                            // balance of 20.5 against a total of "18" gives 20.5 >= 18.0, so the
                            // warning is hidden.
                            warningview.setVisibility((Money >= Float.valueOf(objItemBean.getTotalPrice())) ? View.GONE : View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs even after a parse failure, then showing "0.0元" because
                            // String.valueOf(0f) is "0.0".
                            moneyTxt.setText(String.valueOf(Money) + "元");
                        }
                    }
                }
        );
    }

    private void loadOrderSubmit() {
        // type and payType are sent as they stand at click time.
        AsyncHttpClientUtil.getInstance(mContext).loadOrderAgainSubmit(oid, payType, type, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object = new JSONObject(s);
                    // Any other code shows the server's msg and leaves the user on this screen.
                    if (object.getInt("code") == 200) {
                        JSONObject items = object.getJSONObject("data");
                        OrderPayBean bean = new Gson().fromJson(String.valueOf(items), OrderPayBean.class);
                        // Saved for loadPayCallBack; both payment results depend on it being set
                        // here first.
                        key = bean.getObj().getKey();
                        if (type == 2) {
                            if (payType == 1) {
                                OrderPayBean.AliPayObjBean aliBean = bean.getAlipayObj();
                                AliPayUtil.pay(aliBean.getPartner(), aliBean.getSeller_id(),
                                        aliBean.getSubject(), aliBean.getBody(), aliBean.getTotal_fee(),
                                        aliBean.getNotify_url(), aliBean.getOut_trade_no(),
                                        aliBean.getRsa_private(), mHandler, (Activity) mContext);
                            }
                            if (payType == 5) {
                                OrderPayBean.weChatObjBean chatBean = bean.getWeChatObj();
                                // The package value is copied from the raw weChatObj JSON into the
                                // bean's packageWeChat field before WXPayUtil is called.
                                JSONObject pkGsonObj = items.getJSONObject("weChatObj");
                                chatBean.setPackageWeChat(pkGsonObj.getString("package"));
                                WXPayUtil.pay(
                                        mContext,
                                        chatBean.getAppid(),
                                        chatBean.getPartnerid(),
                                        chatBean.getPrepayid(),
                                        chatBean.getPackageWeChat(),
                                        chatBean.getNoncestr(),
                                        chatBean.getTimestamp(),
                                        chatBean.getSign()
                                );
                            }
                            // For channel 2 the dialog is only dismissed, and no payment step
                            // starts here.
                            if (payType == 2) {
                                mloadingDialog.dismiss();
                            }
                        } else {
                            // Balance and cash-on-delivery orders need no client payment step, so
                            // they go straight back to the main activity on tab action 2 with
                            // dumpTo as the child.
                            mloadingDialog.dismiss();
                            Intent intent = AppIntent.getMainActivity(mContext);
                            intent.putExtra("KEY_ACTION", 2);
                            intent.putExtra("KEY_CHILD_ACTION", dumpTo);
                            // CLEAR_TOP with SINGLE_TOP reuses an existing main activity instance
                            // and finishes the activities above it, this one included.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    } else {
                        mloadingDialog.dismiss();
                        Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mloadingDialog.dismiss();
                    Toast.makeText(mContext, "订单提交失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(int code, String s) {
                super.onFail(code, s);
                mloadingDialog.dismiss();
            }
        });
    }

    private String key;

    /**
     * payTypeOf is 1 from the Alipay handler and 5 from the WeChat path; status is 1 for paid and
     * 0 otherwise.
     */
    private void loadPayCallBack(int payTypeOf, int status) {
        AsyncHttpClientUtil.getInstance(mContext).loadCallBack(payTypeOf, key, status, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Intent intent = AppIntent.getMainActivity(mContext);
                intent.putExtra("KEY_ACTION", 2);
                intent.putExtra("KEY_CHILD_ACTION", dumpTo);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                // Guarded because the submit path may already have dismissed the dialog.
                if (mloadingDialog.isShowing()) {
                    mloadingDialog.dismiss();
                }
            }

            @Override
            public void onFail(int code, String s) {
                super.onFail(code, s);
                mloadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WeChat payment returns through its entry activity, so the result is checked each time
        // this screen comes back.
        onWXPayResult();
    }

    /**
     * Only acts once WeChat was chosen and the entry activity is still registered with
     * ActivityManager; errCode 0 counts as paid, anything else reports status 0.
     */
    private void onWXPayResult() {
        if (payType == 5) {
            WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager.getInstance().getActivity(WXPayEntryActivity.class);
            if (ac != null) {
                String msg;
                int payStatus;
                if (ac.getErrCode() == 0) {
                    msg = "支付成功";
                    payStatus = 1;
                } else {
                    msg = "支付失败";
                    payStatus = 0;
                }
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                loadPayCallBack(5,payStatus);

            }
        }
    }
}
