/*
 * Feeds a list view from the product list given to the constructor; it keeps that reference rather
 * than copying it. getView reuses row views through a ViewHolder stored as the view tag. It loads
 * each image through the shared ImageLoader and shows the price with a 积分 suffix. Tapping a row's
 * button passes that row's ProductBean to the registered listener.
 */
package com.ellaza.zswq.app.convert.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 积分兑换商品列表；“兑换”按钮回调 onBuy
 */
public class Pro2ScoreBuyAdapter extends BaseAdapter {

	public interface OnPro2ScoreBuyItemClickListener {
		void onBuy(ProductBean p);
	}

	private Context mContext;
	private List<ProductBean> mData;
	private OnPro2ScoreBuyItemClickListener mListener;
	private DisplayImageOptions options;

	public Pro2ScoreBuyAdapter(Context context, List<ProductBean> data) {
		mContext = context;
		mData = data;
		// One placeholder drawable covers loading, empty URI and failure, and loaded images are
		// cached in memory.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading)
				.showImageForEmptyUri(R.drawable.image_loading).showImageOnFail(R.drawable.image_loading)
				.cacheInMemory(true).build();
	}

	public void setOnPro2ScoreBuyItemClickListener(OnPro2ScoreBuyItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mData.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			// Inflated with a null parent, so layout params on the item layout's root are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_pro_scorebuy_item, null);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
			vh.titleTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);
			vh.priceTxt = (TextView) convertView.findViewById(R.id.TextView_item_price);
			vh.buyBtn = (TextView) convertView.findViewById(R.id.Btn_buy);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Final so the click handler can capture it; each bind sets a new listener, so a recycled
		// view always reports the product it currently shows.
		final ProductBean p = mData.get(position);
		ImageLoader.getInstance().displayImage(p.getImg(), vh.img, options);
		vh.titleTxt.setText(p.getTitle());
		vh.priceTxt.setText(p.getPrice() + "积分");
		vh.buyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, taps do nothing.
				if (mListener != null) {
					mListener.onBuy(p);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		TextView titleTxt, priceTxt, buyBtn;
	}
}
