/*
 * Shows one seller's product list with server-side sorting, paging and a cart footer that covers
 * only this seller. onCreate reads the seller and category ids from the Intent, and initDatas then
 * resets paging and calls loadBookList. Each list response replaces or appends rows, copies cart
 * counts into them and refreshes the seller name and minimum order amount. The plus and minus row
 * callbacks write the local cart database and call updateCartNum, which counts this seller's cart
 * rows and passes them to updateTotalPrice to set the total and the submit button. onResume
 * re-syncs the row counts with the cart, so changes made on other screens show up here.
 */
package com.ellaza.zswq.app.bookshop;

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
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.bean.CartItemBean;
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

public class BookListActivity extends BaseActivity {

	/**
	 * Intent extra keys read in onCreate. KEY_SID must hold an integer string, because several
	 * handlers and loops call Integer.parseInt on sid.
	 */
	public static final String KEY_SID = "KEY_SID";
	public static final String KEY_TITLE = "KEY_TITLE";
	public static final String KEY_CATE_ID = "KEY_CATE_ID";
	public static final String KEY_SUBCATE_ID = "KEY_SUBCATE_ID";

	private String sid;
	private String cateID;
	private String subCateID;
	private String sName;
	/**
	 * Minimum order amount as text, taken from the latest list response. It is null until the
	 * first response arrives and is replaced by "0" when the server sends it empty.
	 */
	private String sendUpPrices;
	private TextView submitBtn, sumTxt;
	private CartHandler cartDB;
	private TextView cartNumTxt;
	private ImageView cartImg,priceImg;
	private RelativeLayout cartBtn;

	/**
	 * isClick -1 means the price tab has not been chosen since another tab was picked. isPriceUp 1
	 * marks the ascending-icon state, so the next price tap switches to sort 3.
	 */
	private int isClick = -1;
	private int isPriceUp = 0;

	// load mode: 0 initial load, 1 refresh, 2 load more
	private int state;

	private XListView xlistview;
	private List<BookListBean> mData;
	private BookListAdapter mAdapter;
	/**
	 * Last page index that loaded successfully. Load more asks for pgnm + 1 and advances pgnm only
	 * when that response succeeds, so a failed request retries the same page.
	 */
	private int pgnm;
	private LinearLayout defaltView;
	private LinearLayout priceView;
	private LinearLayout quantityView;
	/**
	 * Sort code sent with every list request: 0 for the default tab, 1 for the quantity tab, 2
	 * with the up price icon and 3 with the down price icon.
	 */
	private int sort;
	/**
	 * Always sent empty from this screen; the search button opens a separate screen instead.
	 */
	private String keywords="";
	private  View emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_list);

		sid = getIntent().getStringExtra(KEY_SID);
		cateID = getIntent().getStringExtra(KEY_CATE_ID);
		subCateID = getIntent().getStringExtra(KEY_SUBCATE_ID);
		cartDB = DBManager.getInstance(mContext).getCartHandler();
		initNav(true, getIntent().getStringExtra(KEY_TITLE));
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {

		findViewById(R.id.detailTxt).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent intent = AppIntent.getMarcketItemActivity(mContext);
						intent.putExtra("KEY_SID", Integer.parseInt(sid));
						intent.putExtra("KEY_IS_COLLECT",false);
						startActivity(intent);

					}
				});

		findViewById(R.id.searchTxt).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent intent = AppIntent.getInnerShopSearchActivity(mContext);
						intent.putExtra("KEY_SID",sid);
						intent.putExtra("KEY_SNAME",sName);
						intent.putExtra("KEY_SENDUP",sendUpPrices);
						startActivity(intent);
					}
				});

		priceImg = (ImageView)findViewById(R.id.priceImg);

		defaltView = (LinearLayout)findViewById(R.id.cate_default);
		defaltView.setSelected(true);
		defaltView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				// Reloads only when switching from another sort, so repeated taps on the default
				// tab do nothing. Resetting isClick makes the next price tap start again at sort
				// 2.
				if(sort!=0){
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

		priceView = (LinearLayout)findViewById(R.id.cate_price);
		priceView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				// Trace: the first price tap gives sort 2 with the up icon, the second gives sort
				// 3 with the down icon, and the third falls to the else branch and returns to sort
				// 2. Every tap reloads the list.
				if(isClick==-1){
					isClick=0;
					sort=2;
					isPriceUp=1;
					priceImg.setImageResource(R.drawable.sort_price_up_icon);
				}else if(isPriceUp==1){
					isPriceUp=0;
					sort=3;
					priceImg.setImageResource(R.drawable.sort_price_down_icon);
				}else{
					sort=2;
					isPriceUp=1;
					priceImg.setImageResource(R.drawable.sort_price_up_icon);
				}
				priceView.setSelected(true);
				defaltView.setSelected(false);
				quantityView.setSelected(false);
				initDatas();
			}
		});

		quantityView = (LinearLayout)findViewById(R.id.cate_quantity);
		quantityView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				// Same guard as the default tab: only a change to sort 1 reloads, and the price
				// icon returns to its neutral image.
				if(sort!=1){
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
		mAdapter = new BookListAdapter(mContext,mData);
		mAdapter.setOnBookClickListener(new BookListAdapter.OnBookClickListener() {
			@Override
			public void onPlus(int which, View Img) {
				// Copies the row's current count into a cart row keyed by product id. It updates
				// the row if the product is already stored and inserts it otherwise, then animates
				// a dot from the tapped view to the cart icon.
				CartItemBean cib = new CartItemBean();
				cib.setId(Integer.parseInt(mData.get(which).getPid()));
				cib.setImg(mData.get(which).getImgMini());
				cib.setNum(mData.get(which).getNum());
				cib.setPrice(mData.get(which).getPrice());
				cib.setSellerId(Integer.parseInt(sid));
				cib.setSellerName(sName);
				cib.setTitle(mData.get(which).getTitle());
				cib.setSendUpPrices(sendUpPrices);
				if (cartDB.isExist(Integer.parseInt(mData.get(which).getPid()))) {
					cartDB.updateCartItem(cib);
				} else {
					cartDB.addCartItem(cib);
				}
				updateCartNum();
				ImageView TrakView = new ImageView(mContext);
				TrakView.setImageResource(R.drawable.red_round);
				AnimationUtil.setDisplacementAnim((Activity)mContext,Img,cartImg,TrakView,400, AnimationUtil.DisplacementDirection.lEFT);
				mAdapter.notifyDataSetChanged();
			}
			@Override
			public void onMinus(int which) {
				// A positive count updates the stored quantity, and a count of zero deletes the
				// product from the cart. A product that was never stored is not written in either
				// case.
				if (mData.get(which).getNum() > 0) {
					if (cartDB.isExist(Integer.parseInt(mData.get(which)
							.getPid()))) {
						CartItemBean cib = new CartItemBean();
						cib.setId(Integer.parseInt(mData.get(which).getPid()));
						cib.setImg(mData.get(which).getImgMini());
						cib.setNum(mData.get(which).getNum());
						cib.setPrice(String.valueOf(mData.get(which).getPrice()));
						cib.setSellerId(Integer.parseInt(sid));
						cib.setSellerName(sName);
						cib.setTitle(mData.get(which).getTitle());
						cib.setSendUpPrices(sendUpPrices);
						cartDB.updateCartItem(cib);
					}
				} else {
					if (cartDB.isExist(Integer.parseInt(mData.get(which)
							.getPid()))) {
						cartDB.delCartItem(Integer.parseInt(mData.get(which)
								.getPid()));
					}
				}
				updateCartNum();
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onClick(int which) {
				Intent intent = AppIntent.getProductDetailActivity2(mContext);
				intent.putExtra("PID_KEY", Integer.parseInt(mData.get(which).getPid()));
				startActivity(intent);
			}
		});
		xlistview = (XListView)findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

				// Refresh restarts at page 0 and, with state 1, the response replaces the rows
				// instead of appending.
				state = 1;
				pgnm=0;
				loadBookList(pgnm);

			}

			@Override
			public void onLoadMore() {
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
			public void onClick(View view) {
				Intent intent = AppIntent.getEcommerceProCartActivity(mContext);
				startActivity(intent);
			}
		});

		sumTxt = (TextView) findViewById(R.id.totalTxt);
		submitBtn = (TextView) findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Without a logged-in uid, this opens login. Otherwise the order screen opens only
				// when this seller has at least one unit in the cart, and it passes the items as
				// the JSON array from createJsonString plus the minimum amount as a float.
				if (MyApp.uid != null) {
					int count = 0;
					List<CartItemBean> cartList = cartDB.getCart();
					for (CartItemBean cib : cartList) {
						if (Integer.parseInt(sid) == cib.getSellerId()) {
							count += cib.getNum();
						}
					}

					if (count > 0) {
						String info_cart = createJsonString();// 传递出去的是购物车中单品信息项
						Intent intent = AppIntent
								.getMarcketPreSubmitOrderActivity(mContext);
						intent.putExtra(
								"ORDER_ITEMS",
								info_cart);
						intent.putExtra("SID_KEY",
								Integer.parseInt(sid));
						intent.putExtra("SENDUP_PRICES",
								Float.parseFloat(sendUpPrices));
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
		// Clears rows before the request so a new sort never shows stale rows. State 0 makes the
		// response replace the list.
		state = 0;
		pgnm=0;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xlistview.fisrtRefresh();
		loadBookList(pgnm);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped until the first response has set sendUpPrices, because updateTotalPrice parses
		// it with Float.parseFloat.
		if(!TextUtil.isEmpty(sendUpPrices)){
			updateCartNum();
		}

		// With an empty cart, every row count is zeroed. Otherwise each row takes its count from
		// the cart, so edits made on the cart screen appear on return.
		if(mData.size()>0){
			List<CartItemBean> cartList = cartDB.getCart();
			if(cartList.size()>0)dealWithCart(mData);
			else clearToNormal(mData);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Rows whose product id is not in the cart get 0, so stale counts from earlier screens are
	 * overwritten.
	 */
	private void dealWithCart(List<BookListBean> data) {
		for (BookListBean pb:data) {
			if(cartDB.isExist(Integer.parseInt(pb.getPid()))){
				CartItemBean cib = cartDB.getCartItem(Integer.parseInt(pb.getPid()));
				pb.setNum(cib.getNum());
			} else pb.setNum(0);
		}
	}

	private void clearToNormal(List<BookListBean> data) {
		for (BookListBean bean:data) {
			bean.setNum(0);
		}
	}

	private void loadBookList(final int pg) {
		AsyncHttpClientUtil.getInstance(mContext).loadBookList(sid,cateID,subCateID,sort,pg,keywords,new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					// Only code 200 changes the list. For other codes the finally block still ends
					// the refresh and toggles the empty view.
					if (json.getInt("code") == 200) {
						JSONObject data = json.getJSONObject("data");
						int total = data.getInt("total");
						if(data.has("productList")){
							String items = data.getString("productList");
							Type typeOfT = new TypeToken<List<BookListBean>>() {
							}.getType();
							List<BookListBean> temp = new Gson().fromJson(items, typeOfT);

							// Initial load and refresh replace the rows. Only load more appends
							// and advances pgnm, and this also happens when the page has no
							// productList.
							if (state != 2) {
								mData.clear();
							} else {
								pgnm++;
							}

							mData.addAll(temp);
						}else{
							if (state != 2) {
								mData.clear();
							} else {
								pgnm++;
							}
						}

						dealWithCart(mData);
						mAdapter.notifyDataSetChanged();

						// Example: total 25 with 20 rows loaded enables pull-to-load, while 25 of
						// 25 disables it.
						if(total>mData.size()){
							xlistview.setPullLoadEnable(true);
						}else{
							xlistview.setPullLoadEnable(false);
						}

						// The seller name and minimum amount are read from every successful
						// response and shown in the title, and updateCartNum is then rerun with
						// the new minimum.
						JSONObject obj = data.getJSONObject("obj");
						sName = obj.getString("sname");
						// The minimum order amount is refreshed on every response. An empty value
						// becomes "0" so the later number parse has a number to read.
						sendUpPrices = obj.getString("sendUpPrices");
						if (TextUtil.isEmpty(sendUpPrices))
							sendUpPrices = "0";
						TextView ti = (TextView)findViewById(R.id.Nav_title);
						ti.setText(sName);
						updateCartNum();

					}
				} catch (JSONException e) {

					e.printStackTrace();
				}finally {
					// Runs after success and after a JSON error alike, so the refresh indicator
					// always stops and the empty view matches the row count.
					onComplete(xlistview, state);
					emptyView.setVisibility(mData.size() > 0 ? View.GONE : View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Counts units across this seller's cart rows only. Example: 2 units for seller 5 and 3 units
	 * for seller 9, with sid "5", gives 2.
	 */
	private void updateCartNum() {
		int count = 0;
		List<CartItemBean> cartList = cartDB.getCart();
		for (CartItemBean cib : cartList) {
			if (Integer.parseInt(sid) == cib.getSellerId()) {
				count += cib.getNum();
			}
		}

		// A zero count hides the badge and disables submit without computing any total.
		if (count > 0) {
			cartNumTxt.setText(String.valueOf(count));
			cartNumTxt.setVisibility(View.VISIBLE);

			updateTotalPrice(cartList);

		} else {

			cartNumTxt.setVisibility(View.GONE);
			sumTxt.setText("购物车是空的");

			submitBtn.setBackgroundColor(Color.parseColor("#3E4347"));
			submitBtn.setText("请选商品");
			submitBtn.setEnabled(false);

		}
	}

	/**
	 * Sums price times quantity for this seller's rows. Example: price "12.5" with quantity 2
	 * gives 25; with a minimum of "30", submit stays disabled and shows a remaining amount of 5.
	 */
	private void updateTotalPrice(List<CartItemBean> list) {
		float total = 0;
		for (CartItemBean cib : list) {
			if (Integer.parseInt(sid) == cib.getSellerId()) {
				total += Float.parseFloat(cib.getPrice()) * cib.getNum();
			}

		}

		sumTxt.setText("合计￥" + BigFormatJud(total));
		sumTxt.setVisibility(View.VISIBLE);
		if (total >= Float.parseFloat(sendUpPrices)) {
			submitBtn.setText("选好了");
			submitBtn.setBackgroundColor(Color.parseColor("#d31030"));
			submitBtn.setEnabled(true);
		} else {
			submitBtn.setText("还差"
					+ BigFormatJud((Float.parseFloat(sendUpPrices) - total))
					+ "元起送");
			submitBtn.setBackgroundColor(Color.parseColor("#3E4347"));
			submitBtn.setEnabled(false);
		}
	}

	/**
	 * Formats with at most two decimal places and no trailing zeros, so 25.0 becomes "25" and 3.5
	 * becomes "3.5".
	 */
	private String BigFormatJud(Object obj) {
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(obj);
    }

	/**
	 * Builds a JSON array of this seller's cart items, for example
	 * [{"pid":5,"num":2},{"pid":7,"num":1}]. It returns an empty string when the seller has no
	 * cart rows.
	 */
	private String createJsonString() {
		String info_cart = "";
		List<ItemInfo> mList = new ArrayList<ItemInfo>();
		List<CartItemBean> cartList = cartDB.getCart();
		for (CartItemBean cib : cartList) {
			if (Integer.parseInt(sid) == cib.getSellerId()) {
				ItemInfo info = new ItemInfo();
				info.setPid(cib.getId());
				info.setNum(cib.getNum());
				mList.add(info);
			}

		}

		if (mList.size() > 0) {
			info_cart += "[";
			for (ItemInfo cinfo : mList) {
				info_cart += new Gson().toJson(cinfo) + ",";
			}

			// Cuts off the trailing comma left by the loop before the closing bracket is added.
			info_cart = info_cart.substring(0, info_cart.lastIndexOf(","));
			info_cart += "]";

			return info_cart;
		} else
			return info_cart;

	}


	/**
	 * Holds the product id and quantity that Gson writes, as pid and num, for each element of the
	 * order array.
	 */
	class ItemInfo {

		private int pid;
		private int num;

		public void setPid(int id) {
			pid = id;
		}

		public int getPid() {
			return pid;
		}

		public void setNum(int number) {
			num = number;
		}

		public int getNum() {
			return num;
		}

	}

}
