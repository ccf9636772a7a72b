/*
 * Shows a bottom-anchored picker window; in city mode it fetches the open-city list over HTTP,
 * fills a scroll picker with the city titles and, on confirm, returns the chosen title and its id
 * to the caller. onCreate sizes the window and reads the mode, then runs initViews before
 * initDatas, so the buttons and picker exist before any data arrives. The selected title is shared
 * state: the picker's listener and the first load both set it, and confirm reads it. Any other
 * mode loads nothing, so confirm does nothing there.
 */
package com.ellaza.zswq.app.evil;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.widget.ScrollPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseDistinctActivity extends BaseActivity {

    /**
     * Intent extra for the mode; 1 loads cities, and a missing extra reads as 0.
     */
    public static final String KEY_CHOOSE_TYPE = "KEY_CHOOSE_TYPE";
    public static final String KEY_AREA_VALUE = "KEY_AREA_VALUE";
    private TextView cancelBtn;
    private TextView confirmBtn;
    private int chooseType;
    private ScrollPickerView spv;
    private String areaStr;
    private List<String> cityVec;
    private List<OpenCityBean> cityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_area);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        // Height is three fifths of the screen width, so a 1080 px wide screen gives a 648 px tall
        // window.
        lp.height = ScreenUtil.getScreenWidth(ChooseDistinctActivity.this) * 3 / 5;
        window.setAttributes(lp);
        // Read before initDatas, which branches on it.
        chooseType = getIntent().getIntExtra(KEY_CHOOSE_TYPE, 0);
        initViews();
        initDatas();
    }


    @Override
    protected void initViews() {
        cancelBtn = (TextView) getWindow().findViewById(R.id.Btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmBtn = (TextView) getWindow().findViewById(R.id.Btn_done);
        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the city picker returns a result
                if (chooseType == 1) {
                    // Before loading succeeds, or with no selection, confirm does nothing and the
                    // window stays open.
                    if (cityList == null || areaStr == null) {
                        return;
                    }
                    // Stays 0 when no city title matches, so the caller then receives cid 0; a
                    // match on a bean with cid 5 gives 5.
                    int cc = 0;
                    for (OpenCityBean bean : cityList) {
                        if (areaStr.equals(bean.getTi())) {
                            cc = bean.getCid();
                            break;
                        }
                    }
                    // The launching intent is reused as the result, so any extras it already
                    // carries are returned as well.
                    Intent intent = getIntent();
                    intent.putExtra("distinct", areaStr);
                    intent.putExtra("cid", cc);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        spv = (ScrollPickerView) findViewById(R.id.spv_reason);
        spv.setOnSelectListener(new ScrollPickerView.onSelectListener() {
            @Override
            public void onSelect(String pickers) {
                // Keeps the latest scrolled selection for the confirm handler.
                areaStr = pickers;
            }
        });
    }

    @Override
    protected void initDatas() {
        if (chooseType == 1) {
            loadCity();
        } else {
            loadArea();
        }
    }


    private void loadArea() {
    }

    private void loadCity() {
        AsyncHttpClientUtil.getInstance(mContext).getOpenCity(new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Only code 200 is handled; any other code leaves cityList null, so confirm
                    // returns early, and JSON errors are swallowed with the same effect.
                    if (object.getInt("code") == 200) {
                        String itemStr = object.getJSONObject("data").getString("items");
                        // A TypeToken keeps the generic element type, so Gson builds OpenCityBean
                        // items rather than maps.
                        Type cityListType = new TypeToken<List<OpenCityBean>>() {
                        }.getType();
                        ChooseDistinctActivity.this.cityList = new Gson().fromJson(itemStr, cityListType);
                        cityVec = new ArrayList<String>();
                        // Titles are added in list order, so each picker index lines up with
                        // cityList.
                        for (OpenCityBean bean : cityList) {
                            cityVec.add(bean.getTi());
                        }
                        ViewGroup.LayoutParams spvlayout = spv.getLayoutParams();
                        spvlayout.width = ViewGroup.LayoutParams.FILL_PARENT;
                        // The picker gets two fifths of the screen width as height, for example
                        // 432 px on a 1080 px screen.
                        spvlayout.height = ScreenUtil.getScreenWidth(mContext) * 2 / 5;
                        spv.setLayoutParams(spvlayout);
                        spv.setSelected(3);
                        System.out.println("loadCity" + new Date().getTime());
                        spv.setData(cityVec);
                        // Reads back the initial selection so that confirming without scrolling
                        // still returns a city.
                        areaStr = spv.getSelectedStr();
                    }
                } catch (JSONException je) {

                }

            }
        });
    }

    /**
     * Gson fills cid and title by field name from each JSON item, so the JSON keys must be "cid"
     * and "title".
     */
    public class OpenCityBean {
        private int cid;
        private String title;

        public void setTi(String ti) {
            this.title = ti;
        }

        public String getTi() {
            return title;
        }

        public void setCid(int i) {
            this.cid = i;
        }

        public int getCid() {
            return cid;
        }
    }

}
