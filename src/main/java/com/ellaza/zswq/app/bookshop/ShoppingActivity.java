/*
 * Shows one seller's product list for a category, where the user can pick a sub-category and a
 * sort order, page through results and change cart quantities kept in the local cart database.
 * onCreate reads the ids from the launching intent, then wires the views and the two drop-down
 * panels and starts the first load. Each list load either replaces or appends to mData, depending
 * on state, and then copies each row's quantity from the cart. Every cart change calls
 * updateCartNum, which totals this seller's items; updateTotalPrice compares that total with
 * sendUpPrices to enable or disable submit, and submitting passes this seller's cart lines to the
 * order screen as a JSON array.
 */
package com.ellaza.zswq.app.bookshop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.activity.service.OptionBean;
import com.ellaza.zswq.app.activity.service.OptionListAdapter;
import com.ellaza.zswq.app.bean.CartItemBean;
import com.ellaza.zswq.app.constants.AppConfig;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.database.CartHandler;
import com.ellaza.zswq.app.database.DBManager;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.rise.adapter.SortAdapter;
import com.ellaza.zswq.app.util.AnimationUtil;
import com.ellaza.zswq.app.util.ScreenUtil;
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

public class ShoppingActivity extends BaseActivity {

	public static final String KEY_CATE_ID = "KEY_CATE_ID";
	public static final String KEY_SUBCATE_ID = "KEY_SUBCATE_ID";
	public static final String KEY_TITLE = "KEY_TITLE";
	public static final String KEY_SID = "KEY_SID";

	private BookListAdapter mAdapter;
	private List<BookListBean> mData;

	/**
	 * Index of the selected row in the category option list. It is kept so the option adapter can
	 * highlight it again after a reload.
	 */
	private int position;
	private String cateID;
	private String subCateID;
	private String navTi;
	private TextView cateTxt;
	private TextView sortTxt;
	private View emptyView;
	/**
	 * Sub-category id sent with every product query. It starts from KEY_SUBCATE_ID and changes
	 * when the user picks a category option.
	 */
	private int cateId;
	/**
	 * Index into AppConfig.SORTS5, passed to the server as the sort parameter.
	 */
	private int sortId;
	private int sort;
	private View contanierCate;
	private View contanierSort;
	private boolean isShowCate = false;
	private boolean isShowSort = false;
	protected SortAdapter sortAdapter;
	private XListView xlistview;
	// 0 = initial load, 1 = refresh, 2 = load more
	private int state;
	/**
	 * Last page index loaded successfully. Load-more requests pgnm + 1, and the success handler
	 * advances pgnm only after that page arrives.
	 */
	private int pgnm;

	private LinearLayout quantityView;
	private LinearLayout priceView;
	private ImageView priceImg;
	private TextView cartNumTxt;
	private ImageView cartImg;
	private RelativeLayout cartBtn;
	private TextView sumTxt;
	private TextView submitBtn;
	private CartHandler CartDB;
	private String sid;
	private List<OptionBean> mOptionData;
	private OptionListAdapter mOptionListAdapter;
	private String keywords = "";
	/**
	 * Parent category id parsed from KEY_CATE_ID. It is compared with cateId to decide the initial
	 * category label.
	 */
	private int mainID;
	private String sendUpPrices = "0";// 默认为0
	private String sName = "";
	private int isClick = -1;
	private int isPriceUp = 0;
	
	private LinearLayout defaltView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_list);

		// With no KEY_SID extra, a fixed default seller id is used. Every seller filter in this
		// class parses sid as an int, so it must stay numeric.
		sid = this.getIntent().getStringExtra(KEY_SID);
		if (TextUtil.isEmpty(sid)) {
			sid = "1002";
		}

		cateID = this.getIntent().getStringExtra(KEY_CATE_ID);
		// KEY_CATE_ID and KEY_SUBCATE_ID must hold integer strings. Integer.parseInt throws
		// otherwise, and the activity fails during onCreate.
		mainID = Integer.parseInt(cateID);
		cateId = Integer.parseInt(this.getIntent().getStringExtra(KEY_SUBCATE_ID));
		navTi = this.getIntent().getStringExtra(KEY_TITLE);

		// The cart handler must exist before initViews, because the book listeners and
		// updateCartNum read CartDB.
		CartDB = DBManager.getInstance(mContext).getCartHandler();
		initNav(true, navTi);
		initViews();
		initCateListView();
		initSortListView();
		// initDatas runs last because it uses mAdapter and xlistview, which initViews creates.
		initDatas();
	}

	@Override
	protected void initViews() {
		mOptionData = new ArrayList<>();
		mOptionListAdapter = new OptionListAdapter(this, mOptionData);

		sortTxt = (TextView) findViewById(R.id.TextView_sort);
		cateTxt = (TextView) findViewById(R.id.TextView_cate);

		findViewById(R.id.searchTxt).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getInnerShopSearchActivity(mContext);
				// The parent category id is sent under KEY_SID, together with the seller name and
				// minimum order amount used by this screen.
				intent.putExtra(KEY_SID, cateID);
				intent.putExtra("KEY_SNAME", sName);
				intent.putExtra("KEY_SENDUP", sendUpPrices);
				intent.putExtra("KEY_IS_SHOPPING", true);
				startActivity(intent);
			}
		});

		contanierCate = findViewById(R.id.contanierCate);
		contanierCate.setVisibility(View.GONE);
		// Tapping the dimmed container outside the list closes the category panel. The flag is
		// cleared first so the toggle hides the panel.
		contanierCate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShowCate) {
					isShowCate = false;
					AnimationUtil.toggleView(contanierCate, isShowCate);
				}
			}
		});
		contanierSort = findViewById(R.id.contanierSort);
		contanierSort.setVisibility(View.GONE);
		contanierSort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShowSort) {
					isShowSort = false;
					AnimationUtil.toggleView(contanierSort, isShowSort);
				}
			}
		});

		findViewById(R.id.Btn_cate).setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// A second tap on the button closes the panel. Otherwise the sort panel is closed
				// first so only one panel shows, and the category options are fetched again on
				// every open.
				if (isShowCate) {
					isShowCate = false;
					AnimationUtil.toggleView(contanierCate, isShowCate);
				} else {
					closeAllView();
					isShowCate = isShowCate ? false : true;
					AnimationUtil.toggleView(contanierCate, isShowCate);
					loadAllOption();
				}
			}
		});
		findViewById(R.id.Btn_sort).setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				// Same open/close toggle as the category button, but opening the sort panel starts
				// no network call, because its options come from a fixed array.
				if (isShowSort) {
					isShowSort = false;
					AnimationUtil.toggleView(contanierSort, isShowSort);
				} else {
					closeAllView();
					isShowSort = isShowSort ? false : true;
					AnimationUtil.toggleView(contanierSort, isShowSort);
				}
			}
		});

		mData = new ArrayList<>();

		mAdapter = new BookListAdapter(mContext, mData);
		mAdapter.setOnBookClickListener(new BookListAdapter.OnBookClickListener() {

			@Override
			public void onPlus(int which, View Img) {
				CartItemBean cib = new CartItemBean();
				cib.setId(Integer.parseInt(mData.get(which).getPid()));
				cib.setImg(mData.get(which).getImgMini());
				cib.setNum(mData.get(which).getNum());
				cib.setPrice(mData.get(which).getPrice());
				cib.setSellerId(Integer.parseInt(sid));
				cib.setSellerName(sName);
				cib.setTitle(mData.get(which).getTitle());
				cib.setSendUpPrices(sendUpPrices);// String

				if (CartDB.isExist(Integer.parseInt(mData.get(which).getPid()))) {
					CartDB.updateCartItem(cib);
				} else {
					CartDB.addCartItem(cib);
				}
				updateCartNum();

				ImageView TrakView = new ImageView(mContext);
				TrakView.setImageResource(R.drawable.red_round);
				AnimationUtil.setDisplacementAnim((Activity) mContext, Img, cartImg, TrakView, 400,
						AnimationUtil.DisplacementDirection.lEFT);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onMinus(int which) {
				// While the row still has a positive num, the stored line is overwritten with that
				// num. At zero the cart line is deleted, so no zero-quantity lines stay in the
				// database.
				if (mData.get(which).getNum() > 0) {
					if (CartDB.isExist(Integer.parseInt(mData.get(which).getPid()))) {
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
				} else {
					if (CartDB.isExist(Integer.parseInt(mData.get(which).getPid()))) {
						CartDB.delCartItem(Integer.parseInt(mData.get(which).getPid()));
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

		xlistview = (XListView) findViewById(R.id.xlistview);
		// Load-more stays disabled until a response shows that the server has more items than are
		// loaded.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A pull-to-refresh resets to page 0. State 1 makes the success handler replace
				// mData instead of appending to it.
				state = 1;
				pgnm = 0;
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
				// With no logged-in uid the user goes to the login screen. Otherwise the order
				// screen opens only when this seller has at least one item in the cart.
				if(MyApp.uid != null){
					int count = 0;
					List<CartItemBean> cartList = CartDB.getCart();
					for (CartItemBean cib : cartList) {
						if (Integer.parseInt(sid) == cib.getSellerId()) {
							count += cib.getNum();
						}
					}
					if (count > 0) {
						String info_cart = createJsonString();
						Intent intent = AppIntent.getMarcketPreSubmitOrderActivity(mContext);
						intent.putExtra("ORDER_ITEMS", info_cart);
						intent.putExtra("SID_KEY", Integer.parseInt(sid));
						// sendUpPrices is passed as a float, so it must parse. The default "0"
						// does.
						intent.putExtra("SENDUP_PRICES", Float.parseFloat(sendUpPrices));
						startActivity(intent);
					}
				}else{
					Intent intent = AppIntent.getLoginActivity(mContext);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		// Called at start and after each category or sort change. It clears the list, shows the
		// refresh header and loads page 0 as an initial load.
		state = 0;
		pgnm = 0;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xlistview.fisrtRefresh();
		loadBookList(pgnm);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Cart contents may have changed on another screen, so the badge and total are recomputed
		// on return.
		if (!TextUtil.isEmpty(sendUpPrices)) {
			updateCartNum();
		}
		// Row quantities are copied from the cart again. If the cart is empty, every row is reset
		// to zero without checking each product.
		if (mData.size() > 0) {
			List<CartItemBean> cartList = CartDB.getCart();
			if (cartList.size() > 0) {
				dealWithCart(mData);
			} else {
				clearToNormal(mData);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Makes each row's num match the cart: the stored quantity if the product is in the cart,
	 * otherwise zero.
	 */
	private void dealWithCart(List<BookListBean> data) {
		for (BookListBean pb : data) {
			if (CartDB.isExist(Integer.parseInt(pb.getPid()))) {
				CartItemBean cib = CartDB.getCartItem(Integer.parseInt(pb.getPid()));
				pb.setNum(cib.getNum());
			} else {
				pb.setNum(0);
			}
		}
	}

	private void clearToNormal(List<BookListBean> data) {
		for (BookListBean bean : data) {
			bean.setNum(0);
		}
	}

	private void loadBookList(int pg) {
		AsyncHttpClientUtil.getInstance(mContext).loadProductList(String.valueOf(cateId), sortId, pg,
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							// Only code 200 updates the list. A missing "items" key still clears
							// the list on refresh or advances the page on load-more.
							if (json.getInt("code") == 200) {
								JSONObject data = json.getJSONObject("data");
								int total = data.getInt("total");
								if(data.has("items")){
									String items = data.getString("items");
									Type typeOfT = new TypeToken<List<BookListBean>>(){}.getType();
									List<BookListBean> temp = new Gson().fromJson(items, typeOfT);
									
									if (state != 2) {
										mData.clear();
									} else {
										pgnm++;
									}
									
									mData.addAll(temp);
								}else {
									if (state != 2) {
										mData.clear();
									} else {
										pgnm++;
									}
								}
								dealWithCart(mData);
								mAdapter.notifyDataSetChanged();
								
								// For example, with total 25 and 20 rows loaded, load-more is
								// enabled. After the next page adds 5, 25 is not greater than 25,
								// so it is disabled.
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
							// Runs even after a parse failure, so the refresh or load-more
							// indicator always stops. The empty view follows the final size of
							// mData.
							onComplete(xlistview, state);
							emptyView.setVisibility(mData.size() > 0 ? View.GONE : View.VISIBLE);
						}
					}

				});
	}

	/**
	 * Only items whose seller id matches sid are counted, so the badge, total and submit state
	 * cover this seller alone.
	 */
	private void updateCartNum() {
		int count = 0;
		List<CartItemBean> cartList = CartDB.getCart();
		for (CartItemBean cib : cartList) {
			if (Integer.parseInt(sid) == cib.getSellerId()) {
				count += cib.getNum();
			}
		}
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

	private void updateTotalPrice(List<CartItemBean> list) {
		float total = 0;
		for (CartItemBean cib : list) {
			// Each price string is parsed as a float and multiplied by the quantity. Two items at
			// "12.5" give a total of 25.
			if (Integer.parseInt(sid) == cib.getSellerId()) {
				total += (Float.parseFloat(cib.getPrice()) * cib.getNum());
			}
		}
		sumTxt.setText("合计￥" + BigFormatJud(total));
		sumTxt.setVisibility(View.VISIBLE);
		// sendUpPrices is parsed as a float, so "12.5" works. With the default "0", any non-empty
		// cart for this seller enables submit.
		if (total >= Float.parseFloat(sendUpPrices)) {
			submitBtn.setText("选好了");
			submitBtn.setBackgroundColor(Color.parseColor("#d31030"));
			submitBtn.setEnabled(true);
		} else {
			// With a total of 25 and sendUpPrices "30", the difference 5 is shown and submit stays
			// disabled.
			submitBtn.setText("还差" + BigFormatJud((Float.parseFloat(sendUpPrices) - total)) + "元起送");
			submitBtn.setBackgroundColor(Color.parseColor("#3E4347"));
			submitBtn.setEnabled(false);
		}
	}

	/**
	 * The "#.##" pattern keeps at most two decimals and drops trailing zeros: 5.0 gives "5" and
	 * 3.456 gives "3.46".
	 */
	private String BigFormatJud(Object obj) {
		DecimalFormat df = new DecimalFormat("#.##");
		return (df.format(obj));
	}

	/**
	 * Returns an empty string when this seller has no cart lines. Otherwise it returns a JSON
	 * array of objects with num and pid.
	 */
	private String createJsonString() {
		String info_cart = "";
		List<ItemInfo> mList = new ArrayList<ItemInfo>();
		List<CartItemBean> cartList = CartDB.getCart();
		for (CartItemBean cib : cartList) {
			if (Integer.parseInt(sid) == cib.getSellerId()) {
				ItemInfo info = new ItemInfo();
				info.setPid(cib.getId());
				info.setNum(cib.getNum());
				mList.add(info);
			}
		}
		if (mList.size() > 0) {
			info_cart = "[";
			for (ItemInfo cinfo : mList) {
				info_cart += new Gson().toJson(cinfo) + ",";
			}
			// Removes the comma after the last element before the array is closed.
			info_cart = info_cart.substring(0, info_cart.lastIndexOf(","));
			info_cart += "]";
			return info_cart;
		} else {
			return info_cart;
		}
	}

	private void initCateListView() {
		ListView cateListView = (ListView) findViewById(R.id.ListView_cate);

		// The drop-down list is half the screen width.
		int w = ScreenUtil.getScreenWidth(this) / 2;
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(w,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		cateListView.setLayoutParams(lp);
		cateListView.setAdapter(mOptionListAdapter);
		cateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				isShowCate = false;
				AnimationUtil.toggleView(contanierCate, isShowCate);
				OptionBean d = mOptionData.get(i);
				// Switching category changes the query id and both labels, then reloads the list
				// from page 0.
				cateId = d.getTsid();
				setNavLabel(d.getTitle());
				setCate(d.getTitle());
				position = i;
				mOptionListAdapter.setSelectId(i);
				initDatas();
			}
		});
		// When the screen opens on a sub-category other than the parent, that intent title is
		// shown as the category label.
		if (mainID != cateId) {
			setCate(navTi);
		}
	}

	private void setCate(String title) {
		cateTxt.setText(title);
	}

	private void setNavLabel(String title) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
	}

	private void initSortListView() {
		ListView sortListView = (ListView) findViewById(R.id.ListView_sort);
		int w = ScreenUtil.getScreenWidth(this) / 2;
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(w,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		sortListView.setLayoutParams(lp);
		// sortAdapter must exist before it is attached to the list, so setSortType runs first.
		setSortType();
		sortListView.setAdapter(sortAdapter);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				sortAdapter.setCurrentIndex(i);
				setSort(i);
				// The tapped index is used directly as the sort id sent to the server, so the
				// server's sort codes must follow the order of SORTS5.
				sortId = i;
				isShowSort = false;
				// The panel fades out over 300 ms and is set to GONE when the animation ends.
				toggleSort();
				initDatas();
			}
		});
	}

	protected void setSortType() {
		sortAdapter = new SortAdapter(this, AppConfig.SORTS5);
	}

	private void setSort(int i) {
		sortTxt.setText(AppConfig.SORTS5[i]);
	}

	private void loadAllOption() {
		// Options are fetched for the parent category id. The selected row is the option whose
		// tsid equals the current cateId.
		AsyncHttpClientUtil.getInstance(mContext).loadOption(Integer.parseInt(cateID),
				new DefaultAsyncCallback(ShoppingActivity.this) {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject response = new JSONObject(t);
							if (response.getInt("code") == 200) {
								JSONObject data = new JSONObject(response.getString("data"));
								String items = data.getString("items");
								Type typeOfT = new TypeToken<List<OptionBean>>() {
								}.getType();
								List<OptionBean> temp = new Gson().fromJson(items, typeOfT);
								// If no option matches, position keeps its earlier value.
								for (int i = 0; i < temp.size(); i++) {
									if (cateId == temp.get(i).getTsid()) {
										position = i;
										break;
									}
								}
								mOptionData.clear();
								mOptionData.addAll(temp);
								mOptionListAdapter.setSelectId(position);
								mOptionListAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {

						}
					}
				});
	}

	/**
	 * Closes whichever panel is open, so that opening one panel never leaves the other visible.
	 */
	private void closeAllView() {
		if (isShowCate) {
			isShowCate = false;
			AnimationUtil.toggleView(contanierCate, false);
		}
		if (isShowSort) {
			isShowSort = false;
			AnimationUtil.toggleView(contanierSort, false);
		}
	}

	/**
	 * Fades the sort container over 300 ms. When hiding, GONE is set only at the end so the fade
	 * stays visible.
	 */
	private void toggleSort() {
		if (isShowSort) {
			AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
			contanierSort.setVisibility(View.VISIBLE);
			anim.setDuration(300);
			contanierSort.startAnimation(anim);
		} else {
			AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
			anim.setDuration(300);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					contanierSort.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			contanierSort.startAnimation(anim);
		}
	}

	/**
	 * One order line for createJsonString: a product id and a quantity, which Gson turns into a
	 * JSON object.
	 */
	class ItemInfo {
		private int num;
		private int pid;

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
