/*
 * Fills a list view from a caller-owned list of InnerSearchBean rows, recycling row views through
 * a ViewHolder stored in each view's tag. Each row shows a title, a sold count, the current price
 * followed by a grey struck-through old price, a quantity, and an image loaded asynchronously by
 * Universal Image Loader. Row, minus and plus taps report the position to one optional listener.
 * The plus and minus taps change the bean's count in place before calling the listener, so the
 * listener reads the new count. The adapter never calls notifyDataSetChanged itself, so the rows
 * redraw only when the owner calls it.
 */
package com.ellaza.zswq.app.bookshop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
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

public class InnerSearchAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<InnerSearchBean> mData;
	private OnInnerSearchClickListener mListener;
	
    /**
     * One shared LayoutParams instance sizes every row image, because all images have the same
     * square size.
     */
    private LinearLayout.LayoutParams lp;
	private int w;
	private int h;
	private DisplayImageOptions options;

	public InnerSearchAdapter(Context context,List<InnerSearchBean> data) {
		mContext = context;
		mData	 = data;
		// Multiplying before dividing keeps the integer math from truncating 96/488 to zero; for
		// example, a width of 1080 px gives 1080*96/488 = 212 px.
		w=ScreenUtil.getScreenWidth(mContext)*96/488;
		h=w;
		lp=new LinearLayout.LayoutParams(w, h);
		// Shows a placeholder while an image loads or when the URI is empty, caches images in
		// memory and on disk, uses RGB_565 to halve per-pixel memory compared with ARGB_8888, and
		// fades in over 300 ms only for images that arrive from the network.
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
	public Object getItem(int location) {
		return mData.get(location);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.view_book_list_item, null);
			vh=new ViewHolder();
			vh.titTxt = (TextView) convertView.findViewById(R.id.tiTxt);
			vh.authorTxt = (TextView) convertView.findViewById(R.id.subTiTxt);
			vh.priceTxt = (TextView) convertView.findViewById(R.id.priceTxt);
			vh.numTxt = (TextView) convertView.findViewById(R.id.numTxt);
			vh.img = (ImageView) convertView.findViewById(R.id.img_list_item);
			// Makes the image square (w by h, with h equal to w) on every newly inflated row.
			vh.img .setLayoutParams(lp);
			vh.decImg = (ImageView) convertView.findViewById(R.id.minusImg);
			vh.plusImg = (ImageView) convertView.findViewById(R.id.addImg);
			convertView .setTag(vh);
		}else{
			vh=(ViewHolder) convertView .getTag();
		}
		// The click listener is replaced on every bind because a recycled view now stands for a
		// different position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(mListener!=null){
					mListener.onClick(position);
				}
			}
		});
		
		final InnerSearchBean bean=mData.get(position);
		
		// A null entry leaves the recycled view showing whatever it held before.
		if (bean != null) {
			vh.titTxt.setText(bean.getTitle());
			vh.authorTxt.setText("已售"+bean.getSalesNum());
			// len marks where the old price starts; for example, price 12 and old price 20 give
			// "￥12￥20" with len 3, so characters 3 to 6 become grey and struck through.
			String text = "￥" + bean.getPrice();
			int len=text.length();
			text += "￥" + bean.getOldPrice();
	        SpannableString ss = new SpannableString(text); 
	        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ACACAC")), len, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE); 
	        ss.setSpan(new StrikethroughSpan(), len, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			vh.priceTxt.setText(ss);
			vh.numTxt .setText(""+bean.getNum());
			// INVISIBLE rather than GONE keeps the row layout fixed when the count drops to zero.
			vh.numTxt.setVisibility(bean.getNum()>0?View.VISIBLE:View.INVISIBLE);
			vh.decImg.setVisibility(bean.getNum()>0?View.VISIBLE:View.INVISIBLE);
			// The load is asynchronous; the loader targets the ImageView, so a recycled view gets
			// the image of its latest bean.
			ImageLoader.getInstance().displayImage(bean.getImg(), vh.img, options);
			vh.decImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The minus icon is hidden while the count is zero, so this normally runs only
					// on a positive count.
					bean.setNum(bean.getNum()-1);
					if(mListener!=null){
						mListener.onMinus(position);
					}
				}
			});
			vh.plusImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					bean.setNum(bean.getNum()+1);
					if(mListener!=null){
						mListener.onPlus(position);
					}
				}
			});

		}
	
		return convertView;
	}

	/**
	 * Each callback receives the row position, and plus and minus fire after the bean count has
	 * already changed.
	 */
	public static interface OnInnerSearchClickListener{
		public void onPlus(int which);
		public void onMinus(int which);
		public void onClick(int which);
	}

	
	public void setOnInnerSearchClickListener(OnInnerSearchClickListener l){
		this.mListener=l;
	}

	private class ViewHolder {
		TextView titTxt;
		TextView authorTxt;
		TextView priceTxt;
		TextView numTxt;
		ImageView decImg;
		ImageView plusImg;
		ImageView img;
	}
}
