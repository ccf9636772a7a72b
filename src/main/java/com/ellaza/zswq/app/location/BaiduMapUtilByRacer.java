/*
 * Static helpers over the Baidu location and map SDKs: a one-shot location fix, reverse geocoding
 * with nearby points of interest, paged keyword search within a city, and marker and camera
 * control on a BaiduMap. The three lookups are asynchronous; each creates its own client or
 * searcher, releases it inside its callback, and answers through the matching listener interface,
 * turning SDK results into LocationBean values.
 */
package com.ellaza.zswq.app.location;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度地图工具：定位、反地理编码（周边）、城市内检索、标注
 */
public class BaiduMapUtilByRacer {

	/** 每页检索条数 */
	public static final int PAGE_CAPACITY = 10;

	/**
	 * onLocating is called before the client starts; exactly one of the other two follows for each
	 * callback delivered.
	 */
	public interface LocateListener {
		void onLocating();

		void onLocateSucceed(LocationBean locationBean);

		void onLocateFiled();
	}

	public interface GeoCodePoiListener {
		void onGetSucceed(LocationBean locationBean, List<PoiInfo> poiList);

		void onGetFailed();
	}

	public interface PoiSearchListener {
		void onGetSucceed(List<LocationBean> locationList, PoiResult result);

		void onGetFailed();
	}

	/**
	 * 定位一次，得到结果后停止
	 * 
	 * @param time 扫描间隔（毫秒）
	 */
	public static void locateByBaiduMap(Context context, int time, final LocateListener listener) {
		// A new client per call, so concurrent calls do not share state.
		final LocationClient client = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		// Scan span sets repeated updates, but the first callback stops the client, so only one
		// result is delivered.
		option.setScanSpan(time);
		client.setLocOption(option);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				client.stop();
				// Only GPS, network, offline and cache fixes count as success; any other type, or
				// null, is reported as failure.
				if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
						&& location.getLocType() != BDLocation.TypeNetWorkLocation
						&& location.getLocType() != BDLocation.TypeOffLineLocation
						&& location.getLocType() != BDLocation.TypeCacheLocation)) {
					listener.onLocateFiled();
					return;
				}
				LocationBean bean = new LocationBean();
				bean.setLatitude(location.getLatitude());
				bean.setLongitude(location.getLongitude());
				bean.setCity(location.getCity());
				listener.onLocateSucceed(bean);
			}
		});
		// Called before start so the caller can show progress before any result can arrive.
		listener.onLocating();
		client.start();
	}

	/**
	 * 反地理编码：地址和周边热点
	 */
	public static void getPoisByGeoCode(final double lat, final double lng, final GeoCodePoiListener listener) {
		// A new coder per call; it is destroyed inside the callback, so each coder serves one
		// request.
		final GeoCoder coder = GeoCoder.newInstance();
		coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				coder.destroy();
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					listener.onGetFailed();
					return;
				}
				LocationBean bean = new LocationBean();
				// The input coordinates are stored, not ones from the result.
				bean.setLatitude(lat);
				bean.setLongitude(lng);
				bean.setCity(result.getAddressDetail().city);
				bean.setDistrict(result.getAddressDetail().district);
				bean.setStreet(result.getAddressDetail().street);
				bean.setStreetNum(result.getAddressDetail().streetNumber);
				bean.setAddStr(result.getAddress());
				listener.onGetSucceed(bean, result.getPoiList());
			}
		});
		coder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(lat, lng)));
	}

	/**
	 * 城市内关键字检索
	 * 
	 * @param page 页码，从0开始
	 */
	public static void getPoiByPoiSearch(String city, String keyword, int page, final PoiSearchListener listener) {
		// A new searcher per call, destroyed once its result arrives.
		final PoiSearch search = PoiSearch.newInstance();
		search.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
			@Override
			public void onGetPoiResult(PoiResult result) {
				search.destroy();
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					listener.onGetFailed();
					return;
				}
				List<LocationBean> list = new ArrayList<LocationBean>();
				for (PoiInfo poi : result.getAllPoi()) {
					LocationBean bean = new LocationBean();
					bean.setLocName(poi.name);
					bean.setAddStr(poi.address);
					bean.setCity(poi.city);
					bean.setLatitude(poi.location.latitude);
					bean.setLongitude(poi.location.longitude);
					list.add(bean);
				}
				listener.onGetSucceed(list, result);
			}
		});
		// Pages hold PAGE_CAPACITY results, so page 2 asks for results 21 to 30.
		search.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword).pageNum(page)
				.pageCapacity(PAGE_CAPACITY));
	}

	/**
	 * 添加标注
	 * 
	 * @param isMove 是否把地图中心移到标注处
	 */
	public static Marker showMarkerByResource(double lat, double lng, int resId, BaiduMap baiduMap, int zIndex,
			boolean isMove) {
		LatLng point = new LatLng(lat, lng);
		// addOverlay returns the general Overlay type; MarkerOptions produce a Marker, so the cast
		// holds.
		Marker marker = (Marker) baiduMap.addOverlay(new MarkerOptions().position(point)
				.icon(BitmapDescriptorFactory.fromResource(resId)).zIndex(zIndex));
		if (isMove) {
			moveToTarget(lat, lng, baiduMap);
		}
		return marker;
	}

	/**
	 * 移动地图中心
	 */
	public static void moveToTarget(double lat, double lng, BaiduMap baiduMap) {
		// Animates only the centre; the zoom level is left as it was.
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng)));
	}

	/**
	 * 隐藏地图的logo和缩放按钮
	 */
	public static void goneMapViewChild(MapView mapView, boolean goneLogo, boolean goneZoomControls) {
		// Children are matched by type, so every ImageView child is hidden when goneLogo is true,
		// not only the logo.
		for (int i = 0; i < mapView.getChildCount(); i++) {
			View child = mapView.getChildAt(i);
			if ((goneLogo && child instanceof ImageView) || (goneZoomControls && child instanceof ZoomControls)) {
				child.setVisibility(View.GONE);
			}
		}
	}
}
