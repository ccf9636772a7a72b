/*
 * Shows a top-up form as a single list row: a price grid fed by PriceAdapter, the account name,
 * the balance, the selected price, a payment-method radio group and a submit button. A selection
 * in the grid reaches this adapter through onPrice, which stores the price and its rid and updates
 * the price text at once. Payment-method changes and the submit tap go to an
 * OnlineRechangeListener as a pay-type number and the stored rid. The balance comes from
 * loadBalance and appears on the next rebind.
 */
package com.ellaza.zswq.app.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.PointBean;
import com.ellaza.zswq.app.bean.RechangeBean;
import com.ellaza.zswq.app.util.SharedPreferencesUtil;
import com.ellaza.zswq.app.util.TextUtil;

import java.util.List;

public class OnlineRechangeAdapter extends BaseAdapter implements
		PriceAdapter.PriceListener {
	private Context mContext;
	private List<RechangeBean> mData;
	/**
	 * Price text of the row that was inflated, kept so onPrice can update it without a full
	 * rebind; it stays null until getView first inflates the row.
	 */
	private TextView saleTxt;
	/**
	 * Price and id of the grid selection, both null until PriceAdapter calls onPrice.
	 */
	private String rid;
	private String price;

	private PriceAdapter pAdapter;

	private OnlineRechangeListener onlineRechangeListener;
    private PointBean mBean;
	public OnlineRechangeAdapter(Context mContext, List<RechangeBean> mData) {
		super();
		this.mContext = mContext;
		this.mData = mData;
		// Builds the grid adapter on the same list and registers this adapter for its price
		// callbacks.
		this.pAdapter =new PriceAdapter(mContext, mData);
		  pAdapter.setOnPriceListener(this);
	}

	@Override
	public int getCount() {
		// A single row holds the whole form, so the count does not depend on mData.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// A refresh passes on to the grid adapter, so the price options are redrawn along with the
		// form.
		pAdapter.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder=null;
		if (convertView == null) {
		    viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_user_rechange, null);
			
			viewHolder.gridview = (GridView) convertView.findViewById(R.id.gradeView);
		    viewHolder.gridview.setAdapter(pAdapter);
		    viewHolder.rechange_id = (TextView)convertView.findViewById(R.id.rechange_id);
		    viewHolder.balance = (TextView)convertView.findViewById(R.id.balance);
			viewHolder.sale = (TextView)convertView.findViewById(R.id.sale);
			viewHolder.payWayView= (LinearLayout)convertView.findViewById(R.id.payWayView);
			viewHolder.zx_group = (RadioGroup) convertView.findViewById(R.id.zx_group);
			viewHolder.Btn_rechange = (TextView)convertView.findViewById(R.id.Btn_rechange);
			saleTxt= viewHolder.sale;
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A chosen price comes first; before any choice the first entry's price is shown, and an
		// empty list leaves the text as it is.
		if(price!=null){
			viewHolder.sale.setText("￥"+price);
		}else if(!mData.isEmpty()){
			viewHolder.sale.setText("￥"+mData.get(0).getPrice());
		}
		
		viewHolder.Btn_rechange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			   if(onlineRechangeListener!=null){
				  // Before any grid selection rid is still null, and that null is what gets
				  // passed.
				  onlineRechangeListener.loadSubmit(rid);
			   }
				
			}
		});
		
		viewHolder.zx_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked radio id to a pay-type number; an unlisted id keeps the default
				// of 1.
				int payType = 1;
				switch (checkedId) {
				case R.id.pay_btn_al:
					payType = 1;
					break;
				case R.id.pay_btn_wx:
					payType = 5;
					break;
				case R.id.pay_btn_yl:
					payType = 2;
					break;
				default:
					break;
				}
				if(onlineRechangeListener!=null){
					onlineRechangeListener.updatePayType(payType);
				}
			}
		});
		
		
		String loginName = SharedPreferencesUtil.getUser(mContext).getObj()
				.getLoginName();
		// Uses the user name when the stored login name is empty.
		if(TextUtil.isEmpty(loginName)){
			loginName =SharedPreferencesUtil.getUser(mContext).getObj().getUserName();
		}
	
		viewHolder.rechange_id.setText("充值账号     "+loginName);
		// Without a loaded PointBean the balance text is left as the layout has it.
		if(mBean!=null){
			viewHolder.balance.setText(mBean.getPoints());
		}
		return convertView;

	}

 /**
  * Only stores the bean, without a refresh, so the caller must call notifyDataSetChanged for the
  * balance to show.
  */
 public void  loadBalance(PointBean temp){
	 mBean =temp;
 }


	@Override
	public void onPrice(String price,String rid) {
		this.rid=rid;
		this.price=price;
		if(saleTxt!=null){
		  saleTxt.setText("￥"+price);
		}
	}

	public void setOnlineRechangeListener(
			OnlineRechangeListener onlineRechangeListener) {
		this.onlineRechangeListener = onlineRechangeListener;
	}
	
    private class ViewHolder{
		private GridView gridview;
		private  TextView  rechange_id;
		private  TextView balance;
		private  TextView sale;
		private LinearLayout payWayView;
		private RadioGroup zx_group;
		private  TextView Btn_rechange;
	}

	public  interface  OnlineRechangeListener{	
		void  updatePayType(int type);
	    void  loadSubmit(String rid);
	}
}
