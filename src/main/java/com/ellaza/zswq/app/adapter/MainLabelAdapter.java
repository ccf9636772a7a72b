/*
 * Drives a single-choice list of MainLabel entries. The selected index starts at 0, so the first
 * label is highlighted before any tap. A tap stores the new index, redraws the list so only that
 * row has the selected state, and then reports the position and label to the OnLabelSelectListener
 * if one is set.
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
 * 左侧一级标签列表；点中的一项高亮，并通知监听器
 */
public class MainLabelAdapter extends BaseAdapter {
	private Context mContext;
	private List<LabelBean.MainLabel> mData;
	private int selected = 0;
	private OnLabelSelectListener listener;

	public MainLabelAdapter(Context context, List<LabelBean.MainLabel> data) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_mainlabel_item, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_mainlabel);
		tv.setText(mData.get(position).getTitle());
		// Set on every bind so a recycled row drops a stale highlight.
		convertView.setSelected(position == selected);
		// A new listener per bind captures this row's position; otherwise a reused view would keep
		// the position of its old row.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selected = position;
				// The redraw is requested before the callback, so the new highlight is already
				// pending when the listener runs.
				notifyDataSetChanged();
				if (listener != null) {
					listener.onLabelSelect(position, mData.get(position));
				}
			}
		});
		return convertView;
	}
}
