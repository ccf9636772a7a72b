/*
 * Builds a product detail screen as a list whose row type depends on position. Row 0 is a header
 * image; row 1 holds the title, address, description, time, view count and an image grid; row 2 is
 * a rating summary that opens the comment screen; each row from 3 on shows one comment. The
 * one-argument constructor sets defCount to 2 and hides comments, so only the image row and the
 * content row appear. The two-argument constructor sets defCount to 3 and appends commentData.
 * setProDetailData supplies the product and refreshes the list; until it is called, the rows show
 * no product data.
 */
package com.ellaza.zswq.app.activity.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.adapter.ImgsAdapter;
import com.ellaza.zswq.app.bean.CommentBean;
import com.ellaza.zswq.app.bean.ImgBean;
import com.ellaza.zswq.app.bean.ProductDetailBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.util.TextUtil;
import com.ellaza.zswq.app.widget.GradeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class Pro2FoodDetailAdapter extends BaseAdapter{
	
	protected Context mContext;
	protected ProductDetailBean proDetailData;
	protected List<CommentBean> commentData;
	/**
	 * defCount is the number of fixed rows ahead of the comments, and also the offset from a list
	 * position to a comment index.
	 */
	protected int defCount=0,defCommentCount=5,commentPers;
	/**
	 * When true, getCount leaves commentData out, which lets the one-argument constructor work
	 * with commentData null.
	 */
	private boolean isHideComm=false;
	protected final int ACTION_CHECK_ALL_COMMENTS=1;
	protected DisplayImageOptions options;
	
	private OnPro2FoodDetailListener mListener;
	
	public Pro2FoodDetailAdapter(Context context){
		defCount=2;
		mContext=context;
		isHideComm=true;
		this.options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_loading) // resource or drawable
		.showImageOnLoading(R.drawable.image_loading) // resource or drawable
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)// cache bitmap in memory or not
		.showImageOnFail(R.drawable.image_loading)
		.cacheOnDisk(true)// cache bitmap in file
		.displayer(new FadeInBitmapDisplayer(300, true, false, false))
		.build();
	}

	public Pro2FoodDetailAdapter(Context context,List<CommentBean> data){
		defCount=3;
		// The comment list is kept by reference and its size is read on every getCount, so callers
		// that change it should call notifyDataSetChanged.
		commentData=data;
		mContext=context;
		this.options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_loading) // resource or drawable
		.showImageOnLoading(R.drawable.image_loading) // resource or drawable
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)// cache bitmap in memory or not
		.showImageOnFail(R.drawable.image_loading)
		.cacheOnDisk(true)// cache bitmap in file
		.displayer(new FadeInBitmapDisplayer(300, true, false, false))
		.build();
	}
	
	@Override
	public int getCount() {
		// For example, defCount 3 with 4 comments gives 7 rows: image, content, indicator, then
		// comments 0 to 3.
		return defCount+(isHideComm?0:commentData.size());
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused because each row type has its own layout; every call
		// inflates a new view.
		return position==0?createImgView():
			(position==1?createConView():
				(position==2?createCommentIndicatorView():
					createCommentView(position)));
	}
	
	private View createConView() {
		View v=LayoutInflater.from(mContext).inflate(R.layout.view_p2food_detail_con_item, null);
		TextView cnameTxt=(TextView) v.findViewById(R.id.TextView_item_cmpname);
		TextView caddrTxt=(TextView) v.findViewById(R.id.TextView_item_cmpaddr);
		TextView conTxt=(TextView) v.findViewById(R.id.TextView_item_con);
		TextView dtTxt=(TextView) v.findViewById(R.id.TextView_item_datetime);
		TextView numTxt = (TextView) v.findViewById(R.id.TextView_item_num);
		GridView gridView = (GridView) v.findViewById(R.id.GridView_item_imgs);
		
		// The grid's list is filled after the adapter is attached. Each image is as wide as the
		// screen minus a 20 offset and 5/8 as high, so a width of 1000 px gives a height of 625.
		List<ImgBean> imgs=new ArrayList<ImgBean>();
		final ImgsAdapter adapter=new ImgsAdapter(mContext, imgs);
		final int w=ScreenUtil.getScreenWidth(mContext)-ScreenUtil.getPixel(mContext, 20);
		adapter.setWH(w,w*5/8);
		gridView.setAdapter(adapter);
		// Only the tapped position is passed on, and the listener is read at tap time.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				if (mListener!=null)
					mListener.onImgClick(pos);
			}
		});
		if(proDetailData!=null){
			String cnameHtml=proDetailData.getTitle();
			// The title is parsed as HTML, so any markup in it is rendered rather than shown as
			// text.
			cnameTxt.setText(Html.fromHtml(cnameHtml));
			// The label is wrapped in grey font markup, and the address appended after it is
			// parsed as HTML too.
			String caddrHtml="<font color='#AEAEAE'>地                址：</font>"+proDetailData.getAddress();
			caddrTxt.setText(Html.fromHtml(caddrHtml));
			
			if(TextUtil.isEmpty(proDetailData.getCon()))
				conTxt.setVisibility(View.GONE);
			else{
				conTxt.setVisibility(View.VISIBLE);
				conTxt.setText(proDetailData.getCon());
			}
			dtTxt.setText("发布时间："+proDetailData.getCreateTime());
			numTxt.setText("已有" + proDetailData.getNumber() + "人浏览");
			
			// Images are copied into the grid's list only when present; otherwise the grid stays
			// empty.
			if(proDetailData.getItems()!=null){
				imgs.addAll(proDetailData.getItems());
				adapter.notifyDataSetChanged();
			}
		}
		return v;
	}
	
	public void setOnPro2FoodDetailListener(OnPro2FoodDetailListener listener){
		mListener=listener;
	}
	
	public interface OnPro2FoodDetailListener{
		public void onImgClick(int pos);
	}

	/**
	 * 更新数据，设置商品数据
	 * 
	 * @param data
	 *            商品数据
	 */
	public void setProDetailData(ProductDetailBean data) {
		proDetailData = data;
		// This makes the list call getView again, rebuilding the fixed rows with the new product.
		notifyDataSetChanged();
	}

	/**
	 * 创建图片view
	 */
	protected View createImgView() {
		ImageView img = new ImageView(mContext);
		// The height is 9/16 of the screen width, giving a 16:9 header; for example, 1080 px gives
		// 607 after integer division.
		int h = ScreenUtil.getScreenWidth(mContext) * 9 / 16;
		// AbsListView.LayoutParams is used because this view is a direct child of the list.
		img.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,h));
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (proDetailData != null) {
			String path = proDetailData.getImg();
			ImageLoader.getInstance().displayImage(path, img,options);
		}
		return img;

	}

	/**
	 * 创建评论索引标志view
	 */
	protected View createCommentIndicatorView() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.view_pdetail_checkcomment_item,null);
		TextView perTxt = (TextView) v.findViewById(R.id.TextView_item_person);
		TextView scoreTxt = (TextView) v.findViewById(R.id.TextView_item_score);
		GradeView gradeView = (GradeView) v.findViewById(R.id.GradeView_item_score);

		if (proDetailData != null) {
			perTxt.setText(proDetailData.getPerson2() + "人评价");
			scoreTxt.setText(proDetailData.getScore2() + "分");
			// getScore2 must parse as a float, or this line throws.
			gradeView.setSelectCnt(Float.parseFloat(proDetailData.getScore2()));
		}
		
		// The tap opens the comment screen with the product id passed as a string extra; without
		// product data the tap does nothing.
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (proDetailData != null) {
					Intent intent = AppIntent.getCommentActivity(mContext);
					intent.putExtra("KEY_PRO_ID", String.valueOf(proDetailData.getID()));
					mContext.startActivity(intent);
				}
			}
		});

		return v;
	}

	/**
	 * 创建评论view
	 */
	protected View createCommentView(int position) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.view_pdetail_comment_item, null);
		TextView nameTxt=(TextView) v.findViewById(R.id.TextView_item_name);
		TextView conTxt = (TextView) v.findViewById(R.id.TextView_item_con);
		TextView dtTxt = (TextView) v.findViewById(R.id.TextView_item_dt);
		GradeView gradeView=(GradeView) v.findViewById(R.id.GradeView);
		// The position minus the fixed rows gives the comment index; for example, position 5 with
		// defCount 3 reads comment 2.
		int index=position-defCount;
		CommentBean c = commentData.get(index);
		nameTxt.setText(c.getUserName());
		conTxt.setText(c.getContent());
		dtTxt.setText(c.getCreateTime());
		gradeView.setSelectCnt(c.getStar());
		return v;
	}
}
