/*
 * Grid adapter for recharge amounts from a caller-supplied RechangeBean list. Tapping an amount
 * stores its position in selected, redraws all cells so only that one is highlighted, and reports
 * its price and id to the PriceListener if one is set.
 */
package com.ellaza.zswq.app.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.RechangeBean;

import java.util.List;

/**
 * 充值金额表格：点选一项后通过 PriceListener 报告金额与充值Id
 */
public class PriceAdapter extends BaseAdapter {
	private Context mContext;
	private List<RechangeBean> mData;
	/**
	 * -1 means nothing is selected, so no cell starts highlighted.
	 */
	private int selected = -1;
	private PriceListener priceListener;

	public PriceAdapter(Context context, List<RechangeBean> data) {
		mContext = context;
		mData = data;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are reused but the TextView is looked up again on every bind since no holder is
		// kept.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_rechange_price_item, null);
		}
		TextView priceTxt = (TextView) convertView.findViewById(R.id.TextView_price);
		final RechangeBean bean = mData.get(position);
		priceTxt.setText(bean.getPrice() + "元");
		priceTxt.setSelected(position == selected);
		// The colour must be reset for unselected cells too, or a recycled cell would keep the
		// white text of a former selection.
		priceTxt.setTextColor(position == selected ? Color.parseColor("#FFFFFF") : Color.parseColor("#333333"));
		// A fresh listener is set on each bind so it captures the current position and bean, not
		// those of the view's earlier use.
		priceTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selected = position;
				// Redrawing every cell clears the highlight from the previously selected amount.
				notifyDataSetChanged();
				if (priceListener != null) {
					priceListener.onPrice(bean.getPrice(), bean.getRid());
				}
			}
		});
		return convertView;
	}

	public void setOnPriceListener(PriceListener listener) {
		priceListener = listener;
	}

	public interface PriceListener {
		void onPrice(String price, String rid);
	}
}
