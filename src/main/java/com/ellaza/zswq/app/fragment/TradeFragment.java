/*
 * Shows the shopping categories in a two-column grid. loadCate shows the loading dialog and
 * fetches all sub-categories, then replaces mData with them and refreshes the adapter. Tapping a
 * cell opens the shopping screen for that sub-category under a fixed category id.
 */
package com.ellaza.zswq.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.adapter.SubCategoryAdapter;
import com.ellaza.zswq.app.bean.SubCateBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.widget.noscrollgridview.NoScrollGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易Fragment
 *
 */
@SuppressLint("InflateParams")
public class TradeFragment extends BaseFragment {

    private LoadingDialog mLoading;

    private List<SubCateBean> mData;
    private SubCategoryAdapter mAdapter;
    private NoScrollGridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trade, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initNav(false, "购物", false);
        initViews();
        initDatas();
    }

    @Override
    protected void initDatas() {
        loadCate();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews() {
        mLoading = new LoadingDialog(mContext);
        mData = new ArrayList<SubCateBean>();
        mAdapter = new SubCategoryAdapter(mContext, mData);
        gridView = (NoScrollGridView) findViewById(R.id.noscrollview);
        // ScreenUtil.getPixel turns 10 into pixels for this screen, used below as padding on all
        // four sides of the grid.
        int padding = ScreenUtil.getPixel(mContext , 10);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(lp);
        gridView.setPadding(padding, padding, padding, padding);
        gridView.setGravity(Gravity.CENTER);
        gridView.setNumColumns(2);
        gridView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        gridView.setCacheColorHint(android.R.color.transparent);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            	// The row id l, not the position i, is the index into mData, and negative ids are
            	// ignored. For example, id 3 sends mData.get(3)'s tsid and title.
            	int which=(int) l;
            	
            	if(which>=0){
    				Intent intent = AppIntent.getShoppingActivity(mContext);
    				// The category id is the same "25" for every cell; only the sub-category id
    				// and title vary per tap.
    				intent.putExtra("KEY_CATE_ID","25");
    				intent.putExtra("KEY_SUBCATE_ID",String.valueOf(mData.get(which).getTsid()));
    				intent.putExtra("KEY_TITLE",mData.get(which).getTitle());
    				startActivity(intent);
            	}
            }
        });
        gridView.setAdapter(mAdapter);
    }

    /**
     * 获取所有分类
     */
    public void loadCate() {
        // The dialog is shown before the request starts and is handed to DefaultAsyncCallback
        // together with the context.
        mLoading.show();
        AsyncHttpClientUtil.getInstance(mContext).loadSubCate("-1", new DefaultAsyncCallback(mContext, mLoading) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject response = new JSONObject(s);
                    if (response.getInt("code") == 200) {
                        String items = new JSONObject(response.getString("data")).getString("items");
                        Type typeOfT = new TypeToken<List<SubCateBean>>() {
                        }.getType();
                        List<SubCateBean> temp = new Gson().fromJson(items, typeOfT);
                        // mData is cleared only after the items have decoded, so a parse error or
                        // a code other than 200 keeps the grid as it was.
                        mData.clear();
                        mData.addAll(temp);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // Parse errors are logged under this tag, and the response is dropped.
                    Log.e("TradeFragment", "loadSubCate response could not be parsed", e);
                }
            }
        });

    }

}
