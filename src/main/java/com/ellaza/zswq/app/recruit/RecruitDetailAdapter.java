/*
 * Builds the single content view of a recruitment detail screen from the inherited proDetailData
 * record, and forwards taps on its map and phone buttons to a registered
 * OnPro2RecruitDetailListener. getView fills the title, salary, company, time, view count and
 * description fields, and shows the view only once a record with a non-empty title is present. A
 * distance string can be pushed later through setDistance. It is kept in mDistance, so views
 * inflated afterwards show it too.
 */
package com.ellaza.zswq.app.recruit;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.CommentBean;
import com.ellaza.zswq.app.rise.adapter.ProDetailBaseAdapter;
import com.ellaza.zswq.app.util.TextUtil;

import java.util.List;

public class RecruitDetailAdapter extends ProDetailBaseAdapter{
	/**
	 * Points at the distance label of the most recently inflated view. setDistance writes to it
	 * directly, so getView must have run at least once before setDistance is called.
	 */
	private TextView TxtDistance;
	private String mDistance;
	/**
	 * Callbacks for the two action buttons. Both taps are skipped while no listener is registered.
	 */
	public interface OnPro2RecruitDetailListener {
		public void onOpenMap();
		public void onDialPhone();
	}
	
	private OnPro2RecruitDetailListener mListener;
	
	public RecruitDetailAdapter(Context context, List<CommentBean> data) {
		super(context, data);
		defCount = 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Position and convertView are ignored: every call inflates and binds a new view and
		// rebinds TxtDistance to it.
		return createConView();
	}

	private View createConView() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.view_p2recruit_detail_con_item, null);
		// The view stays hidden until the data check below succeeds, so an unfilled layout is not
		// shown before the record is present.
		v.setVisibility(View.INVISIBLE);
		TextView titleTxt = (TextView) v.findViewById(R.id.TextView_item_title);
		TextView fpriTxt = (TextView) v.findViewById(R.id.TextView_item_fpri);
		TextView cnameTxt = (TextView) v.findViewById(R.id.TextView_item_cmpname);
		TextView dtTxt = (TextView) v.findViewById(R.id.TextView_item_datetime);
		TextView numTxt = (TextView) v.findViewById(R.id.TextView_item_num);
		TextView cmpconTxt = (TextView) v.findViewById(R.id.TextView_item_cmpcon);
		TextView conTxt = (TextView) v.findViewById(R.id.TextView_item_con);
		// 经办人
		TextView agentTxt = (TextView) v.findViewById(R.id.TextView_item_agent);
		String agentHtml = "符合基本条件的求职者请带好<font color='#666666'>身份证</font>直接到我公司面试地点参加面试。";
		agentTxt.setText(Html.fromHtml(agentHtml));
		TextView locationConTxt = (TextView) v.findViewById(R.id.TextView_item_locationCon);
		TextView locationTxt = (TextView) v.findViewById(R.id.TextView_item_location);
		TxtDistance = (TextView) v.findViewById(R.id.TextView_item_distance);
		// Reapplies a distance that was received before this view existed.
		if (mDistance != null) {
			TxtDistance.setText(mDistance);
		}
		v.findViewById(R.id.TextView_item_company);
		v.findViewById(R.id.Btn_item_location).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener!=null) {
					mListener.onOpenMap();
				}
			}
		});
		v.findViewById(R.id.Btn_item_phone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener!=null) {
					mListener.onDialPhone();
				}
			}
		});
		// A null record or an empty title leaves the view invisible. Salary and the company label
		// are built as HTML so their font colour tags render.
		if (proDetailData!=null) {// 作为加载数据标志
			if (!TextUtil.isEmpty(proDetailData.getTitle())) {
				titleTxt.setText(proDetailData.getTitle());
				fpriTxt.setText(Html.fromHtml("<font color='#FF5500'>"+proDetailData.getSalary2()+"</font>"));
				cnameTxt.setText(Html.fromHtml("<font color='#191919'>公司名称：</font>"+proDetailData.getCompanyName()));
				dtTxt.setText("发布时间："+proDetailData.getCreatTime());
				numTxt.setText("已有"+proDetailData.getNum()+"人浏览");
				conTxt.setText(proDetailData.getPositionContent());
				cmpconTxt.setText(proDetailData.getCompanyContent());
				v.setVisibility(View.VISIBLE);
			}
		}
		return v;
	}

	public void setDistance(String dis) {
		// The distance is stored as well as written to the label, so the next inflated view picks
		// it up.
		this.mDistance = dis;
		this.TxtDistance.setText(dis);
	}
	
	public void setOnPro2RecruitDetailListener(OnPro2RecruitDetailListener listener){
		this.mListener = listener;
	}
}
