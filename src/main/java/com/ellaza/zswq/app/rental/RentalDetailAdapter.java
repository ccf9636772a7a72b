/*
 * Builds the two fixed rows of the rental detail list: row 0 is a full-width cover image, and row
 * 1 is the text body with an image grid. The activity sets the ProductDetailBean, and each set
 * triggers notifyDataSetChanged. Every getView inflates a fresh row without reusing convertView,
 * and before data arrives the rows render empty. Taps in the image grid are forwarded by position
 * to an optional OnRentalDetailListener.
 */
package com.ellaza.zswq.app.rental;

import android.content.Context;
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
import com.ellaza.zswq.app.bean.ImgBean;
import com.ellaza.zswq.app.bean.ProductDetailBean;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class RentalDetailAdapter extends BaseAdapter {
	protected Context mContext;
	protected ProductDetailBean proDetailData;
	/**
	 * Fixed row count returned by getCount, whether or not data is present.
	 */
	protected int defCount = 2;
	protected int commentPers;
	protected int defCommentCount = 2;
	protected DisplayImageOptions options;

	private OnRentalDetailListener mListener;
	public RentalDetailAdapter(Context context) {
		super();
		this.mContext = context;
		// The loading placeholder also covers an empty URI and a failed load; images decode as
		// RGB_565, are cached in memory and on disk, and fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading) // uri为空的时候显示的图片
				.showImageOnLoading(R.drawable.image_loading)   // 显示未下载的图片
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565) // 图片的解码类型
				.cacheInMemory(true) // 是否緩存都内存中
				.showImageOnFail(R.drawable.image_loading)	 // 显示加载失败的图片
				.cacheOnDisk(true) // 是否緩存到sd卡上
				.displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();
	}

	@Override
	public int getCount() {
		return defCount;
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

		View view = null;

		// Only positions 0 and 1 produce a view, and getCount keeps positions in that range.
		if (position == 0) {
			view = createImgView();
		} else if(position==1){
			view=createConView();
		}
		return view;

	}

	private View createConView() {
		final View  v= LayoutInflater.from(mContext).inflate(R.layout.view_rental_detail_con_item,null);
		TextView cnameTxt=(TextView)v.findViewById(R.id.TextView_item_cmpname);
		TextView caddrTxt=(TextView)v.findViewById(R.id.TextView_item_cmpaddr);
		TextView priceTxt=(TextView)v.findViewById(R.id.TextView_item_price);
		TextView conTxt=(TextView)v.findViewById(R.id.TextView_item_con);
		TextView dtTxt=(TextView)v.findViewById(R.id.TextView_item_datetime);
		TextView numTxt=(TextView)v.findViewById(R.id.TextView_item_num);
		GridView gridView=(GridView)v.findViewById(R.id.GridView_item_imgs);
		List<ImgBean> imgs=new ArrayList<ImgBean>();
		ImgsAdapter adapter=new ImgsAdapter(mContext,imgs);
		// Grid image width is the screen width minus ScreenUtil.getPixel(mContext, 20), and the
		// height is 5/8 of it, so a width of 1000 gives 625.
		int w= ScreenUtil.getScreenWidth(mContext)- ScreenUtil.getPixel(mContext,20);
		adapter.setWH(w,w*5/8);
		gridView.setAdapter(adapter);
		// The click is forwarded only when a listener is set, carrying the grid position.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if(mListener!=null){
					mListener.onImgClick(i);
				}
			}
		});
		if(proDetailData!=null){
			String cnameHtml=proDetailData.getTitle();
			cnameTxt.setText(Html.fromHtml(cnameHtml));
			// The label is grey through a font tag that Html.fromHtml renders, and the value
			// follows it.
			String caddrHtml="<font color='#AEAEAE'>地址：</font>"+proDetailData.getAddress();
			caddrTxt.setText(Html.fromHtml(caddrHtml));
			String priceHtml="<font color='#AEAEAE'>价格：</font>"+proDetailData.getPrice();
			priceTxt.setText(Html.fromHtml(priceHtml));
			// The description row is hidden when the text is empty.
			if(TextUtil.isEmpty(proDetailData.getCon())){
				conTxt.setVisibility(View.GONE);
			}else{
				conTxt.setVisibility(View.VISIBLE);
				conTxt.setText(proDetailData.getCon());
			}
			dtTxt.setText("发布时间："+proDetailData.getCreatTime());
			numTxt.setText("已有"+proDetailData.getNum()+"人浏览");
			// Images are added after the grid adapter already holds the list, so it is notified to
			// redraw.
			if(proDetailData.getItems()!=null){
				imgs.addAll(proDetailData.getItems());
				adapter.notifyDataSetChanged();
			}
		}
	return v;
	}

	public void setOnRentalDetailListener(OnRentalDetailListener listener){
		mListener=listener;
	}
	/**
	 * Replacing the data rebuilds both rows through notifyDataSetChanged.
	 */
	public void setProDetailData(ProductDetailBean p) {
		this.proDetailData=p;
		notifyDataSetChanged();
	}
	protected View createImgView() {
		ImageView img = new ImageView(mContext);
		// Height is 9/16 of the screen width with integer division, so 1080 gives 607; -1 is
		// MATCH_PARENT for the width.
		int h=ScreenUtil.getScreenWidth(mContext)*9/16;
		img.setLayoutParams(new AbsListView.LayoutParams(-1,h));
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);

		if(proDetailData!=null){
			String path=proDetailData.getImg();
			ImageLoader.getInstance().displayImage(path, img, options);
		}
		return img;
	}

	/**
	 * Implemented by the host to react to a tap on a grid image by its position.
	 */
	public interface OnRentalDetailListener{
		void onImgClick(int position);
	}
}
