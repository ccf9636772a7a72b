/*
 * Shows one category's products for a seller and keeps each row's quantity in step with the local
 * cart database. The list can be sorted by default order, by price (each tap flips ascending and
 * descending) or by quantity. Each sort change or initDatas resets paging and calls loadBookList,
 * whose callback either replaces or appends rows depending on state, then copies cart quantities
 * in through dealWithCart. The plus and minus callbacks write to the cart store, then call
 * updateCartNum, which refreshes the badge, the total and the submit button against sendUpPrices.
 * Submitting needs MyApp.uid and passes on the JSON list built by createJsonString.
 */
package com.ellaza.zswq.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.CartItemBean;
import com.ellaza.zswq.app.bookshop.BookListAdapter;
import com.ellaza.zswq.app.bookshop.BookListBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.database.CartHandler;
import com.ellaza.zswq.app.database.DBManager;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.AnimationUtil;
import com.ellaza.zswq.app.util.TextUtil;
import com.ellaza.zswq.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表
 */
public class ProductListActivity extends BaseActivity {

	/**
	 * Intent extra keys read in onCreate: seller id, category id, sub-category id and screen
	 * title.
	 */
	public static final String KEY_SID = "KEY_SID";
	public static final String KEY_CATE_ID = "KEY_CATE_ID";
	public static final String KEY_SUBCATE_ID = "KEY_SUBCATE_ID";
	public static final String KEY_TITLE = "KEY_TITLE";	

	private CartHandler CartDB;
	private String sid;
	private String sName = "";
	private String cateID;
	private String subCateID;
	/**
	 * Minimum order amount kept as a string. updateTotalPrice parses it with Integer.parseInt, so
	 * it must hold a whole number; with "0", any cart that has items for this seller enables
	 * submit.
	 */
	private String sendUpPrices = "0";
	private String keywords = "";
	
	private List<BookListBean> mData;
	private XListView xlistview;
	private BookListAdapter mAdapter;
	private View emptyView;
	private LinearLayout defaltView;	
	private LinearLayout priceView;
	private LinearLayout quantityView;
	private TextView cartNumTxt;
	private RelativeLayout cartBtn;
	private ImageView cartImg;
	private TextView sumTxt;
	private TextView submitBtn;
	private ImageView priceImg;

	/**
	 * isClick is -1 until the price header has been tapped since another sort was picked, and
	 * isPriceUp is 1 when the last price sort was ascending. sort is sent to the server: 0
	 * default, 1 quantity, 2 price ascending, 3 price descending.
	 */
	private int isClick = -1;
	private int isPriceUp = 0;
	private int sort;
	/**
	 * state is 0 for a fresh load, 1 for a pull refresh and 2 for load more. pgnm is the last page
	 * whose rows were appended.
	 */
	private int state;
	private int pgnm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_list);
		sid = getIntent().getStringExtra(KEY_SID);
		// Fallback seller id for when the extra is absent; sid is parsed with Integer.parseInt in
		// many places, so it must always be numeric.
		if (TextUtil.isEmpty(sid)) {
			sid = "1002";
		}
		cateID = getIntent().getStringExtra(KEY_CATE_ID);
		subCateID = getIntent().getStringExtra(KEY_SUBCATE_ID);	
		CartDB = DBManager.getInstance(mContext).getCartHandler();
		initNav(true, getIntent().getStringExtra(KEY_TITLE));
		// initViews must run before initDatas, because initDatas uses mData, mAdapter and
		// xlistview, which initViews creates.
		initViews();
		initDatas();
	}
	
	@Override
	protected void initViews() {
		findViewById(R.id.searchTxt).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = AppIntent
								.getInnerCategorySearchActivity(mContext);
						// The search screen gets the category id under the KEY_SID extra, along
						// with an empty name and a zero minimum.
						intent.putExtra("KEY_SID", cateID);
						intent.putExtra("KEY_SNAME", "");
						intent.putExtra("KEY_SENDUP", "0");
						startActivity(intent);
					}
				});
		priceImg = (ImageView) findViewById(R.id.priceImg);
		defaltView = (LinearLayout) findViewById(R.id.cate_default);
		defaltView.setSelected(true);
		defaltView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the already-active default sort does nothing. Resetting isClick makes
				// the next price tap start with ascending order.
				if (sort != 0) {
					isClick = -1;
					sort = 0;
					defaltView.setSelected(true);
					priceView.setSelected(false);
					quantityView.setSelected(false);
					priceImg.setImageResource(R.drawable.sort_price_normal_icon);
					initDatas();
				}
			}
		});
		priceView = (LinearLayout) findViewById(R.id.cate_price);
		priceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trace: first tap gives sort 2 (ascending), second gives 3 (descending), third
				// gives 2 again. Unlike the other headers, every price tap reloads the list.
				if (isClick == -1) {// 还没有点击
					isClick = 0;// 开始点击
					sort = 2; // 升序
					isPriceUp = 1;// 此次点击为升序
					priceImg
							.setImageResource(R.drawable.sort_price_up_icon);
				} else {// 点击过
					if (isPriceUp == 1) { // 上一次为升序，此次为降序
						isPriceUp = 0;
						sort = 3;
						priceImg
								.setImageResource(R.drawable.sort_price_down_icon);
					} else { // 上一次为降序，此次为升序
						sort = 2;
						isPriceUp = 1;
						priceImg
								.setImageResource(R.drawable.sort_price_up_icon);
					}
				}
				priceView.setSelected(true);
				defaltView.setSelected(false);
				quantityView.setSelected(false);
				initDatas();
			}
		});
		quantityView = (LinearLayout) findViewById(R.id.cate_quantity);
		quantityView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sort != 1) {
					isClick = -1;
					sort = 1;
					defaltView.setSelected(false);
					priceView.setSelected(false);
					quantityView.setSelected(true);
					priceImg.setImageResource(R.drawable.sort_price_normal_icon);
					initDatas();
				}
			}
		});
		mData = new ArrayList<BookListBean>();
		mAdapter = new BookListAdapter(mContext, mData);
		mAdapter.setOnBookClickListener(new BookListAdapter.OnBookClickListener() {
			@Override
			public void onPlus(int which, View Img) {
				// 添加购物车
				CartItemBean cib = new CartItemBean();
				// Builds the cart row from the list row's current num; the pid string must parse
				// as an int. An existing cart entry is overwritten, otherwise a new one is
				// inserted.
				cib.setId(Integer.parseInt(mData.get(which).getPid()));
				cib.setImg(mData.get(which).getImgMini());
				cib.setNum(mData.get(which).getNum());
				cib.setPrice(mData.get(which).getPrice());
				cib.setSellerId(Integer.parseInt(sid));
				cib.setSellerName(sName);
				cib.setTitle(mData.get(which).getTitle());
				cib.setSendUpPrices(sendUpPrices);
				if (CartDB.isExist(Integer.parseInt(mData.get(which).getPid()))) {			
					CartDB.updateCartItem(cib);
				} else {
					CartDB.addCartItem(cib);
				}
				updateCartNum();//更新购物车
				// 加入购物车动画
				ImageView TrakView = new ImageView(mContext);
				TrakView.setImageResource(R.drawable.red_round);
				AnimationUtil.setDisplacementAnim((Activity) mContext, Img, cartImg, TrakView, 400,
						AnimationUtil.DisplacementDirection.lEFT);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onMinus(int which) {			
				// While the row's num is still positive, only an existing cart entry is updated.
				// Once num reaches zero, the entry is deleted. A row that is missing from the cart
				// is never inserted here.
				if (mData.get(which).getNum() > 0) {
					if (CartDB.isExist(Integer.parseInt(mData.get(which).getPid()))){
						CartItemBean cib = new CartItemBean();
						cib.setId(Integer.parseInt(mData.get(which).getPid()));
						cib.setImg(mData.get(which).getImgMini());
						cib.setNum(mData.get(which).getNum());
						cib.setPrice(String.valueOf(mData.get(which).getPrice()));
						cib.setSellerId(Integer.parseInt(sid));
						cib.setSellerName(sName);
						cib.setTitle(mData.get(which).getTitle());
						cib.setSendUpPrices(sendUpPrices);
						CartDB.updateCartItem(cib);
					}
				} else { // == 0
					//删除购物车
					if (CartDB.isExist(Integer.parseInt(mData.get(which).getPid()))){
						CartDB.delCartItem(Integer.parseInt(mData.get(which).getPid()));
					}
				}
				updateCartNum();//更新购物车
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onClick(int which) {
				Intent intent = AppIntent.getProductDetailActivity2(mContext);
				intent.putExtra("PID_KEY", Integer.parseInt(mData.get(which).getPid()));
				startActivity(intent);
			}	
		});
		xlistview = (XListView) findViewById(R.id.xlistview);
		// Load more stays off until a response shows that the server total exceeds the rows
		// already loaded.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// A pull refresh restarts at page 0, and state 1 makes the callback replace the
				// rows rather than append them.
				state = 1;
				pgnm = 0;
				loadBookList(pgnm);
			}

			@Override
			public void onLoadMore() {
				// Requests the next page without advancing pgnm. pgnm only moves up in the
				// callback after a successful code 200 response, so a failed request retries the
				// same page.
				state = 2;				
				loadBookList(pgnm + 1);
			}
		});
		xlistview.setAdapter(mAdapter);
		emptyView = findViewById(R.id.contanierEmpty);
		cartNumTxt = (TextView) findViewById(R.id.numTxt);
		cartImg = (ImageView) findViewById(R.id.cartImg);
		cartBtn = (RelativeLayout) findViewById(R.id.cartBtn);
		cartBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getEcommerceProCartActivity(mContext);	
				startActivity(intent);
			}
		});
		sumTxt = (TextView) findViewById(R.id.totalTxt);		
		submitBtn = (TextView) findViewById(R.id.submitBtn);	
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// Login is required. Only this seller's cart quantities count, and with a zero
					// count the tap does nothing.
					if (MyApp.uid != null) {
						int count = 0;
						List<CartItemBean> cartList = CartDB.getCart();
						for(CartItemBean cib : cartList){
							if (Integer.parseInt(sid) == cib.getSellerId()) {
								count += cib.getNum();
							}
						}
						if (count > 0) {
							String info_cart = createJsonString();						
							Intent intent = AppIntent.getMarcketPreSubmitOrderActivity(mContext);
							intent.putExtra("ORDER_ITEMS", info_cart);
							intent.putExtra("SID_KEY", Integer.parseInt(sid));
							// sendUpPrices is read here as a float but elsewhere as an int.
							intent.putExtra("SENDUP_PRICES", Float.parseFloat(sendUpPrices));
							startActivity(intent);
						}
					} else {
						Intent intent = AppIntent.getLoginActivity(mContext);
						startActivity(intent);
					}			
			}
		});
	}

	@Override
	protected void initDatas() {
		state = 0;
		pgnm = 0;
		// Clearing the rows and notifying the adapter first removes stale rows while the new sort
		// loads. state 0 makes the callback replace rows.
		mData.clear();
		mAdapter.notifyDataSetChanged();	
		xlistview.fisrtRefresh();
		loadBookList(pgnm);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (!TextUtil.isEmpty(sendUpPrices)) {
			updateCartNum();			
		}
		// Re-syncs row quantities on return from the cart or detail screens, where the cart may
		// have changed. An empty cart zeroes every row without any per-row lookups.
		if (mData.size() > 0) {
			List<CartItemBean> cartList = CartDB.getCart();
			if(cartList.size() > 0){
				dealWithCart(mData);
			} else {
				clearToNormal(mData);
			}
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Sets each row's num to the quantity of the cart entry with the same pid, or to 0 when there
	 * is none. This costs one or two cart queries per row.
	 */
	private void dealWithCart(List<BookListBean> data){
		for(BookListBean pb : data){
			if (CartDB.isExist(Integer.parseInt(pb.getPid()))) {
				CartItemBean cib = CartDB.getCartItem(Integer.parseInt(pb.getPid()));
				pb.setNum(cib.getNum());				
			} else {
				pb.setNum(0);
			}
		}
	}
	
	private void clearToNormal(List<BookListBean> data){
		for(BookListBean bean : data){
			bean.setNum(0);
		}
	}

	private void loadBookList(int pg) {
		// Sends only cateID, sort and page number. The callback relies on state, which the caller
		// sets before this call.
		AsyncHttpClientUtil.getInstance(mContext).loadProductList(cateID, sort, pg, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					// On any other code the rows are left unchanged, but the finally block still
					// stops the refresh and updates the empty view.
					if (json.getInt("code") == 200) {
						JSONObject data = json.getJSONObject("data");
						int total = data.getInt("total");
						if (data.has("items")) {
							String items = data.getString("items");
							Type typeOfT = new TypeToken<List<BookListBean>>() {}.getType();
							List<BookListBean> temp = new Gson().fromJson(
									items, typeOfT);
							// Trace for load more: pgnm 1 with 20 rows, and a response of 10
							// items, gives pgnm 2 and 30 rows. On a fresh load or refresh, the
							// list is replaced instead.
							if (state != 2) {
								mData.clear();
							} else {
								pgnm++;
							}
							mData.addAll(temp);
						} else {
							// A response without items empties the list on a fresh load or
							// refresh, but on load more it still advances the page.
							if (state != 2) {
								mData.clear();
							} else {
								pgnm++;
							}
						}
						dealWithCart(mData);
						mAdapter.notifyDataSetChanged();												
						// Example: total 45 with 30 rows loaded enables load more; once all 45
						// rows are in, it is disabled.
						if (total > mData.size()) {
							xlistview.setPullLoadEnable(true);
						} else {
							xlistview.setPullLoadEnable(false);
						}
						updateCartNum();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// 完成刷新
					onComplete(xlistview, state);
					// Runs even after a JSONException, so the spinner always stops and the empty
					// view always matches the row count.
					emptyView.setVisibility(mData.size() > 0 ? View.GONE: View.VISIBLE);
				}
			}
		});
	}
	
	private void updateCartNum(){
		// Sums quantities only for cart items whose seller id matches sid; items from other
		// sellers are ignored.
		int count = 0;
		List<CartItemBean> cartList = CartDB.getCart();
		for (CartItemBean cib : cartList) {
			if (Integer.parseInt(sid) == cib.getSellerId()) {
				count += cib.getNum();
			}
		}
		if (count > 0){
			cartNumTxt.setText(String.valueOf(count));
			cartNumTxt.setVisibility(View.VISIBLE);
			updateTotalPrice(cartList);					
		} else {
			// With nothing from this seller in the cart, the badge is hidden and submit is greyed
			// out and disabled.
			cartNumTxt.setVisibility(View.GONE);
			sumTxt.setText("购物车是空的");
			submitBtn.setBackgroundColor(Color.parseColor("#3E4347"));
			submitBtn.setText("请选商品");
			submitBtn.setEnabled(false);
		}
	}
	
	private void updateTotalPrice(List<CartItemBean> list){
		// Example: prices "12.5" with num 2 and "3" with num 1 give 28. With sendUpPrices "30",
		// the button reads 还差2元起送 and stays disabled.
		float total = 0;
		for (CartItemBean cib : list) {
			if (Integer.parseInt(sid) == cib.getSellerId()) {
				total += Float.parseFloat(cib.getPrice()) * cib.getNum();
			}
		}	
		sumTxt.setText("合计￥" + BigFormatJud(total));
		sumTxt.setVisibility(View.VISIBLE);
		if (total >= Integer.parseInt(sendUpPrices)){
			submitBtn.setText("选好了");
			submitBtn.setBackgroundColor(Color.parseColor("#d31030"));
			submitBtn.setEnabled(true);
		} else {
			submitBtn.setText("还差" + BigFormatJud(Integer.parseInt(sendUpPrices) - total) + "元起送");
			submitBtn.setBackgroundColor(Color.parseColor("#3E4347"));
			submitBtn.setEnabled(false);
		}
	}
	
	private String BigFormatJud(Object obj) {
		// Keeps at most two decimals and drops trailing zeros, so 28.0 shows as "28" and 12.5 as
		// "12.5".
		DecimalFormat df = new DecimalFormat("#.##");				
		return df.format(obj);
	}
	
	private String createJsonString() {
		// Serializes each of this seller's cart lines with Gson and joins them by hand after
		// stripping the last comma, e.g. [{"pid":5,"num":2},{"pid":9,"num":1}]. It returns an
		// empty string when there are no lines.
		String info_cart = "";
		List<ItemInfo> mList = new ArrayList<ItemInfo>();
		List<CartItemBean> cartList = CartDB.getCart();	
		for(CartItemBean cib : cartList){
			if (Integer.parseInt(sid) == cib.getSellerId()){
				ItemInfo info = new ItemInfo();			
				info.setPid(cib.getId());
				info.setNum(cib.getNum());			
				mList.add(info);
			}
		}
		if(mList.size() > 0){
			info_cart = "[";
			for (ItemInfo cinfo : mList) {
				info_cart += new Gson().toJson(cinfo) + ",";
			}
			info_cart = info_cart.substring(0, info_cart.lastIndexOf(","));
			info_cart += "]";
			return info_cart;
		}
		return info_cart;
	}
	
	/**
	 * One order line; Gson writes its fields under the names pid and num.
	 */
	class ItemInfo{
		private int pid;
		private int num;
		
		public void setPid(int pid) {
			this.pid = pid;
		}
		
		public int getPid() {
			return pid;
		}
		
		public void setNum(int num) {
			this.num = num;
		}
		
		public int getNum() {
			return num;
		}	
	}
}
