package com.ellaza.zswq.app.constants;

import android.support.v4.app.Fragment;

import com.ellaza.zswq.app.activity.user.fragment.ProductFragment;
import com.ellaza.zswq.app.fragment.CartFragment;
import com.ellaza.zswq.app.fragment.HomeFragment;
import com.ellaza.zswq.app.fragment.TradeFragment;
import com.ellaza.zswq.app.fragment.UserFragment;

public class AppConfig {

	/**
	 * The order of the entries sets the tab order: 首页, 购物, 购物车, 我的.
	 */
	public static final Class<Fragment>[] MAIN_TAB_FRAGMENTS = new Class[] {
		HomeFragment.class,
		TradeFragment.class,
		CartFragment.class,
		UserFragment.class
	};

	/**
	 * 我的收藏的页面；只有商品一页。
	 */
	public static final Class<Fragment>[] COLLECT_FRAGMENTS = new Class[] {
		ProductFragment.class,
		ProductFragment.class,
		ProductFragment.class
	};

	/**
	 * Sort panels: the row index is what the server gets, so only the order matters.
	 */
	public static final String[] SORTS = { "默认排序", "距离最近", "人气最高", "评价最好" };
	public static final String[] SORTS2 = { "默认排序", "最新发布", "价格最低", "价格最高" };
	public static final String[] SORTS3 = { "全部", "出租", "出售" };
	public static final String[] SORTS4 = { "全部", "求租", "求购" };
	public static final String[] SORTS5 = { "默认排序", "销量最高", "价格最低", "价格最高" };
	public static final String[] SORTSNEW = { "默认排序", "最新发布", "薪资最高" };
	public static final String[] ELESORTS = { "默认排序", "距离最近", "销量最高" };

	/**
	 * Order state rows: stroke width (dp), fill colour, stroke colour, text colour, label.
	 */
	public static Object[][] getOrderState() {
		return new Object[][] {
			{ "1", "#FFFFFF", "#FF9900", "#FF9900", "待确认" },
			{ "1", "#FFFFFF", "#3399FF", "#3399FF", "已确认" },
			{ "1", "#FFFFFF", "#33AA33", "#33AA33", "配送中" },
			{ "1", "#FFFFFF", "#999999", "#666666", "已完成" },
			{ "1", "#FFFFFF", "#CC3333", "#CC3333", "已取消" }
		};
	}
}
