/*
 * Lists sellers from SellerListBean: logo, name, star rating in a GradeView, minimum order and
 * delivery fee, and address. Rows use a tagged ViewHolder. Each bind normalises empty text fields
 * before display, so an empty star value becomes 0 and an empty price or fee is shown as 0. Each
 * bind also starts a Universal Image Loader request for the logo.
 */
package com.ellaza.zswq.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.SellerListBean;
import com.ellaza.zswq.app.util.TextUtil;
import com.ellaza.zswq.app.widget.GradeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 商家列表：logo、店名、评分、起送价/配送费、地址
 */
public class SellerListAdapter extends BaseAdapter {
	private Context mContext;
	private List<SellerListBean> mData;
	private DisplayImageOptions options;

	public SellerListAdapter(Context context, List<SellerListBean> data) {
		mContext = context;
		mData = data;
		// One placeholder for loading, empty URI and failure, plus exact scaling, RGB_565 decoding
		// and memory caching, with no disk caching.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).build();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	// 列表按 id 取数据，所以 id 即位置
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_marcket_seller_list, null);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.Seller_logo);
			vh.nameTxt = (TextView) convertView.findViewById(R.id.Seller_title);
			vh.grade = (GradeView) convertView.findViewById(R.id.GradeView);
			vh.priceTxt = (TextView) convertView.findViewById(R.id.Seller_sendup);
			vh.addrTxt = (TextView) convertView.findViewById(R.id.Seller_address);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		SellerListBean bean = mData.get(position);
		vh.nameTxt.setText(bean.getSname());
		// Text such as "4.5" becomes 4.5f, and a value TextUtil.isEmpty accepts gives 0. A
		// non-numeric value makes Float.parseFloat throw NumberFormatException.
		vh.grade.setSelectCnt(TextUtil.isEmpty(bean.getEvalStar()) ? 0 : Float.parseFloat(bean.getEvalStar()));
		String sendUp = TextUtil.isEmpty(bean.getSendUpPrices()) ? "0" : bean.getSendUpPrices();
		String freight = TextUtil.isEmpty(bean.getFreight()) ? "0" : bean.getFreight();
		// For example, sendUp "20" with an empty freight gives 起送￥20  配送费￥0.
		vh.priceTxt.setText("起送￥" + sendUp + "  配送费￥" + freight);
		vh.addrTxt.setText(bean.getAddress());
		ImageLoader.getInstance().displayImage(bean.getImg(), vh.img, options);
		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		TextView nameTxt, priceTxt, addrTxt;
		GradeView grade;
	}
}
