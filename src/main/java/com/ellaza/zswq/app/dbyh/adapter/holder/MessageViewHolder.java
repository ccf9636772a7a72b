/*
 * Shows rotating announcement lines built from MsgBean data in a header view, which can be
 * attached to a ListView or XGridView. updateData rebuilds the ScrollTextBean list that the
 * scrolling layout displays, and a click on the view reports the layout's current position to the
 * OnMsgListener.
 */
package com.ellaza.zswq.app.dbyh.adapter.holder;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.dbyh.bean.MsgBean;
import com.ellaza.zswq.app.dbyh.bean.ScrollTextBean;
import com.ellaza.zswq.app.dbyh.widget.scrolltextview.ScrollTextViewLayout;
import com.ellaza.zswq.app.dbyh.widget.xlistview.XGridView;

import java.util.ArrayList;
import java.util.List;

public class MessageViewHolder extends HomeViewHolder {
	
	public List<MsgBean> msgData = new ArrayList<MsgBean>();
	private ScrollTextViewLayout layout_msg;
	private List<ScrollTextBean> mScrollList = new ArrayList<ScrollTextBean>();
	/**
	 * Character range of the username in the most recently built line; it is rewritten per item,
	 * so after updateData it holds the last item's values.
	 */
	private int start;
	private int end;
	public MessageViewHolder(View v) {
		super(v);
		init(v);
	}

	public MessageViewHolder(View v, ListView listview) {
		super(v);
		init(v);
		// init runs first, so the view already has AbsListView layout params (full width, wrapped
		// height) when the list adopts it as a header.
		listview.addHeaderView(v);
	}
	
	public MessageViewHolder(View v, XGridView listview) {
		super(v);
		init(v);
		listview.addHeaderView(v);
	}
	
	private void init(View v) {
		layout_msg = (ScrollTextViewLayout) v.findViewById(R.id.layout_scrolltextview_msg);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		v.setLayoutParams(lp);
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicks that arrive before setOnMsgListener is called are ignored.
				if(mListener != null){
					mListener.onMsg(layout_msg.getPosition());
				}
			}
		});
	}

	@Override
	public View getView() {
		return super.getView();
	}

	public void updateData(List<MsgBean> mList) {
		msgData.clear();
		// The argument is copied into msgData, so later changes to the caller's list do not reach
		// this holder; a null list fails here.
		msgData.addAll(mList);
		
		mScrollList.clear();
		int num = msgData.size();
		if(num > 0){
			String[] mutiString = new String[num];
			for (int i = 0, size = mutiString.length; i < size; i++) {
				ScrollTextBean scroll = new ScrollTextBean();
				String gongxi = "恭喜";
				mutiString[i] = gongxi+msgData.get(i).getUsername()+"获得[第"+msgData.get(i).getQishu()+"期]"+msgData.get(i).getTitle();
				start = gongxi.length();
				// Example: username "ab", qishu 12 and title "T" give 恭喜ab获得[第12期]T, with start 2
				// (the length of 恭喜) and end 4, which spans "ab".
				end = start + msgData.get(i).getUsername().length();
				scroll.setText(mutiString[i]);
				scroll.setStart(start);
				scroll.setEnd(end);
				mScrollList.add(scroll);
			}
			layout_msg.setTextArray(mScrollList);
		}else{
			ScrollTextBean scroll = new ScrollTextBean();
			scroll.setText("暂无公告");
			// Start and end are both 4, an empty range at the end of the four-character
			// placeholder.
			scroll.setStart(4);
			scroll.setEnd(4);
			mScrollList.add(scroll);
			layout_msg.setTextArray(mScrollList);
		}
	}
	
	private OnMsgListener mListener;
	public void setOnMsgListener(OnMsgListener listener){
		mListener = listener;
	}
	
	public interface OnMsgListener{
		void onMsg(int position);
	}
}
