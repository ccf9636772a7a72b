/*
 * Searches by keyword and lists the results page by page in an XListView, opening a detail screen
 * for a tapped result. The submit button stores the trimmed keyword and calls firstLoad, and
 * pull-to-refresh and load-more reuse that keyword through loadData. The shared fields state and
 * pgnm record which kind of load is in flight. From them doRes knows whether to replace or append
 * results, and onFail knows whether to step the page back.
 */
package com.ellaza.zswq.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.adapter.SearchAdapter;
import com.ellaza.zswq.app.bean.SearchBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {

    private XListView xListView;
    private List<SearchBean> mData;
    private SearchAdapter mAdapter;

    private int state; // 操作 0：首次加载 1：下拉刷新 2.加载更多
    /**
     * Zero-based page number sent with each request.
     */
    private int pgnm;

    /**
     * null until the first submit, so refresh and load-more do nothing before that.
     */
    private String keywords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initNavHeader();
        initViews();
    }

    @Override
    protected void initViews() {
        xListView = (XListView) findViewById(R.id.xlistview);
        mData = new ArrayList<SearchBean>();
        mAdapter = new SearchAdapter(mData, mContext);
        xListView.setAdapter(mAdapter);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pgnm = 0;
                state = 1;
                if (keywords != null) {
                    loadData();
                }
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; onFail steps it back so the next
                // attempt asks for the same page.
                pgnm++;
                state = 2;
                if (keywords != null) {
                    loadData();
                }
            }
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the adapter row id rather than the position. Header or footer rows get id
                // -1 from ListView and are ignored.
                int which = (int) id;
                if (which >= 0) {
                    SearchBean bean = mData.get(which);
                    Intent intent = null;
                    // Types 1, 2 and 3 open three different screens. Type 1 passes the sid as
                    // KEY_SID, the other two pass it as SID_KEY, and any other type opens nothing.
                    switch (bean.getType()) {
                        case 1:
                            intent = AppIntent.getMarcketItemActivity(mContext);
                            intent.putExtra("KEY_SID", bean.getSid());
                            break;
                        case 2:
                            intent = AppIntent.getSellerDetailActivity(mContext);
                            intent.putExtra("SID_KEY", bean.getSid());
                            break;
                        case 3:
                            intent = AppIntent.getISellerDetailActivity(mContext);
                            intent.putExtra("SID_KEY", bean.getSid());
                            break;
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            }
        });

        findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final EditText editText = (EditText) findViewById(R.id.keyEdit);
        findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field still gives a non-null keyword, so an empty search is sent.
                keywords = editText.getText().toString().trim();
                collapseSoftInputMethod(editText);
                firstLoad();
            }
        });

    }

    /**
     * Resets to page 0 and puts the list into its refresh state before requesting.
     */
    private void firstLoad() {
        pgnm = 0;
        state = 0;
        xListView.fisrtRefresh();
        loadData();
    }

    @Override
    protected void initDatas() {
    }

    private void loadData() {
        AsyncHttpClientUtil.getInstance(mContext).Search(keywords, pgnm, new DefaultAsyncCallback(mContext) {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                doRes(content);
                // onComplete receives state so the list can end the matching refresh or load-more;
                // a code other than 200 leaves the results unchanged but still reaches this line.
                onComplete(xListView, state);
            }

            @Override
            public void sendStartMessage() {
                super.sendStartMessage();
                // Only a first load waits one second here; refresh and load-more start
                // immediately.
                if (state == 0) {// 当等于0的时候 停1s
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                if (state == 2) {
                    pgnm--;
                }
                onComplete(xListView, state);
            }

        });
    }

    private void doRes(String content) {
        try {
            JSONObject json = new JSONObject(content);
            if (json.getInt("code") == 200) {

                JSONObject data = json.getJSONObject("data");
                String items = data.getString("items");
                int pagesize = data.getInt("pageSize");

                Type typeOfT = new TypeToken<List<SearchBean>>() {
                }.getType();
                List<SearchBean> temp = new Gson().fromJson(items, typeOfT);

                // Refreshes and first loads replace the list, while load-more appends to it.
                if (state != 2) {
                    mData.clear();
                }
                mData.addAll(temp);

                // 如果 得到的数据量不少于一页的个数 就设置可以加载更多 否则不能加载
                if (temp.size() >= pagesize) {
                    xListView.setPullLoadEnable(true);
                } else {
                    xListView.setPullLoadEnable(false);
                }

                mAdapter.notifyDataSetChanged();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
