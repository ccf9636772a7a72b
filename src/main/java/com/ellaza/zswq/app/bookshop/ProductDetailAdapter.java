/*
 * Renders the whole product page as a single list row: a header image, then price and attribute
 * lines, then one image for each detail picture URL. It reads the NewProductDetailBean it was
 * given, which the activity fills in place, so notifyDataSetChanged is enough to show new data.
 * The add-to-cart button only forwards the tap to the registered EcomProDetaillListener, and the
 * listener does the cart writes.
 */
package com.ellaza.zswq.app.bookshop;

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
import com.ellaza.zswq.app.bean.HotSellerBean;
import com.ellaza.zswq.app.bean.NewProductDetailBean;
import com.ellaza.zswq.app.database.CartHandler;
import com.ellaza.zswq.app.database.DBManager;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城商品详情界面 适配器
 * 
 */
public class ProductDetailAdapter extends BaseAdapter {
	private Context mContext;
	private int w;
	private NewProductDetailBean mData;
	private DisplayImageOptions options;
	private List<HotSellerBean.SellerItemBean> mGridData;
	private CartHandler mCartHandler;
	private EcomProDetaillListener mListener;

	/**
	 * Cart callbacks: onAdd is for the shown product and gets the view an animation should start
	 * from; onSellerAdd is for a recommended item and gets its image.
	 */
	public interface EcomProDetaillListener {
		void onSellerAdd(HotSellerBean.SellerItemBean SellerBean, ImageView img);

		void onAdd(View view);
	}

	public void setOnEcomProDetaillListener(EcomProDetaillListener mListener) {
		this.mListener = mListener;
	}

	public ProductDetailAdapter(NewProductDetailBean mData, Context mContext) {
		super();
		this.mData = mData;
		this.mContext = mContext;
		// Screen width in pixels, used for every image width and for the 160:100 height ratio.
		w = ScreenUtil.getScreenWidth(mContext);
		// Images are cached in memory and on disk, decoded as RGB_565 and faded in over 300 ms;
		// empty URLs and loading images show the loading drawable.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
		mGridData = new ArrayList<HotSellerBean.SellerItemBean>();
		mCartHandler = DBManager.getInstance(mContext).getCartHandler();
	}

	@Override
	public int getCount() {
		// There is one row, and the whole page lives in it, so getItem has nothing to return.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_product_detail, null);
			holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
			holder.titleTxt = (TextView) convertView
					.findViewById(R.id.titleTxt);
			holder.priceTxt = (TextView) convertView
					.findViewById(R.id.priceTxt);
			holder.OldPriceTxt = (TextView) convertView
					.findViewById(R.id.OldPriceTxt);
			holder.cartBtn = (TextView) convertView.findViewById(R.id.cartBtn);
			holder.conDetail = (LinearLayout) convertView.findViewById(R.id.conDetail);
			holder.brandTxt = (TextView) convertView.findViewById(R.id.brandTxt); // 品牌
			holder.normsTxt = (TextView) convertView.findViewById(R.id.normsTxt); // 规格
			holder.qualityTxts = (TextView) convertView.findViewById(R.id.qualityTxts);
			holder.inventoryTxt = (TextView) convertView.findViewById(R.id.inventoryTxt);
			holder.introTxt = (TextView) convertView.findViewById(R.id.introTxt);
			// 价格中间画一条线
			holder.OldPriceTxt.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);

			// Header height uses integer math as w*100/160, e.g. w 1080 gives 675 and w 720 gives
			// 450.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					w, w * 100 / 160);
			holder.imgIcon.setLayoutParams(params);
			holder.imgIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final NewProductDetailBean.objBean obj = mData.getObj();
		// Before the first load obj is null, so only the empty layout is shown and the cart button
		// ignores taps.
		if (obj != null) {
			ImageLoader.getInstance().displayImage(obj.getImg(),
					holder.imgIcon, options);
			holder.titleTxt.setText(obj.getTitle());
			holder.priceTxt.setText("￥"+obj.getPrice());
			holder.OldPriceTxt.setText("￥"+obj.getOldPrice());
			holder.brandTxt.setText("品        牌" + "     "  + obj.getBrand());
			holder.normsTxt.setText("产品规格" + "     "  + obj.getSpec());
			holder.qualityTxts.setText("保质天数" + "     "  + obj.getShelfLife());
			holder.inventoryTxt.setText("库        存" + "     "  + obj.getInventory() + " 件");
			holder.introTxt.setText("商品简介" + "     "  + obj.getContent());
			// Brand, spec and shelf-life lines are hidden when empty; inventory and intro lines
			// stay visible even with an empty value.
			holder.brandTxt.setVisibility(TextUtil.isEmpty(obj.getBrand()) ? View.GONE : View.VISIBLE);
			holder.normsTxt.setVisibility(TextUtil.isEmpty(obj.getSpec()) ? View.GONE : View.VISIBLE);
			holder.qualityTxts.setVisibility(TextUtil.isEmpty(obj.getShelfLife()) ? View.GONE : View.VISIBLE);
		}
		
		List<String> temp = mData.getImgList();
		if(temp != null){
			// Detail images are cleared and rebuilt on every getView, so rebinding does not stack
			// duplicates.
			holder.conDetail.removeAllViews();
			for (String imgUrl : temp) {
				ImageView imageView = new ImageView(mContext);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						w, w * 100 / 160);
				imageView.setLayoutParams(lp);
				// Each detail image gets the header's size, side padding of 10 converted by
				// ScreenUtil.getPixel, and FIT_XY stretching.
				int padding = ScreenUtil.getPixel(mContext, 10);
				imageView.setPadding(padding, 0 , padding, 0);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(imgUrl, imageView,
						options);
				holder.conDetail.addView(imageView);
			}
		}
		
		// Final copy, so the click handler can pass the cart button itself as the animation
		// origin.
		final ViewHolder holder1 = holder; 
		holder.cartBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps are dropped while no product is loaded or no listener is set.
				if (obj != null && mListener != null) {
					mListener.onAdd(holder1.cartBtn);
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's views in the tag, so a recycled convertView skips the lookups.
	 */
	private class ViewHolder {
		ImageView imgIcon;
		TextView titleTxt, priceTxt, OldPriceTxt, SnameTxt, cartBtn, brandTxt, normsTxt, qualityTxts, inventoryTxt, introTxt;
		LinearLayout conDetail;
	}

}
