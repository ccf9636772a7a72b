/*
 * Shopping cart screen: it reads the local cart from CartHandler, groups the items by seller into
 * mData, and shows one CartAdapter row per seller. The plus and minus callbacks write the new
 * quantity to the database and then rebuild everything through refresh, which also toggles the
 * empty view and updates the cart badge when hosted in MainActivity. Checkout for a seller
 * serialises its items to JSON and opens the order page, or the login page when no user id is set.
 */
package com.ellaza.zswq.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.MainActivity;
import com.ellaza.zswq.app.bean.CartItemBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.database.CartHandler;
import com.ellaza.zswq.app.database.DBManager;
import com.ellaza.zswq.app.fragment.adapter.CartAdapter;
import com.ellaza.zswq.app.widget.EmptyView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车Fragment：本地购物车按商家分组，每组一行（CartAdapter），+/- 改数量，按商家下单。
 * 主界面第3个tab，也由 EcommerceCartActivity 单独显示。
 */
public class CartFragment extends BaseFragment {

	private CartHandler CartDB;
	private List<List<CartItemBean>> mData;
	private CartAdapter mAdapter;
	private EmptyView emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_cart, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 在主界面是tab，不显示返回；单独打开时返回关闭页面
		initNav(!(getActivity() instanceof MainActivity), "购物车", false);
		// initViews must come first: refresh uses CartDB, mAdapter and emptyView, which it
		// creates.
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		CartDB = DBManager.getInstance(mContext).getCartHandler();
		mData = new ArrayList<List<CartItemBean>>();
		mAdapter = new CartAdapter(mContext, mData);
		mAdapter.setOnCartClickListener(new CartAdapter.onCartClickListener() {
			@Override
			public void onAddToOrder(int position) {
				// The position indexes the seller groups, so the whole group for that seller is
				// sent to checkout.
				addToOrder(mData.get(position));
			}

			@Override
			public void onMinus(int pid) {
				CartItemBean item = CartDB.getCartItem(pid);
				item.setNum(item.getNum() - 1);
				// Dropping to zero or below deletes the row instead of storing a non-positive
				// quantity, e.g. num 1 minus 1 gives 0 and the item is removed.
				if (item.getNum() <= 0) {
					CartDB.delCartItem(pid);
				} else {
					CartDB.updateCartItem(item);
				}
				refresh();
			}

			@Override
			public void onIncre(int pid) {
				CartItemBean item = CartDB.getCartItem(pid);
				item.setNum(item.getNum() + 1);
				CartDB.updateCartItem(item);
				refresh();
			}
		});
		((ListView) findViewById(R.id.cartList)).setAdapter(mAdapter);
		emptyView = (EmptyView) findViewById(R.id.cartEmpty);
		emptyView.setEmpty("购物车还是空的");
	}

	@Override
	protected void initDatas() {
		refresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		// mAdapter is null until initViews has run, so a resume before that skips refreshing.
		if (mAdapter != null) {
			refresh();
		}
	}

	// 主界面切换tab只是 hide/show，不走 onResume
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && mAdapter != null) {
			refresh();
		}
	}

	/** 重新读购物车（按商品 id 排序）、按商家分组（商家按其最小的商品 id 先后排列），并更新主界面角标 */
	private void refresh() {
		// LinkedHashMap keeps sellers in the order their first item appears in the cart, so the
		// row order follows the cart query.
		Map<Integer, List<CartItemBean>> groups = new LinkedHashMap<Integer, List<CartItemBean>>();
		for (CartItemBean cib : CartDB.getCart()) {
			List<CartItemBean> group = groups.get(cib.getSellerId());
			if (group == null) {
				group = new ArrayList<CartItemBean>();
				groups.put(cib.getSellerId(), group);
			}
			group.add(cib);
		}
		// Cleared and refilled in place because CartAdapter holds this same list object.
		mData.clear();
		mData.addAll(groups.values());
		mAdapter.notifyDataSetChanged();
		emptyView.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
		// Only MainActivity has the badge; the standalone activity is skipped.
		if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).updateCartNum();
		}
	}

	/** 本商家下单：未登录去登录，否则带上商品[{pid,num}]、商家id和起送价去提交订单 */
	private void addToOrder(List<CartItemBean> group) {
		if (MyApp.uid == null) {
			startActivity(AppIntent.getLoginActivity(mContext));
			return;
		}
		List<ItemInfo> items = new ArrayList<ItemInfo>();
		for (CartItemBean cib : group) {
			ItemInfo info = new ItemInfo();
			info.setPid(cib.getId());
			info.setNum(cib.getNum());
			items.add(info);
		}
		// Every item in a group shares one seller, so the first item supplies the seller id and
		// minimum-order price for all.
		String sendUp = group.get(0).getSendUpPrices();
		Intent intent = AppIntent.getMarcketPreSubmitOrderActivity(mContext);
		intent.putExtra("ORDER_ITEMS", new Gson().toJson(items));
		intent.putExtra("SID_KEY", group.get(0).getSellerId());
		// A null or empty price becomes 0; a non-numeric string makes parseFloat throw
		// NumberFormatException. "15" gives 15.0f.
		intent.putExtra("SENDUP_PRICES", sendUp == null || sendUp.length() == 0 ? 0f : Float.parseFloat(sendUp));
		startActivity(intent);
	}

	/** 提交订单页按此解析 ORDER_ITEMS，例如 {"pid":12,"num":2} */
	public static class ItemInfo {
		private int pid;
		private int num;

		public int getPid() {
			return pid;
		}

		public void setPid(int pid) {
			this.pid = pid;
		}

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}
	}
}
