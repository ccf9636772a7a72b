/*
 * Shows one detail record fetched by the id passed in the launching intent under KEY_ID. onCreate
 * builds the image options and views, then initDatas requests the record. On a JSON response with
 * code 200, the data field is parsed with Gson into proDetailData, and updateViews fills the
 * texts, the top image and a column of extra images. proDetailData stays null until then, and both
 * the call button and the share action do nothing while it is null.
 */
package com.ellaza.zswq.app.eleme;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.bean.ElemeDetailBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dialog.ConfirmDialog;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ElemeDetailActivity extends BaseActivity {
	/**
	 * Intent extra key callers must use to pass the record id.
	 */
	public final static String KEY_ID = "KEY_ID";
	private String id;
	private ImageView Img_top;
	private ImageView Img_phone;
	private LinearLayout con_img;
	private TextView tv_title;
	private TextView tv_content;
	private TextView tv_sname;
	private TextView tv_address;
	private TextView tv_phone;
	private TextView tv_time;
	private TextView tv_phone_show;
	private ConfirmDialog  mConfirmDialog;
	private ElemeDetailBean proDetailData;
	protected DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eleme_detail);
		this.id = getIntent().getStringExtra(KEY_ID);
		// RGB_565 decoding, memory and disk cache, the loading drawable for empty URI, loading and
		// failure, and a 300 ms fade-in.
		this.options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_loading).showImageOnLoading(R.drawable.image_loading).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).showImageOnFail(R.drawable.image_loading).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();
		initNav("详情", R.drawable.icon_share, 0);
		// initViews must run before initDatas, since the response callback writes into the views
		// it looks up.
		initViews();
		initDatas();
	}
	@Override
	protected void rightNavBtnBack(int which) {
		// Index 0 is the right-hand nav button set up with the share icon in onCreate.
		if (which == 0) {
			onShare();
		}
	}
	@Override
	protected void initViews() {
		mConfirmDialog = new ConfirmDialog(this);
		mConfirmDialog.setBtns("拨打", "取消");
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_sname = (TextView) findViewById(R.id.tv_sname);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_phone_show = (TextView) findViewById(R.id.tv_phone_show);
		Img_top = (ImageView) findViewById(R.id.Img_top);
		// Full-width banner with a 16:9 height, e.g. 1080*9/16 = 607 pixels after integer
		// division.
		int h =ScreenUtil.getScreenWidth(mContext )*9/16;
		LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
		Img_top.setLayoutParams(lp);
		Img_top.setScaleType(ImageView.ScaleType.CENTER_CROP);
		Img_phone = (ImageView) findViewById(R.id.Img_phone);
		Img_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps are ignored until the detail has loaded.
				if(proDetailData!=null)
				showIsCallDlg(proDetailData.getTelePhone());
			}
		});
		con_img = (LinearLayout)findViewById(R.id.con_img);
	}

	private void updateViews() {
		if(proDetailData!=null){
			tv_title.setText(proDetailData.getTitle());
			tv_content.setText(proDetailData.getContent());
			tv_sname.setText("商家信息");
			// getSellerInfo() is dereferenced without a check, so the parsed data must include the
			// seller object.
			tv_address.setText(proDetailData.getSellerInfo().getSellerAddr());
			tv_phone.setText(proDetailData.getSellerInfo().getSellerPhone());
			tv_time.setText("营业时间："+proDetailData.getSellerInfo().getTime());
			tv_phone_show.setText("立即订餐  "+proDetailData.getTelePhone());
			ImageLoader.getInstance().displayImage(proDetailData.getImg(),this.Img_top,this.options);
			List<ElemeDetailBean.LANBI> items = proDetailData.getItems();
			// Counts images added so a spacer goes between images but not after the last: 3 items
			// give image, spacer, image, spacer, image.
			int len=0;
			for (ElemeDetailBean.LANBI bean : items) {
				con_img.addView(createImgView(bean.getImgMore()));
				len++;
				if(len<items.size()){
					con_img.addView(createView());
				}
			}
		}
	}

	private View createView() {
		View v = new View(this.mContext);
		// Empty spacer, full width, with its height taken from ScreenUtil.getPixel(mContext, 5).
		LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.getPixel(this.mContext, 5));
		v.setLayoutParams(lp);
		return v;
	}
	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).getElemeDetail(this.id, new DefaultAsyncCallback(this.mContext){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					// Only code 200 updates the screen. Other codes are dropped silently, and a
					// malformed body is caught as JSONException and only logged.
					if (json.getInt("code") == 200) {
						String data =json.getString("data");
						proDetailData =new Gson().fromJson(data, ElemeDetailBean.class);
						updateViews();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	private void showIsCallDlg(final String tel) {
		mConfirmDialog.setMsg("是否拨打电话：" + tel + "？");
		mConfirmDialog.show();
		// The submit handler captures tel, so each call of this method rebinds the button to the
		// number just shown.
		mConfirmDialog.setOnSubmitClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mConfirmDialog.dismiss();
				startActivity(AppIntent.toTel(tel));
			}
		});
	}
	
	protected View createImgView(String url) {
		ImageView v = new ImageView(mContext);
		// Subtracting getPixel(mContext, 20) from the screen width is used only to derive a 16:9
		// height; the view itself is MATCH_PARENT (-1) wide. If the subtraction gives 1020, the
		// height is 1020*9/16 = 573.
		final int w = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 20);
		final int h = w * 9 / 16;
		v.setLayoutParams(new LinearLayout.LayoutParams(-1, h));
		v.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(url, v, options);
		return v;
	}
	
	private void onShare() {
		// 详情尚未加载时无内容可分享
		if (proDetailData == null) {
			return;
		}
        // The SDK is initialized on every share before the menu is built, and QQ is hidden from
        // the platform list.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.addHiddenPlatform(QQ.NAME);
        //关闭sso授权
        oks.disableSSOWhenAuthorize(); 
        
        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle(proDetailData.getTitle());
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(proDetailData.getLnk());
        // text是分享文本，所有平台都需要这个字段
        oks.setText(proDetailData.getContent());
        
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(proDetailData.getLnk());
        
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(proDetailData.getLnk());
        // 启动分享GUI
        oks.show(this);
	}
	
}
