/*
 * Feeds a pinned-header list of flash-sale goods: each ItemsBean is a section whose title becomes
 * the header, and its plist entries become rows. Each row shows an image, a title, a price, a
 * struck-through old price and the remaining count. Its button either calls the
 * OnSaleAdapterListener with that row's PlistItemBean or, when the count is not above zero, reads
 * as sold out and is disabled. The adapter holds the caller's list, so data changes show once the
 * list is redrawn.
 */
package com.ellaza.zswq.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.SaleBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * 秒杀商品：每个场次一个分组头，行内“立即抢购”回调 onSubmit；抢光（num 为 0）的不能抢
 */
public class SaleAdapter extends SectionedBaseAdapter {

	public interface OnSaleAdapterListener {
		void onSubmit(SaleBean.PlistItemBean bean);
	}

	private List<SaleBean.ItemsBean> mData;
	private Context mContext;
	private OnSaleAdapterListener mListener;
	private DisplayImageOptions options;

	public SaleAdapter(List<SaleBean.ItemsBean> items, Context context) {
		mData = items;
		mContext = context;
		// Loader options: one placeholder for loading, empty URI and failure, with memory caching
		// only.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading)
				.showImageForEmptyUri(R.drawable.image_loading).showImageOnFail(R.drawable.image_loading)
				.cacheInMemory(true).build();
	}

	public void setOnSaleAdapterListener(OnSaleAdapterListener listener) {
		mListener = listener;
	}

	@Override
	public Object getItem(int section, int position) {
		return mData.get(section).getPlist().get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		return position;
	}

	@Override
	public int getSectionCount() {
		// A null list means no sections, and so an empty list view.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public int getCountForSection(int section) {
		List<SaleBean.PlistItemBean> plist = mData.get(section).getPlist();
		// A section with a null plist contributes a header and no rows.
		return plist == null ? 0 : plist.size();
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_sale_item, null);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
			vh.titleTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);
			vh.priceTxt = (TextView) convertView.findViewById(R.id.priceTxt);
			vh.oldPriceTxt = (TextView) convertView.findViewById(R.id.oldPriceTxt);
			vh.numTxt = (TextView) convertView.findViewById(R.id.numTxt);
			vh.submitBtn = (TextView) convertView.findViewById(R.id.submitBtn);
			// The strike-through flag is OR-ed into the existing flags once per inflated view. It
			// stays on a recycled view, so binds need not repeat it.
			vh.oldPriceTxt.setPaintFlags(vh.oldPriceTxt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final SaleBean.PlistItemBean bean = mData.get(section).getPlist().get(position);
		ImageLoader.getInstance().displayImage(bean.getImg(), vh.img, options);
		vh.titleTxt.setText(bean.getTitle());
		vh.priceTxt.setText("￥" + bean.getPrice());
		vh.oldPriceTxt.setText("￥" + bean.getOldPrice());
		vh.numTxt.setText("剩余" + bean.getNum() + "件");
		// Stock of 0 or below counts as sold out, so num 0 shows 剩余0件 and a disabled button
		// labelled 已抢光.
		boolean left = bean.getNum() > 0;
		vh.submitBtn.setText(left ? "立即抢购" : "已抢光");
		// A disabled view receives no clicks, so onSubmit is reached only while stock is left.
		vh.submitBtn.setEnabled(left);
		// Replaced on every bind so a click sends the bean of the row now shown, not one left over
		// from the view's previous position.
		vh.submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onSubmit(bean);
				}
			}
		});
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_sale_section, null);
		}
		((TextView) convertView.findViewById(R.id.sectionTxt)).setText(mData.get(section).getTitle());
		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		TextView titleTxt, priceTxt, oldPriceTxt, numTxt, submitBtn;
	}
}
