/*
 * Searches within one seller's items, identified by the sid extra, and lets the user change cart
 * quantities right from the results. A submitted search, a pull refresh or a load more sets state
 * and the page, then calls one of two loaders picked by isShopping. Both loaders parse the same
 * JSON shape, then replace or append to mData. Next, dealWithCart copies each row's quantity from
 * the local cart database, and the list redraws. The adapter's plus and minus callbacks write the
 * changed quantity back, inserting, updating or deleting the cart record. state and pgnm are
 * shared between the listeners and the asynchronous callbacks, which read state only when the
 * response arrives.
 */
package com.ellaza.zswq.app.bookshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.bean.CartItemBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.database.CartHandler;
import com.ellaza.zswq.app.database.DBManager;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.TextUtil;
import com.ellaza.zswq.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InnerShopSearchActivity extends BaseActivity {
	public static final String KEY_SID = "KEY_SID";
	public static final String KEY_SNAME ="KEY_SNAME";
	public static final String KEY_SENDUP = "KEY_SENDUP";
	public static final String KEY_IS_SHOPPING = "KEY_IS_SHOPPING";
	private EditText searchEt;
	private TextView cancelBtn;
	private XListView xlistview;
	// state: 0 = new search, 1 = pull refresh, 2 = load more
	private int state,pgnm;
	private String sid,sName ;
	private boolean isShopping=false;
	private String sendUpPrices;
	private List<InnerSearchBean> mData;
	private InnerSearchAdapter mAdapter;
	/**
	 * An empty value means no search has been submitted, so refresh and load more just stop their
	 * indicators.
	 */
	private String sSearchStr="";
	private View contanierEmpty;
	private CartHandler CartDB;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inner_search);
		// sid is later parsed with Integer.parseInt for cart records, so it must be numeric text.
		sid=getIntent().getStringExtra(KEY_SID);
		sName=getIntent().getStringExtra(KEY_SNAME);
		sendUpPrices=getIntent().getStringExtra(KEY_SENDUP);
		isShopping=getIntent().getBooleanExtra(KEY_IS_SHOPPING, false);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		searchEt=(EditText) findViewById(R.id.et_search);
		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning true below consumes every editor action, not only the search action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {  
					String searchStr=searchEt.getText().toString();
		        	if(TextUtil.isEmpty(searchStr)){
		        		Toast.makeText(mContext, "请输入关键字", Toast.LENGTH_SHORT).show();
		        	}else{
		        		// The submitted keyword is stored so that refresh and load more reuse it
		        		// even after the text field is edited.
		        		sSearchStr=searchStr;
						state=0;
						pgnm=0;
						if(!isShopping){
							loadResultList(sSearchStr, pgnm);
						}else{
							loadShoppingResultList(sSearchStr, pgnm);
						}
		        		
						collapseSoftInputMethod(searchEt);
		        	}
		        }  
				return true;
			}
		});
		cancelBtn=(TextView) findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the keyword keeps the current results on screen but stops refresh and
				// load more from requesting anything.
				searchEt.setText(null);
				collapseSoftInputMethod(searchEt);
				sSearchStr="";
			}
		});
		contanierEmpty=(View) findViewById(R.id.contanierEmpty);
	}

	@Override
	protected void initDatas() {
		// CartDB must be set before any adapter callback or dealWithCart runs, since both use it.
		CartDB=DBManager.getInstance(mContext).getCartHandler();          
		mData =new ArrayList<InnerSearchBean>();
		mAdapter=new InnerSearchAdapter(mContext, mData);
		mAdapter.setOnInnerSearchClickListener(new InnerSearchAdapter.OnInnerSearchClickListener() {
			
			@Override
			public void onPlus(int which) {
				// The adapter has already incremented the row's count, so the stored number is the
				// new one; for example, 2 becomes 3 and 3 is saved.
				CartItemBean cib=new CartItemBean();
				cib.setId(Integer.parseInt(mData.get(which).getPid()));
				cib.setImg(mData.get(which).getImg());
				cib.setNum(mData.get(which).getNum());
				cib.setPrice(mData.get(which).getPrice());
				cib.setSellerId(Integer.parseInt(sid));
				cib.setSellerName(sName);
				cib.setTitle(mData.get(which).getTitle());
				cib.setSendUpPrices(sendUpPrices);
				// Updates the existing record for this pid, or inserts a new one if none exists.
				if(CartDB.isExist(Integer.parseInt(mData.get(which) .getPid()))){
					CartDB.updateCartItem(cib);
				}else{
					CartDB.addCartItem(cib);
				}
				mAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onMinus(int which) {
				// The count was already decremented: 3 to 2 updates the record, while 1 to 0 takes
				// the else branch and deletes it.
				if(mData.get(which).getNum()>0){
					if(CartDB.isExist(Integer.parseInt(mData.get(which) .getPid()))){
						CartItemBean cib=new CartItemBean();
						cib.setId(Integer.parseInt(mData.get(which).getPid()));
						cib.setImg(mData.get(which).getImg());
						cib.setNum(mData.get(which).getNum());
						cib.setPrice(mData.get(which).getPrice());
						cib.setSellerId(Integer.parseInt(sid));
						cib.setSellerName(sName);
						cib.setTitle(mData.get(which).getTitle());
						cib.setSendUpPrices(sendUpPrices);
						CartDB.updateCartItem(cib);
					}
				}
				else{
					if(CartDB.isExist(Integer.parseInt(mData.get(which) .getPid()))){
						CartDB.delCartItem(Integer.parseInt(mData.get(which) .getPid()));
					}
				}
				mAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onClick(int which) {
				Intent intent = AppIntent.getProductDetailActivity2(mContext);
				intent.putExtra("PID_KEY", Integer.parseInt(mData.get(which).getPid()));
				startActivity(intent);
			}
		});
		xlistview=(XListView) findViewById(R.id.xlistview);
		// Load more stays off until a response reports more items than are shown.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if(TextUtil.isEmpty(sSearchStr)){
					onComplete(xlistview,state);
				}else{
					state=1;
					pgnm=0;
					if(!isShopping){
						loadResultList(sSearchStr, pgnm);
					}else{
						loadShoppingResultList(sSearchStr, pgnm);
					}
				}
			}

			@Override
			public void onLoadMore() {
				if(TextUtil.isEmpty(sSearchStr)){
					onComplete(xlistview,state);
				}else{
					state=2;
					// Asks for the next page, but pgnm advances only when that response succeeds,
					// so a failed load more retries the same page.
					if(!isShopping){
						loadResultList(sSearchStr, pgnm+1);
					}else{
						loadShoppingResultList(sSearchStr, pgnm+1);
					}
				}
			}
		});
		xlistview .setAdapter(mAdapter);
	}
	
	private void loadResultList(String searchStr,final int pg){
		AsyncHttpClientUtil.getInstance(mContext).loadInnerSearch(searchStr, pg,sid, new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject json = new JSONObject(content);
					// Any code other than 200 empties the list.
					if (200==json.getInt("code")) {
						JSONObject data = json.getJSONObject("data");
						int total = data.getInt("total");
						if (data.has("items")) {
							String items = data.getString("items");
							List<InnerSearchBean> temp = new Gson().fromJson(items, new TypeToken<List<InnerSearchBean>>() {}.getType());
							// States 0 and 1 replace the rows; state 2 appends them and records
							// the new page.
							if (state!= 2) {
								mData.clear();
							}else{
								pgnm++;
							}
							mData.addAll(temp);
						}else{
							if (state!= 2) {
								mData.clear();
							}else{
								pgnm++;
							}
						}
						// Quantities come from the cart rather than the server, so results reflect
						// what is already in the cart.
						dealWithCart(mData);
						mAdapter.notifyDataSetChanged();
						// For example, a total of 25 with 20 rows loaded turns load more on; 20 of
						// 20 turns it off.
						if (total> mData.size()) {
							xlistview.setPullLoadEnable(true);
						}else{
							xlistview.setPullLoadEnable(false);
						}
					}else{
						mData.clear();
						mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					onComplete(xlistview, state);
					// The empty view shows whenever no rows remain, including after a non-200
					// response.
					contanierEmpty.setVisibility(mData.size()>0?View.GONE:View.VISIBLE);
				}

			}

			@Override
			public void onFail(int code, String content) {
				super.onFail(code, content);
				// A failed request only stops the refresh or load indicator; the list and pgnm
				// stay as they were.
				onComplete(xlistview, state);
			}
		});

	}
	
	/**
	 * Same flow as loadResultList, but the request goes through loadInnerCateSearch; it is used
	 * when the KEY_IS_SHOPPING extra is true.
	 */
	private void loadShoppingResultList(String searchStr,final int pg){
		AsyncHttpClientUtil.getInstance(mContext).loadInnerCateSearch(searchStr, pg,sid, new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject json = new JSONObject(content);
					if (200==json.getInt("code")) {
						JSONObject data = json.getJSONObject("data");
						int total = data.getInt("total");
						if (data.has("items")) {
							String items = data.getString("items");
							List<InnerSearchBean> temp = new Gson().fromJson(items, new TypeToken<List<InnerSearchBean>>() {}.getType());
							if (state!= 2) {
								mData.clear();
							}else{
								pgnm++;
							}
							mData.addAll(temp);
						}else{
							if (state!= 2) {
								mData.clear();
							}else{
								pgnm++;
							}
						}
						dealWithCart(mData);
						mAdapter.notifyDataSetChanged();
						if (total> mData.size()) {
							xlistview.setPullLoadEnable(true);
						}else{
							xlistview.setPullLoadEnable(false);
						}
					}else{
						mData.clear();
						mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					onComplete(xlistview, state);
					contanierEmpty.setVisibility(mData.size()>0?View.GONE:View.VISIBLE);
				}

			}

			@Override
			public void onFail(int code, String content) {
				super.onFail(code, content);
				onComplete(xlistview, state);
			}
		});

	}
	
	/**
	 * Sets each row's num to the quantity saved in the cart, or 0 if the item is not in the cart;
	 * a pid that is not numeric text throws NumberFormatException.
	 */
	private void dealWithCart(List<InnerSearchBean> data){
		for(InnerSearchBean pb:data){
			if(CartDB.isExist(Integer.parseInt(pb.getPid()))){
				CartItemBean cib=CartDB.getCartItem(Integer.parseInt(pb.getPid()));
				pb.setNum(cib.getNum());
			}else{
				pb.setNum(0);
			}
		}
	}
}
