/*
 * Builds the user-centre screen: a header with avatar and name plus a list of menu rows, each of
 * which opens another screen. Every onResume rebinds the views and then refreshes the header from
 * the user stored in SharedPreferences, so changes made on other screens appear when the user
 * comes back. When MyApp.uid is null the header shows a login prompt, and every tap except the
 * "more" row opens the login screen. Two rows first call the server through AsyncHttpClientUtil
 * and open their screen only if the JSON reply carries code 200; otherwise they show the reply's
 * msg in a toast.
 */
package com.ellaza.zswq.app.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.MyCodeBean;
import com.ellaza.zswq.app.bean.UserBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.util.SharedPreferencesUtil;
import com.ellaza.zswq.app.widget.KeyValueRow;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Header views, looked up again by initViews on every resume and written by initDatas.
	 */
	private TextView headName;
	private ImageView headImg;
	/**
	 * Avatar display options, built in onActivityCreated so they already exist when onResume calls
	 * initDatas.
	 */
	private DisplayImageOptions options;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_user, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The placeholder head_icon covers loading, an empty URI and a failed load. Images are
		// kept in memory and on disk, and the rounded displayer clips with a corner radius of 200
		// and no margin.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.head_icon)
				.showImageOnLoading(R.drawable.head_icon)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(R.drawable.head_icon).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(200, 0)).build();
	}

	@Override
	public void onResume() {
		super.onResume();
		// initViews must run first, because initDatas writes into the headName and headImg fields
		// that initViews assigns.
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {

		// Fills the header from the saved user when MyApp.uid is set; otherwise it resets it to
		// the login prompt and the default icon.
		if (MyApp.uid != null) {
			UserBean d = SharedPreferencesUtil.getUser(mContext);
			// The login name stands in when no user name is stored; a user name of null with login
			// name "a1" shows "a1".
			if (d.getObj().getUserName() == null) {
				headName.setText(d.getObj().getLoginName());
			} else {
				headName.setText(d.getObj().getUserName());
			}
			ImageLoader.getInstance().displayImage(d.getObj().getLogo(),
					headImg, options);
		} else {
			headName.setText("点击登录");
			headImg.setImageResource(R.drawable.head_icon);
		}
	}

	@Override
	protected void initViews() {
		headName = (TextView) findViewById(R.id.headName);
		headImg = (ImageView) findViewById(R.id.headImg);
		findViewById(R.id.headImg).setOnClickListener(this);
		findViewById(R.id.headName).setOnClickListener(this);

		KeyValueRow myUserinfo = (KeyValueRow) getView().findViewById(
				R.id.Row_myUserinfo);
		myUserinfo.setImg(R.drawable.myinfo);
		myUserinfo.setKey("个人资料");
		myUserinfo.setOnClickListener(this);
		
		// Square layout of ScreenUtil.getPixel(mContext, 24) per side, applied only to the QR-code
		// row's arrow image so it can show a QR icon in place of the arrow.
		LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(
				ScreenUtil.getPixel(mContext, 24), ScreenUtil.getPixel(mContext, 24));
		KeyValueRow myQRCode = (KeyValueRow) getView().findViewById(
				R.id.Row_myQRCode);
		myQRCode.setImg(R.drawable.icon_qrcode);
		myQRCode.setArrowImg(R.drawable.icon_my_rq_code);
		myQRCode.setArrowLayout(lp);
		myQRCode.setKey("我的二维码");
		myQRCode.setOnClickListener(this);

		KeyValueRow myScore = (KeyValueRow) getView().findViewById(
				R.id.Row_myScore);
		myScore.setImg(R.drawable.myscore);
		myScore.setKey("我的积分");
		myScore.setOnClickListener(this);

		KeyValueRow myOrder = (KeyValueRow) getView().findViewById(
				R.id.Row_myOrder);
		myOrder.setImg(R.drawable.mycoupons);
		myOrder.setKey("我的订单");
		myOrder.setOnClickListener(this);

		KeyValueRow myPbu = (KeyValueRow) getView().findViewById(
				R.id.Row_myPub);
		myPbu.setImg(R.drawable.myrelease);
		myPbu.setKey("我的发布");
		myPbu.setOnClickListener(this);

		KeyValueRow myAgainst = (KeyValueRow) getView().findViewById(
				R.id.Row_myAgainst);
		myAgainst.setImg(R.drawable.myagainst);
		myAgainst.setKey("我的兑换");
		myAgainst.setOnClickListener(this);

		KeyValueRow myPrize = (KeyValueRow) getView().findViewById(
				R.id.Row_myPrize);
		myPrize.setImg(R.drawable.myprize);
		myPrize.setKey("我的抽奖");
		myPrize.setOnClickListener(this);

		KeyValueRow myCoupons = (KeyValueRow) getView().findViewById(
				R.id.Row_myCoupons);
		myCoupons.setImg(R.drawable.mycoupons);
		myCoupons.setKey("我的优惠券");
		myCoupons.setOnClickListener(this);

		KeyValueRow myWithdraw = (KeyValueRow) getView().findViewById(
				R.id.Row_myWithdraw);
		myWithdraw.setImg(R.drawable.mycoupons);
		myWithdraw.setKey("我的提现");
		myWithdraw.setOnClickListener(this);

		KeyValueRow myEstate = (KeyValueRow) getView().findViewById(
				R.id.Row_myEstate);
		myEstate.setImg(R.drawable.myproperty);
		myEstate.setKey("我的物业");
		myEstate.setOnClickListener(this);

		KeyValueRow myInvite = (KeyValueRow) getView().findViewById(
				R.id.Row_myInvite);
		myInvite.setImg(R.drawable.myinvita);
		myInvite.setKey("邀请好友");
		myInvite.setOnClickListener(this);

		KeyValueRow Row_myShop = (KeyValueRow) getView().findViewById(
				R.id.Row_myShop);
		Row_myShop.setImg(R.drawable.merchmanage_icon);
		Row_myShop.setKey("商品管理");
		Row_myShop.setOnClickListener(this);

		KeyValueRow myCollect = (KeyValueRow) getView().findViewById(
				R.id.Row_myCollect);
		myCollect.setImg(R.drawable.mycollect);
		myCollect.setKey("我的收藏");
		myCollect.setOnClickListener(this);

		KeyValueRow myAddress = (KeyValueRow) getView().findViewById(
				R.id.Row_myAddress);
		myAddress.setImg(R.drawable.myaddress);
		myAddress.setKey("我的地址");
		myAddress.setOnClickListener(this);

		KeyValueRow more = (KeyValueRow) getView().findViewById(R.id.Row_more);
		more.setImg(R.drawable.more);
		more.setKey("更多");
		more.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The "more" row is checked before the uid test, so it is the one row that opens without a
		// uid.
		if (view.getId() == R.id.Row_more) {
			startActivity(AppIntent.getMoreActivity(mContext));
		} else if (MyApp.uid == null) {
			// With no uid, taps on the header or any other row all lead to the login screen.
			startActivity(AppIntent.getLoginActivity(mContext));
		} else {

			switch (view.getId()) {
			// Tapping the avatar, the name or the profile row opens the same account screen.
			case R.id.headImg:
			case R.id.headName:
				startActivity(AppIntent.getAccountActivity(mContext));
				break;
			case R.id.Row_myUserinfo:
				startActivity(AppIntent.getAccountActivity(mContext));
				break;
			case R.id.Row_myQRCode:
				loadUserQRCode();
				break;
			case R.id.Row_myScore:
				startActivity(AppIntent.getMyScoreActivity(mContext));
				break;
			case R.id.Row_myOrder:
				startActivity(AppIntent.getMyOrderActivity(mContext));
				break;
			case R.id.Row_myWithdraw:
				startActivity(AppIntent.getMyWithDrawActivity(mContext));
				break;
			case R.id.Row_myShop:
				loadShop();
				break;
			case R.id.Row_myPub:
				startActivity(AppIntent.getMyPubActivity(mContext));
				break;
			case R.id.Row_myAgainst:
				startActivity(AppIntent.getMyBuyActivity(mContext));
				break;
			case R.id.Row_myPrize:
				startActivity(AppIntent.getMyRewardActivity(mContext));
				break;
			case R.id.Row_myCoupons:
				startActivity(AppIntent.getPrivilegeActivity(mContext));
				break;
			case R.id.Row_myEstate:
				startActivity(AppIntent.getMyPropertyActivity(mContext));
				break;
			case R.id.Row_myInvite:
				startActivity(AppIntent.getInviteFriendActivity(mContext));
				break;
			case R.id.Row_myCollect:
				startActivity(AppIntent.getCollectActivity(mContext));
				break;
			case R.id.Row_myAddress:
				startActivity(AppIntent.getAddressActivity(mContext));
				break;
			}
		}
	}

	private void loadShop() {
		// The product-management screen opens only after the server accepts the request.
		AsyncHttpClientUtil.getInstance(mContext).loadShop(
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							// Assumes the reply has an int "code"; a missing field or a body that
							// is not JSON throws JSONException, which is only printed, so the tap
							// has no visible effect.
							JSONObject d = new JSONObject(content);
							if (d.getInt("code") == 200) {
								UserFragment.this.startActivity(AppIntent
										.getProductManageActivity(UserFragment.this.mContext));
							} else {
								// Any code other than 200 shows the server's msg text and leaves
								// the user on this screen.
								Toast.makeText(UserFragment.this.mContext, d.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	private void loadUserQRCode(){
		// Asks the server for the user's QR-code data before opening the QR-code screen.
		AsyncHttpClientUtil.getInstance(mContext).UserQRCode(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				
				 try {
					 JSONObject d = new JSONObject(content);
					if (d.getInt("code") == 200) {
						// The "data" value is read as a string and then parsed by Gson into a
						// MyCodeBean.
						String data = d.getString("data");
						
						Gson gson = new Gson();
						MyCodeBean pictureBean = gson.fromJson(data,
								MyCodeBean.class);
						Intent inten =AppIntent.getMyCodeActivity(UserFragment.this.mContext);
						// The parsed bean goes to the QR-code screen under the "KEY_DATA" extra.
						inten.putExtra("KEY_DATA", pictureBean);
						UserFragment.this.startActivity(inten);
					} else {
						Toast.makeText(UserFragment.this.mContext, d.getString("msg"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
