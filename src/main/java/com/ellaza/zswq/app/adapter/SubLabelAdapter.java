/*
 * Drives a single-choice grid of SubLabel entries, with nothing selected at first. A tap on a
 * cell's text stores its position, redraws the grid so only that text has the selected state, and
 * reports the position and label to the OnLabelSelectListener.
 */
package com.ellaza.zswq.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.LabelBean;

import java.util.List;

/**
 * 二级标签网格；点中的一项高亮，并通知监听器
 */
public class SubLabelAdapter extends BaseAdapter {
	private Context mContext;
	private List<LabelBean.SubLabel> mData;
	/**
	 * -1 means no selection.
	 */
	private int selected = -1;
	private OnLabelSelectListener listener;

	public SubLabelAdapter(Context context, List<LabelBean.SubLabel> data) {
		mContext = context;
		mData = data;
	}

	public void setOnLabelSelectListener(OnLabelSelectListener listener) {
		this.listener = listener;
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
	public void notifyDataSetChanged() {
		// Keeps the selection inside the list: if the list shrinks from 6 to 3 items while index 5
		// is selected, it falls back to -1 instead of pointing past the end.
		if (selected >= mData.size()) {
			selected = -1;
		}
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_sublabel_item, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_sublabel);
		tv.setText(mData.get(position).getTitleTwo());
		// The state goes on the TextView, not the row, and is written on every bind so recycled
		// cells lose old highlights.
		tv.setSelected(position == selected);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selected = position;
				// This goes through the override above, so the bounds check also runs on every
				// tap.
				notifyDataSetChanged();
				if (listener != null) {
					listener.onLabelSelect(position, mData.get(position));
				}
			}
		});
		return convertView;
	}
}
