/*
 * Shows a paged list of boutique products from the server. The first load and pull-down replace
 * the rows, and load-more appends to them. pgnm and state are set before each request and read
 * again when its reply arrives in doRes or onFail. Both paths end with onComplete, and a failed
 * load-more undoes its page step. Tapping a row opens the product detail screen with that item's
 * pid.
 */
package com.ellaza.zswq.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.adapter.BoutiqueAdapter;
import com.ellaza.zswq.app.bean.BoutiqueBean;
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

public class BoutiqueActivity extends BaseActivity {
    private XListView xlistview;
    private BoutiqueAdapter mAdapter;
    private List<BoutiqueBean> mData;
    /**
     * Page index sent to ProductBoutique. First load and refresh set it to 0, and only load-more
     * increments it.
     */
    private int pgnm;
    // 0 首次刷新, 1 下拉刷新, 2 加载更多
    private int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boutique);
        // initNav must follow setContentView because it looks up the nav views. initViews must
        // precede initDatas because firstLoad uses xlistview.
        initNav("精品团");
        initNavHeader();
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        mData = new ArrayList<BoutiqueBean>();
        mAdapter = new BoutiqueAdapter(mData, mContext);
        xlistview = (XListView) findViewById(R.id.xlistview);
        xlistview.setAdapter(mAdapter);
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pgnm = 0;
                state = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The page goes up before the request and back down on any failure. For example, 2
                // becomes 3, and a failed reply restores 2, so the next load-more asks for page 3
                // again.
                state = 2;
                pgnm++;
                loadData();
            }
        });

        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Uses id rather than position as the index into mData; rows that report a
                // negative id are ignored.
                if (id < 0) {
                    return;
                }
                Intent intent = AppIntent.getIProductDetailActivity(mContext);
                intent.putExtra("PID_KEY", mData.get((int) id)
                        .getPid());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initDatas() {
        firstLoad();
    }

    /**
     * 首次加载
     */
    private void firstLoad() {
        pgnm = 0;
        state = 0;
        xlistview.fisrtRefresh();
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        AsyncHttpClientUtil.getInstance(mContext).ProductBoutique(pgnm,
                new DefaultAsyncCallback(mContext) {
                    @Override
                    public void onSuccess(String t) {
                        doRes(t);
                    }

                    @Override
                    public void sendStartMessage() {
                        super.sendStartMessage();
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int code, String s) {
                        // onFail does not go through doRes, so it undoes the load-more page step
                        // and stops the list animation itself.
                        if (state == 2) {
                            pgnm--;
                        }
                        onComplete(xlistview, state);
                    }
                });
    }

    /**
     * 处理数据
     *
     * @param json
     */
    private void doRes(String json) {
        try {
            JSONObject response = new JSONObject(json);
            int c = response.getInt("code");
            if (c == 200) {
                JSONObject data = new JSONObject(response.getString("data"));
                int pagesize = data.getInt("pageSize");
                String items = data.getString("items");
                Type typeOfT = new TypeToken<List<BoutiqueBean>>() {
                }.getType();
                List<BoutiqueBean> temp = new Gson().fromJson(items, typeOfT);
                // Only load-more keeps the existing rows; first load and pull-down replace them
                // with this page.
                if (state != 2) {
                    mData.clear();
                }
                mData.addAll(temp);
                mAdapter.notifyDataSetChanged();

                // A full page means more may exist. With pageSize 10, a page of 10 items keeps
                // load-more on and a page of 7 turns it off.
                if (temp.size() >= pagesize) {// 可添加加载更多
                    xlistview.setPullLoadEnable(true);
                } else {
                    xlistview.setPullLoadEnable(false);
                }
            } else {
                // A reply code other than 200 shows the server's msg and, for load-more, rolls the
                // page back so it is requested again.
                if (state == 2) {
                    pgnm--;
                }
                Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            if (state == 2) {
                pgnm--;
            }
        } finally {
            // The finally block stops the list animation in every case: success, an error code, or
            // a JSON error.
            onComplete(xlistview, state);
        }
    }
}
