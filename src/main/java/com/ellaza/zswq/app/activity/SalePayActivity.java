/*
 * Shows a one-product checkout for a SaleCartBean passed in the launching Intent, lets the user
 * change the delivery address and choose between paying from balance or online, and submits the
 * order. initDatas reads the cart, then initViews fills the screen and wires the listeners, and
 * loadMoney fetches the balance. The fields aid, type and payType collect the user's choices, and
 * loadOrderSubmit sends them. The submit response sets key, which the Alipay result handler later
 * passes to loadPayCallBack, and a successful callback report opens the main activity's order
 * list.
 */
package com.ellaza.zswq.app.activity;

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
import com.ellaza.zswq.app.bean.AddrBean;
import com.ellaza.zswq.app.bean.OrderPayBean;
import com.ellaza.zswq.app.bean.SaleCartBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.pay.util.AliPayUtil;
import com.ellaza.zswq.pay.util.PayResult;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SalePayActivity extends BaseActivity {

    /**
     * Extra name used both for the incoming cart and for the AddrBean returned by the address
     * picker.
     */
    public static final String KEY_DATA = "KEY_DATA";
    /**
     * Request code for the address picker; onActivityResult only reacts to this code.
     */
    public static final int ADDRESSREQUESTCODE = 10;

    public SaleCartBean mData;

    private RadioButton YE_pay;
    private RadioButton ZX_pay;
    private LinearLayout payWayView;
    private View YE_VIEW;
    private View ZX_VIEW;
    /**
     * Delivery address id; 0 means no address, and the submit button refuses to send the order in
     * that case.
     */
    private int aid;
    /**
     * 1 when the YE_pay button is checked, 2 when ZX_pay is; onPayType recomputes it.
     */
    private int type = 2;
    /**
     * Online channel chosen in ZX_VIEW, as 1, 5 or 2. It defaults to 1, so the Alipay branch in
     * loadOrderSubmit runs unless another channel is picked.
     */
    private int payType = 1;
    private TextView moneyTxt;
    /**
     * Balance from loadMoney; it stays 0 if the response cannot be parsed.
     */
    private int Money;
    /**
     * Order key from the submit response, reused by loadPayCallBack.
     */
    private String key;
    private View warningview;
    /**
     * Unit price of the first item, compared against Money to decide whether the warning shows.
     */
    private float price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_pay);
        initNav("提交订单");
        initNavHeader();
        initDatas();
    }

    @Override
    protected void initDatas() {
        // Without a cart the screen is left empty, because neither the views nor the balance are
        // loaded.
        mData = (SaleCartBean) getIntent().getSerializableExtra(KEY_DATA);
        if (mData != null) {
            initViews();
            loadMoney();
        }
    }

    @Override
    protected void initViews() {

        SaleCartBean.ObjItemBean objItemBean = mData.getObj();
        aid = objItemBean.getAid();

        // 收货人
        try {
            // Any exception here, such as a missing field or a phone shorter than four characters
            // in setAddress, leaves the address label asking the user to pick an address.
            setAddress(objItemBean.getUserName(), objItemBean.getCellPhone(), objItemBean.getAddress());
        } catch (Exception e) {
            ((TextView) findViewById(R.id.address)).setText("请选择地址");
        }

        // 商品信息
        final List<SaleCartBean.PlistItemBean> items = mData.getPlist();
        // Only the first cart item is displayed and ordered, and the list must hold at least one
        // entry.
        final SaleCartBean.PlistItemBean itemBean = items.get(0);

        TextView SnameTxt = (TextView) findViewById(R.id.SnameTxt);
        SnameTxt.setText(itemBean.getTitle());

        TextView priceTxt = (TextView) findViewById(R.id.priceTxt);
        priceTxt.setText("￥" + itemBean.getPrice());

        TextView numTxt = (TextView) findViewById(R.id.numTxt);
        numTxt.setText(String.valueOf(itemBean.getNum()));

        TextView TotalPriceTxt = (TextView) findViewById(R.id.TotalPriceTxt);
        // The total line is set to the same unit price shown above.
        TotalPriceTxt.setText("￥" + itemBean.getPrice());

        // Kept as a float for the balance comparison in loadMoney.
        price = Float.valueOf(itemBean.getPrice());

        // payType

        YE_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_ye_view, null);
        // Both payment panels are inflated once and swapped in and out of payWayView by onPayType,
        // so their listeners and checked state survive switching.
        ZX_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_zx_view, null);
        YE_pay = (RadioButton) findViewById(R.id.YE_pay);
        ZX_pay = (RadioButton) findViewById(R.id.ZX_pay);

        payWayView = (LinearLayout) findViewById(R.id.payWayView);

        // moneyTxt and warningview live inside YE_VIEW, so loadMoney updates them even while that
        // panel is detached.
        moneyTxt = (TextView) YE_VIEW.findViewById(R.id.moneyTxt);

        warningview = YE_VIEW.findViewById(R.id.warningVieww);

        // 选择地址
        findViewById(R.id.addressView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AppIntent.getAddressActivity(mContext);
                // KEY_ACTION 1 is passed to the address screen, and the chosen AddrBean comes back
                // through onActivityResult.
                intent.putExtra("KEY_ACTION", 1);
                startActivityForResult(intent, ADDRESSREQUESTCODE);
            }
        });

        RadioGroup PayType = (RadioGroup) findViewById(R.id.payType);
        PayType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onPayType();
            }
        });

        // 选择在线支付方式
        RadioGroup zx_group = (RadioGroup) ZX_VIEW.findViewById(R.id.zx_group);
        zx_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Maps the checked channel button to the code sent as payType; any other id keeps
                // the previous value.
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
                    default:
                        break;

                }

            }
        });
        // 提交订单
        findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the item list as a JSON-like string with the product id and a quantity of
                // 1, so pid 42 gives [{pid:42,num:1}].
                String pitems = "[{pid:" + String.valueOf(itemBean.getPid()) + ",num:1}]";
                if (aid == 0) {// 如果 aid为0 则说明没有配送地址，不让提交订单
                    Toast.makeText(mContext, "请选择地址 ", Toast.LENGTH_SHORT).show();
                } else {
                    loadOrderSubmit(pitems);
                }

            }
        });
        // 初始化默认 支付方式

        onPayType();

    }

    /**
     * Clears payWayView and adds the panel for the checked button. If neither button is checked,
     * the area stays empty and type keeps its last value.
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
    }

    // 设置地址
    private void setAddress(String userName, String CellPhone, String Address) {
        TextView userNameTxt = (TextView) findViewById(R.id.userNameTxt);
        TextView phone = (TextView) findViewById(R.id.phone);
        TextView address = (TextView) findViewById(R.id.address);

        // Masks the middle of the phone number, so 13812345678 becomes 138****5678. The number
        // needs at least four characters, or substring throws.
        String phoneNum = new StringBuilder(String.valueOf(CellPhone.substring(0, 3))).append("****")
                .append(CellPhone.substring(CellPhone.length() - 4, CellPhone.length())).toString();

        userNameTxt.setText("送至 ：" + userName);
        phone.setText(phoneNum);
        address.setText(Address);
    }

    // 查询余额
    private void loadMoney() {
        AsyncHttpClientUtil.getInstance(mContext).loadDatManey(new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject object = new JSONObject(content);
                    Money = object.getJSONObject("data").getInt("money");
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs in finally so the label is refreshed even when parsing fails; it then
                    // shows the previous balance or zero.
                    moneyTxt.setText(String.valueOf(Money));

                    // Money is widened to float for the comparison. With Money 50 and price 49.9
                    // the warning is hidden, and with Money 49 it shows.
                    warningview.setVisibility(Money >= price ? View.GONE : View.VISIBLE);

                }
            }
        });
    }

    // 提交订单
    private void loadOrderSubmit(String pitems) {
        // Sends the address id, the item list, the chosen online channel and the payment type; the
        // empty string and -1 are passed unchanged for every order.
        AsyncHttpClientUtil.getInstance(mContext).submitEcoOrder(aid, pitems, "", -1, payType, type,
                new DefaultAsyncCallback(mContext) {

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        try {
                            JSONObject object = new JSONObject(content);
                            if (object.getInt("code") == 200) {
                                JSONObject items = object.getJSONObject("data");
                                OrderPayBean bean = new Gson().fromJson(String.valueOf(items), OrderPayBean.class);
                                // key must be stored before the Alipay SDK starts, because the
                                // result reaches mHandler, which calls loadPayCallBack, and that
                                // method reads key.
                                key = bean.getObj().getKey();
                                // Only the online Alipay choice starts a client-side payment.
                                // Every other combination ends here once the order is created, and
                                // the screen stays open.
                                if (type == 2 && payType == 1) {
                                    OrderPayBean.AliPayObjBean aliBean = bean.getAlipayObj();

                                    AliPayUtil.pay(aliBean.getPartner(), aliBean.getSeller_id(), aliBean.getSubject(),
                                            aliBean.getBody(), aliBean.getTotal_fee(), aliBean.getNotify_url(),
                                            aliBean.getOut_trade_no(), aliBean.getRsa_private(), mHandler,
                                            (Activity) mContext);
                                }

                            } else {
                                // Any code other than 200 shows the server's msg and leaves the
                                // screen open for another try.
                                Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((String) msg.obj);

            // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
            String resultStatus = payResult.getResultStatus();

            // Status sent to the server is 1 only for result "9000". "8000" and every other result
            // send 0, though "8000" shows a different toast.
            int payStatus = 0;
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                payStatus = 1;
                Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
            } else {
                // 判断resultStatus 为非9000则代表可能支付失败
                // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）]
                if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(mContext, "支付结果确认", Toast.LENGTH_SHORT).show();
                } else {
                    // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                    payStatus = 0;
                    Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
            // The first argument is always 1, matching payType 1, the only channel that hands
            // mHandler to AliPayUtil.
            loadPayCallBack(1, payStatus);

        }
    };

    // 支付回调
    private void loadPayCallBack(int payTypeOf, int status) {

        // Reports the payment type, order key and status; on success the app navigates away
        // whatever the status was.
        AsyncHttpClientUtil.getInstance(mContext).loadECallBack(payTypeOf, key, status, new DefaultAsyncCallback(
                mContext) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // 跳转到全部订单 页面
                Intent intent = AppIntent.getMainActivity(mContext);
                intent.putExtra("KEY_ACTION", 2);
                intent.putExtra("KEY_CHILD_ACTION", 1);
                // CLEAR_TOP together with SINGLE_TOP returns to an existing main activity, closes
                // the activities above it (this one included), and delivers these extras to it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the current address and aid.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADDRESSREQUESTCODE:
                    final AddrBean addrBean = (AddrBean) data.getSerializableExtra(KEY_DATA);
                    // Updating aid is what lets the submit button send the order.
                    aid = addrBean.getAid();
                    setAddress(addrBean.getUserName(), addrBean.getCellPhone(), addrBean.getAddress());
                    break;
            }
        }
    }
}
