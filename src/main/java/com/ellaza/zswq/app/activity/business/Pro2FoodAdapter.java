/*
 * Binds a list of Pro2BusinessBean entries to recycled list rows. Each row shows a title, address,
 * score, rating count, time and an image that the shared Universal Image Loader instance loads
 * asynchronously. getView inflates and sizes a row once, keeps its child views in a ViewHolder
 * stored as the row's tag, and fills the fields again on every call. A tap on a row's call button
 * passes that entry's phone number to the OnPro2BusinessItemClickListener set on the adapter;
 * nothing is passed on while no listener is set.
 */
package com.ellaza.zswq.app.activity.business;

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
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.util.TextUtil;
import com.ellaza.zswq.app.widget.GradeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class Pro2FoodAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The list is held by reference, so a caller that changes it must call notifyDataSetChanged
	 * for the rows to follow.
	 */
	private List<Pro2BusinessBean> proData;
	private DisplayImageOptions options;
	private OnPro2BusinessItemClickListener mListener;
	
	public Pro2FoodAdapter(Context mContext, List<Pro2BusinessBean> proData) {
		super();
		this.mContext = mContext;
		this.proData = proData;
		// Every row uses these options: a loading placeholder, exact scaling, RGB_565 bitmaps (no
		// alpha, half the memory of ARGB_8888), memory and disk caching, and a 300 ms fade-in only
		// for images that come from the network.
		this.options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.image_loading) // resource or drawable
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)// cache bitmap in memory or not
		.cacheOnDisk(true)// cache bitmap in file
		.displayer(new FadeInBitmapDisplayer(300, true, false, false))// display image with fade-in effect
		.build();
	}

	@Override
	public int getCount() {
		return proData.size();
	}

	@Override
	public Object getItem(int position) {
		return proData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids stay stable only while the list keeps its order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_pro_food_item, null);
			vh=new ViewHolder();
			vh.tiTxt=(TextView) convertView.findViewById(R.id.TextView_item_title);
			vh.numTxt = (TextView) convertView.findViewById(R.id.TextView_item_num);
			vh.addrTxt = (TextView) convertView.findViewById(R.id.TextView_item_addr);
			vh.scoreTxt = (TextView) convertView.findViewById(R.id.TextView_item_score);
			vh.img=(ImageView) convertView.findViewById(R.id.ImageView_item_img);
			vh.dateTxt = (TextView) convertView.findViewById(R.id.TextView_item_time);
			vh.gradeView = (GradeView) convertView.findViewById(R.id.GradeView_item_score);
			vh.callBtn = (ImageView) convertView.findViewById(R.id.Btn_item_call);
			vh.containerImg = convertView.findViewById(R.id.containerImg);
			vh.appointView = convertView.findViewById(R.id.ImageView_item_none);

			// The integer division runs before the doubling, so the remainder is dropped: with a
			// 1080 px screen and a 90 px offset, (1080-90)/7 = 141, times 2 gives 282 wide, and
			// 282*2/3 gives 188 high.
			int w=(ScreenUtil.getScreenWidth(mContext)-ScreenUtil.getPixel(mContext, 30))/7*2;
			int h=w*2/3;
			
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(w, h);
			vh.containerImg.setLayoutParams(lp);
			
			// Sizing runs only when a row is inflated; a recycled row keeps this size.
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		final Pro2BusinessBean pro=proData.get(position);
		// A null entry skips binding, so a recycled row keeps whatever the previous entry put in
		// it.
		if(null!=pro){
			vh.tiTxt.setText(pro.getTi());
			// The address is hidden with INVISIBLE rather than GONE, so a row keeps the same
			// height whether or not it has an address.
			if(TextUtil.isEmpty(pro.getAddress())){
				vh.addrTxt.setVisibility(View.INVISIBLE);
			}else{
				vh.addrTxt.setVisibility(View.VISIBLE);
				vh.addrTxt.setText("地址: "+pro.getAddress());
			}
			vh.scoreTxt.setText(pro.getScore()+"分");
			vh.numTxt.setText(pro.getPerson()+"人评价");
			// The score must parse as a float; a null or non-numeric score makes Float.parseFloat
			// throw here.
			vh.gradeView.setSelectCnt(Float.parseFloat(pro.getScore()));
			vh.dateTxt.setText(pro.getCreateTime());
			
			String path=pro.getImg();
			ImageLoader.getInstance().displayImage(path, vh.img, options);
			
			vh.appointView.setVisibility(View.GONE);
			
			// A new listener is set on every bind so that the captured pro matches the row's
			// current entry after recycling; mListener is read at click time, so a listener set
			// later still applies.
			vh.callBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mListener!=null) {
						mListener.onCall(pro.getTelePhone());
					}
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Holds each row's child views so that findViewById runs only once per inflated row.
	 */
	class ViewHolder{
		TextView tiTxt,scoreTxt,dateTxt,addrTxt,numTxt;
		GradeView gradeView;
		ImageView img,callBtn;
		View containerImg,appointView;
	}
	
	public void setOnPro2BusinessItemClickListener(OnPro2BusinessItemClickListener listener){
		mListener=listener;
	}
	
	public interface OnPro2BusinessItemClickListener{
		public void onCall(String phone);
	}

}
