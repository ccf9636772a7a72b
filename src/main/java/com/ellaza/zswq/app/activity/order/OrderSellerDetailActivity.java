/*
 * Shows one seller order fetched by its id. loadSellerDetail requests the order with oid, parses
 * the "data" field into mData on code 200, then initViews rebuilds the item rows, status badge,
 * buyer details and action buttons from mData. onResume calls initDatas, which rereads the id from
 * the intent and reloads, so the screen refreshes each time it comes back to the foreground. The
 * cancel and confirm-receipt buttons ask for confirmation first, then call closeOrder or
 * confirmOrder, and on code 200 both reload through the same path. A non-200 reply shows the
 * server "msg" as a toast and leaves the screen as it was.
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

public class OrderSellerDetailActivity extends BaseActivity {
	/**
	 * Intent extra key holding the order id; initDatas reads it as an int and falls back to 0 when
	 * it is absent.
	 */
	public static final String KEY_OID="KEY_OID";

	/**
	 * Parsed server reply, null until the first successful load; initViews dereferences it without
	 * a check, so initViews must run only after loadSellerDetail has set it.
	 */
	private OrderFoodDetailBean mData;

	/**
	 * Order id sent with every request from this screen, set from the intent on each initDatas
	 * call.
	 */
	private int oid;
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
	

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_seller_order_detail);
		initNav("订单详情");
		initNavHeader();
		findViewById(R.id.rightBtn).setVisibility(View.INVISIBLE);
		
	}

	@Override
	protected void initViews() {
		// Image options for the shop logo: head_icon stands in while loading, for an empty URI and
		// on failure, and the loaded bitmap is drawn with rounded corners of radius 200.
		options = new DisplayImageOptions.Builder() // 创建配置过得DisplayImageOption对象
		        .showImageForEmptyUri(R.drawable.head_icon)
				.showImageOnLoading(R.drawable.head_icon)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(R.drawable.head_icon).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(200, 0)).build();
		
		TextView TextView_item_stutas=(TextView) findViewById(R.id.TextView_item_stutas);
		if (mData.getItems()!=null) {
			List<OrderFoodDetailBean.OrderItemsBean> itemList = mData.getItems();
			LinearLayout IngreLin=(LinearLayout) findViewById(R.id.DtLin);
			// initViews runs again after every reload, so the old rows are removed first; without
			// this each reload would append a second copy of the items.
			IngreLin.removeAllViews();
			for (int i = 0; i < itemList.size(); i++) {
				OrderFoodDetailBean.OrderItemsBean bean=itemList.get(i);
				View Ingre_Item=LayoutInflater.from(mContext).inflate(R.layout.view_order_item,null);
				TextView Name=(TextView) Ingre_Item.findViewById(R.id.sname);
				TextView Num=(TextView) Ingre_Item.findViewById(R.id.snum);
				TextView Price=(TextView) Ingre_Item.findViewById(R.id.sprice);
				View view_line=(View) Ingre_Item.findViewById(R.id.view_line);
				// Hides the divider only below the last row; in a list of 3 items, only i == 2
				// loses its line.
				if(itemList.size()-1==i){
					view_line.setVisibility(View.GONE);
				}
				Name.setText(bean.getTitle());
				Num.setText("x"+bean.getNum());
				Price.setText("￥"+bean.getPrice());
				Price.setTextColor(Color.parseColor("#D3112F"));
				IngreLin.addView(Ingre_Item);
			}
			if (mData.getObj()!=null) {
				OrderFoodDetailBean.OrderEatDetailBean eatBean = mData.getObj();
				// Maps the server status to a row of AppConfig.getOrderState(): 1→0, 2→1, 3→2, 5→3
				// and 6→4. Any other value is used unchanged as the row index, so it must lie
				// within the table.
				int status=eatBean.getStatus();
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
				// The columns of the chosen row are used as follows: 4 is the label text, 0 the
				// stroke width in dp, 2 and 1 are passed to createShape, and 3 is the text color.
				String state=String.valueOf(AppConfig.getOrderState()[status][4]);
				int strokeWidth= ScreenUtil.getPixel(mContext,Integer.parseInt(String.valueOf(AppConfig.getOrderState()[status][0])));
				int radius=ScreenUtil.getPixel(mContext,5);
				Drawable drawable = DrawableUtil.createShape(strokeWidth,String.valueOf(AppConfig.getOrderState()[status][2]),String.valueOf(AppConfig.getOrderState()[status][1]),radius);
				TextView_item_stutas.setText(state);
				TextView_item_stutas.setBackgroundDrawable(drawable);
				TextView_item_stutas.setTextColor(Color.parseColor(String.valueOf(AppConfig.getOrderState()[status][3])));
				LinearLayout ll_btn=(LinearLayout) findViewById(R.id.ll_btn);
				ImageView logo= (ImageView) findViewById(R.id.sImg);
				TextView title=(TextView) findViewById(R.id.order_title);
				TextView orderId=(TextView) findViewById(R.id.order_id);
				TextView orderPrice=(TextView) findViewById(R.id.order_price);
				TextView orderTime=(TextView) findViewById(R.id.order_time);
				TextView userName=(TextView) findViewById(R.id.order_username);
				TextView userPhone=(TextView) findViewById(R.id.order_userphone);
				TextView userAddress=(TextView) findViewById(R.id.order_address);
				TextView giveok=(TextView) findViewById(R.id.giveok);
				TextView cancle=(TextView) findViewById(R.id.cancle);
				// The action row appears only for status 1 or 3. Status 1 keeps both buttons, with
				// giveok's existing label and listener. Status 3 hides cancel and turns giveok
				// into a 240 dp wide confirm-receipt button that asks before calling confirmOrder.
				if (eatBean.getStatus()==1||eatBean.getStatus()==3) {
					ll_btn.setVisibility(View.VISIBLE);
					if (eatBean.getStatus()==3) {
						cancle.setVisibility(View.GONE);
						giveok.setText("确认收货");
						giveok.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.getPixel(mContext, 240),LinearLayout.LayoutParams.WRAP_CONTENT));
						giveok.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								new AlertDialog.Builder(mContext)
										.setTitle("提示").setMessage("确定要确认收货吗？")
										.setPositiveButton("确定", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												confirmOrder();
											}
										}).setNegativeButton("取消", null).show();
							}
						});
					}
				}else {
					ll_btn.setVisibility(View.GONE);
				}

				// This block runs after the status block, so a comment flag of 1 shows the action
				// row even when the status hid it. It also replaces giveok's label and listener
				// with one that opens the evaluation screen, passing mData and type 2.
				if (eatBean.getIsComment()==1) {
					ll_btn.setVisibility(View.VISIBLE);
					cancle.setVisibility(View.GONE);
					giveok.setText("评价");
					giveok.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.getPixel(mContext, 240),LinearLayout.LayoutParams.WRAP_CONTENT));
					giveok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = AppIntent.getEvaluateActivity(mContext);
							intent.putExtra("KEY_DATA", mData);
							intent.putExtra("KEY_TYPE",2);
							startActivity(intent);
						}
					});
				}



				ImageLoader.getInstance().displayImage(eatBean.getImg(),logo,options);
				title.setText(eatBean.getTitle());
				orderId.setText("订单号："+eatBean.getOrderNum());
				orderPrice.setText("总金额："+"￥"+eatBean.getTotalPrice());
				orderTime.setText("下单时间："+eatBean.getCreateDate());
				userName.setText(eatBean.getUserName());
				userPhone.setText(eatBean.getCellPhone());
				userAddress.setText(eatBean.getAddress());
				// The cancel listener is bound on every pass, even when the button is hidden;
				// after confirmation it calls closeOrder.
				cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(mContext).setTitle("提示")
								.setMessage("确定要取消订单吗？")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										closeOrder();
									}
								}).setNegativeButton("取消", null).show();
					}
				});
				// Compares giveok's current trimmed label with the pay-now text. Only on a match
				// does tapping it open the repay screen with mData, and that listener replaces any
				// set above.
				if(TextUtils.equals(giveok.getText().toString().trim(),"立即付款")){
					giveok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = AppIntent.getEPayAgainActivity(mContext);
							intent.putExtra("CART_DATA_KEY", mData);
							startActivity(intent);
						}
					});
				}

			}
		}

	}
	
	/**
	 * Posts a close request for oid. On code 200 it calls initDatas, which reloads the order so
	 * the badge and buttons show the new status. A reply that is not valid JSON is only printed.
	 */
	public void closeOrder() {
		AsyncHttpClientUtil.getInstance(mContext).closeOrderSeller(oid,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject jsonObject = new JSONObject(s);
							if (jsonObject.getInt("code") == 200) {
								jsonObject.getString("data");
								initDatas();
							} else {
								Toast.makeText(mContext,jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void initDatas() {
		// The id is reread on every call, so the reload after closeOrder uses the same intent
		// value.
		oid=getIntent().getIntExtra(KEY_OID, 0);
		loadSellerDetail();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initDatas();
	}
	
	/**
	 * Fetches the order for oid. On code 200 it replaces mData with the Gson-parsed "data" object
	 * and rebuilds the views. A non-200 code shows "msg", and a malformed reply is only printed,
	 * leaving the old data on screen.
	 */
	public void loadSellerDetail(){
		AsyncHttpClientUtil.getInstance(mContext).loadOrderSellerDetail(oid, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject jsonObject = new JSONObject(s);
					if(jsonObject.getInt("code") == 200){
						String data = jsonObject.getString("data");

						mData = new Gson().fromJson(data, OrderFoodDetailBean.class);
						initViews();
					}else {
						Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 商家确认收货
	 */
	private void confirmOrder(){
		// Posts the confirm-receipt request for oid. On code 200 it reloads through
		// loadSellerDetail directly; otherwise it toasts the server "msg".
		AsyncHttpClientUtil.getInstance(mContext).eOrderSubmit(oid, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject jsonObject = new JSONObject(s);
					if(jsonObject.getInt("code") == 200){
						loadSellerDetail();
					}else {
						Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
