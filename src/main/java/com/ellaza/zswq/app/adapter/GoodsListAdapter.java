/*
 * Binds a list of GoodsBean items to rows that show a title, a sales count, a price with the old
 * price in small grey text, a picture and a quantity stepper. getView reuses rows through a
 * ViewHolder kept in the row's tag. Each bind attaches a new click handler to the minus and plus
 * buttons. That handler changes the bean's count in place and then reports the position to the
 * optional OnGoodsSelectListener; the adapter itself never calls notifyDataSetChanged after a
 * click.
 */
package com.ellaza.zswq.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.GoodsBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter{
	
	private Context mContext;
	/**
	 * Held by reference, not copied, so count changes made by the stepper land in the caller's
	 * beans and show on the next getView.
	 */
	private List<GoodsBean> datas;
	
	
	public GoodsListAdapter(Context context,List<GoodsBean> beans){
		mContext = context;
		datas = beans;
	}
	
	public OnGoodsSelectListener getGoodsSelectListener() {
		return listener;
	}

	public void setGoodsSelectListener(OnGoodsSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GoodsBean goods = (GoodsBean) getItem(position);
		final ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_goodslist_item, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_goodslist_title);
			holder.tvSoldCount = (TextView) convertView.findViewById(R.id.tv_goodslist_soldCount);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_goodslist_price);
			holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_goodslist_pic);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
			holder.vbtMinus = convertView.findViewById(R.id.ivBt_minus);
			holder.vbtPlus = convertView.findViewById(R.id.ivBt_plus);
			// The holder stored here is what the else branch reads back when the list hands in a
			// recycled row, which skips the findViewById lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvTitle.setText(goods.getTitle());
		holder.tvSoldCount.setText("已售："+goods.getSalesNum()+"件");
		// Example: price 12.5 and old price 20 give "¥12.5" followed by "/20" in small grey text.
		String priceStr = "¥"+goods.getPrice()+"<font color='#A2A2A2'><small>/"+goods.getOldPrice()+"</small></font>";
		holder.tvPrice.setText(Html.fromHtml(priceStr));
		// The minus button and count hide while count is zero; INVISIBLE instead of GONE keeps
		// their space, so the plus button stays where it is.
		boolean showBt = goods.getCount()>0;
		holder.vbtMinus.setVisibility(showBt? View.VISIBLE:View.INVISIBLE);
		holder.tvCount.setVisibility(showBt?View.VISIBLE:View.INVISIBLE);
		holder.tvCount.setText(goods.getCount()+"");
		// Built on every bind so it captures this row's bean, position and holder; a recycled row
		// gets a new handler in place of the old one, so a click never changes the bean the row
		// showed before.
		View.OnClickListener onClickVBt = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int count = goods.getCount();
				if(v.getId() == R.id.ivBt_minus){
					count--;
					goods.setCount(count);
					if(listener!=null)
						listener.onMinus(position);
				}else if(v.getId() == R.id.ivBt_plus){
					// The plus button view itself goes to onPlus as its start view.
					count++;
					goods.setCount(count);
					if(listener!=null)
						listener.onPlus(position, holder.vbtPlus);
				}
			}
		};
		holder.vbtMinus.setOnClickListener(onClickVBt);
		holder.vbtPlus.setOnClickListener(onClickVBt);
		ImageLoader.getInstance().displayImage(goods.getImg(), holder.ivPic);
		return convertView;
	}
	
	class ViewHolder{
		private TextView tvTitle;
		private TextView tvSoldCount;
		private TextView tvPrice;
		private TextView tvCount;
		private View vbtMinus;
		private View vbtPlus;
		private ImageView ivPic;
	}
	
	/**
	 * Read by every row's click handler; while it is null, clicks only change the bean counts.
	 */
	private OnGoodsSelectListener listener;
	
	/**
	 * 选中商品的监听器
	 */
	public interface OnGoodsSelectListener{
		public void onMinus(int position);
		public void onPlus(int position,View startV);
	}
	
}
