/*
 * Turns the list of rental beans shared with the activity into rows holding a title, address,
 * price, time, type tag, an optional top tag and a thumbnail. Rows are recycled through a
 * ViewHolder stored in each view's tag. The thumbnail size is computed once from the screen width
 * and applied to every new row. Images load through ImageLoader with one fixed set of display
 * options.
 */
package com.ellaza.zswq.app.rental;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.util.DrawableUtil;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class RentalListAdapter extends BaseAdapter{

	private Context mContext;
	private List<RentalListBean> mData;
	private LinearLayout.LayoutParams lp;
	//图片显示配置
	private DisplayImageOptions options;
	
	/**
	 * 构造器
	 * @param context
	 * @param list
	 */
	public RentalListAdapter(Context context, List<RentalListBean> list) {
		this.mContext = context;
		this.mData = list;
		// The thumbnail is 125/487 of the screen width with a height ratio of 80:125. On a 1080 px
		// screen: 1080*125/487 = 277 and 277*80/125 = 177, using integer division.
		int w = ScreenUtil.getScreenWidth(mContext) * 125 / 487;
		int h = w * 80 / 125;
		lp = new LinearLayout.LayoutParams(w, h);
		// Shows a loading placeholder while loading and for empty or failed URIs, caches in memory
		// and on disk, decodes as RGB_565, and fades in over 300 ms.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_loading)
		.showImageOnLoading(R.drawable.image_loading)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.showImageOnFail(R.drawable.image_loading)
		.cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(300,true, false, false))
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
		// The id equals the data position, which the activity's item click uses to index its list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Only a newly inflated row looks up its child views and sets the thumbnail size. Recycled
		// rows reuse the holder from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_rental_list_item, null);
			vh = new ViewHolder();
			vh.tiTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);
			vh.addrTxt = (TextView) convertView.findViewById(R.id.TextView_item_con);
			vh.priceTxt = (TextView) convertView.findViewById(R.id.TextView_item_pri);
			vh.timeTxt = (TextView) convertView.findViewById(R.id.TextView_item_creatTime);
			vh.typeTxt = (TextView) convertView.findViewById(R.id.TextView_item_type);
			vh.topTxt = (TextView) convertView.findViewById(R.id.TextView_item_top);
			vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
			vh.img.setLayoutParams(lp);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		RentalListBean b = mData.get(position);
		if(b != null){
			vh.tiTxt.setText(b.getTi());
			vh.addrTxt.setText(b.getAddr());
			vh.priceTxt.setText(b.getPrice());
			vh.timeTxt.setText(b.getTime());
			// Only an exact match with the rental type string gets the blue background. Every
			// other type gets yellow.
			if("租房".equals(b.getType())){
				vh.typeTxt.setBackgroundResource(R.drawable.shape_rental_blue_bg);
			}else{
				vh.typeTxt.setBackgroundResource(R.drawable.shape_rental_yellow_bg);
			}
			vh.typeTxt.setText(b.getType());
			String deduc = b.getTopVal();
			// The top tag needs both a non-empty colour and a non-empty value. Otherwise it is
			// hidden, so a recycled row does not keep a previous item's tag.
			if(!TextUtil.isEmpty(b.getTopColor()) && deduc != null && deduc.length() > 0){
				vh.topTxt.setVisibility(View.VISIBLE);
				vh.topTxt.setText(deduc);
				Drawable drawable = DrawableUtil.createShape(Color.TRANSPARENT, null, b.getTopColor(), 6);
				vh.topTxt.setBackgroundDrawable(drawable);
			}else{
				vh.topTxt.setVisibility(View.GONE);
			}
			// Called for every row, so a recycled row's image view is pointed at the new item's
			// image.
			ImageLoader.getInstance().displayImage(b.getImg(), vh.img, options);
		}
		
		return convertView;
	}

	private class ViewHolder{
		private TextView tiTxt;
		private TextView addrTxt;
		private TextView priceTxt;
		private TextView timeTxt;
		private ImageView img;
		private TextView typeTxt;
		private TextView topTxt;
		
		
	}
	
}
