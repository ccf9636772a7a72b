/*
 * Builds the single detail row for a job-seeking post. Each getView call inflates a fresh layout
 * and fills it from the proDetailData held by ProDetailBaseAdapter, mixing plain text with two
 * small HTML snippets for coloured highlights. The row starts invisible and is shown only when
 * that data is present and has a non-empty title.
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

public class ApplyJobDetailAdapter extends ProDetailBaseAdapter {
	private TextView TxtDistance;

	public ApplyJobDetailAdapter(Context context, List<CommentBean> data) {
		super(context, data);
		this.defCount = 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Position and convertView are ignored, so every call inflates and fills a new view and
		// nothing is recycled.
		return createConView();
	}

	private View createConView() {
		View contanier = LayoutInflater.from(mContext).inflate(
				R.layout.view_p2recruit2_detail_con_item, null);
		// 数据到达之前先隐藏
		contanier.setVisibility(View.INVISIBLE);
		
		TextView titleTxt = (TextView) contanier
				.findViewById(R.id.TextView_item_title);
		
		TextView fpriTxt = (TextView) contanier
				.findViewById(R.id.TextView_item_fpri);
		
		TextView dtTxt = (TextView) contanier
				.findViewById(R.id.TextView_item_datetime);
		TextView numTxt = (TextView) contanier
				.findViewById(R.id.TextView_item_num);
		
		TextView infoTxt = (TextView) contanier
				.findViewById(R.id.TextView_item_info);
		
		TextView conTxt = (TextView) contanier
				.findViewById(R.id.TextView_item_con);
		TextView agentTxt = (TextView) contanier
				.findViewById(R.id.TextView_item_agent);
		// The app name from resources is wrapped in a red font tag, and Html.fromHtml turns that
		// tag into a colour span. This notice is filled whether or not post data is present.
		String agentHtml = "打电话给我时，请一定说明在<font color='#d71517'>"
				+ mContext.getResources().getString(R.string.app_name)
				+ "</font>上看到的，谢谢！";
		agentTxt.setText(Html.fromHtml(agentHtml));
		
		if (proDetailData != null) {
			// The title doubles as the readiness check: with null data or an empty title, no field
			// below is set and the view stays INVISIBLE while keeping its space.
			if (!TextUtil.isEmpty(proDetailData.getTitle())) {
				titleTxt.setText(proDetailData.getTitle());
				
				// Salary2 goes inside an orange font tag, so a value of 3000 renders as 期望薪资
				// 3000/月 with only 3000 coloured.
				String presHtml = "期望薪资 <font color='#F2652D'>"
						+ proDetailData.getSalary2() + "</font>/"+"月";
				fpriTxt.setText(Html.fromHtml(presHtml));
				
				infoTxt.setText(proDetailData.getInformation());
				  dtTxt.setText("发布时间："+proDetailData.getCreatTime());
				  numTxt.setText("已有"+proDetailData.getNum()+"人浏览");
				  conTxt.setText(proDetailData.getContent());
				contanier.setVisibility(View.VISIBLE);
			}
		}

		return contanier;
	}

}
