/*
 * Shows the outcome of a misconduct lookup, built entirely from the three extras the query screen
 * sends. Status "1" shows the record count, the person's details and one expandable card per
 * record, with scroll adjustments when a card opens or closes. Any other status shows the
 * no-record text and stretches the result panel to fill the screen below the banner. All the work
 * happens in initViews; imgrollHeight, set there, is reused later when the panel is sized.
 */
package com.ellaza.zswq.app.evil;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.bean.EvilResultBean;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.widget.ReboundScrollView;
import com.ellaza.zswq.app.widget.imgrollview.ImgRollView;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 
 * 劣迹查询请求响应
 * 
 */
public class EvilQueryResultActivity extends BaseActivity {

	/**
	 * These keys must match the ones the query screen uses when it writes the extras.
	 */
	public static final String SEARCH_STR="SEARCH_STR";
	public static final String SEARCH_RESULT="SEARCH_RESULT";
	public static final String AD_ROLLER="AD_ROLLER";
	
	private ReboundScrollView scrollview;
	private ImgRollView imgroll;
	/**
	 * Stored so the no-record branch can subtract the banner from the screen height.
	 */
	private int imgrollHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evil_query_result);
		initNav("查查劣迹", 0, 0);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		imgroll = (ImgRollView) findViewById(R.id.imageroll);
		imgrollHeight=ScreenUtil.getScreenWidth(mContext) * 150 / 480;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imgrollHeight);
		imgroll.setLayoutParams(lp);
		imgroll.setOnItemClickLisener(new ImgRollView.OnItemClickLisener() {
            @Override
            public void onItemClick(int position) {
            }
        });
		
		scrollview=(ReboundScrollView) findViewById(R.id.scrollview);
		scrollview.scrollTo(0, 0);
		
		// getSerializableExtra returns Object, so the list and the bean are cast back to the types
		// the query screen put in.
		List<String> rollData =(List<String>)getIntent().getSerializableExtra(AD_ROLLER);
		imgroll.updateData(rollData);
		EvilResultBean resultInfo=(EvilResultBean)getIntent().getSerializableExtra(SEARCH_RESULT);
		initDetails(resultInfo);
	}
	
	@Override
	protected void initDatas() {

	}
	
	private void initDetails(final EvilResultBean info){
		LinearLayout resultCon=(LinearLayout) findViewById(R.id.evil_result_con);
		// "1".equals(...) gives false for a null status, so a missing status falls into the
		// no-record colour and branch.
		resultCon.setBackgroundColor("1".equals(info.getStatus())?Color.parseColor("#2d333f"):Color.parseColor("#02d39c"));
		resultCon.setVisibility(View.VISIBLE);
		TextView codeTxt=(TextView)findViewById(R.id.query_code);
		codeTxt.setText("所查号码："+getIntent().getStringExtra(SEARCH_STR));
		TextView resultTxt=(TextView)findViewById(R.id.query_result_text);
		
		if("1".equals(info.getStatus())){
			String format=getResources().getString(R.string.evil_result_fail);
			// The record count is passed as a String, so the placeholder in the format resource
			// must accept a string.
			String result=String.format(format,info.getItems().size()+"");
			resultTxt.setText(result);
			
			TextView peopleTxt=(TextView)findViewById(R.id.query_people_info);
			String peopleInfo="姓名：" + info.getObj().getUserName()
							+"         性别："+info.getObj().getGender()
							+"\n证号："+info.getObj().getIdentityNo()
							+"\n住址：" + info.getObj().getAddr();
			peopleTxt.setText(peopleInfo);
			
			final LinearLayout itemChilds=(LinearLayout) findViewById(R.id.scrollview_child);
			final LinearLayout itemCons=(LinearLayout) findViewById(R.id.evil_detail_con);
			// Clearing first stops cards from being added twice if this runs again.
			itemCons.removeAllViews();
			int count=0;
			for(final EvilResultBean.EvilDetails item:info.getItems()){
				// A zero-based position, saved as the button tag and compared with the last index
				// to choose the scroll action.
				final int idex=count++;
				View v = LayoutInflater.from(mContext).inflate(R.layout.view_evil_detail, null);
				TextView titleTxt=(TextView)v.findViewById(R.id.evil_idex);
				final TextView employerTxt=(TextView) v.findViewById(R.id.evil_employer);
				final TextView addrTxt=(TextView) v.findViewById(R.id.evil_servceaddr);
				final TextView dtTxt=(TextView) v.findViewById(R.id.evil_servcetime);
				final TextView typeTxt=(TextView) v.findViewById(R.id.evil_servcetype);
				final TextView IdTxt=(TextView) v.findViewById(R.id.evil_employerID);
				final TextView phoneTxt=(TextView) v.findViewById(R.id.evil_employerphone);
				final TextView evilmainTxt=(TextView) v.findViewById(R.id.evil_main);
				final TextView eviluncertainTxt=(TextView) v.findViewById(R.id.evil_uncertain); 
				final TextView detailText=(TextView)v.findViewById(R.id.evil_details);
				final TextView showBtn=(TextView) v.findViewById(R.id.evil_btn_detail);
				showBtn.setTag(idex);
				showBtn.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// A visible detail is hidden and the view scrolls up by its height, except
						// on the last card. A hidden one is shown and the view scrolls down by its
						// height, or to the very bottom on the last card. An INVISIBLE state
						// matches neither branch, so the tap does nothing.
						int index=(Integer)showBtn.getTag();
						if(detailText.getVisibility()==View.VISIBLE){
							detailText.setVisibility(View.GONE);
							showBtn.setText("详情");
							if(index!=info.getItems().size()-1){
								// Posting defers the scroll to a later turn of the UI thread's
								// message queue instead of running it inside the click handler.
								scrollview.post(new Runnable() {
									@Override
									public void run() {
										scrollview.smoothScrollBy(0,detailText.getHeight()*-1);
									}});
							}
						}else if(detailText.getVisibility()==View.GONE){
							detailText.setVisibility(View.VISIBLE);
							showBtn.setText("收起");
							if(index==info.getItems().size()-1){
								// last item: scroll to the bottom so the expanded details are visible
								scrollview.post(new Runnable() {
									@Override
									public void run() {
										// The bottom offset is the content height minus the
										// viewport: 2000 px of content in a 1200 px view scrolls
										// to 800.
										int offerY=itemChilds.getMeasuredHeight()-scrollview.getHeight();
										scrollview.smoothScrollTo(0, offerY);
									}});
							}else{
								scrollview.post(new Runnable() {
									@Override
									public void run() {
										scrollview.smoothScrollBy(0, detailText.getHeight());
									}});
							}
						}
					}});

				titleTxt.setText(item.getTitle());
				employerTxt.setText("雇主："+item.getEmployer());
				addrTxt.setText("服务地域："+item.getServiceAddress());
				dtTxt.setText("服务时间："+item.getDt());
				typeTxt.setText("服务类型："+item.getType());
				IdTxt.setText("证号："+item.getEmpIdentityNo());
				phoneTxt.setText("手机："+item.getEmpPhone());
				evilmainTxt.setText("劣迹："+item.getPrimaryPisdemeanor());
				eviluncertainTxt.setText("疑似："+item.getSuspiciousMisdemeanor());
				detailText.setText(item.getDtailPisdemeanor());
 				itemCons.addView(v);
 			}
		}else{
			resultTxt.setText(R.string.evil_result_succ);
			// status bar height read via reflection from the internal dimen resources
			int sbar=0;
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(obj).toString());
				sbar = getResources().getDimensionPixelSize(x);
			} catch (Exception e1) {
				// Any failure leaves sbar at 0, so the panel is sized as if there were no status
				// bar.
				e1.printStackTrace();
			}
			// The panel gets what is left of the screen: for example, a 1920 px screen, 183 px
			// from getPixel(61), a 72 px status bar and a 337 px banner give 1920-183-72-337 =
			// 1328 px.
			int resultHeight=ScreenUtil.getScreenHeight(mContext)-ScreenUtil.getPixel(mContext, 61)-sbar-imgrollHeight;
			LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)resultCon.getLayoutParams();
			lp.height=resultHeight;
			resultCon.setLayoutParams(lp);
		}
	}
}
