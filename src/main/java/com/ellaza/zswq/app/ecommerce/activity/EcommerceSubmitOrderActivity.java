/*
 * Drives the checkout screen for one shop's order. It sends the item list from the launching
 * intent to a pre-submit request, then shows the address, items, balance and totals from the
 * reply, and lets the user pick an address, a coupon and a payment method before submitting.
 * Coupon eligibility depends on sendupPrices, which comes from the intent, or, when that is zero
 * or absent, from a shop-info request made first. Submitting stores the returned key, then either
 * returns to the main screen or starts an Alipay or WeChat payment; both payment results are
 * reported through loadPayCallBack with that key. After each successful submit the ordered items
 * are removed from the local cart database.
 */
package com.ellaza.zswq.app.ecommerce.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.bean.AddrBean;
import com.ellaza.zswq.app.bean.EcommerceOrderBean;
import com.ellaza.zswq.app.bean.MarcketSellerdetailBean;
import com.ellaza.zswq.app.bean.OrderPayBean;
import com.ellaza.zswq.app.bean.PrivilegeBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.database.DBManager;
import com.ellaza.zswq.app.dbyh.util.OurSystem;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.fragment.CartFragment;
import com.ellaza.zswq.app.manager.ActivityManager;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.util.TextUtil;
import com.ellaza.zswq.app.wxapi.WXPayEntryActivity;
import com.ellaza.zswq.pay.util.AliPayUtil;
import com.ellaza.zswq.pay.util.PayResult;
import com.ellaza.zswq.pay.util.WXPayUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EcommerceSubmitOrderActivity extends BaseActivity {
    /**
     * Intent extra keys read in onCreate: the item JSON string, the shop id (defaulting to -1) and
     * the price used to filter coupons (defaulting to 0).
     */
    public static final String ORDER_ITEMS = "ORDER_ITEMS";
    public static final String SID_KEY = "SID_KEY";
    public static final String SENDUP_PRICES = "SENDUP_PRICES";
    /**
     * Kept as the raw JSON string because it is sent to the server unchanged and parsed again by
     * clearCartOrderItem into cart items.
     */
    private String proItems;//商品信息
    private int sellerId;
    private float sendupPrices;
    private EcommerceOrderBean mData;
    private LoadingDialog mLoadingDialog;
    private RelativeLayout addrView;
    private TextView addrInfo, addrressTxt, addrSelectTxt;
    /**
     * Selected address id; 0 means none and blocks submission. It is set from the pre-submit reply
     * when positive, or from the address picker.
     */
    private int aid;
    private ImageView balanceImg, onlineImg, offlineImg;
    private LinearLayout balanceView, onlineView, offlineView;
    private LinearLayout payTypeView;
    /**
     * Payment method sent on submit: 1 balance, 2 online, 3 offline, as set by the three option
     * click handlers. 2 is the default and the only value that starts a client-side payment.
     */
    private int payType = 2;

    private LinearLayout balanceConView, balanceLeftView;
    private TextView balanceTxt;

    private ImageView aliPayImg, wxPayImg, bankPayImg;
    private LinearLayout alipayView, wxpayView, bankpayView;
    /**
     * Online channel: 1 Alipay, 5 WeChat, 2 bank, per the click handlers. It is sent with every
     * submit but picks a client-side payment only when payType is 2, while onWXPayResult reads it
     * on every resume.
     */
    private int onLineType = 1;

    private TextView sellerTxt;//店铺名
    private LinearLayout proView;//商品

    private EditText messageEt;//留言

    private LinearLayout minusCon, nominusCon, minusView;
    private TextView minusNumTxt, minusInfoTxt;

    private TextView priceTxt, transTxt, minusTxt, totalFeeTxt;//原价，运费，满减，总共
    private TextView totalPriceTxt;//总共
    private TextView submitBtn;//下单按钮
    public static final int ADDRESSREQUESTCODE = 10;//地址选择
    public static final int COMMRESULT = 12;//优惠券

    /**
     * Becomes true only once loadDiscount finds at least one usable coupon; until then clicking
     * the coupon row does nothing.
     */
    private Boolean canSelectDiscount = false;

    /**
     * Order key from the submit reply, needed later by loadPayCallBack to report the payment
     * result for that order.
     */
    private String key;

    /**
     * Stays 0 when no coupon is picked, and that 0 is sent with the submit.
     */
    private int discountId;//优惠券id

    /**
     * Used only in the submit-time balance check; the displayed totals are recomputed from the
     * coupon itself in onActivityResult. It is 0 when no coupon is chosen.
     */
    private float discountSum;//优惠券金额

    /**
     * Rebuilt by isaVailable from each coupon reply and handed to the coupon picker as a
     * serializable extra.
     */
    private List<PrivilegeBean> discountList = new ArrayList<>();//优惠券可用列表

    /**
     * Reads the intent extras before initViews and initDatas, since initDatas immediately sends
     * proItems to the server. A positive price from the intent is used directly for coupon
     * filtering; otherwise the shop's own value is fetched first and loadDiscount runs from that
     * callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marcket_submit_order);
        proItems = getIntent().getStringExtra(ORDER_ITEMS);
        sellerId = getIntent().getIntExtra(SID_KEY, -1);
        sendupPrices = getIntent().getFloatExtra(SENDUP_PRICES, 0f);
        initNav("订单结算");
        initNavHeader();
        initViews();
        initDatas();

        if(sendupPrices>0){
            loadDiscount();
        }else{
            loadSellerData();
        }

    }

    /**
     * Binds views and click handlers, then selects online payment with Alipay as the starting
     * state. The address row opens the address picker for a result with KEY_ACTION 1, and its
     * reply is handled in onActivityResult under ADDRESSREQUESTCODE.
     */
    @Override
    protected void initViews() {
        findViewById(R.id.rightBtn).setVisibility(View.INVISIBLE);
        mLoadingDialog = new LoadingDialog(mContext);
        mLoadingDialog.setCancelable(false);
        addrView = (RelativeLayout) findViewById(R.id.addr_con);
        addrSelectTxt = (TextView) findViewById(R.id.eco_order_addr_tip_select);
        addrInfo = (TextView) findViewById(R.id.eco_order_addr_info);
        addrressTxt = (TextView) findViewById(R.id.eco_order_addr);
        // Both address variants stay hidden until showData decides from the pre-submit reply
        // whether an address exists.
        addrView.setVisibility(View.GONE);
        addrSelectTxt.setVisibility(View.GONE);
        LinearLayout addressView = (LinearLayout) findViewById(R.id.ecommerce_order_address);
        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = AppIntent.getAddressActivity(mContext);
                intent.putExtra("KEY_ACTION", 1);
                startActivityForResult(intent, ADDRESSREQUESTCODE);
            }
        });

        //支付方式
        balanceImg = (ImageView) findViewById(R.id.Ecommerce_pay_balance_img);
        onlineImg = (ImageView) findViewById(R.id.Ecommerce_pay_online_img);
        offlineImg = (ImageView) findViewById(R.id.Ecommerce_pay_offline_img);
        balanceView = (LinearLayout) findViewById(R.id.Ecommerce_pay_balance);
// 余额
        balanceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing balance runs checkIfShow, which does nothing until mData has loaded. It
                // then shows the balance panel and hides the online channel choices.
                payType = 1;
                balanceImg.setImageResource(R.drawable.icon_paytype_select);
                onlineImg.setImageResource(R.drawable.icon_paytype_unselect);
                offlineImg.setImageResource(R.drawable.icon_paytype_unselect);
                checkIfShow();
                balanceConView.setVisibility(View.VISIBLE);
                payTypeView.setVisibility(View.GONE);
            }
        });
        onlineView = (LinearLayout) findViewById(R.id.Ecommerce_pay_online);
// 在线
        onlineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitBtn.setBackgroundResource(R.drawable.red_btn_ecomm);
                payType = 2;
                balanceImg.setImageResource(R.drawable.icon_paytype_unselect);
                onlineImg.setImageResource(R.drawable.icon_paytype_select);
                offlineImg.setImageResource(R.drawable.icon_paytype_unselect);
                payTypeView.setVisibility(View.VISIBLE);
                balanceConView.setVisibility(View.GONE);
            }
        });
        offlineView = (LinearLayout) findViewById(R.id.Ecommerce_pay_offline);
//线下
        offlineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitBtn.setBackgroundResource(R.drawable.red_btn_ecomm);
                payType = 3;
                balanceImg.setImageResource(R.drawable.icon_paytype_unselect);
                onlineImg.setImageResource(R.drawable.icon_paytype_unselect);
                offlineImg.setImageResource(R.drawable.icon_paytype_select);
                balanceConView.setVisibility(View.GONE);
                payTypeView.setVisibility(View.GONE);
            }
        });
        balanceConView = (LinearLayout) findViewById(R.id.balance_con);
        balanceTxt = (TextView) findViewById(R.id.balance_num);
        balanceLeftView = (LinearLayout) findViewById(R.id.balance_left_con);
        payTypeView = (LinearLayout) findViewById(R.id.payType_con);
        aliPayImg = (ImageView) findViewById(R.id.alipayCon_img);
        wxPayImg = (ImageView) findViewById(R.id.wxpayConImg);
        bankPayImg = (ImageView) findViewById(R.id.bankpayConImg);
        alipayView = (LinearLayout) findViewById(R.id.alipayCon);
        alipayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each channel handler stores its channel code and marks only its own icon as
                // selected; the code is read at submit time.
                onLineType = 1;
                aliPayImg.setImageResource(R.drawable.icon_paytype_select);
                wxPayImg.setImageResource(R.drawable.icon_paytype_unselect);
                bankPayImg.setImageResource(R.drawable.icon_paytype_unselect);
            }
        });

        wxpayView = (LinearLayout) findViewById(R.id.wxpayCon);
        wxpayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLineType = 5;
                wxPayImg.setImageResource(R.drawable.icon_paytype_select);
                bankPayImg.setImageResource(R.drawable.icon_paytype_unselect);
                aliPayImg.setImageResource(R.drawable.icon_paytype_unselect);
            }
        });
        bankpayView = (LinearLayout) findViewById(R.id.bankpayCon);
        bankpayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLineType = 2;
                bankPayImg.setImageResource(R.drawable.icon_paytype_select);
                wxPayImg.setImageResource(R.drawable.icon_paytype_unselect);
                aliPayImg.setImageResource(R.drawable.icon_paytype_unselect);
            }
        });

        sellerTxt = (TextView) findViewById(R.id.Eco_seller_title);
        //商品数据
        proView = (LinearLayout) findViewById(R.id.Eco_pro_itemcon);
        // 留言
        messageEt = (EditText) findViewById(R.id.Eco_message);
        //满减的按钮
        minusView = (LinearLayout) findViewById(R.id.Eco_Btn);
        minusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only after loadDiscount has set canSelectDiscount; the chosen
                // coupon comes back to onActivityResult under COMMRESULT.
                if (canSelectDiscount) {
                    Intent comIntent = AppIntent.getOrderCommActivity(mContext);
                    comIntent.putExtra("KEY_DATA", (Serializable) discountList);
                    startActivityForResult(comIntent, COMMRESULT);
                }
            }
        });
        minusCon = (LinearLayout) findViewById(R.id.minusShowCon);
        nominusCon = (LinearLayout) findViewById(R.id.nominusShowCon);
        // Both coupon rows stay hidden until loadDiscount shows one of them.
        minusCon.setVisibility(View.GONE);
        nominusCon.setVisibility(View.GONE);
        minusNumTxt = (TextView) findViewById(R.id.Eco_show_num);
        minusInfoTxt = (TextView) findViewById(R.id.Eco_minus_txt);
        // 原价，运费,总共
        priceTxt = (TextView) findViewById(R.id.Eco_order_fee);
        transTxt = (TextView) findViewById(R.id.Eco_order_trans);
        minusTxt = (TextView) findViewById(R.id.Eco_order_minus);
        totalFeeTxt = (TextView) findViewById(R.id.Eco_order_total);
        totalPriceTxt = (TextView) findViewById(R.id.order_total_fee);
        submitBtn = (TextView) findViewById(R.id.Btn_submit);
// 下单
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: an address must be chosen, the pre-submit data must have
                // loaded, and for balance payment the balance must cover total minus coupon. For
                // example, a total of 100, a coupon of 10 and a balance of 80 leave 10 above zero,
                // so the shortage toast shows and nothing is sent.
                if (aid == 0) {
                    Toast.makeText(mContext, "请选择地址 ", Toast.LENGTH_SHORT).show();
                } else if (mData == null) {
                    Toast.makeText(mContext, "订单信息加载失败", Toast.LENGTH_SHORT).show();
                } else if (Float.parseFloat(mData.getObj().getTotalPrice()) - discountSum - Float.parseFloat(mData.getObj().getMoney()) > 0&&payType==1) {
                    Toast.makeText(mContext, "余额不足", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog shown here is closed by loadOrderSubmit or loadPayCallBack,
                    // depending on the outcome.
                    mLoadingDialog.show();
                    String mesage = messageEt.getText().toString();
                    loadOrderSubmit(proItems, mesage);
                }
            }
        });
        // Applies the same starting selection as the field initialisers so the icons match payType
        // 2 and onLineType 1; payTypeView keeps the visibility set by the layout.
        payType = 2;
        balanceImg.setImageResource(R.drawable.icon_paytype_unselect);
        onlineImg.setImageResource(R.drawable.icon_paytype_select);
        offlineImg.setImageResource(R.drawable.icon_paytype_unselect);
        balanceConView.setVisibility(View.GONE);
        onLineType = 1;
        aliPayImg.setImageResource(R.drawable.icon_paytype_select);
        wxPayImg.setImageResource(R.drawable.icon_paytype_unselect);
        bankPayImg.setImageResource(R.drawable.icon_paytype_unselect);
    }

    @Override
    protected void initDatas() {
        // Unlike the other requests in this class, this one passes the dialog to
        // DefaultAsyncCallback. The reply's data is parsed into mData and rendered. A non-200 code
        // shows the server message and leaves mData null, so submit is refused.
        mLoadingDialog.show();
        AsyncHttpClientUtil.getInstance(mContext).preSubmitEcoOrder(proItems, new DefaultAsyncCallback(mContext, mLoadingDialog) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject response = new JSONObject(s);
                    if (response.getInt("code") == 200) {
                        response.getJSONObject("data");
                        String items = response.getString("data");
                        mData = new Gson().fromJson(items, EcommerceOrderBean.class);
                        showData();
                    } else {
                        Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(mContext, "订单信息加载失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Fills the screen from mData. It is the only place that takes aid from the server, so a
     * non-positive aid leaves the select prompt visible and submit blocked until an address is
     * picked.
     */
    private void showData() {
        if (mData.getObj().getAid() <= 0) {
            addrView.setVisibility(View.GONE);
            addrSelectTxt.setVisibility(View.VISIBLE);
        } else {
            addrView.setVisibility(View.VISIBLE);
            addrSelectTxt.setVisibility(View.GONE);
            String tele = mData.getObj().getCellPhone();
            // Masks the phone, keeping the first three and last four characters; for example
            // 12345678901 becomes 123****8901.
            tele = tele.substring(0, 3) + "****" + tele.substring(tele.length() - 4, tele.length());
            addrInfo.setText(mData.getObj().getUname() + "    " + tele);
            addrressTxt.setText(mData.getObj().getAddress());
            aid = mData.getObj().getAid();
        }
        balanceTxt.setText(mData.getObj().getMoney() + "元");
        sellerTxt.setText(mData.getObj().getSname()); // 店铺名
        proView.removeAllViews(); // 商品信息
        List<EcommerceOrderBean.EcOrderProInfo> list = mData.getPlist();
        // Counts rows added so a divider goes between items but not after the last; three items
        // give three rows and two dividers.
        int len = 0;
        for (EcommerceOrderBean.EcOrderProInfo eo : list) {
            proView.addView(createProItem(eo));
            len++;
            if (len < list.size()) {
                proView.addView(createLine());
            }
        }
        priceTxt.setText("￥" + mData.getObj().getTotalPrice()); // 原价
        transTxt.setText("￥" + mData.getObj().getFreight()); // 运费
        minusTxt.setText("-￥" + mData.getObj().getMinusPrice()); // 满减
        // Total and payable start at the undiscounted total; onActivityResult rewrites both when a
        // coupon is chosen.
        totalFeeTxt.setText("￥" + mData.getObj().getTotalPrice()); // 总共
        totalPriceTxt.setText("应付金额：￥" + mData.getObj().getTotalPrice()); // 应付金额
    }

    /**
     * Compares the total with the account balance, ignoring any coupon. When the total exceeds the
     * balance the shortfall panel appears; otherwise it is hidden and the submit button gets the
     * red background, so a total of 50 with a balance of 60 hides it.
     */
    private void checkIfShow() {
        if (mData == null) {
            return;
        }
        if (Float.parseFloat(mData.getObj().getTotalPrice()) - Float.parseFloat(mData.getObj().getMoney()) > 0) {
            balanceLeftView.setVisibility(View.VISIBLE);
        } else {
            balanceLeftView.setVisibility(View.GONE);
            submitBtn.setBackgroundResource(R.drawable.red_btn_ecomm);
        }
    }

    /**
     * Inflates one item row showing the title, the quantity with an X prefix and the price with a
     * ¥ prefix.
     */
    private View createProItem(EcommerceOrderBean.EcOrderProInfo eo) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_eco_order_item_detail, null);
        TextView titleTxt = (TextView) v.findViewById(R.id.pro_title);
        TextView numTxt = (TextView) v.findViewById(R.id.pro_num);
        TextView pTxt = (TextView) v.findViewById(R.id.pro_price);
        titleTxt.setText(eo.getTi());
        numTxt.setText("X" + eo.getNum());
        pTxt.setText("￥" + eo.getPrice());
        return v;
    }

    /**
     * Builds a divider one pixel high and as wide as the screen, centred, in light grey.
     */
    private View createLine() {
        int w = ScreenUtil.getScreenWidth(mContext);
        View v = new View(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, 1);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        v.setLayoutParams(lp);
        v.setBackgroundColor(Color.parseColor("#e8e8e8"));
        return v;
    }

    /**
     * 加载优惠券
     */
    private void loadDiscount() {
        // Fetches the user's coupons, filters them through isaVailable and shows either the usable
        // count with the picker row, or the no-coupon row. A non-200 reply or a parse error leaves
        // both rows hidden and the picker disabled.
        AsyncHttpClientUtil.getInstance(mContext).myCoupon(1, 0, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                JSONObject json = null;
                try {
                    json = new JSONObject(s);
                    if (json.getInt("code") == 200) {
                        String items = json.getJSONObject("data").getString("items");
                        Type typeOfT = new TypeToken<List<PrivilegeBean>>() {
                        }.getType();
                        List<PrivilegeBean> temp = new Gson().fromJson(items, typeOfT);
                        isaVailable(temp);
                        if (discountList.size() > 0) {
                            minusNumTxt.setText(discountList.size() + "张可用");
                            minusNumTxt.setVisibility(View.VISIBLE);
                            canSelectDiscount = true;
                            minusCon.setVisibility(View.VISIBLE);
                            nominusCon.setVisibility(View.GONE);
                        } else {
                            minusNumTxt.setVisibility(View.GONE);
                            minusCon.setVisibility(View.GONE);
                            nominusCon.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Keeps a coupon only when sendupPrices is strictly above its threshold, a missing threshold
     * counting as 0. Type 1 coupons pass for any shop, while others must match sellerId. For
     * example, with sendupPrices 50 and sellerId 7, a type 2 coupon for shop 7 with threshold 30
     * is kept, but one with threshold 50 or 60 is dropped.
     */
    private void isaVailable(List<PrivilegeBean> temp) {
        // Cleared first so a repeated load replaces the list rather than appending to it.
        discountList.clear();
        for (PrivilegeBean bean : temp) {
            float LastSum = Float.valueOf(bean.getLastSum() == null ? "0" : bean.getLastSum());
            // 比较配送价格
            if (sendupPrices > LastSum) {
                if (bean.getType() == 1) {
                    discountList.add(bean);
                } else {
                    //商品和优惠券相同
                    if (bean.getSid() == sellerId) {
                        discountList.add(bean);
                    }
                }
            }
        }
    }


    /**
     * 加载店铺数据
     */
    private void loadSellerData(){
        // Fetches the shop's details to get its price value, counting an empty value as 0, then
        // loads coupons with it. A non-200 reply skips loadDiscount, so both coupon rows stay
        // hidden.
        AsyncHttpClientUtil.getInstance(mContext).loadMarcketSellerInfo(sellerId, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                JSONObject response = null;
                try {
                    response = new JSONObject(s);
                    if (response.getInt("code") == 200) {
                        JSONObject object = response.getJSONObject("data");
                        String items = object.getString("obj");
                        MarcketSellerdetailBean mBean = new Gson().fromJson(items, MarcketSellerdetailBean.class);
                        if (TextUtil.isEmpty(mBean.getSendUpPrices())) {
                            sendupPrices = 0;
                        } else {
                            sendupPrices = Float.parseFloat(mBean.getSendUpPrices());
                        }
                        loadDiscount();
                    }
                } catch (JSONException e) {
                    Toast.makeText(mContext, "店铺信息加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled picker leaves the previous address or
        // coupon in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADDRESSREQUESTCODE:
                    AddrBean addrBean = (AddrBean) data.getSerializableExtra("KEY_DATA");
                    aid = addrBean.getAid();
                    addrView.setVisibility(View.VISIBLE);
                    addrSelectTxt.setVisibility(View.GONE);
                    String tele = addrBean.getCellPhone();
                    // Unlike showData this masks by fixed positions, keeping characters 0–2 and
                    // 7–10, so it expects an 11-character number.
                    tele = tele.substring(0, 3) + "****" + tele.substring(7, 11);
                    addrInfo.setText(addrBean.getUserName() + "    " + tele);
                    addrressTxt.setText(addrBean.getAddress());
                    break;
                case COMMRESULT:
                    PrivilegeBean priBean = (PrivilegeBean) data.getSerializableExtra("REQ_RESULT");
                    // Stores the coupon for submission and the balance check, and shows the total
                    // minus its sum. For example, a total of 120.5 with a coupon sum of 20
                    // displays ¥100.5. The total is read from mData, so this relies on the
                    // pre-submit data having loaded.
                    discountId = priBean.getId();
                    discountSum = Float.parseFloat(priBean.getSum());
                    minusInfoTxt.setText(priBean.getRemarks());
                    totalFeeTxt.setText("￥" + (Float.parseFloat(mData.getObj().getTotalPrice()) - Float.parseFloat(priBean.getSum())));
                    totalPriceTxt.setText("应付金额：￥" + (Float.parseFloat(mData.getObj().getTotalPrice()) - Float.parseFloat(priBean.getSum())));
                    break;
            }
        }
    }

    /***
     * 提交订单
     */
    private void loadOrderSubmit(String pitems, String remarks) {
        // Submits the chosen address, items, note, coupon id (0 if none), channel and method. On a
        // 200 reply the key is stored and the path is chosen by payType and onLineType. The cart
        // items are then removed even before any payment result is known.
        AsyncHttpClientUtil.getInstance(mContext).submitEcoOrder(aid, pitems, remarks, discountId, onLineType, payType, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                JSONObject object = null;
                try {
                    // 响应中含支付签名信息，不写入日志
                    OurSystem.out("电商提交订单结算");
                    object = new JSONObject(s);
                    if (object.getInt("code") == 200) {
                        JSONObject items = object.getJSONObject("data");
                        OrderPayBean bean = new Gson().fromJson(String.valueOf(items), OrderPayBean.class);
                        key = bean.getObj().getKey();
                        //余额或线下支付
                        if (payType != 2) {
                            mLoadingDialog.dismiss();
                            Intent intent = AppIntent.getMainActivity(mContext);
                            intent.putExtra("KEY_ACTION", 2);
                            intent.putExtra("KEY_CHILD_ACTION", 0);
                            // CLEAR_TOP with SINGLE_TOP brings an existing main activity back to
                            // the top and closes the screens above it, including this one, instead
                            // of stacking a new instance.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        } else {
                            // 支付宝支付
                            if (onLineType == 1) {
                                // Alipay is started with mHandler, which receives the result and
                                // reports it; the loading dialog stays up until loadPayCallBack
                                // finishes.
                                OrderPayBean.AliPayObjBean aliBean = bean.getAlipayObj();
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
                            //微信支付
                            if (onLineType == 5) {
                                OrderPayBean.weChatObjBean chatBean = bean.getWeChatObj();
                                // Reads package straight from the raw weChatObj JSON and sets it
                                // on the bean before the WeChat call. Gson maps keys to field
                                // names by default, and package is a Java keyword that cannot name
                                // a field. The WeChat result later arrives through onResume.
                                chatBean.setPackageWeChat(items.getJSONObject("weChatObj").getString("package"));
                                WXPayUtil.pay(mContext,
                                        chatBean.getAppid(),
                                        chatBean.getPartnerid(),
                                        chatBean.getPrepayid(),
                                        chatBean.getPackageWeChat(),
                                        chatBean.getNoncestr(),
                                        chatBean.getTimestamp(),
                                        chatBean.getSign());
                            }
                            if (onLineType == 2) {
                                // Bank payment only closes the dialog; no client-side payment is
                                // started for it.
                                mLoadingDialog.dismiss();
                            }
                        }
                        // 删除订单商品数据
                        clearCartOrderItem();
                    } else {
                        mLoadingDialog.dismiss();
                        Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Any JSON error, including a missing package in weChatObj, closes the dialog,
                    // shows the failure toast and skips clearCartOrderItem.
                    e.printStackTrace();
                    mLoadingDialog.dismiss();
                    Toast.makeText(mContext, "订单提交失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(int code, String s) {
                // A network failure only closes the dialog; the address, coupon and cart stay
                // unchanged so the user can submit again.
                super.onFail(code, s);
                mLoadingDialog.dismiss();
            }
        });
    }


    /**
     * Re-parses the original item JSON as cart items and deletes each one by product id from the
     * local cart database.
     */
    private void clearCartOrderItem() {
        Type typeOfT = new TypeToken<List<CartFragment.ItemInfo>>() {
        }.getType();
        List<CartFragment.ItemInfo> info = new Gson().fromJson(proItems, typeOfT);
        for (CartFragment.ItemInfo item : info) {
            DBManager.getInstance(mContext).getCartHandler().delCartItem(item.getPid());
        }
    }

    /**
     * Created with the activity on the main thread, so the Alipay results sent to it are handled
     * there. Status 9000 reports success as 1, while 8000 (awaiting confirmation) and any other
     * status report 0. Each case calls loadPayCallBack with channel 1.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int payStatus = 0;
            PayResult payResult = new PayResult((String) msg.obj);
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                payStatus = 1;
                Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
            } else {
                // "8000"代表支付结果还在等待确认
                if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(mContext, "支付结果确认", Toast.LENGTH_SHORT).show();
                } else {
                    // 其他值判断为支付失败
                    Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
            loadPayCallBack(1, payStatus);
        }
    };


    /**
     * Reports the payment result for the stored key, passing the channel (1 Alipay, 5 WeChat) and
     * 1 for success or 0 otherwise. On success it opens the order list with KEY_CHILD 0. In both
     * outcomes it closes the loading dialog if it is still showing.
     */
    private void loadPayCallBack(int payTypeOf, int status) {
        AsyncHttpClientUtil.getInstance(mContext).loadECallBack(payTypeOf, key, status,
                new DefaultAsyncCallback(mContext) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        Intent intent = AppIntent.getMyOrderActivity(mContext);
                        intent.putExtra("KEY_CHILD", 0);
                        startActivity(intent);
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFail(int code, String s) {
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                    }
                });

    }

    /**
     * Returning from the WeChat app resumes this screen, and that is how a WeChat payment result
     * reaches it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onWXPayResult();
    }

    /**
     * @see {@link WXPayEntryActivity}
     */
    private void onWXPayResult() {
        // Runs on every resume while WeChat is the chosen channel, but acts only when
        // ActivityManager returns a WXPayEntryActivity instance. Its error code 0 counts as
        // success and any other code as failure, and the result is then reported with channel 5.
        if (onLineType == 5) {
            WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager.getInstance().getActivity(WXPayEntryActivity.class);
            if (ac != null) {
                int payStatus;// 支付结果:1成功，0失败
                String msg;
                if (ac.getErrCode() == 0) {
                    payStatus = 1;
                    msg = "支付成功";
                } else {
                    payStatus = 0;
                    msg = "支付失败";
                }
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                loadPayCallBack(5, payStatus);
            }
        }
    }
}
