/*
 * Hosts two order lists in a ViewPager, OrderSellerFragment as page 0 and OrderGroupFragment as
 * page 1, with two text tabs above it acting as a segmented switch. type holds the selected page.
 * Tab clicks, swipes (through changetitle) and onResume all write type and keep the tab background
 * and text colors in step with the pager. onResume reads childAction from the hosting
 * MyOrderActivity, so this fragment must live in that activity. A value other than -1 selects that
 * page and is then reset to -1, so each request is applied once.
 */
package com.ellaza.zswq.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.user.MyOrderActivity;
import com.ellaza.zswq.app.fragment.adapter.MyPagerAdapter;
import com.ellaza.zswq.app.fragment.orderfragment.OrderGroupFragment;
import com.ellaza.zswq.app.fragment.orderfragment.OrderSellerFragment;
import com.ellaza.zswq.app.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment {
	private MyPagerAdapter adapter;
	private ViewPager mViewPager;
	private FragmentManager fm;
	private List<Fragment> listFragments;
	
	private XListView xListView;
	private OrderSellerFragment orderSeller;
	private OrderGroupFragment orderGroup;
	
	private TextView tv_order_seller;
	private TextView tv_order_group;
	private LinearLayout ll_order_change;
	
	/**
	 * Selected page, 0 for life orders and 1 for group-buy orders; also the page shown when the
	 * pager is first set up.
	 */
	private int type=0;
	private Fragment orderFood;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_order, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initNavHeader();
		initNav(false,"订单", false);
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
	}

	@Override
	protected void initViews() {
		 mViewPager = (ViewPager) findViewById(R.id.viewpager);
	     listFragments = new ArrayList<Fragment>();  
	     listFragments.add(new OrderSellerFragment());//生活订单
	     listFragments.add(new OrderGroupFragment());//团购订单
	     // With only two pages, a limit of 2 keeps both fragments attached while the user switches
	     // between them.
	     mViewPager.setOffscreenPageLimit(2);
	     // The child fragment manager is used because the pages are nested inside this fragment
	     // rather than the activity.
	     adapter = new MyPagerAdapter(getChildFragmentManager(), listFragments);
	     // When the adapter asks for a reload, fresh instances of both pages are built in the same
	     // order and handed to it, so page indexes keep their meaning.
	     adapter.setOnReloadListener(new MyPagerAdapter.OnReloadListener() {			
				@Override
				public void onReload() {
					listFragments = null;
					 List<Fragment> list = new ArrayList<Fragment>();
					 list.add(new OrderSellerFragment());//生活订单
		     	     list.add(new OrderGroupFragment());//团购订单
					adapter.setPagerItems(list);
				}
	     });
	     mViewPager.setAdapter(adapter);
	     mViewPager.setCurrentItem(type);
         mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				changetitle(position);
				
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
         
         ll_order_change = (LinearLayout) findViewById(R.id.ll_order_change);
         tv_order_seller = (TextView) findViewById(R.id.tv_order_seller);
         tv_order_group = (TextView) findViewById(R.id.tv_order_group);
    
         tv_order_seller.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click styles the tabs itself and moves the pager; the resulting
				// onPageSelected then calls changetitle, which applies the same styling again.
				type=0;				
				ll_order_change.setBackgroundResource(R.drawable.table_left);
				tv_order_seller.setTextColor(Color.parseColor("#FFFFFF"));
				tv_order_group.setTextColor(Color.parseColor("#D21031"));
				mViewPager.setCurrentItem(type);
				adapter.notifyDataSetChanged();
			}
		});
         tv_order_group.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				type=1;
				ll_order_change.setBackgroundResource(R.drawable.table_right);
				tv_order_group.setTextColor(Color.parseColor("#FFFFFF"));
				tv_order_seller.setTextColor(Color.parseColor("#D21031"));
				mViewPager.setCurrentItem(type);
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Position 0 shows the left background, white seller text and #D21031 group text, and position
	 * 1 mirrors this. Any other position only updates type.
	 */
	public void changetitle(int position){
		type = position;
		switch (position) {
		case 0://生活订单
		    ll_order_change.setBackgroundResource(R.drawable.table_left);
			tv_order_seller.setTextColor(Color.parseColor("#FFFFFF"));
			tv_order_group.setTextColor(Color.parseColor("#D21031"));
			break;
		case 1://团购订单
			ll_order_change.setBackgroundResource(R.drawable.table_right);
			tv_order_seller.setTextColor(Color.parseColor("#D21031"));
			tv_order_group.setTextColor(Color.parseColor("#FFFFFF"));
			break;
	
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// This cast requires the host activity to be MyOrderActivity, or it throws
		// ClassCastException.
		int c=((MyOrderActivity)getActivity()).childAction;
		if(c!=-1)
		{
			// A pending request, for example 1 to open group-buy orders, updates the tabs and the
			// pager before being cleared.
			type=c;
			changetitle(type);
			mViewPager.setCurrentItem(type);
			((MyOrderActivity)getActivity()).childAction=-1;
		}
		
	}

}
