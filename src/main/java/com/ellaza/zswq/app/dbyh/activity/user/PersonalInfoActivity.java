/*
 * Shows the signed-in user's profile: onCreate builds the image display options, sets the title,
 * binds the views while showing a loading dialog, then requests the profile. The dialog is handed
 * to the request callback, or closed directly when there is no uid. On a success code the callback
 * fills the id, nickname, phone and avatar, and sizes the share image as a square. Only the
 * address row is given a click listener; it opens the address manager.
 */
package com.ellaza.zswq.app.dbyh.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.dbyh.BaseActivity;
import com.ellaza.zswq.app.dbyh.constants.AppIntent;
import com.ellaza.zswq.app.dialog.CameraAlbumDialog;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.dbyh.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.dbyh.util.OurSystem;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.dbyh.widget.circleimageview.RoundImageView;
import com.ellaza.zswq.app.dbyh.constants.AppCode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

	private Intent	intent;
	private LinearLayout	iv_head;
	private String			img_path;
	private String			img_head;	// 保存头像地址
	private TextView		tv_Nickname, phoneNum, user_id;
	private ImageView	iv_share_img;
	private LoadingDialog				mLoadingDlg;
	private CameraAlbumDialog			mCameraAlbumDialog;
	public static final int				REQ_CAMERA				= 1;
	public static final int				REQ_ALBUM				= 2;
	private static final int				MODIFYNICKNAME			= 3;
	private static final int				MODIFYPHONENUMBER		= 4;
	private String mobile;
	private RoundImageView riv_user_head;
	private DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		// The head icon is shown while loading, for an empty URI and on failure. With both caches
		// off, each display loads the image again. RGB_565 stores two bytes per pixel and has no
		// alpha channel.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_head).showImageForEmptyUri(R.drawable.icon_head)
		.showImageOnFail(R.drawable.icon_head).cacheInMemory(false) // default
		.cacheOnDisk(false) // default
		.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new SimpleBitmapDisplayer()).build();
		initNav("个人资料");
		// Must run before initDatas, because loadCate uses the dialog and views created here and
		// would hit null fields otherwise.
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		// Shown before any request is made; every path through loadCate passes the dialog on or
		// closes it.
		mLoadingDlg.show();
		iv_head = (LinearLayout) findViewById(R.id.iv_head);
		LinearLayout ll_act_modify_nickname = (LinearLayout) findViewById(R.id.tv_nickname);
		tv_Nickname = (TextView) findViewById(R.id.tv_Nickname);
		phoneNum = (TextView) findViewById(R.id.tv_phoneNum);
		user_id = (TextView) findViewById(R.id.tv_user_id);
		riv_user_head = (RoundImageView) findViewById(R.id.riv_user_head);
		LinearLayout ll_act_modify_phone_number = (LinearLayout) findViewById(R.id.tv_phone_number);
		LinearLayout tv_address = (LinearLayout) findViewById(R.id.tv_address);
		iv_share_img = (ImageView) findViewById(R.id.iv_share_img);
		tv_address.setOnClickListener(this);
		mCameraAlbumDialog = new CameraAlbumDialog(mContext);
		// Centres the dialog window; it is created here but nothing in this class shows it.
		mCameraAlbumDialog.getWindow().setGravity(Gravity.CENTER);

	}

	@Override
	protected void initDatas() {
		loadCate();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}



	@SuppressWarnings("deprecation")
	private void loadCate() {
		// Without a uid no request is sent: the dialog is closed and the fields keep their layout values.
		if (MyApp.uid != null) {
			
			AsyncHttpClientUtil.getInstance(mContext).LoadInfo(new DefaultAsyncCallback(mContext, mLoadingDlg) {
				
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					OurSystem.out("-------user:"+content);
					String id=null;
					try {
						JSONObject json=new JSONObject(content);
						// getInt throws if "code" is missing or not a number. The catch below then
						// skips every field update and leaves the layout values.
						int	code = json.getInt("code");
						if (code == AppCode.CODE_SUCCESS) {
							JSONObject data = json.getJSONObject("data");
							// Each field is checked with has, so an absent field is skipped
							// without affecting the fields after it.
							if (data.has("uid")) {
								// The uid from the response is displayed, not MyApp.uid.
								id=data.getString("uid");
								user_id.setText(id);
							}
							if (data.has("username")) {
								String username=data.getString("username");
								tv_Nickname.setText(username);
							}
							if (data.has("mobile")) {
								mobile=data.getString("mobile");
								phoneNum.setText(mobile);
							}
							if (data.has("img")) {
								ImageLoader.getInstance().displayImage(data.getString("img"), riv_user_head,options);
							}
							JSONObject datajson = json.getJSONObject("data");
							if (datajson.has("share_img")) {
								//设置imageview的大小的宽高
								String shareImg=datajson.getString("share_img");
								// Width is the screen minus the pixel value of 80. For example, a
								// 1080-pixel screen with getPixel returning 240 gives 840, then
								// 840*3/4 = 630, so the image is 630 by 630. Multiplying before
								// dividing limits integer truncation.
								int screenWidth=ScreenUtil.getScreenWidth(mContext)-ScreenUtil.getPixel(mContext, 80);
								int imgWidth=screenWidth*3/4;
								int imgheight=imgWidth;
								// Fresh layout params replace any size or margins set in the
								// layout file.
								LinearLayout.LayoutParams img_layout=new LinearLayout.LayoutParams(imgWidth, imgheight);
								img_layout.setMargins(0, 0, 0, 0);
								iv_share_img.setLayoutParams(img_layout);
								ImageLoader.getInstance().displayImage(shareImg, iv_share_img,options);
							}
						}else if(code == AppCode.CODE_AGAIN_LOGIN){
							loginAgain();
							// Closes the profile screen after asking for a new login, so it is not
							// left open with layout-default fields.
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			});
		} else {
			mLoadingDlg.dismiss();
		}
	}


	@Override
	public void onClick(View view) {
		// Only the address row id is handled; any other view id falls to default and does nothing.
		switch (view.getId()) {
			case R.id.tv_address:
				intent = AppIntent.getAddressManagerActivity(mContext);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
	
}
