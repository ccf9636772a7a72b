/*
 * Backs the comment list with the same List the activity fills, showing one placeholder row
 * instead of comments while isEmpty is set. isEmpty starts true and changes to false only through
 * setEmpty, so the caller must call setEmpty(false) after adding rows. getCount forces it back to
 * true whenever the list is empty.
 */
package com.ellaza.zswq.app.activity.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.CommentBean;
import com.ellaza.zswq.app.widget.EmptyView;
import com.ellaza.zswq.app.widget.GradeView;

import java.util.List;

public class CommentAdapter extends BaseAdapter{

	private Context mContext;
	private List<CommentBean> mData;
	/**
	 * True until the caller clears it, so a new adapter shows the placeholder.
	 */
	private boolean isEmpty = true;
	
	public CommentAdapter(Context context, List<CommentBean> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		// Resets the flag whenever the list is empty, so getView never indexes into an empty list.
		if (mData.size() == 0) {
			isEmpty = true;
		}
		// The placeholder counts as one row.
		return isEmpty ? 1 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		// The placeholder row has no item behind it.
		return isEmpty ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused: each call builds a new placeholder or inflates a new row.
		View v = null;

		if (isEmpty) {
			EmptyView e = new EmptyView(mContext);
			v = e;
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
			e.setLayoutParams(lp);
			e.setImg(R.drawable.order_null);
			e.setEmpty("暂无数据");
		} else {
			v = LayoutInflater.from(mContext).inflate(R.layout.view_pdetail_comment_item, null);
			ViewHolder vh = new ViewHolder();
			vh.nameTxt = (TextView) v.findViewById(R.id.TextView_item_name);
			vh.conTxt = (TextView) v.findViewById(R.id.TextView_item_con);
			vh.dtTxt = (TextView) v.findViewById(R.id.TextView_item_dt);
			vh.gradeView = (GradeView) v.findViewById(R.id.GradeView);
			v.setTag(vh);

			CommentBean c = mData.get(position);
			vh.nameTxt.setText(c.getUserName());
			vh.conTxt.setText(c.getContent());
			vh.dtTxt.setText(c.getCreateTime());
			// The comment's star count sets how many grade marks are selected.
			vh.gradeView.setSelectCnt(c.getStar());
		}

		return v;
	}
	
	class ViewHolder {
		TextView nameTxt, conTxt, dtTxt;
		GradeView gradeView;
	}

	public void setEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;

	}


}
