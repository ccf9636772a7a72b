/*
 * Shows one takeaway order's detail, fetched from the server by the integer id in KEY_OID. Each
 * onResume reruns initDatas, which requests the detail. The success callback stores it in mData
 * and calls initViews to rebuild the item list, status badge, customer fields and action buttons,
 * so views are filled only after the response. The cancel button confirms in a dialog and calls
 * closeOrder, which refetches on success. The pay button opens OPayAgainActivity with mData, and
 * for orders flagged for review the same button opens the evaluation screen instead.
 */
package com.ellaza.zswq.app.activity.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.bean.OrderFoodDetailBean;
import com.ellaza.zswq.app.constants.AppConfig;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.DrawableUtil;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：外卖订单详情
 */
public class OrderFoodDetailActivity extends BaseActivity {

    public static final String KEY_OID = "KEY_OID";

    public static final String KEY_STATUS = "KEY_STATUS";

    private int  status;
    /**
     * Read from the intent with a default of 0 when the extra is missing.
     */
    private int oid;
    private OrderFoodDetailBean mData;

    /**
     * Rebuilt on each initViews call; uses head_icon for empty, loading and failed images.
     */
    private DisplayImageOptions options;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_food_detail);
        initNav("订单详情");
        initNavHeader();
    }


    @Override
    protected void onResume() {
        // Refetching on every resume makes the screen reflect changes made by the payment or
        // evaluation screens.
        super.onResume();
        initDatas();
    }

    @Override
    protected void initViews() {

        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.head_icon)
                .showImageOnLoading(R.drawable.head_icon)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.head_icon)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(200, 0))
                .build();

        TextView TextView_item_stutas = (TextView) findViewById(R.id.TextView_item_stutas);
        // Both the item rows and the whole obj block sit inside this check, so a detail without
        // items leaves every view unfilled.
        if (mData.getItems() != null) {
            List<OrderFoodDetailBean.OrderItemsBean> itemList = mData.getItems();
            LinearLayout IngreLin = (LinearLayout) findViewById(R.id.DtLin);
            // Cleared because initViews runs again on each reload and would otherwise append
            // duplicate rows.
            IngreLin.removeAllViews();
            for (int i = 0; i < itemList.size(); i++) {
                OrderFoodDetailBean.OrderItemsBean bean = itemList.get(i);
                View Ingre_Item = LayoutInflater.from(mContext).inflate(R.layout.view_order_item, null);

                TextView Name = (TextView) Ingre_Item.findViewById(R.id.sname);
                TextView Num = (TextView) Ingre_Item.findViewById(R.id.snum);
                TextView Price = (TextView) Ingre_Item.findViewById(R.id.sprice);
                View view_line = Ingre_Item.findViewById(R.id.view_line);
                // Hides the divider under the last row only, e.g. with 3 items, at i == 2.
                if (itemList.size() - 1 == i) {
                    view_line.setVisibility(View.GONE);
                }

                Name.setText(bean.getTitle());
                Num.setText("x" + bean.getNum());
                Price.setText("￥" + bean.getPrice());
                Price.setTextColor(Color.parseColor("#D3112F"));
                IngreLin.addView(Ingre_Item);
            }

            if (mData.getObj() != null) {
                OrderFoodDetailBean.OrderEatDetailBean eatBean = mData.getObj();

                // This local hides the field of the same name; the switch turns it into a row
                // index, e.g. status 5 becomes row 3, and values not listed keep their own value
                // as the index.
                int status=eatBean.getStatus();

                // 将订单状态映射为 AppConfig.getOrderState() 的下标
                switch (status) {
                    case 1:
                        status = 0;
                        break;
                    case 2:
                        status = 1;
                        break;
                    case 3:
                        status = 2;
                        break;
                    case 5:
                        status = 3;
                        break;
                    case 6:
                        status = 4;
                        break;
                }

                // Row columns: 0 is the stroke width in dp, 2 and 1 go to createShape in that
                // order, 3 is the text colour and 4 is the label.
                String state = String.valueOf(AppConfig.getOrderState()[status][4]);
                int strokeWidth = ScreenUtil
                        .getPixel(mContext, Integer.parseInt(String.valueOf(AppConfig.getOrderState()[status][0])));// 边框宽度
                int radius = ScreenUtil.getPixel(mContext, 5);
                Drawable drawable = DrawableUtil
                        .createShape(strokeWidth, String.valueOf(AppConfig.getOrderState()[status][2]), String.valueOf(AppConfig.getOrderState()[status][1]), radius);

                TextView_item_stutas.setText(state);
                TextView_item_stutas.setBackgroundDrawable(drawable);
                TextView_item_stutas.setTextColor(Color.parseColor(String.valueOf(AppConfig.getOrderState()[status][3])));

                LinearLayout ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
                ImageView logo = (ImageView) findViewById(R.id.sImg);
                TextView title = (TextView) findViewById(R.id.order_title);
                TextView orderId = (TextView) findViewById(R.id.order_id);
                TextView orderPrice = (TextView) findViewById(R.id.order_price);
                TextView orderTime = (TextView) findViewById(R.id.order_time);
                TextView userName = (TextView) findViewById(R.id.order_username);
                TextView userPhone = (TextView) findViewById(R.id.order_userphone);
                TextView userAddress = (TextView) findViewById(R.id.order_address);
                TextView userStime = (TextView) findViewById(R.id.order_stime);

                TextView giveok = (TextView) findViewById(R.id.giveok);
                TextView cancle = (TextView) findViewById(R.id.cancle);

                // Uses the raw server status, not the mapped index, so the button row shows only
                // for status 1.
                if (eatBean.getStatus() == 1) {
                    ll_btn.setVisibility(View.VISIBLE);
                } else {
                    ll_btn.setVisibility(View.GONE);
                }
                // Overrides the status rule: a review-flagged order shows the row, hides cancel
                // and turns the main button into a 240 dp "评价" button.
                if (eatBean.getIsComment() == 1) {
                    ll_btn.setVisibility(View.VISIBLE);
                    cancle.setVisibility(View.GONE);
                    giveok.setText("评价");
                    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ScreenUtil.getPixel(mContext, 240), ViewGroup.LayoutParams.WRAP_CONTENT);
                    giveok.setLayoutParams(params);
                    giveok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = AppIntent.getEvaluateActivity(mContext);
                            intent.putExtra("KEY_DATA", mData);
                            intent.putExtra("KEY_TYPE", 1);
                            startActivity(intent);
                        }
                    });
                }

                ImageLoader.getInstance().displayImage(eatBean.getImg(), logo, options);
                title.setText(eatBean.getTitle());
                orderId.setText("订单号：" + eatBean.getOrderNum());
                orderPrice.setText("总金额：￥" + eatBean.getTotalPrice());
                orderTime.setText("下单时间：" + eatBean.getCreateDate());
                userName.setText(eatBean.getUserName());
                userPhone.setText(eatBean.getCellPhone());
                userAddress.setText(eatBean.getAddress());
                userStime.setText(eatBean.getFreightTime());


                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(mContext)
                                .setTitle("提示")
                                .setMessage("确定要取消订单吗？")
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                closeOrder();
                                            }
                                        }).setNegativeButton("取消", null).show();
                    }
                });

                // The pay listener is attached only while the label still reads "立即付款", so a
                // button relabelled by the review branch keeps its review action.
                if (TextUtils.equals(giveok.getText().toString().trim(), "立即付款")) {
                    giveok.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      Intent intent = AppIntent.getOPayAgainActivity(mContext);
                                                      intent.putExtra(OPayAgainActivity.DATA_KEY,mData);
                                                      startActivity(intent);
                                                  }
                                              });
                }
            }
        }
    }

    @Override
    protected void initDatas() {
        // Reads the id and starts the request; the views are built later by the response callback.
        oid = getIntent().getIntExtra(KEY_OID, 0);
        loadFoodDetail();
    }

    public void closeOrder() {
        AsyncHttpClientUtil.getInstance(mContext).closeOrder(oid, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("code") == 200) {
                        // The value is discarded, but getString throws JSONException when data is
                        // absent, which skips the reload.
                        jsonObject.getString("data");
                        // Refetches so the status badge and buttons reflect the closed order.
                        initDatas();
                    } else {
                        Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        });
    }

    public void loadFoodDetail() {
        AsyncHttpClientUtil.getInstance(mContext).LoadOrderFoodDetail(oid, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("code") == 200) {
                        String items = jsonObject.getString("data");
                        // The data field is parsed into mData before initViews reads it.
                        mData = new Gson().fromJson(items, OrderFoodDetailBean.class);
                        initViews();
                    } else {
                        Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        });
    }
}
