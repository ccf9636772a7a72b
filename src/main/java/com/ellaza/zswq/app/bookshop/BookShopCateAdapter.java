/*
 * Renders the category column, styling one selected index differently from the rest. The selected
 * row shows its tip view, dark text, a white background and the full width w. Other rows hide the
 * tip and use grey text, a light grey background and a width reduced by
 * ScreenUtil.getPixel(mContext, 1). setSelectIdex stores the index and redraws immediately.
 */
package com.ellaza.zswq.app.bookshop;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.BookShopCateBean;
import com.ellaza.zswq.app.util.ScreenUtil;

import java.util.List;

public class BookShopCateAdapter extends BaseAdapter {
	private Context						mContext;
	private List<BookShopCateBean>		mData;
	private int							w;
	private AbsListView.LayoutParams	lp, llp;
	private int							selectIdex	= 0;

	public BookShopCateAdapter(Context context, List<BookShopCateBean> list) {
		mContext = context;
		mData = list;
		// The column width is two sevenths of the screen in integer math, for example 1080 * 2 / 7
		// = 308 pixels.
		w = ScreenUtil.getScreenWidth(mContext) * 2 / 7;
		lp = new AbsListView.LayoutParams(w, AbsListView.LayoutParams.WRAP_CONTENT);
		llp = new AbsListView.LayoutParams(w - ScreenUtil.getPixel(mContext, 1), AbsListView.LayoutParams.WRAP_CONTENT);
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_bookshopcate_item, null);
			vh = new ViewHolder();
			vh.tiTxt = (TextView) convertView.findViewById(R.id.tiTxt);
			vh.img = convertView.findViewById(R.id.tipView);
			vh.wholeView = (LinearLayout) convertView.findViewById(R.id.wholeView);
			convertView.setTag(vh);
		}
		else {
			vh = (ViewHolder) convertView.getTag();
		}
		BookShopCateBean bean = mData.get(position);
		if (bean != null) {
			vh.tiTxt.setText(bean.getTitle());
			// Each branch sets every styled property, so a recycled row never keeps the previous
			// row's selected or unselected look.
			if (selectIdex == position) {
				vh.img.setVisibility(View.VISIBLE);
				vh.tiTxt.setTextColor(Color.parseColor("#333333"));
				vh.wholeView.setBackgroundColor(Color.parseColor("#ffffff"));
				vh.wholeView.setLayoutParams(lp);
			}
			else {
				vh.img.setVisibility(View.INVISIBLE);
				vh.tiTxt.setTextColor(Color.parseColor("#A7A7A7"));
				vh.wholeView.setBackgroundColor(Color.parseColor("#f8f8f8"));
				vh.wholeView.setLayoutParams(llp);
			}
		}
		return convertView;
	}

	/**
	 * The index is not range-checked; a value matching no position simply highlights no row.
	 */
	public void setSelectIdex(int idex) {
		this.selectIdex = idex;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView		tiTxt;
		View			img;
		LinearLayout	wholeView;
	}
}
