/*
 * Feeds a list of boutique products into an adapter view. Each row shows a cropped image loaded
 * through Universal Image Loader, a title, a description, a price, a struck-through old price and
 * a sales count. The constructor fixes the image width and the shared display options once.
 * getView inflates a row only when no recycled view is offered and caches the row's child views in
 * a ViewHolder stored as its tag. It then binds the bean at the given position into those views.
 */
package com.ellaza.zswq.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.BoutiqueBean;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class BoutiqueAdapter extends BaseAdapter {
	private Context mContext;
	private List<BoutiqueBean> mData;
	private int w;	
	private DisplayImageOptions options;
	
	public BoutiqueAdapter(List<BoutiqueBean> data,Context context) {
		mData = data;
		mContext = context;
		// RGB_565 drops alpha and uses two bytes per pixel. The fade runs for 300 ms only on
		// images fetched from the network, not on those served from the disk or memory cache.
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
		
		// The division happens before the doubling, so the width is always even. For a 1080-pixel
		// screen and a 90-pixel margin, (1080-90)/6 = 165, and 165*2 gives 330.
		w = (ScreenUtil.getScreenWidth(mContext)-ScreenUtil.getPixel(mContext, 30))/6*2;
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
		if(convertView==null){
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_boutique_item, null);
			vh.imgIcon = (ImageView) convertView.findViewById(R.id.ImageView_item_img);	
			// Height keeps a 12:16 ratio to the width, truncated: 330*12/16 = 247.
			int h = w*12/16;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
			vh.imgIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			vh.imgIcon.setLayoutParams(lp);
			vh.SnameTxt = (TextView)convertView.findViewById(R.id.SnameTxt);
			vh.contentTxt = (TextView)convertView.findViewById(R.id.contentTxt);
			vh.priceTxt = (TextView)convertView.findViewById(R.id.priceTxt);
			vh.oldPriceTxt = (TextView)convertView.findViewById(R.id.oldPriceTxt);
			vh.numTxt = (TextView)convertView.findViewById(R.id.numTxt);
			// Set only at inflation, because a recycled row keeps its paint flags.
			vh.oldPriceTxt.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		BoutiqueBean bb = mData.get(position);
		String path = bb.getImg();
		// Runs on every bind, including for recycled rows. The loading placeholder appears until
		// the image for this position arrives, so the row does not go on showing a picture meant
		// for another position.
		ImageLoader.getInstance().displayImage(path, vh.imgIcon, options);

		vh.SnameTxt.setText(bb.getTitle());
		vh.contentTxt.setText(bb.getContent());
		// The price gets a yuan-sign prefix and the sales count a suffix. The old price is shown
		// exactly as the bean gives it.
		vh.priceTxt.setText("￥"+bb.getPrice());
		vh.oldPriceTxt.setText(bb.getOldPrice());
		vh.numTxt.setText(bb.getSalesNum()+"人");
		
		return convertView;
	}

	
	private class ViewHolder{
		ImageView imgIcon;
		TextView SnameTxt;
		TextView contentTxt;
		TextView priceTxt;
		TextView oldPriceTxt;
		TextView numTxt;
	}
}
