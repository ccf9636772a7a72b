/*
 * Shows a city picker, with a pinned-header list of cities grouped by key letter, a side letter
 * bar for jumping between groups and a hot-city block. Cities load once from the server while a
 * loading dialog is shown. The response fills mData, which both the adapter and the letter bar
 * read. Picking a city stores it in MyApp.tempbean and MyApp.cid, then opens the district screen
 * with the city's name and id.
 */
package com.ellaza.zswq.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.adapter.LocationAdapter;
import com.ellaza.zswq.app.bean.CityBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.AnimationUtil;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.widget.LetterListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class LocationActivity extends BaseActivity {

    private PinnedHeaderListView mListView;
    private LetterListView mLetterListView;
    private LocationAdapter mAdapter;
    private TextView containerTip;
    private List<CityBean> mData;
    /**
     * Tracks whether the letter tip is visible, so the show and hide animations run once per touch
     * rather than on every letter change.
     */
    private boolean isShow;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        initNav("选择城市");
        initNavHeader();
        initViews();
        initDatas();
    }

    @Override
    protected void initDatas() {
        // Relies on initViews having run first, since that is where the dialog is created.
        mLoadingDialog.show();
        loadCities();
    }

    @Override
    protected void initViews() {
        mData = new ArrayList<CityBean>();
        mLoadingDialog = new LoadingDialog(mContext);
        mListView = (PinnedHeaderListView) findViewById(R.id.ListView_proList);
        mAdapter = new LocationAdapter(mContext, mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, int section, long id) {
                // Here position picks the group in mData and section picks the city within it;
                // group 0 is skipped because its cities are opened through the hot-city listener
                // below.
                if (position != 0) {
                    CityBean.CityLocationBean bean = mData.get(position).getList().get(section);
                    MyApp.tempbean = mData.get(position).getList().get(section);
                    MyApp.cid = bean.getCid();
                    Intent intent = AppIntent.getDistrictActivity(mContext);
                    intent.putExtra("KEY_CITY_NAME", bean.getTitle());
                    intent.putExtra("KEY_CITY_ID", bean.getCid());
                    startActivity(intent);
                }
            }

            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int section,
                                       long id) {
            }
        });
        mAdapter.setOnHotCityItemListener(new LocationAdapter.onHotCityItemListener() {

            @Override
            public void onHotCityItemClick(int which) {

                // which indexes the first group's list, the same data the hot-city block shows.
                List<CityBean.CityLocationBean> mlist = mData.get(0).getList();
                MyApp.tempbean = mlist.get(which);
                CityBean.CityLocationBean bean = mlist.get(which);
                MyApp.cid = bean.getCid();
                Intent intent = AppIntent.getDistrictActivity(mContext);
                intent.putExtra("KEY_CITY_NAME", mlist.get(which).getTitle());
                intent.putExtra("KEY_CITY_ID", mlist.get(which).getCid());
                startActivity(intent);

            }
        });
        mLetterListView = (LetterListView) findViewById(R.id.LetterListView);
        mLetterListView.setOnTouchingLetterChangedListener(new LetterListView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(int state, String letter) {
                // State 1 means a letter is being touched; any other value clears and hides the
                // tip.
                if (state == 1) {
                    containerTip.setText(letter);
                    if (!isShow) {
                        isShow = true;
                        AnimationUtil.toggleView(containerTip, true);
                    }
                    // Jumps to the first group whose key matches the letter, ignoring case; if
                    // none matches, the list stays where it is.
                    for (int i = 0, j = mData.size(); i < j; i++) {
                        String key = mData.get(i).getKey();
                        if (key.equalsIgnoreCase(letter)) {
                            mListView.setSelection(mAdapter.getPositionForSection(i));
                            break;
                        }
                    }
                } else {
                    containerTip.setText(null);
                    if (isShow) {
                        isShow = false;
                        AnimationUtil.toggleView(containerTip, false);
                    }
                }
            }
        });

        containerTip = (TextView) findViewById(R.id.ContainerTip);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) containerTip.getLayoutParams();
        // Makes the tip square at one fifth of the screen width; for example, 1080 px gives 216 px
        // on each side.
        lp.height = lp.width = ScreenUtil.getScreenWidth(this) / 5;
        containerTip.setLayoutParams(lp);
        containerTip.setVisibility(View.GONE);
        TextView locationTxt = (TextView) findViewById(R.id.locationTxt);
        locationTxt.setText(MyApp.city_name);

        View leftBtn = findViewById(R.id.Nav_left);
        // The back button shows only when MyApp.xid is positive; otherwise it is invisible but
        // still takes its layout space.
        if(MyApp.xid>0){
            leftBtn.setVisibility(View.VISIBLE);
        }else{
            leftBtn.setVisibility(View.INVISIBLE);
        }
    }

    private void loadCities() {
        AsyncHttpClientUtil.getInstance(mContext).loadCities(new DefaultAsyncCallback(LocationActivity.this, mLoadingDialog) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                doLoadCities(s);
            }
        });
    }

    private void doLoadCities(String s) {
        try {
            JSONObject response = new JSONObject(s);
            if (response.getInt("code") == 200) {
                // The data field is read as a string and parsed again into an object.
                JSONObject data = new JSONObject(response.getString("data"));
                String items = data.getString("items");
                Type type = new TypeToken<List<CityBean>>() {
                }.getType();
                List<CityBean> citiesTemp = new Gson().fromJson(items, type);
                mData.clear();
                mData.addAll(citiesTemp);

                // One key per group in list order; updateData runs on every pass, and the last
                // call passes the fully filled array.
                String[] key = new String[mData.size()];
                for (int i = 0; i < mData.size(); i++) {
                    key[i] = mData.get(i).getKey();
                    mLetterListView.updateData(key);// 更新检索表的
                }
                mAdapter.notifyDataSetChanged();// 更新listview
            }
        } catch (JSONException e) {
            // A malformed response is only logged; mData and the list keep their previous
            // contents.
            e.printStackTrace();
        }
    }

}
