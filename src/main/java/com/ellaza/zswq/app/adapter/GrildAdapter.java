/*
 * Shows HotSellerBean seller items as a three-column grid of cells with picture, name, price and
 * an add button. getCount rounds the item count up to a multiple of three. getView binds real
 * items and empties the cell layout at the extra positions, so the last row fills out with blank
 * cells. Cell sizes come from the screen width once, at construction, and taps on the picture or
 * add button pass the item's bean to the optional OnGrileListener.
 */
package com.ellaza.zswq.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.HotSellerBean;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class GrildAdapter extends BaseAdapter {
	private Context mContext;
	private List<HotSellerBean.SellerItemBean> mData;
	private DisplayImageOptions options;
	/**
	 * w is one cell's width: screen width less a small gap, split three ways; padding is applied
	 * on all four sides of each cell.
	 */
	private int w, padding;

	public GrildAdapter(Context mContext, List<HotSellerBean.SellerItemBean> data) {
		this.mContext = mContext;
		mData = data;
		// Example: a 1080 px screen with a 12 px gap gives w = 1068 / 3 = 356.
		w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 4)) / 3;
		padding = ScreenUtil.getPixel(mContext, 8);
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_loading)
		.showImageOnLoading(R.drawable.image_loading)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.showImageOnFail(R.drawable.image_loading)
		.cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(300, true, false, false))
		.build();
	}

	@Override
	public int getCount() {
		// Worked: 7 items gives 7 % 3 = 1, so n = 2 and the count is 9; 6 items gives n = 3, so
		// the count stays 6; 0 items also gives 0.
		int n = 3 - mData.size() % 3;
		return n == 3 ? mData.size() : mData.size() + n;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A cell emptied as padding has no children left, so it can't show a real item again; such
		// a row is inflated fresh instead of reused.
		if (convertView == null || ((LinearLayout) convertView).getChildCount() == 0) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_home_seller_item, null);
			holder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
			holder.item_sname = (TextView) convertView.findViewById(R.id.item_sname);
			holder.item_price = (TextView) convertView.findViewById(R.id.item_price);
			holder.item_add = (ImageView) convertView.findViewById(R.id.item_add);
			
			// Cell height is w * 100 / 70, so a 356 px cell is 508 px tall.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(w, w * 100 / 70);
			convertView.setLayoutParams(params);
			convertView.setPadding(padding, padding, padding, padding);
			convertView.setBackgroundResource(android.R.color.white);
			// The picture is a square that is 20 units narrower than the cell, centre-cropped to
			// fill it.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w - ScreenUtil.getPixel(mContext, 20),w - ScreenUtil.getPixel(mContext, 20));
			holder.item_icon.setLayoutParams(lp);
			holder.item_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			// padding cells past the end of mData throw here and are left empty
			final HotSellerBean.SellerItemBean bean = mData.get(position);
			ImageLoader.getInstance().displayImage(bean.getImg(), holder.item_icon, options);
			holder.item_sname.setText(bean.getTitle());
			holder.item_price.setText("￥" + bean.getPrice());
			
			// Both handlers capture this position's bean, and rebinding a recycled cell replaces
			// them, so a tap always reports the item now shown.
			holder.item_icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItem(bean);
					}
				}
			});
			holder.item_add.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onAdd(bean, holder.item_add);
					}
				}
			});
		} catch (Exception e) {
			// Stripping the children leaves a blank white cell; the child-count check at the top
			// of getView then inflates a new cell if this one is reused.
			LinearLayout layout = (LinearLayout) convertView;
			layout.removeAllViews();
		}
		return convertView;
	}

	class ViewHolder {
		private TextView item_sname, item_price;
		private ImageView item_icon, item_add;
	}
	
	public OnGrileListener listener;
	public interface OnGrileListener {
		public void onItem(HotSellerBean.SellerItemBean bean);
		public void onAdd(HotSellerBean.SellerItemBean bean, ImageView addView);
	}
	
	public void setOnGrileListener(OnGrileListener listener) {
		this.listener = listener;
	}

}
