/*
 * Binds a list of BookListBean items into rows showing a title, a sales count, the current price
 * with the old price after it, a quantity counter with minus and plus buttons, and a thumbnail
 * loaded through Universal Image Loader. The thumbnail size and image options are computed once in
 * the constructor and shared by every row. A row tap, a minus tap and a plus tap each pass the row
 * position to the single OnBookClickListener set through setOnBookClickListener. Minus and plus
 * change the bean's count before the listener is called, so the listener reads the updated count.
 */
package com.ellaza.zswq.app.bookshop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class BookListAdapter extends BaseAdapter {
	private Context						mContext;
	/**
	 * The same list object the caller passed in, so changes the caller makes to it show after
	 * notifyDataSetChanged.
	 */
	private List<BookListBean>			mData;
	private int							w, h;
	private LinearLayout.LayoutParams	lp;
	private DisplayImageOptions			options;
	private OnBookClickListener			mListener;

	public BookListAdapter(Context context, List<BookListBean> list) {
		mContext = context;
		mData = list;
		// Square thumbnail side taken as 96/488 of the screen width in integer math, for example
		// 1080 * 96 / 488 = 212 pixels.
		w = ScreenUtil.getScreenWidth(mContext) * 96 / 488;
		h = w;
		// One LayoutParams instance is shared by every thumbnail view.
		lp = new LinearLayout.LayoutParams(w, h);
		// A placeholder appears while loading and for an empty URI, and images are scaled exactly
		// to the view. RGB_565 uses 2 bytes per pixel instead of 4. Results are cached in memory
		// and on disk, and the 300 ms fade-in is applied only to images that come from the
		// network.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_loading).showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();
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
		// The id equals the position, so a click handler can use the id as an index into the data
		// list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_book_list_item, null);
			vh = new ViewHolder();
			vh.titTxt = (TextView) convertView.findViewById(R.id.tiTxt);
			vh.authorTxt = (TextView) convertView.findViewById(R.id.subTiTxt);
			vh.priceTxt = (TextView) convertView.findViewById(R.id.priceTxt);
			vh.numTxt = (TextView) convertView.findViewById(R.id.numTxt);
			vh.img = (ImageView) convertView.findViewById(R.id.img_list_item);
			// Sizing happens only when a row is first inflated; recycled rows keep the size they
			// already have.
			vh.img.setLayoutParams(lp);
			vh.decImg = (ImageView) convertView.findViewById(R.id.minusImg);
			vh.plusImg = (ImageView) convertView.findViewById(R.id.addImg);
			convertView.setTag(vh);
		}
		else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The listener is replaced on every bind because a recycled row moves to a new position,
		// and each closure captures only this bind's position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClick(position);
				}
			}
		});

		final BookListBean bean = mData.get(position);
		if (bean != null) {
			vh.titTxt.setText(bean.getTitle());
			vh.authorTxt.setText("已售"+bean.getSalesNum());
			
			// current price followed by the struck-through old price in grey
			String price="￥"+bean.getPrice();
			// len marks where the old price starts. For example, "￥12.5" gives len 5, and
			// appending "￥20" makes the span cover characters 5 to 8.
			int len=price.length();
			price+="￥"+bean.getOldPrice();
			SpannableString msp=new SpannableString(price);
			msp.setSpan(new ForegroundColorSpan(Color.parseColor("#ACACAC")), len, price.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			msp.setSpan(new StrikethroughSpan(), len, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			vh.priceTxt.setText(msp);
			
			
			// Concatenating with an empty string passes a String, since a number would select
			// setText(int) and be read as a resource id.
			vh.numTxt.setText("" + bean.getNum());
			// INVISIBLE rather than GONE keeps the space, so the plus button does not shift when
			// the count reaches zero.
			vh.numTxt.setVisibility(bean.getNum() > 0 ? View.VISIBLE : View.INVISIBLE);
			vh.decImg.setVisibility(bean.getNum() > 0 ? View.VISIBLE : View.INVISIBLE);
			ImageLoader.getInstance().displayImage(bean.getImgMini(), vh.img, options);
			vh.decImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only the bean changes here and the adapter does not redraw, so the new count
					// appears after the listener or the caller calls notifyDataSetChanged.
					bean.setNum(bean.getNum() - 1);
					if (mListener != null) {
						mListener.onMinus(position);
					}
				}
			});
			// vh is assigned in two branches and cannot be captured by the inner class, so a final
			// copy is made to hand the plus button view to onPlus.
			final ViewHolder holder=vh;
			vh.plusImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					bean.setNum(bean.getNum() + 1);
					if (mListener != null) {
						mListener.onPlus(position,holder.plusImg);
					}
				}
			});
		}
		return convertView;
	}

	public void setOnBookClickListener(OnBookClickListener listener) {
		mListener = listener;
	}

	/**
	 * Holds the views looked up once per inflated row and is stored as the row's tag so recycled
	 * rows skip findViewById.
	 */
	private class ViewHolder {
		TextView	numTxt;
		ImageView	img, decImg, plusImg;
		TextView	titTxt, authorTxt, priceTxt;
	}

	public interface OnBookClickListener {
		void onClick(int position);

		void onMinus(int position);

		/**
		 * Also receives the plus button view that was tapped.
		 */
		void onPlus(int position,View v);
	}
}
