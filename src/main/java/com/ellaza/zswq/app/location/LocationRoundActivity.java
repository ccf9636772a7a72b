/*
 * Shows a Baidu map screen where the user picks a point in one of four ways: drag the map under a
 * fixed centre pin, tap a nearby place from a reverse-geocoded list, jump back to the last
 * geocoded spot, or type a keyword into a paged city search. Every pick path ends by writing the
 * point into locationStr, which the confirm button passes to the next screen as KEY_LATLNG. The
 * location fix and each reverse geocode refresh mLocationBean, whose city scopes the keyword
 * search, so a search does nothing until one of them has returned. The isCanUpdateMap flag ties
 * map moves made by code to the map-status callback, and spgnm with state drive the paging of
 * search results. Search mode and map mode are switched by changing the visibility of the nav bar,
 * the float placeholder, the back controls and the result overlay together.
 */
package com.ellaza.zswq.app.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.util.TextUtil;
import com.ellaza.zswq.app.widget.xlistview.XFListView;

import java.util.ArrayList;
import java.util.List;

public class LocationRoundActivity extends BaseActivity {
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private ListView mLvMap;
	private AroundPoiAdapter mAroundPoiAdapter;
	/**
	 * Latest location, from a fix or a reverse geocode. Its city scopes keyword searches, and
	 * while it is null getPoiByPoiSearch returns without searching.
	 */
	private LocationBean mLocationBean;
	private TextView backBtn;
	private SearchPoiAdapter mSearchPoiAdapter;
	private XFListView mLvSearch;
	/**
	 * Keyword results behind mLvSearch. A new search or a refresh clears it when its page arrives,
	 * and load-more appends to it.
	 */
	private List<LocationBean> mLocationList;
	private Animation mUpAnimation, mDownAnimation;
	private AnimationSet animationSet;
	/**
	 * Marker for the device's own location fix. It is kept apart from tMarker, which marks the
	 * picked point.
	 */
	private Marker mMarker = null;
	/**
	 * Only the first successful fix zooms and centres the map. Later fixes just move the
	 * own-location marker.
	 */
	private boolean mIsFirstLocation = true;
	/**
	 * Nearby places from the last reverse geocode. The same list object is cleared and refilled,
	 * so the adapter built on it sees each new result.
	 */
	private List<PoiInfo> mListPoi;
	/**
	 * Page index for the next keyword request. It is reset to 0 for a fresh search or a refresh,
	 * and incremented after each successful page.
	 */
	private int spgnm;
	/**
	 * Search mode: 0 for a new keyword, 1 for pull refresh, 2 for load more. Only 2 keeps earlier
	 * results when a page arrives.
	 */
	private int state;
	private EditText etMLCityPoi;
	/**
	 * Picked point, longitude first: longitude 116.4 and latitude 39.9 give "116.4,39.9".
	 */
	private String locationStr;
	private TextView locationTxt;
	private String keySearchStr;
	private Marker tMarker = null;
	/**
	 * Cleared just before a move made by code, and set back to true by the status finish of that
	 * move.
	 */
	private boolean isCanUpdateMap = true;
	private LinearLayout ll_root;
	private ImageView deleteImg;
	private RelativeLayout searchPoiView;
	private ImageView searchImg, locationImg;
	private LinearLayout locationView, floatView;
	private RelativeLayout backView;
	private ImageView centerImg;
	/**
	 * Clone of the last reverse-geocoded location. Tapping locationView returns the map to it, and
	 * the tap does nothing before the first geocode.
	 */
	private LocationBean fLocationBean;
	private LinearLayout navBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_poi);
		initNavs();
		initViews();
	}

	private void initNavs() {
		navBar = (LinearLayout) findViewById(R.id.navBar);
		findViewById(R.id.cancelBtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Confirm passes the current locationStr on and closes this screen, so whichever pick path
		// ran last decides the value sent.
		findViewById(R.id.sureBtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getKeySearchActivity(mContext);
				intent.putExtra("KEY_LATLNG", locationStr);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void initViews() {
		floatView = (LinearLayout) findViewById(R.id.floatView);
		floatView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Enters search mode: hides the placeholder and nav bar, shows the back controls,
				// then makes the field focusable, focuses it and raises the keyboard.
				floatView.setVisibility(View.GONE);
				searchImg.setVisibility(View.VISIBLE);
				backBtn.setVisibility(View.VISIBLE);
				backView.setVisibility(View.VISIBLE);
				navBar.setVisibility(View.GONE);
				etMLCityPoi.setFocusable(true);
				etMLCityPoi.setFocusableInTouchMode(true);
				etMLCityPoi.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) etMLCityPoi
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(etMLCityPoi, 0);
			}
		});
		ll_root = (LinearLayout) findViewById(R.id.ll_root);
		deleteImg = (ImageView) findViewById(R.id.delImg);
		locationImg = (ImageView) findViewById(R.id.locationImg);
		searchPoiView = (RelativeLayout) findViewById(R.id.searchPoiView);
		searchPoiView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchPoiView.setVisibility(View.GONE);
			}
		});
		searchImg = (ImageView) findViewById(R.id.searchImg);
		backBtn = (TextView) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves search mode; backView below runs the same steps. Clearing the text also
				// fires EditChangedListener, which empties the results and hides the overlay.
				searchPoiView.setVisibility(View.GONE);
				backView.setVisibility(View.GONE);
				backBtn.setVisibility(View.GONE);
				navBar.setVisibility(View.VISIBLE);
				etMLCityPoi.setText(null);
				searchImg.setVisibility(View.GONE);
				floatView.setVisibility(View.VISIBLE);
			}
		});
		backView = (RelativeLayout) findViewById(R.id.backView);
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchPoiView.setVisibility(View.GONE);
				backView.setVisibility(View.GONE);
				backBtn.setVisibility(View.GONE);
				navBar.setVisibility(View.VISIBLE);
				etMLCityPoi.setText(null);
				searchImg.setVisibility(View.GONE);
				floatView.setVisibility(View.VISIBLE);
			}
		});
		locationView = (LinearLayout) findViewById(R.id.locationView);
		locationView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fLocationBean == null) {
					return;
				}
				// The flag is cleared so the status finish of this move does not geocode again;
				// reverseGeoCode below refreshes the address and the nearby list directly.
				isCanUpdateMap = false;
				BaiduMapUtilByRacer.moveToTarget(fLocationBean.latitude,
						fLocationBean.longitude, mBaiduMap);
				reverseGeoCode(new LatLng(fLocationBean.latitude,
						fLocationBean.longitude), true);
				if (tMarker != null) {
					tMarker.remove();
				}
				tMarker = BaiduMapUtilByRacer.showMarkerByResource(
						fLocationBean.latitude, fLocationBean.longitude,
						R.drawable.point_locate, mBaiduMap, 0, true);
				locationStr = fLocationBean.longitude + ","
						+ fLocationBean.latitude;
				// -1 gives the nearby adapter no picked row, whereas a row tap passes its index.
				updatePoiListAdapter(mListPoi, -1);
				locationImg.setVisibility(View.VISIBLE);
			}
		});
		etMLCityPoi = (EditText) findViewById(R.id.searchEt);
		etMLCityPoi.addTextChangedListener(new EditChangedListener());
		etMLCityPoi.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// The delete icon shows only while the field has focus and holds text.
				if (hasFocus) {
					String searchStr = etMLCityPoi.getText().toString();
					if (TextUtil.isEmpty(searchStr)) {
						deleteImg.setVisibility(View.INVISIBLE);
					} else {
						deleteImg.setVisibility(View.VISIBLE);
					}
				} else {
					deleteImg.setVisibility(View.INVISIBLE);
				}
			}
		});
		etMLCityPoi
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Every editor action returns true and so is consumed, but only the search
						// action with non-empty text starts a fresh search at page 0.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							String searchStr = etMLCityPoi.getText().toString();
							if (TextUtil.isEmpty(searchStr)) {
								Toast.makeText(mContext, "请输入关键字",
										Toast.LENGTH_SHORT).show();
							} else {
								keySearchStr = searchStr;
								spgnm = 0;
								state = 0;
								getPoiByPoiSearch(spgnm);
								collapseSoftInputMethod(etMLCityPoi);
								// Moving focus to the root takes it off the field once the
								// keyboard has been hidden.
								ll_root.setFocusable(true);
								ll_root.setFocusableInTouchMode(true);
								ll_root.requestFocus();
							}
						}
						return true;
					}
				});
		mUpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.up);
		mUpAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			// The end of the up animation starts the down animation on the centre pin, so each
			// drag that ends makes the pin bounce.
			@Override
			public void onAnimationEnd(Animation animation) {
				centerImg.startAnimation(mDownAnimation);
			}
		});
		mDownAnimation = AnimationUtils.loadAnimation(mContext, R.anim.down);
		animationSet = new AnimationSet(true);
		animationSet.addAnimation(mUpAnimation);
		centerImg = (ImageView) findViewById(R.id.bmap_center_icon);
		mMapView = (MapView) findViewById(R.id.mMapView);
		BaiduMapUtilByRacer.goneMapViewChild(mMapView, true, true);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
		mBaiduMap.setOnMapClickListener(mapOnClickListener);
		mBaiduMap.getUiSettings().setZoomGesturesEnabled(true);
		mBaiduMap.setMyLocationEnabled(true);
		mLvMap = (ListView) findViewById(R.id.lv_location_nearby);
		mLvMap.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id, not the position, indexes mListPoi, and rows with a negative id are
				// ignored.
				int pos = (int) id;
				if (pos >= 0) {
					// This clears the flag and moves the map, so the map-status finish of that
					// move only re-arms the flag.
					isCanUpdateMap = false;
					BaiduMapUtilByRacer.moveToTarget(
							mListPoi.get(pos).location.latitude,
							mListPoi.get(pos).location.longitude, mBaiduMap);
					if (tMarker != null) {
						tMarker.remove();
					}
					tMarker = BaiduMapUtilByRacer.showMarkerByResource(
							mListPoi.get(pos).location.latitude,
							mListPoi.get(pos).location.longitude,
							R.drawable.point_locate, mBaiduMap, 0, true);
					locationStr = mListPoi.get(pos).location.longitude + ","
							+ mListPoi.get(pos).location.latitude;
					updatePoiListAdapter(mListPoi, pos);
					// Unlike the other pick paths, choosing a nearby place hides locationImg and
					// leaves locationTxt unchanged.
					locationImg.setVisibility(View.GONE);
				}
			}
		});
		mLvSearch = (XFListView) findViewById(R.id.lv_location_search);
		// Paging starts off; onGetSucceed turns load-more on only while results remain.
		mLvSearch.setPullLoadEnable(false);
		mLvSearch.setPullRefreshEnable(false);
		mLvSearch.setXListViewListener(new XFListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh restarts at page 0 in state 1, so old results are cleared when the page
				// arrives. Load-more keeps spgnm, which the previous success has already advanced.
				spgnm = 0;
				state = 1;
				getPoiByPoiSearch(spgnm);
			}

			@Override
			public void onLoadMore() {
				state = 2;
				getPoiByPoiSearch(spgnm);
			}
		});
		mLvSearch.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Moves to the result, geocodes that point to refresh the nearby list and marks
				// it. It then shows the result's own address, and the geocode reply with true also
				// writes locationTxt when it runs. Last, it leaves search mode by the same steps
				// as the back button.
				int pos = (int) id;
				if (pos >= 0) {
					isCanUpdateMap = false;
					BaiduMapUtilByRacer.moveToTarget(
							mLocationList.get(pos).getLatitude(), mLocationList
									.get(pos).getLongitude(), mBaiduMap);
					searchPoiView.setVisibility(View.GONE);
					reverseGeoCode(new LatLng(mLocationList.get(pos)
							.getLatitude(), mLocationList.get(pos)
							.getLongitude()), true);
					if (tMarker != null) {
						tMarker.remove();
					}
					tMarker = BaiduMapUtilByRacer.showMarkerByResource(mLocationList
							.get(pos).getLatitude(), mLocationList.get(pos)
							.getLongitude(), R.drawable.point_locate, mBaiduMap,
							0, false);
					locationStr = mLocationList.get(pos).getLongitude() + ","
							+ mLocationList.get(pos).getLatitude();
					locationTxt.setText(mLocationList.get(pos).getAddStr());
					locationImg.setVisibility(View.VISIBLE);
					searchPoiView.setVisibility(View.GONE);
					backView.setVisibility(View.GONE);
					backBtn.setVisibility(View.GONE);
					navBar.setVisibility(View.VISIBLE);
					etMLCityPoi.setText(null);
					searchImg.setVisibility(View.GONE);
					floatView.setVisibility(View.VISIBLE);
				}
			}
		});
		findViewById(R.id.ibMLLocate).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						locate();
					}
				});
		// A location fix starts as soon as the views exist, and the ibMLLocate button above
		// repeats it on demand.
		locate();
		locationTxt = (TextView) findViewById(R.id.locationTxt);
		// The root takes the first focus, so the search field does not open focused.
		ll_root.setFocusable(true);
		ll_root.setFocusableInTouchMode(true);
		ll_root.requestFocus();
	}

	/**
	 * Requests page pg of keyword results in mLocationBean's city, using the trimmed field text.
	 * State decides whether the page replaces or extends mLocationList.
	 */
	public void getPoiByPoiSearch(int pg) {
		if (mLocationBean == null) {
			return;
		}
		BaiduMapUtilByRacer.getPoiByPoiSearch(mLocationBean.getCity(),
				etMLCityPoi.getText().toString().trim(), pg,
				new BaiduMapUtilByRacer.PoiSearchListener() {

					@Override
					public void onGetSucceed(List<LocationBean> locationList,
							PoiResult result) {
						// A reply that arrives after the field has been cleared is dropped, so it
						// cannot reopen the overlay.
						if (etMLCityPoi.getText().toString().trim().length() > 0) {
							if (mLocationList == null) {
								mLocationList = new ArrayList<LocationBean>();
							}
							if (state != 2) {
								mLocationList.clear();
							}
							mLocationList.addAll(locationList);
							updateCityPoiListAdapter();
							int count = result.getTotalPoiNum();
							// Load-more stays on while fewer results are held than the reported
							// total. With 10 of 25 held it is on; with 25 of 25 it is turned off.
							if (mLocationList.size() < count) {
								mLvSearch.setPullLoadEnable(true);
								mLvSearch.BottomVisible22(false);
							} else {
								mLvSearch.BottomVisible(true);
								mLvSearch.setPullLoadEnable(false);
							}
							// spgnm advances only on success, so a failed load-more asks for the
							// same page again.
							spgnm++;
							mLvSearch.setxListViewItemNum(mLocationList.size());
							onComplete(mLvSearch, state);
							searchPoiView.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onGetFailed() {
						Toast.makeText(mContext, "抱歉，未能找到结果", Toast.LENGTH_SHORT)
								.show();
						onComplete(mLvSearch, state);
					}
				});
	}

	/**
	 * Asks for a location fix through BaiduMapUtilByRacer. A success stores it in mLocationBean,
	 * replaces the own-location marker and rewrites locationStr. A failure changes nothing.
	 */
	public void locate() {
		BaiduMapUtilByRacer.locateByBaiduMap(mContext, 2000,
				new BaiduMapUtilByRacer.LocateListener() {
					@Override
					public void onLocating() {

					}

					@Override
					public void onLocateSucceed(LocationBean locationBean) {
						mLocationBean = locationBean;
						// Before the first own marker exists the whole map is cleared, dropping
						// any earlier overlays. After that only the old own marker is removed.
						if (mMarker != null) {
							mMarker.remove();
						} else {
							mBaiduMap.clear();
						}
						mMarker = BaiduMapUtilByRacer.showMarkerByResource(
								locationBean.getLatitude(),
								locationBean.getLongitude(),
								R.drawable.point_locate, mBaiduMap, 0, true);
						locationStr = mLocationBean.getLongitude() + ","
								+ mLocationBean.getLatitude();
						if (mIsFirstLocation) {
							mIsFirstLocation = false;
							LatLng ptCenter = new LatLng(
									mLocationBean.latitude,
									mLocationBean.longitude);
							// First fix only: animate to zoom 18 at the fix, then reverse geocode
							// it for the address and the nearby list.
							MapStatusUpdate status = MapStatusUpdateFactory
									.newLatLngZoom(ptCenter, 18);
							mBaiduMap.animateMapStatus(status);
							reverseGeoCode(ptCenter, true);
						}
					}

					@Override
					public void onLocateFiled() {

					}
				});
	}

	OnMapStatusChangeListener mapStatusChangeListener = new OnMapStatusChangeListener() {
		@Override
		public void onMapStatusChangeStart(MapStatus arg0) {
		}

		@Override
		public void onMapStatusChangeFinish(MapStatus mapStatus) {
			// A move started from code clears isCanUpdateMap, so that one finish is skipped
			if (isCanUpdateMap) {
				LatLng ptCenter = new LatLng(mapStatus.target.latitude,
						mapStatus.target.longitude);
				reverseGeoCode(ptCenter, true);
				centerImg.startAnimation(mUpAnimation);
				if (tMarker != null) {
					tMarker.remove();
				}
				tMarker = BaiduMapUtilByRacer.showMarkerByResource(
						mapStatus.target.latitude, mapStatus.target.longitude,
						R.drawable.point_locate, mBaiduMap, 0, false);
			} else {
				isCanUpdateMap = true;
			}
		}

		@Override
		public void onMapStatusChange(MapStatus arg0) {
		}
	};

	/**
	 * A map tap only hides the keyboard. Returning false from onMapPoiClick leaves POI taps
	 * unhandled here.
	 */
	OnMapClickListener mapOnClickListener = new OnMapClickListener() {
		public void onMapClick(LatLng point) {
			collapseSoftInputMethod(etMLCityPoi);
		}

		@Override
		public boolean onMapPoiClick(MapPoi arg0) {
			return false;
		}
	};

	@Override
	protected void initDatas() {

	}

	/**
	 * On success it replaces mLocationBean and fLocationBean with clones of the result and points
	 * locationStr at it. It shows district, street and number when asked, which every caller here
	 * does, and refills mListPoi in place. A failure shows a toast and leaves all state as it was.
	 */
	public void reverseGeoCode(LatLng ll, boolean isShowTextView) {
		BaiduMapUtilByRacer.getPoisByGeoCode(ll.latitude, ll.longitude,
				new BaiduMapUtilByRacer.GeoCodePoiListener() {

					@Override
					public void onGetSucceed(LocationBean locationBean,
							List<PoiInfo> poiList) {
						mLocationBean = (LocationBean) locationBean.clone();
						fLocationBean = (LocationBean) locationBean.clone();
						locationStr = mLocationBean.getLongitude() + ","
								+ mLocationBean.getLatitude();
						if (isShowTextView) {
							locationTxt.setText(mLocationBean.getDistrict()
									+ mLocationBean.getStreet()
									+ mLocationBean.getStreetNum());
							locationImg.setVisibility(View.VISIBLE);
						}
						if (mListPoi == null) {
							mListPoi = new ArrayList<PoiInfo>();
						}
						mListPoi.clear();
						// A null place list leaves mListPoi empty, and the adapter is still
						// refreshed so stale places disappear.
						if (poiList != null) {
							mListPoi.addAll(poiList);
						} else {
							Toast.makeText(mContext, "該周邊沒有熱點",
									Toast.LENGTH_SHORT).show();
						}
						updatePoiListAdapter(mListPoi, -1);
					}

					@Override
					public void onGetFailed() {
						Toast.makeText(mContext, "抱歉，未能找到结果",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void updatePoiListAdapter(List<PoiInfo> list, int pos) {
		// The first call creates the adapter on the given list and ignores pos. Later calls hand
		// both to setNewList.
		if (mAroundPoiAdapter == null) {
			mAroundPoiAdapter = new AroundPoiAdapter(mContext, list);
			mLvMap.setAdapter(mAroundPoiAdapter);
		} else {
			mAroundPoiAdapter.setNewList(list, pos);
		}
	}

	private void updateCityPoiListAdapter() {
		// The adapter is built once on mLocationList. Later changes mutate that list in place, so
		// notifyDataSetChanged is enough.
		if (mSearchPoiAdapter == null) {
			mSearchPoiAdapter = new SearchPoiAdapter(mContext, mLocationList);
			mLvSearch.setAdapter(mSearchPoiAdapter);
		} else {
			mSearchPoiAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		mLocationBean = null;
		mLvMap = null;
		if (mListPoi != null) {
			mListPoi.clear();
			mListPoi = null;
		}
		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(false);
			mBaiduMap = null;
		}
		// The MapView gets onDestroy here to match the onPause and onResume forwarded above, and
		// the fields are nulled afterwards.
		if (mMapView != null) {
			mMapView.destroyDrawingCache();
			mMapView.onDestroy();
			mMapView = null;
		}
		if (etMLCityPoi != null) {
			etMLCityPoi.setBackgroundResource(0);
			etMLCityPoi = null;
		}
		mMarker = null;
		super.onDestroy();

		System.gc();
	}

	/**
	 * Any non-blank change restarts the search at page 0, so each keystroke sends a new request. A
	 * blank field empties the results and hides the overlay.
	 */
	class EditChangedListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.toString().trim().length() > 0) {
				spgnm = 0;
				state = 0;
				getPoiByPoiSearch(spgnm);
			} else {
				if (mLocationList != null) {
					mLocationList.clear();
					updateCityPoiListAdapter();
				}
				searchPoiView.setVisibility(View.GONE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The delete icon follows the text after every edit, matching the focus listener.
			String searchStr = etMLCityPoi.getText().toString();
			if (TextUtil.isEmpty(searchStr)) {
				deleteImg.setVisibility(View.INVISIBLE);
			} else {
				deleteImg.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Touch downs are checked here before any view sees them.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (deleteImg.getVisibility() == View.VISIBLE
					&& isTouchOnTarget(deleteImg, ev)) {
				// Clearing the text fires the watcher, which empties the results. Focus goes to
				// the root and then back to the field, so the field stays focused.
				etMLCityPoi.setText(null);
				ll_root.setFocusable(true);
				ll_root.setFocusableInTouchMode(true);
				ll_root.requestFocus();
				etMLCityPoi.setFocusable(true);
				etMLCityPoi.setFocusableInTouchMode(true);
				etMLCityPoi.requestFocus();
				return super.dispatchTouchEvent(ev);
			} else {
				// A touch outside a focused EditText hides the keyboard and moves focus to the
				// root. The float placeholder comes back only when the field is empty.
				View v = getCurrentFocus();
				if (isShouldHideInput(v, ev)) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null)
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					if (TextUtil.isEmpty(etMLCityPoi.getText().toString())) {
						floatView.setVisibility(View.VISIBLE);
					}
					ll_root.setFocusable(true);
					ll_root.setFocusableInTouchMode(true);
					ll_root.requestFocus();
				}
				return super.dispatchTouchEvent(ev);
			}
		}
		// Other actions go to the window and then to onTouchEvent, as the Activity default does;
		// that default differs only by calling onUserInteraction on a down event.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the raw touch falls outside its
	 * window bounds. The checks are strict, so a touch exactly on an edge counts as outside. A
	 * null or non-EditText view returns false.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && v instanceof EditText) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getRawX() > left && event.getRawX() < right
					&& event.getRawY() > top && event.getRawY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Hit test for the delete icon, with the same strict bounds check as isShouldHideInput but
	 * true when the touch is inside.
	 */
	private boolean isTouchOnTarget(View targetView, MotionEvent event) {
		int[] leftTop = { 0, 0 };
		targetView.getLocationInWindow(leftTop);
		int left = leftTop[0];
		int top = leftTop[1];
		int bottom = top + targetView.getHeight();
		int right = left + targetView.getWidth();
		if (event.getRawX() > left && event.getRawX() < right
				&& event.getRawY() > top && event.getRawY() < bottom) {
			return true;
		}
		return false;
	}

}
