/*
 * Binds campaign entries to list rows, each with a title, a wide banner image and a grey divider.
 * The divider shows under every row except the last. Image size and display options are fixed once
 * in the constructor. getView reuses recycled rows through a ViewHolder kept as the view's tag,
 * then binds the bean at the position.
 */
package com.ellaza.zswq.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.CampaignBean;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class CampaignAdapter extends BaseAdapter {
	private Context mContext;
	private List<CampaignBean> mData;
	private int w,h;	
	private LinearLayout.LayoutParams lp ;
	private DisplayImageOptions options;
	
	public CampaignAdapter(Context mContext, List<CampaignBean> mData) {
		this.mContext = mContext;
		this.mData = mData;
		// The banner spans the screen minus a margin, with a 454:189 aspect. For a 1032-pixel
		// width, 1032*189/454 = 429 after truncation.
		w = ScreenUtil.getScreenWidth(mContext)-ScreenUtil.getPixel(mContext, 16);
		h = w*189/454;
		// This one LayoutParams object is applied to every row's image, so all banners share the
		// same size.
		lp = new LinearLayout.LayoutParams(w, h);
		
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_loading)
		.showImageOnLoading(R.drawable.image_loading)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_campaign_list_item, null);
			vh = new ViewHolder();			
			vh.view = convertView.findViewById(R.id.grayView);
			vh.tiTxt = (TextView) convertView.findViewById(R.id.tiTxt);
			vh.img =(ImageView) convertView.findViewById(R.id.img);
			vh.img.setLayoutParams(lp);
			
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
			
		CampaignBean bean = mData.get(position);
		if(bean!=null){
			vh.tiTxt.setText(bean.getTitle());
			
			String imgPath = bean.getImg();
			
			ImageLoader.getInstance().displayImage(imgPath, vh.img, options);
			
			// Both branches are needed. A recycled row that was once the last row would otherwise
			// keep its divider hidden.
			if(position==getCount()-1){
				vh.view.setVisibility(View.GONE);
			}else{
				vh.view.setVisibility(View.VISIBLE);
			}
		}
		
		return convertView;
	}

	private class ViewHolder{
		TextView tiTxt;
		ImageView img;
		View view;
	}
	
}
