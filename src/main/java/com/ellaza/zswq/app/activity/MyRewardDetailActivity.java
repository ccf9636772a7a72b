/*
 * Shows the details of one lottery prize, chosen by the KEY_ID extra and fetched from the server
 * on start and on pull-to-refresh. A successful response is parsed into a RewardDetailBean. That
 * bean fills the phone row, feeds MyRewardDetailAdapter, and is kept in rdData for the call
 * button. The call button asks for confirmation in a ConfirmDialog and then starts the dial intent
 * from AppIntent.toTel.
 */
package com.ellaza.zswq.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.adapter.MyRewardDetailAdapter;
import com.ellaza.zswq.app.bean.RewardDetailBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dialog.ConfirmDialog;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的抽奖详情
 */
public class MyRewardDetailActivity extends BaseActivity {
	
	/**
	 * Extra set by MyRewardActivity with the prize ID; when absent, 0 is sent as userPrizeId.
	 */
	public final static String KEY_ID = "KEY_ID";
	
	private int id;
	
	private Context mContext;
	
	private LinearLayout container;
	private TextView phoneTxt;
	
	
	private XListView xlistview;
    private MyRewardDetailAdapter mAdapter;

    private ConfirmDialog mConfirmDialog;

    /**
     * 0 for the initial load, 1 for pull-to-refresh; it only tells onComplete which indicator to
     * stop.
     */
    private int state;
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_reward_detail);
		mContext = MyRewardDetailActivity.this;
		
		initNav("抽奖详情", 0, 0);
		
		initView();
		initData();
	}
	
	private void initView(){
		// One dialog is built here and reused by every call request.
		mConfirmDialog = new ConfirmDialog(this);
		mConfirmDialog.setBtns("确定", "取消");
		phoneTxt = (TextView) findViewById(R.id.TextView_phone);
		container = (LinearLayout) findViewById(R.id.contanier_call);
		findViewById(R.id.Btn_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // rdData stays null until the first successful load, so until then the button does
                // nothing.
                if(rdData != null){
                    showIsCallDlg(rdData.getTel());
                }
			}
		});
        mAdapter = new MyRewardDetailAdapter(mContext);
		xlistview = (XListView) findViewById(R.id.xlistview);
        xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				state = 1;
				loadPro();
			}

			@Override
			public void onLoadMore() {
				
			}
		});
		xlistview.setAdapter(mAdapter);
	}

	/**
	 * Puts the number in the dialog message and shows it. Confirming dismisses the dialog and
	 * starts the dial intent for the tel captured here.
	 */
	protected void showIsCallDlg(final String tel) {
		mConfirmDialog.setMsg("呼叫  "+tel+"？");
		mConfirmDialog.show();
		mConfirmDialog.setOnSubmitClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mConfirmDialog.dismiss();
				startActivity(AppIntent.toTel(tel));
			}
		});
	}
	
	private void initData() {
        // The ID is read here rather than per request; refreshes reuse it.
        id = getIntent().getIntExtra(KEY_ID,0);
        state = 0;
        mAdapter.notifyDataSetChanged();
		loadPro();
	}

	/**
	 * Fetches one prize by userPrizeId and the current MyApp.uid; both callbacks stop the list
	 * indicator, and only success parses.
	 */
	private void loadPro() {
		RequestParams params = new RequestParams();
		params.put("userPrizeId", String.valueOf(id));
		params.put("uid", MyApp.uid);

		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://zswqapp.example/zswq/api/luckyWheel_viewPrize", params, new DefaultAsyncCallback(MyRewardDetailActivity.this) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
                onComplete(xlistview, state);
				doRes(s);
			}
			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
                onComplete(xlistview, state);
			}
		});
	}
	
	/**
	 * Latest successfully parsed detail, read by the call button.
	 */
	private RewardDetailBean rdData;

	private void doRes(String s) {
		JSONObject json;
		String msg = "";
		try {
			json = new JSONObject(s);
			if (json.getInt("code") == 200) {
                String data = json.getString("data");
                Type typeOfT = new TypeToken<RewardDetailBean>() {
                }.getType();
                // The whole data field maps onto one bean, unlike the list screen, which reads an
                // items array.
                RewardDetailBean rbean = new Gson().fromJson(data, typeOfT);
				phoneTxt.setText(rbean.getTel());
                // The call row is made visible only once a number is available.
                container.setVisibility(View.VISIBLE);
                rdData = rbean;
                mAdapter.updateData(rbean);
			} else {
				// A non-200 code shows the server's msg as a toast unless it is empty; the
				// previous detail stays on screen.
				msg = json.getString("msg");
				if (msg == null || msg.length() == 0)
					return;
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void initViews() {
	}

	@Override
	protected void initDatas() {
	}
}
