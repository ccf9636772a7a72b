/*
 * Binds a cart list in which each row is one group of CartItemBean entries, with the seller name
 * taken from the group's first item. getView rebuilds a row's product views on each call, draws a
 * divider between neighbouring products, and shows the group total as the sum of price times
 * quantity. Taps are not handled here: the submit button reports the row position, and the minus
 * and plus buttons report a product id, all to the listener set through setOnCartClickListener.
 * Nothing in the adapter changes quantities, so the caller updates the data and refreshes the
 * list.
 */
package com.ellaza.zswq.app.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.CartItemBean;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.List;

public class CartAdapter extends BaseAdapter {
	/**
	 * Can be null; every click handler checks it before calling, so taps do nothing until a
	 * listener is set.
	 */
	private onCartClickListener mListener;

	private Context mContext;
	/**
	 * Outer list holds one row per group and inner lists hold that group's items; the list is held
	 * as passed, not copied.
	 */
	private List<List<CartItemBean>> mData;

	/**
	 * Screen width and the product image size derived from it in the constructor.
	 */
	private int w ;
	private int h ;

	private DisplayImageOptions options;

	/**
	 * onAddToOrder gets the row position in mData, while onMinus and onIncre get the product id
	 * from CartItemBean.getId().
	 */
	public interface onCartClickListener {
		void onAddToOrder(int position);
		void onMinus(int pid);
		void onIncre(int pid);
	}

	public CartAdapter(Context context, List<List<CartItemBean>> data) {
		mContext = context;
		mData = data;
		w = ScreenUtil.getScreenWidth(mContext);
		// Product images are h by h pixels, where h is 90/524 of the screen width in integer
		// arithmetic; for a width of 1080, 1080 * 90 / 524 gives 185.
		h = w * 90 / 524;
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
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

	class ViewHolder {
		TextView tiTxt;
		TextView totalPriceTxt;
		TextView submitBtn;
		LinearLayout itemCon;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_cart_item, null);
			vh = new ViewHolder();
			vh.tiTxt = (TextView) convertView.findViewById(R.id.Seller_title);
			vh.totalPriceTxt = (TextView) convertView
					.findViewById(R.id.Seller_totalPtice);
			vh.submitBtn = (TextView) convertView.findViewById(R.id.cartBtn);
			vh.itemCon = (LinearLayout) convertView
					.findViewById(R.id.Seller_pro_con);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// rebound on every call so a recycled row reports its current position
		vh.submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null)
				mListener.onAddToOrder(position);
			}
		});

		List<CartItemBean> itemlist = mData.get(position);
		// A null or empty group clears the row's title, items and total.
		if(itemlist ==null || itemlist.size() <=0){
			vh.tiTxt.setText("");
			vh.itemCon.removeAllViews();
			vh.totalPriceTxt.setText("");
			return convertView;
		}
		vh.tiTxt.setText(itemlist.get(0).getSellerName());
		// Old product views are cleared first, because a recycled row still holds the products of
		// its previous group.
		vh.itemCon.removeAllViews();
		int len = 0;
		float tprice = 0;
		for (CartItemBean cib : itemlist) {
			View v = LayoutInflater.from(mContext).inflate(
					R.layout.view_order_product_list_item, null);

			// Copied into a final local so each product's button listeners report their own id.
			final int proId = cib.getId();

			TextView titxt = (TextView) v
					.findViewById(R.id.TextView_item_title);
			titxt.setText(cib.getTitle());
			TextView pricetxt = (TextView) v
					.findViewById(R.id.TextView_item_price);
			pricetxt.setText("￥" + cib.getPrice());
			TextView numtxt = (TextView) v.findViewById(R.id.TextView_item_num);
			numtxt.setText(String.valueOf(cib.getNum()));

			ImageView minusBtn = (ImageView) v
					.findViewById(R.id.ImageView_item_minus);
			ImageView increaseBtn = (ImageView) v
					.findViewById(R.id.ImageView_item_add);

			v.findViewById(R.id.View_line).setVisibility(View.GONE);

			// The price string must parse as a float, or parseFloat throws. Two items at "2.50"
			// plus one at "3" add up to 8.0.
			tprice = tprice + Float.parseFloat(cib.getPrice()) * cib.getNum();

			ImageView Img = (ImageView) v
					.findViewById(R.id.ImageView_item_img);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(h,
					h);
			Img.setLayoutParams(params);

			ImageLoader.getInstance().displayImage(cib.getImg(), Img, options);

			minusBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mListener != null){
					mListener.onMinus(proId);
					}
				}
			});
			increaseBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mListener != null){
					mListener.onIncre(proId);
					}
				}
			});

			vh.itemCon.addView(v);
			len++;
			// len counts products already added, so a divider goes after every product but the
			// last: three products get two dividers.
			if (len < itemlist.size()) {
				vh.itemCon.addView(createLine());
			}
		}
		vh.totalPriceTxt.setText("￥" + BigFormatJud (tprice));
		return convertView;
	}
	/**
	 * Formats with at most two decimals and no trailing zeros, so 8.0 shows as "8" and 12.345 as
	 * "12.35".
	 */
	private  String BigFormatJud(Object obj) {

		DecimalFormat   df=new DecimalFormat("#.##");
		return df.format(obj);
	
	}
	/**
	 * Builds a 1-pixel-high grey divider as wide as the screen, centred in the row.
	 */
	private View createLine() {
		int w = ScreenUtil.getScreenWidth(mContext);
		View v = new View(mContext);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, 1);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		v.setLayoutParams(lp);
		v.setBackgroundColor(Color.parseColor("#e0e0e0"));
		return v;

	}

	public void setOnCartClickListener(onCartClickListener listener) {
		this.mListener = listener;
	}
}
