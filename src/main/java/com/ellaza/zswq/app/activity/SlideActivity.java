/*
 * Shows a three-page image carousel with a row of dot indicators, and once the user taps the last
 * page it requests location data and moves on. onCreate runs initDatas, initViews and
 * initIndicators in that order. The indicator list and sizes must exist before the views are
 * built, and the indicator row needs mData, which initViews fills. Page changes move the
 * highlighted dot using preIndex and currentIndex. The network callback stores the returned cid
 * and always finishes this activity, opening the location screen when MyApp.xid is -1 and the main
 * screen otherwise.
 */
package com.ellaza.zswq.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.adapter.SildAdapter;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SlideActivity extends BaseActivity {

	private ViewPager mViewPager;

	private LinearLayout mIndicatorView;
	/**
	 * One indicator view per page, in page order, so a page position indexes it directly.
	 */
	private List<View> indicators;
	/**
	 * Margin on each side of a dot, taken from ScreenUtil.getPixel(mContext, 1); wh below is the
	 * dot's width and height.
	 */
	private int padding;
	private int wh;
	/**
	 * preIndex is the dot now highlighted. Both indexes start at 0, matching the first page shown.
	 */
	private int preIndex;
	private int currentIndex;

	private SildAdapter mAdapter;
	/**
	 * Page views handed to SildAdapter; the size of this list also sets the number of indicators.
	 */
	private List<View> mData = new ArrayList<View>();

	private int selectRes = R.drawable.img_select_icon;
	private int unSelectRes = R.drawable.img_unselect_icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slide2);
		initDatas();
		initViews();
		initIndicators();

	}

	@Override
	protected void initViews() {
		mIndicatorView = (LinearLayout) findViewById(R.id.contanierIndicator);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);

		// Declared final so the page listener can reach view3 and attach its click handler.
		final View view1 = new View(mContext);
		final View view2 = new View(mContext);
		final View view3 = new View(mContext);

		view1.setBackgroundResource(R.drawable.slide1_icon);
		view2.setBackgroundResource(R.drawable.slide2_icon);
		view3.setBackgroundResource(R.drawable.slide3_icon);

		mData.add(view1);
		mData.add(view2);
		mData.add(view3);

		mAdapter = new SildAdapter(mData);
		mViewPager.setAdapter(mAdapter);

		mViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// The old dot is reset before preIndex is updated; otherwise the reset
						// would hit the new page's dot and the old one would stay lit. Example:
						// moving from page 0 to page 1 resets dot 0, sets preIndex to 1, then
						// highlights dot 1.
						currentIndex = position;
						// reset the previous indicator
						indicators.get(preIndex).setBackgroundResource(unSelectRes);
						preIndex = currentIndex;
						// highlight the current indicator
						indicators.get(currentIndex).setBackgroundResource(
								selectRes);

						// The last page's view only becomes clickable after that page has been
						// selected, and each later selection replaces the listener with an
						// equivalent one. With three pages this fires for position 2.
						if (position == mData.size() - 1) {
							view3.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									loadLocation();
								}
							});
						}

					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
	}

	@Override
	protected void initDatas() {
		// Must run before initViews and initIndicators, which read indicators, padding and wh.
		indicators = new ArrayList<View>();
		padding = ScreenUtil.getPixel(mContext, 1);
		wh = ScreenUtil.getPixel(mContext, 5);
	}

	/**
	 * 负责初始化底部的指示控件器
	 */
	private void initIndicators() {
		// Clearing both the container and the list keeps them in step if this runs again, so dots
		// are not duplicated.
		mIndicatorView.removeAllViews();
		indicators.clear();

		for (int i = 0; i < mData.size(); i++) {
			View v = createIndicator();
			indicators.add(v);
			mIndicatorView.addView(v);
			v.setBackgroundResource(unSelectRes);
		}

		// Guards the empty case. When pages exist, the dot at currentIndex (0 on the first call)
		// gets the selected image.
		if (indicators.size() > 0) {
			indicators.get(currentIndex).setBackgroundResource(selectRes);
		}
	}

	/**
	 * 创建一个指示器
	 */
	private View createIndicator() {
		final TextView tv = new TextView(mContext);
		// Each dot is a square wh by wh box with padding on its left and right.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
		lp.leftMargin = padding;
		lp.rightMargin = padding;
		tv.setLayoutParams(lp);
		return tv;
	}
	
	private void loadLocation() {
		// Sends "longitude,latitude" and the title from MyApp.cityLocationBean. Every outcome
		// (code 200, another code, a malformed body or a failed request) ends by starting the next
		// screen and finishing. Only code 200 also saves cid.
		AsyncHttpClientUtil.getInstance(SlideActivity.this).loadlocation(MyApp.cityLocationBean.getLongitude() + "," + MyApp.cityLocationBean.getLatitude(), MyApp.cityLocationBean.getTitle(), new DefaultAsyncCallback(SlideActivity.this) { // location接口

							@Override
							public void onSuccess(String response) {
								super.onSuccess(response);
								try {
									JSONObject jo = new JSONObject(response);
									// On code 200, data.cid is written to preferences under
									// CID_KEY and copied into cityLocationBean and MyApp.cid
									// before navigating.
									if (jo.getInt("code") == 200) {
										JSONObject jo2 = jo.getJSONObject("data");
										int cid = jo2.getInt("cid");
										
										// 存入cid
										SharedPreferencesUtil.writeInt(mContext, "CID_KEY", cid);
										
										MyApp.cityLocationBean.setCid(cid);
										MyApp.cid = cid;

										// An xid of -1 routes to the location screen; any other
										// value goes to the main screen.
										if (MyApp.xid == -1) {
											Intent intent = AppIntent.getLocationActivity(mContext);
											startActivity(intent);
											finish();
										} else {
											Intent intent = AppIntent.getMainActivity(mContext);
											startActivity(intent);
											finish();
										}
									} else {
										if (MyApp.xid == -1) {
											Intent intent = AppIntent.getLocationActivity(mContext);
											startActivity(intent);
											finish();
										} else {
											Intent intent = AppIntent.getMainActivity(mContext);
											startActivity(intent);
											finish();
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
									if (MyApp.xid == -1) {
										Intent intent = AppIntent.getLocationActivity(mContext);
										startActivity(intent);
										finish();
									} else {
										Intent intent = AppIntent.getMainActivity(mContext);
										startActivity(intent);
										finish();
									}
								}
							}

							@Override
							public void onFail(int errorNo, String strMsg) {
								super.onFail(errorNo, strMsg);
								if (MyApp.xid == -1) {
									Intent intent = AppIntent
											.getLocationActivity(mContext);
									startActivity(intent);
									finish();
								} else {
									Intent intent = AppIntent
											.getMainActivity(mContext);
									startActivity(intent);
									finish();
								}
							}
						});
	}
}
