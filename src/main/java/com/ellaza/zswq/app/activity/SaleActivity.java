/*
 * Shows the flash-sale screen. initDatas sizes the banner, builds the image options and calls
 * laodData. laodData fetches the sale data and calls initViews from its finally block. initViews
 * fills in the banner, the countdown and the pinned-header product list only when mData was
 * parsed. A submit tap sends the user to login, or posts a one-item order through loadCart, which
 * opens the pay screen or shows the server message.
 */
package com.ellaza.zswq.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.adapter.SaleAdapter;
import com.ellaza.zswq.app.bean.SaleBean;
import com.ellaza.zswq.app.bean.SaleCartBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.widget.TimerTextView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class SaleActivity extends BaseActivity{
	
	private DisplayImageOptions options;
	private SaleBean mData;
	private LoadingDialog mLoadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale);
		initNav("秒杀活动");
		initNavHeader();
		initDatas();
	}

	@Override
	protected void initViews() {
			// If the request failed or returned a code other than 200, mData is still null and the
			// screen is left unfilled.
			if(mData != null){
				ImageView ImgIcon = (ImageView) findViewById(R.id.ImgIcon);
				ImageLoader.getInstance().displayImage(mData.getAdImg(), ImgIcon, options);
				TimerTextView timerTextView = (TimerTextView) findViewById(R.id.TimerTxt);
				timerTextView.setSecond(mData.getTiming());
				timerTextView.start();				
				PinnedHeaderListView listView = (PinnedHeaderListView) findViewById(R.id.ListView_proList);
				SaleAdapter mAdapter = new SaleAdapter(mData.getItems(), mContext);
				listView.setAdapter(mAdapter);
				
				mAdapter.setOnSaleAdapterListener(new SaleAdapter.OnSaleAdapterListener() {					
					@Override
					public void onSubmit(SaleBean.PlistItemBean bean) {
						if (TextUtils.isEmpty(MyApp.uid)) {
							Intent intent = AppIntent.getLoginActivity(mContext);
							startActivity(intent);
						} else {
							// Builds a single-item list with quantity fixed at 1; the keys are
							// written unquoted, as the request expects.
							String pitems = "[{pid:" + String.valueOf(bean.getPid()) + ",num:1}]";
							//提交秒杀订单
							loadCart(pitems);									
						}
					}
				});				
			}			
	}

	@Override
	protected void initDatas() {
		int w = ScreenUtil.getScreenWidth(mContext);
		// The dialog must exist before laodData, which shows it right away.
		mLoadingDialog = new LoadingDialog(mContext);
		View view = findViewById(R.id.ImgIcon);
		// The banner keeps a 310:100 aspect ratio through integer division; for example, a width
		// of 1080 gives a height of 348.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w * 100 / 310);
		view.setLayoutParams(params);
		options = new DisplayImageOptions.Builder()
		        .showImageForEmptyUri(R.drawable.image_loading)
		        .showImageOnLoading(R.drawable.image_loading)
		        .imageScaleType(ImageScaleType.EXACTLY)
		        .bitmapConfig(Bitmap.Config.RGB_565)
		        .cacheInMemory(true)
		        .cacheOnDisk(true)
		        .displayer(new FadeInBitmapDisplayer(300, true, false, false))
		        .build();
		laodData();
	}
	
	private void laodData(){
		mLoadingDialog.show();	
		AsyncHttpClientUtil.getInstance(mContext).SeckillProduct(new DefaultAsyncCallback(mContext, mLoadingDialog){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);		
					if(object.getInt("code") == 200){
						// mData is assigned only on code 200; initViews runs either way and checks
						// for null.
						mData = new Gson().fromJson(object.getString("data"), SaleBean.class);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally{
					initViews();
				}
			}
		});
	}
	
	private void loadCart(String pitems){
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).preSubmitEcoOrder(pitems, new DefaultAsyncCallback(mContext, mLoadingDialog){

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					if(object.getInt("code") == 200){
						String data = object.getString("data");
						SaleCartBean bean = new Gson().fromJson(data, SaleCartBean.class);
						Intent intent = AppIntent.getSalePayActivity(mContext);
						// The parsed order summary goes to the pay screen under KEY_DATA.
						intent.putExtra("KEY_DATA", bean);
						startActivity(intent);
					} else {
						// Any other code shows the server's msg text.
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A response that cannot be parsed shows a generic "submit failed, retry"
					// toast.
					Toast.makeText(mContext, "提交失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}	
		});
	}
}
