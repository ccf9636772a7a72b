/*
 * Binds second-hand listings to rows through a cached ViewHolder. Each row gets a title, price,
 * time and a coloured top label, and an async load starts for its picture. The list reference
 * belongs to the caller, so changes to it appear after the adapter is notified.
 */
package com.ellaza.zswq.app.rise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.ProductNew;
import com.ellaza.zswq.app.util.DrawableUtil;
import com.ellaza.zswq.app.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 二手信息列表：图片、标题、价格、发布时间、置顶标签。item id 即数据下标（列表与搜索用它取数据）。
 */
public class Pro2SecondAdapter extends BaseAdapter {
	private Context mContext;
	private List<ProductNew> mData;
	private DisplayImageOptions options;

	public Pro2SecondAdapter(Context context, List<ProductNew> data) {
		this.mContext = context;
		this.mData = data;
		// One options object serves all rows. The loading drawable shows while an image loads and
		// after a failure, and images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_loading).cacheInMemory(true).cacheOnDisk(true).build();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_pro_second_item, null);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
			vh.tiTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);
			vh.priceTxt = (TextView) convertView.findViewById(R.id.TextView_item_price);
			vh.timeTxt = (TextView) convertView.findViewById(R.id.TextView_item_time);
			vh.stateTxt = (TextView) convertView.findViewById(R.id.TextView_item_state);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ProductNew p = mData.get(position);
		// For the price line below, money type "1" with a price of 35 shows ¥35, and other types
		// show the price as given.
		vh.tiTxt.setText(p.getTitle());
		// 元的价格加 ¥，其它（积分币）价格自带单位
		vh.priceTxt.setText("1".equals(p.getMoneyType()) ? "¥" + p.getPrice() : p.getPrice());
		vh.timeTxt.setText(p.getCreateTime());
		// 有置顶/十万火急才显示标签，复用的行要隐藏
		if (!TextUtil.isEmpty(p.getTopColor()) && !TextUtil.isEmpty(p.getTopVal())) {
			vh.stateTxt.setVisibility(View.VISIBLE);
			vh.stateTxt.setText(p.getTopVal());
			// The label background is a shape built from the item's own colour string, so each
			// listing can carry its own colour.
			vh.stateTxt.setBackgroundDrawable(DrawableUtil.createShape(0, null, p.getTopColor(), 6));
		} else {
			vh.stateTxt.setVisibility(View.GONE);
		}
		// Called on every bind so a recycled ImageView is pointed at this row's image.
		ImageLoader.getInstance().displayImage(p.getImg(), vh.img, options);
		return convertView;
	}

	/**
	 * Holds the views found once for each inflated row, kept in the row's tag.
	 */
	class ViewHolder {
		ImageView img;
		TextView tiTxt, priceTxt, timeTxt, stateTxt;
	}
}
