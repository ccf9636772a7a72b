/*
 * Searches one seller's products by keyword in a pull-to-refresh list, and lets the user add,
 * remove or open each result. The seller id, name and send-up price arrive as intent extras in
 * onCreate. They are reused for every query and for every cart row written. New searches, pull
 * refreshes and page loads all go through loadResultList, and the shared state field tells its
 * callback whether to replace the list or append a page. After each response, dealWithCart copies
 * the quantities stored in the local cart database onto the results, so each row shows what is
 * already in the cart.
 */
package com.ellaza.zswq.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.bean.CartItemBean;
import com.ellaza.zswq.app.bookshop.InnerSearchAdapter;
import com.ellaza.zswq.app.bookshop.InnerSearchBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.database.CartHandler;
import com.ellaza.zswq.app.database.DBManager;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.TextUtil;
import com.ellaza.zswq.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InnerCategorySearchActivity extends BaseActivity {

    /**
     * Intent extra keys read in onCreate; the value under KEY_SID must be a numeric string because
     * the cart callbacks parse it with Integer.parseInt.
     */
    public static final String KEY_SID = "KEY_SID";
    public static final String KEY_SNAME = "KEY_SNAME";
    public static final String KEY_SENDUP = "KEY_SENDUP";

    private EditText searchEt;
    private TextView cancelBtn;

    private XListView xlistview;
    private View contanierEmpty;
    private InnerSearchAdapter mAdapter;
    private List<InnerSearchBean> mData;

    // ------------------ 缓存
    private CartHandler CartDB;
    private String sid, sName;
    /**
     * Last submitted keyword; while it is empty, refresh and load-more only stop the list's
     * loading indicator and send no request.
     */
    private String sSearchStr = "";
    /**
     * Index of the last page merged into mData; reset to 0 by a new search or refresh and
     * incremented only when a load-more response succeeds.
     */
    private int pgnm;
    /**
     * 0 for a new search, 1 for a pull refresh, 2 for load-more; read by the response callback and
     * passed to onComplete.
     */
    private int state;

    private String sendUpPrices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inner_search);
        sid = getIntent().getStringExtra(KEY_SID);
        sName = getIntent().getStringExtra(KEY_SNAME);
        sendUpPrices = getIntent().getStringExtra(KEY_SENDUP);
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        searchEt = (EditText) findViewById(R.id.et_search);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchStr = searchEt.getText().toString();
                    if (TextUtil.isEmpty(searchStr)) {
                        Toast.makeText(mContext, "请输入关键字", Toast.LENGTH_SHORT).show();
                    } else {
                        sSearchStr = searchStr;
                        // A new search restarts at page 0 with state 0, so the callback clears the
                        // previous results instead of appending.
                        state = 0;
                        pgnm = 0;
                        loadResultList(sSearchStr, pgnm);
                        collapseSoftInputMethod(searchEt);
                    }
                }
                // Returns true for every action id, so all editor actions are consumed here and
                // not only the search action.
                return true;
            }
        });

        cancelBtn = (TextView) findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the box and the keyword but leaves the current results on screen; later
                // pulls do nothing until a new search is submitted.
                searchEt.setText(null);
                collapseSoftInputMethod(searchEt);
                sSearchStr = "";
            }
        });

        contanierEmpty = findViewById(R.id.contanierEmpty);
    }

    @Override
    protected void initDatas() {
        // Must be set before any response arrives, because the callbacks and dealWithCart all read
        // the cart through it.
        CartDB = DBManager.getInstance(mContext).getCartHandler();
        mData = new ArrayList<InnerSearchBean>();
        mAdapter = new InnerSearchAdapter(mContext, mData);
        mAdapter.setOnInnerSearchClickListener(new InnerSearchAdapter.OnInnerSearchClickListener() {
            @Override
            public void onPlus(int which) {

                // The bean's current num is stored as-is, so the cart quantity equals whatever the
                // row holds when the adapter calls back; an existing cart row is updated,
                // otherwise a new one is inserted.
                CartItemBean cib = new CartItemBean();
                cib.setId(Integer.parseInt(mData.get(which).getPid()));
                cib.setImg(mData.get(which).getImg());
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

                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onMinus(int which) {

                // A quantity above zero rewrites the existing cart row, but creates none if the
                // product is absent; at zero the row is deleted, so reaching 0 removes the product
                // from the cart.
                if(mData.get(which).getNum()>0){
                    if (CartDB.isExist(Integer.parseInt(mData.get(which).getPid()))) {
                        CartItemBean cib = new CartItemBean();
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
                }else{
                    if (CartDB.isExist(Integer.parseInt(mData.get(which).getPid()))) {
                        CartDB.delCartItem(Integer.parseInt(mData.get(which).getPid()));
                    }
                }

                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onClick(int which) {
                Intent intent = AppIntent.getProductDetailActivity2(mContext);
                // The product id is sent as an int parsed from the bean's string pid.
                intent.putExtra("PID_KEY",Integer.parseInt(mData.get(which).getPid()));
                startActivity(intent);
            }
        });
        xlistview = (XListView) findViewById(R.id.xlistview);
        // Load-more stays off until a response reports a total larger than the number of loaded
        // items.
        xlistview.setPullLoadEnable(false);
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                if (TextUtil.isEmpty(sSearchStr)) {
                    onComplete(xlistview, state);
                } else {
                    state = 1;
                    pgnm = 0;
                    loadResultList(sSearchStr, pgnm);
                }
            }

            @Override
            public void onLoadMore() {
                if (TextUtil.isEmpty(sSearchStr)) {
                    onComplete(xlistview, state);
                } else {
                    state = 2;
                    // Asks for the next page without changing pgnm, which advances only in the
                    // success callback; for example, after pages 0 and 1 pgnm is 1, so this
                    // requests page 2.
                    loadResultList(sSearchStr, pgnm + 1);
                }
            }
        });
        xlistview.setAdapter(mAdapter);
    }

    /**
     * 加载搜索结果列表
     *
     * @param searchStr
     * @param pg
     */
    private void loadResultList(String searchStr, int pg) {
        // The callback reads the state field when the response arrives, so a refresh started
        // before an earlier response returns changes how that response is merged.
        AsyncHttpClientUtil.getInstance(mContext).loadInnerCateSearch(searchStr, pg, sid, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    // Any code other than 200 empties the list rather than keeping old results.
                    if (json.getInt("code") == 200) {
                        JSONObject data = json.getJSONObject("data");
                        int total = data.getInt("total");
                        if (data.has("items")) {
                            String items = data.getString("items");
                            Type type = new TypeToken<List<InnerSearchBean>>() {
                            }.getType();
                            List<InnerSearchBean> temp = new Gson().fromJson(items, type);
                            // Only load-more appends and advances the page counter; a search or
                            // refresh replaces the whole list.
                            if (state != 2) {
                                mData.clear();
                            } else {
                                pgnm++;
                            }
                            mData.addAll(temp);
                        } else {
                            // A response without items still clears the list for a search or
                            // refresh, and still advances pgnm for load-more.
                            if (state != 2) {
                                mData.clear();
                            } else {
                                pgnm++;
                            }
                        }
                        dealWithCart(mData);
                        mAdapter.notifyDataSetChanged();
                        // For example, with a total of 25 and 20 rows loaded, load-more is
                        // enabled; once all 25 are loaded it is turned off.
                        if (total > mData.size()) {
                            xlistview.setPullLoadEnable(true);
                        } else {
                            xlistview.setPullLoadEnable(false);
                        }

                    } else {
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after parse errors too, so the loading indicator always stops and the
                    // empty view follows the final size of mData.
                    onComplete(xlistview, state);
                    contanierEmpty.setVisibility(mData.size() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * 将购物车的哟关系和搜索列表的进行比对
     *
     * @param data
     */
    private void dealWithCart(List<InnerSearchBean> data) {
        // Products missing from the cart are set to 0, which overwrites any num carried over from
        // the server data or from earlier state.
        for (InnerSearchBean pb : data) {
            if (CartDB.isExist(Integer.parseInt(pb.getPid()))) {
                CartItemBean cib = CartDB.getCartItem(Integer.parseInt(pb.getPid()));
                pb.setNum(cib.getNum());
            } else {
                pb.setNum(0);
            }

        }
    }

}
