/*
 * Supplies the single row of the rental detail list: title, price, description, post time, view
 * count and an image grid filled from the ProductDetailBean the activity sets. Each
 * setProDetailData call triggers a redraw, and getView rebuilds the row from scratch, so the row
 * follows the latest bean. Image taps are passed on by grid position to an optional
 * OnRentalDetailListener.
 */
package com.ellaza.zswq.app.rental;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.adapter.ImgsAdapter;
import com.ellaza.zswq.app.bean.ImgBean;
import com.ellaza.zswq.app.bean.ProductDetailBean;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class RentalNeedDetailAdapter extends BaseAdapter {

	public interface OnRentalDetailListener {

		void onImgClick(int index);
	}

	protected ProductDetailBean proDetailData;

	protected Context mContext;
	protected DisplayImageOptions options;

	/**
	 * Row count returned by getCount; nothing here changes it from 1.
	 */
	protected int defCount = 1;

	protected int commentPers;

	private OnRentalDetailListener mListener;

	public RentalNeedDetailAdapter(Context context) {
		this.mContext = context;
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(R.drawable.image_loading).cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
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

	/**
	 * Ignores position and convertView and inflates a new row on every call.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		return createConView();
	}

	private View createConView() {
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.view_rental_detail_con_item, null);

		TextView cnameTxt = (TextView) v
				.findViewById(R.id.TextView_item_cmpname);
		TextView cmpaddrTxt = (TextView) v
				.findViewById(R.id.TextView_item_cmpaddr);
		cmpaddrTxt.setVisibility(View.GONE);
		TextView tiTxt = (TextView) v.findViewById(R.id.TextView_ti);
		tiTxt.setText("详情描述");
		TextView priceTxt = (TextView) v.findViewById(R.id.TextView_item_price);

		TextView conTxt = (TextView) v.findViewById(R.id.TextView_item_con);

		TextView dtTxt = (TextView) v.findViewById(R.id.TextView_item_datetime);

		final TextView numTxt = (TextView) v.findViewById(R.id.TextView_item_num);

		GridView gridView = (GridView) v
				.findViewById(R.id.GridView_item_imgs);

		List<ImgBean> imgs = new ArrayList<ImgBean>();

		ImgsAdapter adapter = new ImgsAdapter(mContext, imgs);

		// Image width is screen width minus getPixel(20); height is 5/8 of that with integer
		// division, e.g. a width of 1080 gives 675.
		int w = ScreenUtil.getScreenWidth(mContext)
				- ScreenUtil.getPixel(mContext, 20);
		adapter.setWH(w, w * 5 / 8);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				if (mListener != null) {
					mListener.onImgClick(position);
				}
			}
		});

		// Before a bean is set, the row keeps its layout text and an empty grid.
		if (proDetailData != null) {
			String cnameHtml = proDetailData.getTitle();
			cnameTxt.setText(Html.fromHtml(cnameHtml));
			// The gray label is HTML markup, so Html.fromHtml renders it colored ahead of the
			// plain price.
			String priceHtml = "<font color='#AEAEAE'>价格：</font>"+ proDetailData.getPrice();
			priceTxt.setText(Html.fromHtml(priceHtml));
			// An empty description hides its text view instead of leaving a blank line.
			if (TextUtil.isEmpty(proDetailData.getCon())) {
				conTxt.setVisibility(View.GONE);
			} else {
				conTxt.setVisibility(View.VISIBLE);
				conTxt.setText(proDetailData.getCon());
			}
			dtTxt.setText("发布时间："+proDetailData.getCreatTime());
			numTxt.setText("已有"+proDetailData.getNum()+"人浏览");
			// Images are added to the list handed to ImgsAdapter, and that adapter is then
			// notified.
			if(proDetailData.getItems() != null){
				imgs.addAll(proDetailData.getItems());
				adapter.notifyDataSetChanged();
			}
		}
		return v;
	}

	public void setOnRentalDetailListener(OnRentalDetailListener listener) {
		mListener = listener;
	}

	/**
	 * Stores the bean and calls notifyDataSetChanged so the list calls getView again with it.
	 */
	public void setProDetailData(ProductDetailBean p) {
		proDetailData = p;
		notifyDataSetChanged();
	}

}
