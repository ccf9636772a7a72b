/*
 * Loads a list of ad images into a rolling banner, then takes an ID card or passport number and
 * sends it as a misconduct query. When the server replies with code 200, it opens the result
 * screen with the query text, the parsed EvilResultBean and the list of ad image addresses.
 * ADRoller is filled by the ad-load callback in initDatas and read by both buttons and by the
 * query callback. onCreate calls initViews before initDatas because the ad request uses mLoading,
 * ADRoller and imgroll, and all three are created in initViews.
 */
package com.ellaza.zswq.app.evil;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.bean.AdBean;
import com.ellaza.zswq.app.bean.EvilResultBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.util.TextUtil;
import com.ellaza.zswq.app.widget.imgrollview.ImgRollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查劣迹页：广告、输入框、查询，查询成功后跳转劣迹查询结果页
 * 
 */
public class EvilQueryActivity extends BaseActivity {

	private EditText inputEt;
	private LoadingDialog mLoading;
	/**
	 * Holds only the image address of each ad. It is sent as an extra to the edit screen and the
	 * result screen, and may still be empty if a button is tapped before the ad load returns.
	 */
	private List<String> ADRoller;
	private ImgRollView imgroll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evil_query);
		
		initNav("查查劣迹", 0, 0);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoading = new LoadingDialog(mContext);
		mLoading.setMessage("加载中");
		
		ADRoller = new ArrayList<String>();
		imgroll = (ImgRollView) findViewById(R.id.imageroll);
		// The banner keeps a 480:150 ratio to the screen width: a 1080 px wide screen gives
		// 1080*150/480 = 337 px after integer division.
		int height = ScreenUtil.getScreenWidth(mContext) * 150 / 480;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		imgroll.setLayoutParams(lp);
		imgroll.setOnItemClickLisener(new ImgRollView.OnItemClickLisener() {
            @Override
            public void onItemClick(int position) {
            }
        });
		
		inputEt = (EditText) findViewById(R.id.input_query);
		
		findViewById(R.id.btn_query).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String searchStr = inputEt.getText().toString();
				// Blank input is stopped here with a toast and never reaches the server.
				if (TextUtil.isEmpty(searchStr)) {
					Toast.makeText(mContext, "请输入服务人员身份证、护照号码", Toast.LENGTH_SHORT).show();
				} else {
					searchEvils(searchStr);
				}
			}
		});
		
		findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				Intent intent=AppIntent.getEditEvilActivity(mContext);
				// The cast is needed to pick the Serializable overload of putExtra; ADRoller is an
				// ArrayList, which implements Serializable.
				intent.putExtra("AD_ROLLER", (Serializable)ADRoller);
				startActivity(intent);
			}});
	}

	@Override
	protected void initDatas() {
		mLoading.show();
		// Each callback is given mLoading, and each onSuccess override calls super before parsing
		// the body.
		AsyncHttpClientUtil.getInstance(mContext).loadEvilADList(new DefaultAsyncCallback(mContext, mLoading) {
			public void onSuccess(String content) {
				super.onSuccess(content);
				JSONObject json;
				try {
					json = new JSONObject(content);
					int code = json.getInt("code");
					if (code == 200) {
						// The "data" value is read as a string and parsed again, so it must hold a
						// JSON object whose "items" field is an array of ads.
						JSONObject dataJson = new JSONObject(json.getString("data"));
						String items = dataJson.getString("items");
						// The TypeToken keeps the List<AdBean> element type for Gson, which a
						// plain class literal cannot express.
						Type listType = new TypeToken<List<AdBean>>() {}.getType();
						List<AdBean> temp = new Gson().fromJson(items, listType);
						for (AdBean a : temp) {
							ADRoller.add(a.getImg());
						}
						// If the code is not 200 or parsing throws, the banner is left unchanged
						// and the user sees no message.
						imgroll.updateData(ADRoller);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sends the query text. On code 200 the "data" object becomes an EvilResultBean, which is
	 * passed on using the key constants that EvilQueryResultActivity reads back. Any other code
	 * shows the server's "msg".
	 */
	private void searchEvils(final String searchS) {
		mLoading.show();
		AsyncHttpClientUtil.getInstance(mContext).loadEvilResult(searchS, new DefaultAsyncCallback(mContext, mLoading) {
			public void onSuccess(String content) {
				super.onSuccess(content);
				JSONObject json;
				try {
					json = new JSONObject(content);
					int code = json.getInt("code");
					if (code == 200) {
						String items = json.getString("data");
						EvilResultBean temp = new Gson().fromJson(items, EvilResultBean.class);
						Intent intent = AppIntent.getEvilResultActivity(mContext);
						intent.putExtra(EvilQueryResultActivity.SEARCH_STR, searchS);
						// The result screen reads this back with getSerializableExtra and casts it
						// to EvilResultBean.
						intent.putExtra(EvilQueryResultActivity.SEARCH_RESULT, temp);
						intent.putExtra(EvilQueryResultActivity.AD_ROLLER, (Serializable)ADRoller);
						startActivity(intent);
					}else{
						// If the "msg" key is absent, a JSONException is thrown and a generic
						// failure toast is shown instead.
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Reached when the body is not JSON or lacks "code" or "data".
					Toast.makeText(mContext, "查询失败，请稍后重试", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

}
