/*
 * Builds and submits a job posting for a company chosen on an earlier screen. onCreate registers a
 * geocoder, then initViews wires the form and initDatas fills in the company fields, address and
 * phone and starts a lookup of the company address. Salary, requirements, sub-category and
 * seniority come back from child screens through onActivityResult, keyed by request code. The
 * publish button checks the form, then pubInfo sends every field plus the geocoded coordinates and
 * moves on to the success screen when the server accepts the post.
 */
package com.ellaza.zswq.app.recruit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dialog.AlertDialog;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.SharedPreferencesUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class EditRecruitActivity extends BaseActivity implements OnClickListener, OnGetGeoCoderResultListener{
	public static final String KEY_NAV_TITLE = "KEY_NAV_TITLE";
	public static final String KEY_CATE_ID = "KEY_CATE_ID";
	/**
	 * cateId comes from the launching intent; subcateId stays 0 until the sub-category screen
	 * returns one, and publishing needs it to be at least 1.
	 */
	private int cateId, subcateId;
	public static final String KEY_CMP_ADDR = "KEY_CMP_ADDR";
	public static final String KEY_CMP_NAME = "KEY_CMP_NAME";
	public static final String KEY_CMP_CONT = "KEY_CMP_CONT";
	/**
	 * Company details received from the intent and sent unchanged in the publish request.
	 */
	private String cmpAddr, cmpName, cmpCon;
	private TextView cmpNameTxt,salyTxt,senyTxt,reqTxt,cateTxt;
	private EditText positEt,addrEt,nameEt,teleEt;
	private AlertDialog mAlertDialog;
	private GeoCoder mSearch;
	/**
	 * Holds "longitude,latitude" set by the geocode callback and is null until that callback runs.
	 */
	private String longAlt;
	private LoadingDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_recruit);
		// The listener must be registered before initDatas issues the geocode request; the
		// geocoder is released in onDestroy.
		mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
		initNav("发布信息", 0, 0);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mDialog = new LoadingDialog(this);
		mAlertDialog = new AlertDialog(this);
		// One single-button alert serves every validation message, and its button only closes it.
		mAlertDialog.setBtns("确定");
		mAlertDialog.setOnSubmitClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		cmpNameTxt = (TextView)findViewById(R.id.TextView_compName);
		positEt = (EditText)findViewById(R.id.EditText_posit);
		salyTxt = (TextView)findViewById(R.id.TextView_saly);
		cateTxt = (TextView)findViewById(R.id.TextView_cate);
		addrEt = (EditText)findViewById(R.id.EditText_addr);
		senyTxt = (TextView)findViewById(R.id.TextView_seny);
		reqTxt = (TextView)findViewById(R.id.TextView_req);
		nameEt = (EditText)findViewById(R.id.EditText_name);
		teleEt = (EditText)findViewById(R.id.EditText_tele);
		findViewById(R.id.Btn_pub).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String posit = positEt.getText().toString();
				String saly = salyTxt.getText().toString();
				String addr = addrEt.getText().toString();
				String seny = senyTxt.getText().toString();
				String req = reqTxt.getText().toString();
				String name = nameEt.getText().toString();
				String tele = teleEt.getText().toString();
				
				// Checks run in form order and stop at the first failure, so only one message
				// shows at a time; pubInfo is called only when every check passes.
				if (posit.length() == 0) {
					mAlertDialog.setMsg("请填写职位名称！");
					mAlertDialog.show();
				}else if (saly.length() == 0) {
					mAlertDialog.setMsg("请选择薪资水平！");
					mAlertDialog.show();
				}else if (addr.length() == 0) {
					mAlertDialog.setMsg("请填写详细地址！");
					mAlertDialog.show();
				}else if (subcateId<1) {
					mAlertDialog.setMsg("请选择分类！");
					mAlertDialog.show();
				}else if (seny.length() == 0) {
					mAlertDialog.setMsg("请选择工作年限！");
					mAlertDialog.show();
				}else if (req.length() == 0) {
					mAlertDialog.setMsg("请填写任职要求！");
					mAlertDialog.show();
				}else if (name.length() == 0) {
					mAlertDialog.setMsg("请填写联系人！");
					mAlertDialog.show();
				}else if (tele.length() == 0) {
					mAlertDialog.setMsg("请填写联系电话！");
					mAlertDialog.show();
				}else{
					pubInfo(cmpName,cmpAddr,cmpCon,posit,addr, saly,seny, req, name, tele);
				}
			}
		});

		findViewById(R.id.Btn_row_saly).setOnClickListener(this);
		findViewById(R.id.Btn_row_req).setOnClickListener(this);
		findViewById(R.id.Btn_row_seny).setOnClickListener(this);
		findViewById(R.id.Btn_row_subcate).setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		// The default is cateId's current value, which is 0 on a fresh creation.
		cateId = getIntent().getIntExtra(KEY_CATE_ID, cateId);
		cmpName = getIntent().getStringExtra(KEY_CMP_NAME);
		cmpAddr = getIntent().getStringExtra(KEY_CMP_ADDR);
		cmpCon = getIntent().getStringExtra(KEY_CMP_CONT);
		cmpNameTxt.setText(cmpName);
		// The address field starts as the company address and can be edited, but the geocode below
		// uses the company address, not the edited text.
		addrEt.setText(cmpAddr);
		// The lookup is asynchronous with an empty city, and its answer arrives in
		// onGetGeoCodeResult.
		mSearch.geocode(new GeoCodeOption().city(
                "").address(cmpAddr));
		// The phone field is prefilled from the stored value under "UN".
		String phone = SharedPreferencesUtil.read(this, "UN");
		teleEt.setText(phone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Btn_row_subcate:
			// getIntent returns this screen's own launch intent, so retargeting it forwards the
			// company extras and also changes what later getIntent calls return.
			Intent i1 = getIntent();
			i1.setClass(this, EditSubCateActivity.class);
			i1.putExtra("KEY_CATE_ID", cateId);
			// Request codes 0 salary, 1 requirements, 2 sub-category and 3 seniority are matched
			// in onActivityResult.
			startActivityForResult(i1, 2);
			break;
		case R.id.Btn_row_saly:
			Intent i2 = getIntent();
			i2.setClass(this, EditSalyActivity.class);
			startActivityForResult(i2, 0);
			break;
		case R.id.Btn_row_seny:
			Intent i3 = getIntent();
			i3.setClass(this, EditDateActivity.class);
			startActivityForResult(i3, 3);
			break;
		case R.id.Btn_row_req:
			Intent i4 = getIntent();
			i4.setClass(this, EditRecruitYqActivity.class);
			// The current requirement text is passed so the editor can start from it.
			i4.putExtra("KEY_YQ", reqTxt.getText().toString());
			startActivityForResult(i4, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK leave the fields as they were.
		if (requestCode == 0&&resultCode == Activity.RESULT_OK) {
			salyTxt.setText(data.getStringExtra("KEY_SAL"));
		}else if (requestCode == 1&&resultCode == Activity.RESULT_OK) {
			reqTxt.setText(data.getStringExtra("KEY_YQ"));
		}else if (requestCode == 2&&resultCode == Activity.RESULT_OK) {
			cateTxt.setText(data.getStringExtra("KEY_SUBCATE_NAME"));
			// A missing extra gives 0, which keeps the sub-category check failing.
			subcateId = data.getIntExtra("KEY_SUBCATE_ID", 0);
		}else if (requestCode == 3&&resultCode == Activity.RESULT_OK) {
			senyTxt.setText(data.getStringExtra("KEY_DATE"));
		}
	}

	private void pubInfo(String compName, String compAdre, String compCont,String posit,String adre,String saly,String seny,String con,String name,String tele){
		// The loading dialog is handed to the callback along with the request.
		mDialog.setMessage("发布中...");
		mDialog.show();
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("ccid", MyApp.MarcketID);
		params.put("tsid", String.valueOf(subcateId));
		params.put("companyName", compName);
		params.put("companyAddress", compAdre);
		params.put("companyContent", compCont);
		params.put("title", posit);
		params.put("adress", adre);
		params.put("salary", saly);
		params.put("seniority", seny);
		params.put("positionContent", con);
		params.put("name", name);
		params.put("telePhone", tele);
		// Can still be null if the publish button is pressed before the geocode callback has run.
		params.put("longAlt", longAlt);
		AsyncHttpClientUtil.getInstance(mContext).get("http://recruit-api.example/zswq/api/infoJob_addReleaseZG", params, new DefaultAsyncCallback(mContext, mDialog) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject json = new JSONObject(t);
					// Code 200 opens the success screen with the server message and finishes this
					// form; any other code shows the message as a toast and keeps the form. A JSON
					// parse error is only printed.
					if (json.getInt("code")==200) {
						Intent i = AppIntent.getPubSuccessActivity(EditRecruitActivity.this);
						i.putExtra(PubSuccessActivity.KEY_MSG, json.getString("msg"));
						i.putExtra(PubSuccessActivity.KEY_NAV_TITLE, "发布信息");
						i.putExtra(PubSuccessActivity.KEY_WHICH_TABLE, 1);
						startActivity(i);
						finish();
					}else{
						Toast.makeText(EditRecruitActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// When the result is null or carries an error, longAlt ends up as "0,0"; otherwise
			// longitude comes first, so 116.4 and 39.9 give "116.4,39.9".
			longAlt = SharedPreferencesUtil.read(this, "ADDR_LON") + 
					"," + SharedPreferencesUtil.read(this, "ADDR_LAT");
			longAlt = "0,0";
        }else{
        	longAlt = result.getLocation().longitude+","+result.getLocation().latitude;
        }
	}

	@Override
	protected void onDestroy() {
		// The geocoder is destroyed before the base class tears down the activity.
		mSearch.destroy();
		super.onDestroy();
	}
}
