/*
 * Shows one shop product and lets the user add it or recommended items to a local cart, collect
 * it, share it and check out that seller's cart. onResume starts a network load, and its JSON is
 * copied into the shared mData bean that ProductDetailAdapter renders. initViews runs only after a
 * successful parse, because it needs mObjBean and the seller id. Cart totals are read from the
 * CartHandler database once per load and kept in Count and TotalPrice, and each add-to-cart raises
 * them by one unit. collectId carries the collect state between the favourite button and the add
 * and delete requests.
 */
package com.ellaza.zswq.app.bookshop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.bean.CartItemBean;
import com.ellaza.zswq.app.bean.HotSellerBean;
import com.ellaza.zswq.app.bean.NewProductDetailBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.database.CartHandler;
import com.ellaza.zswq.app.database.DBManager;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.AnimationUtil;
import com.ellaza.zswq.app.util.TextUtil;
import com.ellaza.zswq.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城商品详情界面
 * 
 */
public class ProductDetailActivity extends BaseActivity {
	/**
	 * Intent extra holding the product id; a missing extra gives pid 0.
	 */
	public static final String PID_KEY = "PID_KEY";
	private ProductDetailAdapter mAdapter;
	private XListView xlistview;
	private NewProductDetailBean mData;
	/**
	 * Same object as mData.getObj(); it is null until the first successful load, so anything that
	 * dereferences it must run after doRes.
	 */
	private NewProductDetailBean.objBean mObjBean;
	private int pid;
	private ImageView cartImg;
	private ImageView favBtn; // 收藏
	private TextView CartCount, TextView_sum, Btn_submit;
	private int sid; // 卖家id
	private float TotalPrice; // 合计价格
	private float SendPrice; // 起送价格
	private int Count; // 合计数量
	private CartHandler mCartHandler;
	/**
	 * Passed to onComplete and checked by the start callback; firstLoad sets it to 0 and nothing
	 * in this class changes it.
	 */
	private int state;
	private LoadingDialog mLoadingDialog;
	/**
	 * "0" means the product is not collected; any other value is the collect record id that
	 * delCollect sends.
	 */
	private String collectId = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_pro_detail);
		initNavView();
		initDatas();
	}

	@Override
	protected void initViews() {

		// 获取购物车对象
		cartImg = (ImageView) findViewById(R.id.cartImg);
		CartCount = (TextView) findViewById(R.id.TextView_cart_count);
		TextView_sum = (TextView) findViewById(R.id.TextView_sum);
		Btn_submit = (TextView) findViewById(R.id.Btn_submit);
		// This runs on every successful load, so totals are recalculated from the stored cart each
		// time rather than added to across refreshes; only rows for this product's seller count.
		List<CartItemBean> mCartData = mCartHandler.getCartItemSeller(mObjBean
				.getSid());
		Count = 0;
		TotalPrice = 0;
		// Minimum order amount for the seller; an empty value means no minimum.
		SendPrice = TextUtil.isEmpty(mObjBean.getSendUpPrices()) ? 0 : Float
				.parseFloat(mObjBean.getSendUpPrices());
		// Example: cart rows of price 3.5 with quantity 2 and price 10 with quantity 1 give
		// TotalPrice 17.0 and Count 3.
		for (CartItemBean bean : mCartData) {
			int num = bean.getNum();
			TotalPrice += Float.valueOf(bean.getPrice()) * num;
			Count += num;
		}
		// With flag false nothing is added; the checkout bar is only redrawn from the totals just
		// computed.
		RefreshStatus(null, false);

		// Only pull-to-refresh is used, and pulling reloads the product through firstLoad.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				firstLoad();
			}

			public void onLoadMore() {
			}
		});
		// Listeners are reassigned on each load, so only the latest callbacks stay registered.
		mAdapter.setOnEcomProDetaillListener(new ProductDetailAdapter.EcomProDetaillListener() {

			@Override
			public void onAdd(View view) {
				// The cart row is written first, then the in-memory totals grow by one unit price,
				// then a dot flies from the pressed view to the cart icon over 400 ms.
				onCartOption(null);
				RefreshStatus(null, true);
				ImageView TrakView = new ImageView(mContext);
				TrakView.setImageResource(R.drawable.red_round);
				AnimationUtil.setDisplacementAnim((Activity) mContext, view,
						cartImg, TrakView, 400,
						AnimationUtil.DisplacementDirection.lEFT);
			}

			@Override
			public void onSellerAdd(HotSellerBean.SellerItemBean SellerBean, ImageView Img) {
				onCartOption(SellerBean);
				RefreshStatus(SellerBean, true);
				ImageView TrakView = new ImageView(mContext);
				TrakView.setImageResource(R.drawable.red_round);
				AnimationUtil.setDisplacementAnim((Activity) mContext, Img,
						cartImg, TrakView, 400,
						AnimationUtil.DisplacementDirection.lEFT);
			}
		});

		cartImg = (ImageView) findViewById(R.id.cartImg);
		cartImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(AppIntent
						.getEcommerceProCartActivity(mContext));
			}
		});

		Btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A null uid is treated as logged out and sends the user to login instead.
				if (MyApp.uid != null) {
					int count = 0;
					List<CartItemBean> cartList = mCartHandler.getCart();
					for (CartItemBean cib : cartList) {
						if (sid == cib.getSellerId()) {
							count += cib.getNum();
						}
					}
					// Checkout opens only when the stored cart holds at least one unit for this
					// seller; otherwise the tap does nothing.
					if (count > 0) {
						String info_cart = createJsonString();
						Intent intent = AppIntent
								.getMarcketPreSubmitOrderActivity(mContext);
						intent.putExtra("ORDER_ITEMS", info_cart);
						intent.putExtra("SID_KEY", sid);
						intent.putExtra("SENDUP_PRICES",
								mObjBean.getSendUpPrices());
						startActivity(intent);
					}
				} else {
					Intent intent = AppIntent.getLoginActivity(mContext);
					startActivity(intent);
				}

			}
		});
	}

	/**
	 * 操作购物车
	 */
	private void onCartOption(HotSellerBean.SellerItemBean ItemBean) {
		// A null ItemBean means the product on this screen; otherwise the recommended item
		// supplies id, image, price and title, while the seller fields come from the current
		// product either way.
		CartItemBean bean = new CartItemBean();
		if (ItemBean == null) {
			bean.setId(pid);
			bean.setImg(mObjBean.getImg());
			bean.setPrice(mObjBean.getPrice());
		} else {
			bean.setId(ItemBean.getPid());
			bean.setImg(ItemBean.getImg());
			bean.setPrice(String.valueOf(ItemBean.getPrice()));
		}
		bean.setNum(1);
		// Integer.valueOf throws NumberFormatException if the seller id is not numeric.
		bean.setSellerId(Integer.valueOf(mObjBean.getSid()));
		bean.setSellerName(mObjBean.getSname());
		bean.setSendUpPrices(String.valueOf(mObjBean.getSendUpPrices()));
		bean.setTitle(ItemBean == null ? mObjBean.getTitle() : ItemBean.getTitle());
		// A row that already exists, matched by product id only, is replaced with its stored
		// quantity plus one; a new row starts at quantity 1.
		if (mCartHandler.isExist(bean.getId())) {
			CartItemBean CartBean = mCartHandler.getCartItem(bean.getId());
			bean.setNum(CartBean.getNum() + 1);
			mCartHandler.updateCartItem(bean);
		} else {
			mCartHandler.addCartItem(bean);
		}
	}

	/**
	 * Redraws the checkout bar. When flag is true it first adds one unit of bean's price, or of
	 * the current product's price when bean is null, matching a single onCartOption call.
	 */
	private void RefreshStatus(HotSellerBean.SellerItemBean bean, boolean flag) {
		if (flag) {
			if (bean == null) {
				Count++;
				TotalPrice += Float.valueOf(mObjBean.getPrice());
			} else {
				Count++;
				TotalPrice += Float.valueOf(bean.getPrice());
			}
		}
		// The total is passed through TextUtil.fomat and parsed back to a float before it is
		// compared or shown.
		TotalPrice = Float.valueOf(TextUtil.fomat(TotalPrice));
		if (TotalPrice == 0) {
			Btn_submit.setText("请选商品");
			Btn_submit.setBackgroundColor(Color.parseColor("#38393B"));
		} else {
			// Example: SendPrice 20 and TotalPrice 15 give the "5 more" label, a grey background
			// and, below, a disabled button; at 20 or more the label reads ready on a red
			// background.
			Btn_submit
					.setText(TotalPrice >= SendPrice ? "选好了"
							: "还差 ￥"
									+ TextUtil.fomat(Float.valueOf(SendPrice
											- TotalPrice)) + "起");
			Btn_submit
					.setBackgroundColor(TotalPrice >= SendPrice ? Color
							.parseColor("#D3112F") : Color
							.parseColor("#8D8B8C"));
		}
		// With TotalPrice 0 and SendPrice 0 the button stays enabled; the submit handler still
		// opens checkout only if the cart holds units for this seller.
		Btn_submit.setEnabled(TotalPrice >= SendPrice);
		// A closed shop overrides everything above, and the button is disabled whatever the total.
		int IsOpen = mData.getObj().getIsOpen();
		if (IsOpen == 0) {
			Btn_submit.setText("不在营业时间");
			Btn_submit.setEnabled(false);
			Btn_submit.setBackgroundColor(Color.parseColor("#8D8B8C"));
		}
		CartCount.setText(String.valueOf(Count));
		// TotalPrice is printed as a float, e.g. 17.0.
		TextView_sum.setText(TotalPrice > 0 ? "合计￥" + TotalPrice + "元"
				: "购物车是空的");
		CartCount.setVisibility(Count > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void initDatas() {
		mLoadingDialog = new LoadingDialog(mContext);
		// Only empty state is set up here; the bean is filled in place later, so the adapter built
		// here sees the loaded data.
		pid = getIntent().getIntExtra(PID_KEY, 0);
		mData = new NewProductDetailBean();
		mAdapter = new ProductDetailAdapter(mData, mContext);

		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setAdapter(mAdapter);
		mCartHandler = DBManager.getInstance(mContext).getCartHandler();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so cart totals and collect state pick up changes made on other
		// screens.
		firstLoad();
	}

	private void firstLoad() {
		state = 0;
		xlistview.fisrtRefresh();
		initData();
	}

	private void initData() {
		AsyncHttpClientUtil.getInstance(mContext).loadMarcketProductsDetail(
				pid, new DefaultAsyncCallback(mContext) {
					public void onSuccess(String s) {
						super.onSuccess(s);
						doRes(s);
					}

					public void onFail(int code, String s) {
						super.onFail(code, s);
						onComplete(xlistview, state);
					}

					// When state is 0 this blocks the thread that calls the start callback for
					// 1000 ms.
					public void sendStartMessage() {
						super.sendStartMessage();
						if (state == 0) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					};
				});

	}

	private void doRes(String s) {
		try {
			JSONObject res = new JSONObject(s);
			int code = res.getInt("code");
			if (code == 200) {
				// 解析
				JSONObject data = res.getJSONObject("data");
				NewProductDetailBean temp = new Gson().fromJson(
						data.toString(), NewProductDetailBean.class);
				// Fields are copied into the existing mData rather than replacing it, because the
				// adapter holds that same reference.
				mData.setImgList(temp.getImgList());
				mData.setObj(temp.getObj());
				mData.setRecomList(temp.getRecomList());
				mObjBean = mData.getObj();
				// A non-numeric seller id throws NumberFormatException here, which the
				// JSONException catch does not handle.
				sid = Integer.parseInt(mObjBean.getSid());
				// A null collect id from the server leaves the previous collectId in place.
				if (mObjBean.getCollectId() != null) {
					collectId = mObjBean.getCollectId();
				}
				favBtn.setImageResource("1".equals(mObjBean.getIsColl()) ? R.drawable.collect_icon
						: R.drawable.icon_fav_uncollect);
				// initViews needs mObjBean, so it runs only here, after a successful parse.
				initViews();
				mAdapter.notifyDataSetChanged();
			} else {
				// A non-200 response shows the server message unless it is empty, and the screen
				// keeps whatever it showed before.
				String msg = res.getString("msg");
				if (msg.length() != 0) {
					Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Runs after success, server error and parse error alike, so the list's refresh
			// indicator is ended in each case.
			onComplete(xlistview, state);
		}
	}

	/**
	 * Called only when mData.getObj() is non-null; title, text, links and image all come from the
	 * loaded product.
	 */
	private void onShare() {
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 去除qq分享
		oks.addHiddenPlatform(QQ.NAME);
		NewProductDetailBean.objBean mBean = mData.getObj();
		// title标题
		oks.setTitle(mBean.getTitle());
		// titleUrl是标题的网络链接
		oks.setTitleUrl(mBean.getLink());
		// text是分享文本
		oks.setText(mBean.getContent());
		// url是分享的网页地址
		oks.setUrl(mBean.getLink());
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		oks.setImageUrl(mBean.getImg());
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(mBean.getLink());
		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * One order line in the checkout payload; Gson serialises its pid and num fields.
	 */
	class ItemInfo {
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

	/**
	 * Builds a JSON array of this seller's cart rows by appending each Gson object plus a comma,
	 * then cutting the last comma. Example: rows (pid 5, num 2) and (pid 7, num 1) give
	 * [{"pid":5,"num":2},{"pid":7,"num":1}]. With no rows it returns an empty string, not "[]".
	 */
	private String createJsonString() {
		String info_cart = "";
		List<ItemInfo> mList = new ArrayList<ItemInfo>();
		List<CartItemBean> cartList = mCartHandler.getCart();
		for (CartItemBean cib : cartList) {
			if (sid == cib.getSellerId()) {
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
			info_cart = info_cart.substring(0, info_cart.lastIndexOf(","));
			info_cart += "]";
			return info_cart;
		} else {
			return info_cart;
		}
	}

	/**
	 * Must run before any load completes, because doRes sets favBtn's icon.
	 */
	protected void initNavView() {
		// 初始化
		initNav("商品详情", R.drawable.icon_share, R.drawable.icon_fav_uncollect);
		favBtn = (ImageView) findViewById(R.id.Nav_Btn_right_2);
		favBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (MyApp.uid == null) {
					Intent intent = AppIntent.getLoginActivity(mContext);
					startActivity(intent);
				} else {
					// The branch follows collectId: "0" adds a collect for pid, and any other
					// value deletes that record. The loading dialog is shown here and handed to
					// the request callback.
					if ("0".equals(collectId)) {
						mLoadingDialog.setMessage(R.string.faving);
						addCollect(String.valueOf(pid));
					} else {
						mLoadingDialog.setMessage(R.string.cancelfaving);
						delCollect(collectId);
					}
					mLoadingDialog.show();
				}
			}
		});
		findViewById(R.id.Nav_Btn_right_1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mData.getObj() != null)
							onShare();
					}
				});
	}
	/**
	 * Sends type 2, the user id and the item id. On code 200 the new record id read from data.obj
	 * becomes collectId, so the next tap deletes it.
	 */
	private void addCollect(String id) {
		RequestParams params = new RequestParams();
		params.put("type", "2");
		params.put("uid", MyApp.uid);
		params.put("itemId", id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://app.example/zswq/api/collect_coll",
				params, new DefaultAsyncCallback(this,mLoadingDialog) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							int code = json.getInt("code");

							if (code == 200) {
								favBtn.setImageResource(R.drawable.collect_icon);
								// data and obj are read as strings and parsed again, which accepts
								// either a nested object or a JSON string in those fields.
								JSONObject objs = new JSONObject(new JSONObject(s).getString("data"));
								String obj = objs.getString("obj");
								JSONObject objObject = new JSONObject(
										obj);
								collectId = objObject.getString("id");
								Toast sample = Toast
										.makeText(mContext,
												json.getString("msg"),
												Toast.LENGTH_SHORT);
								sample.setGravity(Gravity.CENTER, 0, 0);
								sample.show();
							} else {
								Toast.makeText(mContext, json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();

						}
					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
					}

				});
	}

	/**
	 * On code 200 the icon reverts and collectId goes back to "0", so the next tap adds a collect
	 * again.
	 */
	private void delCollect(String id) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("ids", id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://app.example/zswq/api/collect_del", // 收藏删除接口
				params, new DefaultAsyncCallback(this,mLoadingDialog) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							int code = json.getInt("code");

							if (code == 200) {
								favBtn.setImageResource(R.drawable.icon_fav_uncollect);
								Toast sample = Toast
										.makeText(mContext,
												json.getString("msg"),
												Toast.LENGTH_SHORT);
								sample.setGravity(Gravity.CENTER, 0, 0);
								sample.show();
								collectId = "0";
							} else {
								Toast.makeText(mContext, json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();

						}
					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
					}
				});
	}
}
