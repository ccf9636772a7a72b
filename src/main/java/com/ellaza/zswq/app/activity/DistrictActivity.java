/*
 * Shows the districts of the city named in the Intent as a stack of inflated rows inside a
 * LinearLayout. Tapping a row opens the village screen with the city name and that district's id.
 * The nav bar offers back and a re-select-city action that opens the location screen. initDatas
 * requests the list once by city id. On success mData is replaced and updateViews rebuilds every
 * row from scratch.
 */
package com.ellaza.zswq.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.adapter.DistrictAdapter;
import com.ellaza.zswq.app.bean.DistrictBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dialog.LoadingDialog;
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

public class DistrictActivity extends BaseActivity {
    public static final String KEY_CITY_ID = "KEY_CITY_ID";
    public static final String KEY_CITY_NAME = "KEY_CITY_NAME";
    private int cid;
    private String cityName;
    private LoadingDialog mLoadingDialog;
    private LinearLayout zoneView;
    private DistrictAdapter mAdapter;
    private List<DistrictBean> mData;
    private XListView xlistview;
    private int state;
    private int pgnum;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_district);
        // Falls back to 0 when the extra is missing; the id is sent to the server as a string.
        cid = getIntent().getIntExtra(KEY_CITY_ID, 0);
        cityName = getIntent().getStringExtra(KEY_CITY_NAME);
        // Must run after the extras are read, because it shows cityName in the header.
        initNavs();
        initNavHeader();
        initViews();
        initDatas();
    }

    /**
     * Binds the nav bar: back finishes this screen, the title is fixed, re-select opens the
     * location screen, and the current-city label shows cityName.
     */
    private void initNavs() {
        findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.Nav_title)).setText("选择商圈");
        findViewById(R.id.Nav_ReselectCity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The location screen opens without finishing this one, so pressing back returns
                // here.
                Intent intent = AppIntent.getLocationActivity(mContext);
                startActivity(intent);
            }
        });
        TextView cityTxt = (TextView) findViewById(R.id.curr_location_city);
        cityTxt.setText(cityName);
    }

    @Override
    protected void initViews() {
        // This dialog is handed to the request callback in loadDistrict.
        mLoadingDialog = new LoadingDialog(mContext);
        mData = new ArrayList<DistrictBean>();
        zoneView = (LinearLayout) findViewById(R.id.district_zone);
    }

    @Override
    protected void initDatas() {
        loadDistrict(pgnum);
    }

    private void loadDistrict(int page) {
        AsyncHttpClientUtil.getInstance(mContext).loadDistrict(String.valueOf(cid),
                new DefaultAsyncCallback(this, mLoadingDialog) {
                    
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        try {
                            JSONObject response = new JSONObject(result);
                            int code = response.getInt("code");
                            // Only code 200 changes the rows; other codes and JSON errors leave
                            // the current rows as they are.
                            if (code == 200) {
                                // The data value is read as a string and parsed again, so it must
                                // be a JSON object or a string that holds one.
                                JSONObject data = new JSONObject(response.getString("data"));
                                if (data.has("items")) {
                                    String nexts = data.getString("items");
                                    Type listType = new TypeToken<List<DistrictBean>>() {
                                    }.getType();
                                    List<DistrictBean> districtTemp = new Gson().fromJson(nexts, listType);
                                    // Replaces the whole list; when items is absent the list is
                                    // cleared, and updateViews then leaves the zone empty.
                                    mData.clear();
                                    mData.addAll(districtTemp);
                                } else {
                                    mData.clear();
                                }
                                updateViews();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });
    }

    private void updateViews() {
        // Clears the old rows first so that a repeated load does not add duplicates.
        zoneView.removeAllViews();
        int count = 0;
        // The loop variable is final so each row's click listener captures its own district.
        for (final DistrictBean dbTemp : mData) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.view_district_item, null);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = AppIntent.getVillageActivity(mContext);
                    // The extra keys are written as string literals here; the village screen
                    // receives the city name and the district's aid.
                    intent.putExtra("KEY_CITY_NAME", cityName);
                    intent.putExtra("KEY_DISTRICT_ID", dbTemp.getAid());
                    startActivity(intent);
                }

            });
            TextView tiTxt = (TextView) v.findViewById(R.id.district_title);
            TextView subtiTxt = (TextView) v.findViewById(R.id.district_subtitle);
            View lineView = v.findViewById(R.id.district_item_line);
            tiTxt.setText(dbTemp.getTi());
            subtiTxt.setText(dbTemp.getDes());
            // count is 1-based after this increment: with 3 districts, the third row reaches 3,
            // which equals mData.size(), so its divider is hidden.
            count++;
            // Hide the divider below the last item
            if (count == mData.size()) {
                lineView.setVisibility(View.GONE);
            }
            zoneView.addView(v);
        }
    }


}
