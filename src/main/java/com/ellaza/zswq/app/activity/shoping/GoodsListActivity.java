/*
 * Shows one shop's goods as a two-level label browser (main labels in a list, sub labels in a
 * collapsible grid) beside a paged goods list, and keeps a cart bar in step with a local cart
 * database. The flow starts in initDatas, which reads the shop id and calls onFirstEnter; that
 * loads the labels and then calls onLabelSelect, which every later label click, sort click,
 * refresh and load-more also goes through. Its response handler rebuilds or extends goodsListData,
 * stores the seller's sid, name and minimum order amount, and refreshes the cart bar. The plus and
 * minus callbacks from GoodsListAdapter write to CartHandler, and onResume re-syncs the per-item
 * counts from the cart. The fields state, pgnm, sortType and isNeedFreshSublabel are shared
 * between the request code and its callback and decide whether a response replaces or extends the
 * list.
 */
package com.ellaza.zswq.app.activity.shoping;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.adapter.GoodsListAdapter;
import com.ellaza.zswq.app.adapter.MainLabelAdapter;
import com.ellaza.zswq.app.adapter.OnLabelSelectListener;
import com.ellaza.zswq.app.adapter.SubLabelAdapter;
import com.ellaza.zswq.app.bean.CartItemBean;
import com.ellaza.zswq.app.bean.GoodsBean;
import com.ellaza.zswq.app.bean.LabelBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.database.CartHandler;
import com.ellaza.zswq.app.database.DBManager;
import com.ellaza.zswq.app.dbyh.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.AnimationUtil;
import com.ellaza.zswq.app.util.TextUtil;
import com.ellaza.zswq.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListActivity extends BaseActivity implements GoodsListAdapter.OnGoodsSelectListener {
	
	public static final String KEY_SID="KEY_SID";
	
	// 0:初始界面, 1:刷新, 2:更多加载
	private int state = 0;

	private ListView lvMainLabel;// 左侧主标签
	private GridView gvSubLabel;// 二级标签
	private XListView xlvGoodsList;// 右侧商品列表

	private TextView submitBtn;

	private MainLabelAdapter adapterMainLabel;
	private SubLabelAdapter adapterSubLabel;
	private GoodsListAdapter adapterGoodsList;

	private List<LabelBean.MainLabel> mainLabelData = new ArrayList<LabelBean.MainLabel>();
	private List<LabelBean.SubLabel> subLabelData = new ArrayList<LabelBean.SubLabel>();
	private List<GoodsBean> goodsListData = new ArrayList<GoodsBean>();
	
	private View layout_functionPanel;
	private View layout_statePanel;
	private View emptyLayout;

	/**
	 * Full measured height of the sub-label grid, read after a layout pass; the collapse animation
	 * scales it from 0 up to this value.
	 */
	private int gvHeight;
	/**
	 * True while the sub-label grid is expanded; it stops the scroll listener from starting the
	 * same animation twice.
	 */
	private boolean isShow = true;
	/**
	 * Collapses the sub-label grid as soon as the list is scrolled away from its very top, and
	 * expands it again only once scrolling stops with the first row's top exactly at 0.
	 */
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 显示或隐藏 二级标签
			int top = xlvGoodsList.getChildAt(0).getTop();
			if (view.getFirstVisiblePosition() == 0 && top == 0
					&& (!isShow && scrollState == SCROLL_STATE_IDLE)) {// 展开
				toggleSubLabelView(true);
			} else if (isShow
					&& (view.getFirstVisiblePosition() != 0 || top != 0)) {// 收缩
				toggleSubLabelView(false);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	/** 属性动画 **/
	public void toggleSubLabelView(final boolean isOpen) {
		// The animated value goes from 0 to 1 when opening and from 1 to 0 when closing, and both
		// height and alpha follow it.
		isShow = isOpen;
		float startY = isOpen ? 0f : 1f;
		
		// Forces the animator duration scale back to 1 so the 200 ms animation actually plays.
		initSettings();
		ObjectAnimator animator = ObjectAnimator.ofFloat(gvSubLabel, "",
				startY, 1f - startY);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				ViewGroup.LayoutParams params = gvSubLabel.getLayoutParams();
				// For example, with gvHeight 300 and an animated value of 0.5 the grid is laid out
				// 150 pixels high.
				params.height = (int) (gvHeight * value);
				gvSubLabel.setAlpha(value);
				gvSubLabel.requestLayout();
			}
		});
		animator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				// The scroll listener is detached for the whole animation, because changing the
				// grid height moves the list and would otherwise fire the toggle again.
				xlvGoodsList.setOnScrollListener(null);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// On end the function panel is shown while expanded and the one-line status panel
				// while collapsed; the status text is rebuilt from the current sort and sub-label
				// title.
				xlvGoodsList.setOnScrollListener(onScrollListener);
				layout_functionPanel.setVisibility(isOpen ? View.VISIBLE
						: View.GONE);
				layout_statePanel.setVisibility(isOpen ? View.GONE
						: View.VISIBLE);
				setStatusTextView();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				xlvGoodsList.setOnScrollListener(onScrollListener);
			}
		});
		animator.start();
	}

	private ImageView priceSortImg;

	private TextView[] tvbtSort = new TextView[3];
	private boolean sortAsc = true;
	/**
	 * The button index is taken as the view id minus R.id.tvbt_sort0, so this only works if the
	 * three sort button ids are consecutive in the order 0, 1, 2.
	 */
	private View.OnClickListener onClickSortBt = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setSortType(v.getId() - R.id.tvbt_sort0);
		}
	};

	private String selectedTid = "";
	private String selectedTidTwo = "";
	private String shopId = "1002";

	private String sortTypeStr = "\u5168\u90e8\u5206\u7c7b";

	private boolean isNeedFreshSublabel = true;

	/**
	 * Builds the status panel text from sortType (0, 1, and any other value for the two price
	 * orders) followed by the current sub-label title held in sortTypeStr.
	 */
	private void setStatusTextView() {
		String msg;
		switch (sortType) {
		case 0:
			msg = "\u7efc\u5408\u6392\u5e8f\u2022" + sortTypeStr;
			break;
		case 1:
			msg = "\u9500\u91cf\u6392\u5e8f\u2022" + sortTypeStr;
			break;
		default:
			msg = "\u4ef7\u683c\u6392\u5e8f\u2022" + sortTypeStr;
			break;
		}
		tvStatus.setText(msg);
	}
	
	private CartHandler CartDB;
	
	private TextView tvStatus;

	/**
	 * 0:综合排序, 1:销量排序, 2、3:价格排序
	 */
	private int sortType = 0;
	/**
	 * Index of the last page merged into goodsListData, counted from 0; load-more asks for pgnm +
	 * 1.
	 */
	private int pgnm;
	private int totalGoods = 0;
	
	private RelativeLayout cartBtn;// 购物车按钮
	private ImageView cartImg;
	private TextView cartNumTxt;
	private TextView sumTxt;
	private String sid;
	private String sName;
	/**
	 * Minimum order amount of the shop as text, set from each goods response and forced to "0"
	 * when empty; the cart bar parses it as a float.
	 */
	private String sendUpPrices;
	private LoadingDialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_list);
		initNav("\u5546\u54c1\u5217\u8868", R.drawable.ico_shop, R.drawable.ico_search_white);
		// 初始化各项组件
		initViews();
		// 初始化基本信息
		initDatas();
	}
	
	private void initTitle(){
		findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView)findViewById(R.id.Nav_title)).setText("\u5546\u54c1\u5217\u8868");
	}
	
	/**
	 * Calls ValueAnimator.setDurationScale(1.0f) by reflection as a static method; if the method
	 * is missing or the call fails, the exception is swallowed and animations run at whatever
	 * scale is already in effect.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void initSettings() {
		// 将动画时长缩放恢复为正常值
		Class clazz = ValueAnimator.class; //得到ValueAnimator的Class对象；
		try {
			Method method = clazz.getMethod("setDurationScale", new Class[]{float.class});
			method.invoke(null, new Object[]{Float.valueOf(
			//--> 在这里自动缩放,0.0f为无动画渲染,1.0f为正常渲染  
			1.0f)});
		} catch (NoSuchMethodException e) {
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		}
	}

	/**
	 * Unwraps a server reply: returns the "data" field as text only when "code" is 200 and "data"
	 * exists; otherwise it toasts "msg" and returns null. Unparsable JSON or a missing "msg" also
	 * yields null.
	 */
	private String doRes(String res) {
		String rel = null;
		try {
			JSONObject json = new JSONObject(res);
			boolean isRight = (json.getInt("code") == 200) ? true : false;
			if (isRight && json.has("data")) {
				rel = json.getString("data");
			} else {
				String msg = json.getString("msg");
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rel;
	}

	/**
	 * Maps the button index to the request sort code: button 0 gives 0, button 2 gives 1, and
	 * button 1 alternates between 3 and 2 on each click.
	 */
	private void setSortType(int type) {
		for (int i = 0; i < tvbtSort.length; i++) {
			tvbtSort[i].setSelected(i == type);
		}

		int norId = R.drawable.arrow_order_normal;
		int id = norId;
		switch (type) {
		case 0:
			sortType = 0;// 默认
			break;
		case 1:
			sortType = sortAsc ? 3 : 2;// 价格
			sortAsc = !sortAsc;// 改变升降序
			// Traced from the start: the first price click sends sortType 3 with sortAsc now false
			// and the asc arrow shown; the second sends 2, sortAsc is true again and the desc
			// arrow is shown.
			id = sortAsc ? R.drawable.arrow_02_desc : R.drawable.arrow_02_asc;
			break;
		case 2:
			sortType = 1;// 销量
			break;
		default:
			break;
		}
		
		priceSortImg.setImageResource(id);
		// Any sort change starts again from page 0 without the loading dialog.
		pgnm = 0;
		onLabelSelect(true, selectedTid, selectedTidTwo, pgnm, sortType);
	}

	@Override
	protected void initViews() {
		// The cart handler must exist before any plus, minus or cart bar update runs.
		CartDB=DBManager.getInstance(mContext).getCartHandler();
		loadingDialog = new LoadingDialog(mContext);
		
		lvMainLabel = (ListView) findViewById(R.id.lv_leftLableList);
		gvSubLabel = (GridView) findViewById(R.id.gridview_sublabel);
		xlvGoodsList = (XListView) findViewById(R.id.xlistview);
		layout_functionPanel=findViewById(R.id.ll_functionpanel);
		layout_statePanel=findViewById(R.id.ll_statepanel);
		emptyLayout=findViewById(R.id.rl_empty_view);

		layout_statePanel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggleSubLabelView(true);
			}
		});
		
		// 销量和价格的图标、文字
		priceSortImg = (ImageView) findViewById(R.id.tvbt_sortImg);
		tvbtSort[0] = (TextView) findViewById(R.id.tvbt_sort0);
		tvbtSort[1] = (TextView) findViewById(R.id.tvbt_sort1);
		tvbtSort[2] = (TextView) findViewById(R.id.tvbt_sort2);
		tvStatus=(TextView) findViewById(R.id.tv_status);
		
		tvbtSort[0].setSelected(true);
		for (View view : tvbtSort) {
			view.setOnClickListener(onClickSortBt);
		}
		
		View btSearch=findViewById(R.id.Nav_Btn_right_2);
		View btShopDetail=findViewById(R.id.Nav_Btn_right_1);
		btSearch.setVisibility(View.VISIBLE);
		btShopDetail.setVisibility(View.VISIBLE);
		btSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = AppIntent.getInnerShopSearchActivity(mContext);
				intent.putExtra(KEY_SID, sid);
				intent.putExtra("KEY_SNAME", sName);
				intent.putExtra("KEY_SENDUP", sendUpPrices);
				startActivity(intent);
			}
		});
		
		btShopDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = AppIntent.getMarcketItemActivity(mContext);
				// sid comes from the last goods response and is parsed as an int here.
				intent.putExtra(GoodsListActivity.KEY_SID, Integer.parseInt(sid));
				startActivity(intent);
			}
		});
		
		adapterMainLabel = new MainLabelAdapter(mContext, mainLabelData);
		adapterSubLabel = new SubLabelAdapter(mContext, subLabelData);
		adapterGoodsList = new GoodsListAdapter(mContext, goodsListData);
		adapterGoodsList.setGoodsSelectListener(this);
		// 商品列表
		xlvGoodsList.setAdapter(adapterGoodsList);
		xlvGoodsList.setOnScrollListener(onScrollListener);
		xlvGoodsList.setPullLoadEnable(false);
		xlvGoodsList.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshList();
			}

			@Override
			public void onLoadMore() {
				// Only load-more sets state 2, which makes the response handler append and advance
				// pgnm instead of replacing the list.
				state = 2;// 加载更多
				onLabelSelect(true, selectedTid, selectedTidTwo, pgnm + 1,
						sortType);// pgnm 从0开始，所以需要+1。
			}
		});
		xlvGoodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Uses the adapter row id rather than the click position and ignores negative ids
				// before indexing goodsListData.
				int item=(int) id;
				if(item>=0){
					Intent intent = AppIntent.getProductDetailActivity2(mContext);
					intent.putExtra("PID_KEY", Integer.parseInt(goodsListData.get(item).getPid()));
					startActivity(intent);
				}
			}
		});
		// 二级标签
		gvSubLabel.setAdapter(adapterSubLabel);
		// A sub-label click keeps the current main label and sort, stores the sub label's id and
		// title, and reloads page 0 with the loading dialog; isNeedFreshSublabel stays false so
		// the grid is not rebuilt.
		adapterSubLabel.setOnLabelSelectListener(new OnLabelSelectListener() {

			@Override
			public void onLabelSelect(int position, Object lable) {
				LabelBean.SubLabel cb = (LabelBean.SubLabel) lable;
				selectedTidTwo = cb.getLidTwo();
				sortTypeStr = cb.getTitleTwo();
				GoodsListActivity.this.onLabelSelect(false, selectedTid, cb.getLidTwo(), 0, sortType);
			}
		});

		// 一级标签
		lvMainLabel.setAdapter(adapterMainLabel);
		// A main-label click resets the sort and the status title, sets isNeedFreshSublabel so the
		// response rebuilds the sub-label grid, and sends the main label's lid as both tid and
		// tidTwo.
		adapterMainLabel.setOnLabelSelectListener(new OnLabelSelectListener() {
			@Override
			public void onLabelSelect(int position, Object lable) {
				LabelBean.MainLabel cb = (LabelBean.MainLabel) lable;
					sortType=0;
					sortTypeStr = "\u5168\u90e8\u5206\u7c7b";
					isNeedFreshSublabel = true;
					state=0;
					GoodsListActivity.this.onLabelSelect(false, cb.getLid(), cb.getLid(), 0, sortType);

			}
		});
		
		cartNumTxt=(TextView) findViewById(R.id.numTxt);
		cartImg=(ImageView) findViewById(R.id.cartImg);
		cartBtn=(RelativeLayout) findViewById(R.id.rl_cartpic);
		cartBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent= AppIntent.getEcommerceProCartActivity(mContext);
				startActivity(intent);
			}
		});
		
		sumTxt=(TextView) findViewById(R.id.totalTxt);
		submitBtn=(TextView) findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Without a logged-in uid the login screen opens; with one, an order is started
				// only if this shop's items in the cart add up to more than zero.
				if(MyApp.uid!=null){
					int count=0;
					List<CartItemBean> cartList =CartDB.getCart();
					for(CartItemBean cib : cartList){
						if(Integer.parseInt(sid)==cib.getSellerId())
						  count+=cib.getNum();
					}
					if(count>0){
						String info_cart=createJsonString();
						Intent intent= AppIntent.getMarcketPreSubmitOrderActivity(mContext);
						intent.putExtra("ORDER_ITEMS", info_cart);
						intent.putExtra("SID_KEY", Integer.parseInt(sid));
						// sendUpPrices is passed on as a float, so it must already hold a number
						// from a goods response.
						intent.putExtra("SENDUP_PRICES", Float.parseFloat(sendUpPrices));
						startActivity(intent);
					}
						
				}
				else{
					Intent i = AppIntent.getLoginActivity(mContext);
					startActivity(i);
				}
			}
	});
	}

	/**
	 * Pull-to-refresh: state 1 makes the response clear the list, and paging restarts from 0.
	 */
	private void refreshList() {
		state = 1;// 刷新
		pgnm = 0;
		onLabelSelect(true, selectedTid, selectedTidTwo, pgnm, sortType);
	}

	/**
	 * Every goods request goes through here. The parameter pgnm is the page being requested and is
	 * read again in the callback; GoodsListActivity.this.pgnm is the field that records the page
	 * already merged.
	 */
	private void onLabelSelect(final boolean isFresh, String tid, String tidTwo,
			int pgnm, int pType) {
		selectedTid = tid;
		selectedTidTwo = tidTwo;
		
		// Refresh and load-more already show the list's own indicator, so the blocking dialog is
		// shown only for other loads.
		if(!isFresh) loadingDialog.show();
		// 获取商品列表
		AsyncHttpClientUtil.getInstance(mContext).getGoodsList(shopId, tid,
				tidTwo, pType, pgnm, new DefaultAsyncCallback(this, loadingDialog) {
					@Override
					public void onSuccess(String res) {
						super.onSuccess(res);
						// Only refresh and load-more (state 1 or 2) need the list indicator
						// stopped.
						if (state != 0) {// 加载结束
							GoodsListActivity.this.onComplete(xlvGoodsList, state);
						}
						String jsonStr = GoodsListActivity.this.doRes(res);
						if (jsonStr != null) {
							Type listType = new TypeToken<List<GoodsBean>>() {
							}.getType();
							List<GoodsBean> goodsData = new ArrayList<GoodsBean>();
							int pageNo = 0, pageSize = 0, total = 0, pageNum = 0;
							try {
								JSONObject obj=new JSONObject(jsonStr);
								pageNo=obj.getInt("pageIndex");//第几页
								pageSize = obj.getInt("pageSize");
								total = obj.getInt("total");// 总记录数
								pageNum=obj.getInt("pageNum");
								// True on the first goods load and after a main-label click; the
								// sub labels in the response then replace the grid and the sort
								// buttons are reset to the default.
								if (isNeedFreshSublabel) {
									Type listType2 = new TypeToken<List<LabelBean.SubLabel>>() {
									}.getType();
									List<LabelBean.SubLabel> subDataList = new ArrayList<LabelBean.SubLabel>();
									subDataList = new Gson().fromJson(obj.getString("secondLableList"), listType2);
									subLabelData.clear();
									subLabelData.addAll(subDataList);
									adapterSubLabel.notifyDataSetChanged();

									// 二级标签高度改为自适应，以便重新测量
									ViewGroup.LayoutParams params = gvSubLabel
											.getLayoutParams();
									// Switching to WRAP_CONTENT lets the grid measure its new full
									// height; the post below reads it only after that layout pass
									// and then expands the grid.
									params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
									gvSubLabel.setLayoutParams(params);
									
									gvSubLabel.post(new Runnable() {
										@Override
										public void run() {
											// 展开 二级标签
											gvHeight = gvSubLabel
													.getMeasuredHeight();
											toggleSubLabelView(true);
										}
									});
									isNeedFreshSublabel = false;
									for (int i = 0; i < tvbtSort.length; i++) {
										tvbtSort[i].setSelected(i==0);
									}
									priceSortImg.setImageResource(R.drawable.arrow_order_normal);
									sortType=0;
									GoodsListActivity.this.pgnm=0;
								}
								// If parsing fails before this line, goodsData stays the empty
								// list created above and the page is treated as having no goods.
								goodsData = new Gson().fromJson(obj.getString("productList"), listType);//解析productList
								JSONObject SellerObj=obj.getJSONObject("obj");
								sid=SellerObj.getString("sid");
								sName=SellerObj.getString("sname");
								sendUpPrices=SellerObj.getString("sendUpPrices");
								if(TextUtil.isEmpty(sendUpPrices)){
									sendUpPrices="0";
								}
								
							}catch (JsonSyntaxException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Append only when load-more asked for a page above 0; in that case
							// the field pgnm advances by one. For example, with the field at 0
							// load-more requests page 1, and on success the field becomes 1 and
							// the new items are added after the old ones. Any other combination
							// clears the list and resets the field to 0.
							if (state != 1 && pgnm > 0) {
								if (state == 2) {
									GoodsListActivity.this.pgnm=GoodsListActivity.this.pgnm+1;
								}
							} else {
								goodsListData.clear();
								GoodsListActivity.this.pgnm=0;
							}
							
							// For example, pageNo 0, pageSize 10, pageNum 10 and total 25 give 10
							// < 25, so load-more stays enabled; once the sum reaches total it is
							// turned off.
							if(pageNo * pageSize + pageNum < total){
								xlvGoodsList.setPullLoadEnable(true);
							}else{
								xlvGoodsList.setPullLoadEnable(false);
							}
							goodsListData.addAll(goodsData);
							// Counts on freshly loaded goods are overwritten from the cart so the
							// list shows what is already selected.
							dealWithCart(goodsListData);
							adapterGoodsList.notifyDataSetChanged();
							updateCartNum();
							toggleEmptyView(goodsListData.isEmpty());
						}
					}

					@Override
					public void onFail(int requestCode, String rel) {
						super.onFail(requestCode, rel);
						GoodsListActivity.this.onComplete(xlvGoodsList, state);
					}
				});
	}

	/**
	 * Loads the shop's label lists once; the first main label and first sub label become the
	 * default selection for the first goods request.
	 */
	private void onFirstEnter() {
		loadingDialog.show();
		// 获取一级标签项
		AsyncHttpClientUtil.getInstance(this).getMainLabelList(shopId,
				new DefaultAsyncCallback(this, loadingDialog) {
					@Override
					public void onSuccess(String res) {
						super.onSuccess(res);
						String jsonStr = GoodsListActivity.this.doRes(res);
						if (jsonStr != null) {
							Type listType = new TypeToken<List<LabelBean.MainLabel>>() {
							}.getType();
							try {
								JSONObject obj = new JSONObject(jsonStr);
								List<LabelBean.MainLabel> mainDataList = new Gson()
										.fromJson(obj.getString("lableList"),
												listType);
								// Labels are appended, not replaced, which relies on this method
								// running only once per screen.
								mainLabelData.addAll(mainDataList);
								adapterMainLabel.notifyDataSetChanged();
								if (!mainDataList.isEmpty()) {// 默认选中第一项
									selectedTid = mainDataList.get(0).getLid();
								}
								
								Type listType2 = new TypeToken<List<LabelBean.SubLabel>>() {
								}.getType();
								List<LabelBean.SubLabel> subDataList = new Gson().fromJson(obj.getString("secondLableList"), listType2);
								subLabelData.addAll(subDataList);
								adapterSubLabel.notifyDataSetChanged();
								if (!subLabelData.isEmpty()) {// 默认选中第一项
									selectedTidTwo = subLabelData.get(0).getLidTwo();
								}
								sortType=0;
								// 获取商品列表
								GoodsListActivity.this.onLabelSelect(false, selectedTid,
										selectedTidTwo, 0, sortType);
								
								// Only records the grid's measured height after layout; the goods
								// response posts its own measure and then expands the grid.
								gvSubLabel.post(new Runnable() {
									@Override
									public void run() {
										gvHeight = gvSubLabel
												.getMeasuredHeight();
									}
								});
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Shows either the goods list or the empty layout, never both.
	 */
	private void toggleEmptyView(boolean isEmpty){
		xlvGoodsList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
	}
	@Override
	protected void initDatas() {
		// The shop id from the intent replaces the default value before any request is made.
		shopId=getIntent().getStringExtra(KEY_SID);
		onFirstEnter();
	}
	
	//Plus One (+1)
	@Override
	public void onPlus(int pos, View v) {
		// Builds the cart row from the goods item whose count has already been updated for this
		// tap; an existing row with the same pid is updated, otherwise a new one is added.
		CartItemBean cib=new CartItemBean();
		//添加CartItemBean到数据库
		cib.setId(Integer.parseInt(goodsListData.get(pos).getPid()));
		cib.setImg(goodsListData.get(pos).getImg());
		cib.setNum(goodsListData.get(pos).getCount());
		cib.setPrice(goodsListData.get(pos).getPrice());
		cib.setSellerId(Integer.parseInt(sid));
		cib.setSellerName(sName);
		cib.setTitle(goodsListData.get(pos).getTitle());
		cib.setSendUpPrices(sendUpPrices);
		if(CartDB.isExist(Integer.parseInt(goodsListData.get(pos).getPid()))){
					CartDB.updateCartItem(cib);
		}
		else
		CartDB.addCartItem(cib);
		updateCartNum();
		// +1图标飞向购物车的动画
		ImageView TrakView = new ImageView(mContext);
		TrakView.setImageResource(R.drawable.red_round);
		
		// A red dot flies from the tapped view to the cart icon over 400 ms.
		AnimationUtil.setDisplacementAnim((Activity) mContext, v, cartImg, TrakView, 400,
				AnimationUtil.DisplacementDirection.lEFT);
		adapterGoodsList.notifyDataSetChanged();
}
	
	//Minus One (-1)
	@Override
	public void onMinus(int pos) {
		// While the item's count is still above zero the stored row gets the new count; at zero
		// the row is deleted.
		if(goodsListData.get(pos).getCount()>0){
			if(CartDB.isExist(Integer.parseInt(goodsListData.get(pos).getPid()))){
				  CartItemBean cib=new CartItemBean();
					cib.setId(Integer.parseInt(goodsListData.get(pos).getPid()));
					cib.setImg(goodsListData.get(pos).getImgMini());
					cib.setNum(goodsListData.get(pos).getCount());
					cib.setPrice(String.valueOf(goodsListData.get(pos).getPrice()));
					cib.setSellerId(Integer.parseInt(sid));
					cib.setSellerName(sName);
					cib.setTitle(goodsListData.get(pos).getTitle());
					cib.setSendUpPrices(sendUpPrices);
				  CartDB.updateCartItem(cib);
			}
		}
		else{
			if(CartDB.isExist(Integer.parseInt(goodsListData.get(pos).getPid()))){
				CartDB.delCartItem(Integer.parseInt(goodsListData.get(pos).getPid()));
			}
		}
		updateCartNum();
		adapterGoodsList.notifyDataSetChanged();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// sendUpPrices is only set after a goods response, and the cart bar parses it, so the bar
		// is not touched before then.
		if(!TextUtil.isEmpty(sendUpPrices)){
			updateCartNum();
		}
		
		// Counts are re-synced after returning from other screens; an empty cart sets every count
		// to 0 without looking items up one by one.
		if (goodsListData.size() > 0) {
			List<CartItemBean> cartList =CartDB.getCart();
			if(cartList.size()>0)
				dealWithCart(goodsListData);
			else
				clearToNormal(goodsListData);
			adapterGoodsList.notifyDataSetChanged();
		}
	}
	
	// 按购物车中的数量同步商品的已选数量
	private void dealWithCart(List<GoodsBean> data){
		// Each goods item gets the quantity of the cart row with the same pid, or 0 when no such
		// row exists.
		for(GoodsBean pb : data){
			if(CartDB.isExist(Integer.parseInt(pb.getPid()))){
				CartItemBean cib=CartDB.getCartItem(Integer.parseInt(pb.getPid()));
				pb.setCount(cib.getNum());
			}else{
				pb.setCount(0);
			}
		}
	}
	
	private void clearToNormal(List<GoodsBean> data){
		for(GoodsBean pb : data){
				pb.setCount(0);
		}
	}
	
	/**
	 * Adds up quantities only for rows whose seller id equals this shop's sid; at zero the badge
	 * is hidden and the submit button is greyed out and disabled.
	 */
	private void updateCartNum(){
		int count=0;
		List<CartItemBean> cartList =CartDB.getCart();
		for(CartItemBean cib : cartList){
			if(Integer.parseInt(sid)==cib.getSellerId())
			count+=cib.getNum();
		}
		if(count>0){
			cartNumTxt.setText(String.valueOf(count));
			cartNumTxt.setVisibility(View.VISIBLE);
			updateTotalPrice(cartList);
		}
		else{
			cartNumTxt.setVisibility(View.GONE);
			sumTxt.setText("\u8d2d\u7269\u8f66\u662f\u7a7a\u7684");
			submitBtn.setBackgroundColor(Color.parseColor("#3E4347"));
			submitBtn.setText("\u8bf7\u9009\u5546\u54c1");
			submitBtn.setEnabled(false);
		}
	}

	
	/**
	 * Sums price times quantity for this shop's rows and enables the submit button only when the
	 * total reaches the minimum order amount.
	 */
	private void updateTotalPrice(List<CartItemBean> list ){
		float total=0.00f;
		for(CartItemBean cib : list){
			if(Integer.parseInt(sid)==cib.getSellerId())
				total+=Float.parseFloat(cib.getPrice())*cib.getNum();
		}
		sumTxt.setText("\u5408\u8ba1\uffe5"+BigFormatJud(total));
		sumTxt.setVisibility(View.VISIBLE);
		if(total>=Float.parseFloat(sendUpPrices)){
			submitBtn.setText("\u9009\u597d\u4e86");
			submitBtn.setBackgroundColor(Color.parseColor("#d31030"));
			submitBtn.setEnabled(true);
		}
		else
		{
			// Otherwise the button shows the missing amount: with a minimum of 20 and a total of
			// 12.5 it shows 7.5.
			submitBtn.setText("\u8fd8\u5dee"+BigFormatJud(Float.parseFloat(sendUpPrices)-total)+"\u5143\u8d77\u9001");
			submitBtn.setBackgroundColor(Color.parseColor("#3E4347"));
			submitBtn.setEnabled(false);
		}
	}
	
	/**
	 * Formats with at most two decimals and no trailing zeros, so 12.5 becomes "12.5" and 3.0
	 * becomes "3".
	 */
	private String BigFormatJud(Object obj){
		DecimalFormat df=new DecimalFormat("#.##");
		return df.format(obj);
	}
	
	/**
	 * One order line handed to Gson, holding just a product id and a quantity.
	 */
	class ItemInfo{
		private int pid;
		private int num;
		
		public void setPid(int pid){
			this.pid=pid;
		}
		
		public int getPid(){
			return pid;
		}
		
		public void setNum(int num){
			this.num=num;
		}
		
		public int getNum(){
			return num;
		}
	}
	
	// 把本店购物车商品拼成 JSON 数组字符串
	private String createJsonString(){
		// Returns an empty string when this shop has no cart rows; otherwise a JSON array such as
		// [{"pid":5,"num":2},{"pid":9,"num":1}].
		String info_cart="";
		List<ItemInfo> mList=new ArrayList<ItemInfo>();
		List<CartItemBean> cartList =CartDB.getCart();
		for(CartItemBean cib : cartList){
			if(Integer.parseInt(sid)==cib.getSellerId()){
				ItemInfo info=new ItemInfo();
				info.setPid(cib.getId());
				info.setNum(cib.getNum());
				mList.add(info);
			}
		}
		if(mList.size()>0){
			info_cart+="[";
			for(ItemInfo cinfo : mList){
				info_cart+=new Gson().toJson(cinfo)+",";
			}
			// Drops the comma after the last element before the array is closed.
			info_cart=info_cart.substring(0, info_cart.lastIndexOf(","));
			info_cart+="]";
			return info_cart;
		}	
		return info_cart;
	}
	
}
