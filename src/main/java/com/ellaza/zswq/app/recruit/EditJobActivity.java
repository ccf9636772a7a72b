/*
 * Form for creating or editing a job-seeker posting. Each selector row opens a picker with
 * startActivityForResult, and onActivityResult copies the returned text (and, for the category,
 * its id) into the form; in edit mode initDatas first loads the stored posting into the same
 * fields. The publish button checks the fields in order, shows mDialog and calls
 * onGetGeoCodeResult(null) itself, which sets longAlt and sends the add or update request. mDialog
 * serves both loading and submitting, and a successful submit opens the success screen and closes
 * this form.
 */
package com.ellaza.zswq.app.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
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
import com.ellaza.zswq.app.rise.bean.RecruitPubBean;
import com.ellaza.zswq.app.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class EditJobActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener{
	
	/**
	 * Extras read from the launching intent: nav title, mode (0 creates, 1 loads and edits),
	 * posting id, and parent category id forwarded to the sub-category picker.
	 */
	public static final String KEY_NAV_TITLE = "KEY_NAV_TITLE";
	public static final String KEY_ACTION = "KEY_ACTION";
	public static final String KEY_ID = "KEY_ID";
	public static final String KEY_CATE_ID = "KEY_CATE_ID";
	
	private EditText positEt,nameEt,birthEt,teleEt,addrEt;
	private TextView cateTxt,sexTxt,eduTxt,salTxt,senyTxt,comTxt;
	private GeoCoder mSearch;
	/**
	 * "longitude,latitude" text, set by onGetGeoCodeResult just before pubInfo or modifyInfo reads
	 * it.
	 */
	private String longAlt;
	/**
	 * subcateId stays 0 until a sub-category is picked or loaded, and submit requires it to be at
	 * least 1; id is the posting sent as pid by loadInfo and modifyInfo.
	 */
	private int action,subcateId,cateId,id;
	private LoadingDialog mDialog;
	private AlertDialog mAlertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_job);
		// 初始化地理编码初始化
		String navTitle = getIntent().getStringExtra(KEY_NAV_TITLE);
		// Read before initDatas, which branches on it to decide whether to load an existing
		// posting.
		action = getIntent().getIntExtra(KEY_ACTION, 0);
		// This activity is the geocoder's listener; onDestroy releases the instance.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		initNav(navTitle, 0, 0);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mDialog = new LoadingDialog(this);
		// One alert is reused for every validation message, and its single button only dismisses
		// it.
		mAlertDialog = new AlertDialog(this);
		mAlertDialog.setBtns("确定");
		mAlertDialog.setOnSubmitClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		positEt = (EditText) findViewById(R.id.EditText_posit);
		positEt.setSingleLine();
		cateTxt = (TextView) findViewById(R.id.TextView_cate);
		nameEt = (EditText) findViewById(R.id.EditText_name);
		nameEt.setSingleLine();
		sexTxt = (TextView) findViewById(R.id.TextView_sex);
		birthEt = (EditText) findViewById(R.id.EditText_birth);
		birthEt.setSingleLine();
		eduTxt = (TextView) findViewById(R.id.TextView_edu);
		eduTxt.setSingleLine();
		salTxt = (TextView) findViewById(R.id.TextView_sal);
		senyTxt = (TextView) findViewById(R.id.TextView_seny);
		teleEt = (EditText) findViewById(R.id.EditText_tele);
		teleEt.setSingleLine();
		comTxt = (TextView) findViewById(R.id.TextView_com);
		addrEt = (EditText) findViewById(R.id.EditText_addr);
		findViewById(R.id.Btn_pub).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Fields are checked in form order; the first empty one shows its message and
				// stops the submit, so at most one alert appears per tap.
				String posit = positEt.getText().toString();
				if(posit.length() == 0){
					mAlertDialog.setMsg("请填写职位名称！");
					mAlertDialog.show();
					return;
				}
				// A sub-category id below 1 means none has been chosen, since onActivityResult and
				// loadInfo are the only places that set it.
				if(subcateId < 1){
					mAlertDialog.setMsg("请选择分类！");
					mAlertDialog.show();
					return;
				}
				String name = nameEt.getText().toString();
				if(name.length() == 0){
					mAlertDialog.setMsg("请填写姓名！");
					mAlertDialog.show();
					return;
				}
				String sex = sexTxt.getText().toString();
				if(sex.length() == 0){
					mAlertDialog.setMsg("请选择性别！");
					mAlertDialog.show();
					return;
				}
				// Only emptiness is checked; the birth year text is sent as typed.
				String birth = birthEt.getText().toString();
				if(birth.length() == 0){
					mAlertDialog.setMsg("请填写出生年份！");
					mAlertDialog.show();
					return;
				}
				String edu = eduTxt.getText().toString();
				if(edu.length() == 0){
					mAlertDialog.setMsg("请选择最高学历！");
					mAlertDialog.show();
					return;
				}
				String saly = salTxt.getText().toString();
				if(saly.length() == 0){
					mAlertDialog.setMsg("请选择薪资水平！");
					mAlertDialog.show();
					return;
				}
				String seny = senyTxt.getText().toString();
				if(seny.length() == 0){
					mAlertDialog.setMsg("请选择工作年限！");
					mAlertDialog.show();
					return;
				}
				String tele = teleEt.getText().toString();
				if(tele.length() == 0){
					mAlertDialog.setMsg("请填写电话！");
					mAlertDialog.show();
					return;
				}
				String com = comTxt.getText().toString();
				if(com.length() == 0){
					mAlertDialog.setMsg("请填写自我评价！");
					mAlertDialog.show();
					return;
				}
				String addr = addrEt.getText().toString();
				if(addr.length() == 0){
					mAlertDialog.setMsg("请填写地址！");
					mAlertDialog.show();
					return;
				}
				// The loading message follows the mode: action 0 shows publishing, any other value
				// shows updating.
				if(action == 0){
					mDialog.setMessage("发布中...");
				}else{
					mDialog.setMessage("更新中...");
				}
				mDialog.show();
				// No geocode request is sent here; passing null sends onGetGeoCodeResult into its
				// fallback branch, so the request goes out at once while the dialog is still
				// showing.
				onGetGeoCodeResult(null);
			}
		});
		findViewById(R.id.Btn_row_subcate).setOnClickListener(this);
		findViewById(R.id.Btn_row_sex).setOnClickListener(this);
		findViewById(R.id.Btn_row_edu).setOnClickListener(this);
		findViewById(R.id.Btn_row_saly).setOnClickListener(this);
		findViewById(R.id.Btn_row_seny).setOnClickListener(this);
		findViewById(R.id.Btn_row_com).setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		// Defaults to 0, which is what a new posting carries.
		id = getIntent().getIntExtra(KEY_ID, 0);
		// cateId is still 0 at this point, so a missing extra leaves it 0.
		cateId = getIntent().getIntExtra(KEY_CATE_ID, cateId);
		// Prefills the phone field from the stored UN value; in edit mode loadInfo later
		// overwrites it with the posting's phone.
		String phone = SharedPreferencesUtil.read(this, "UN");
		teleEt.setText(phone);
		if(action == 1){
			// 编辑
			loadInfo(id);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Btn_row_subcate:
			// Each row changes this activity's own intent in place to target the picker, so extras
			// such as KEY_NAV_TITLE, KEY_ACTION and KEY_ID travel along; the request code 0 to 5
			// tells onActivityResult which field to fill.
			Intent intent1 = getIntent();
			intent1.setClass(this, EditSubCateActivity.class);
			intent1.putExtra(KEY_CATE_ID, cateId);
			startActivityForResult(intent1, 0);
			break;
		case R.id.Btn_row_sex:
			Intent intent2 = getIntent();
			intent2.setClass(this, EditSexActivity.class);
			startActivityForResult(intent2, 1);
			break;
		case R.id.Btn_row_edu:
			Intent intent3 = getIntent();
			intent3.setClass(this, EditEduActivity.class);
			startActivityForResult(intent3, 2);
			break;
		case R.id.Btn_row_saly:
			Intent intent4 = getIntent();
			intent4.setClass(this, EditSalyActivity.class);
			startActivityForResult(intent4, 3);
			break;
		case R.id.Btn_row_seny:
			Intent intent5 = getIntent();
			intent5.setClass(this, EditDateActivity.class);
			startActivityForResult(intent5, 4);
			break;
		case R.id.Btn_row_com:
			Intent intent6 = getIntent();
			intent6.setClass(this, EditJobComActivity.class);
			// Sends the current text so the editor opens with it already filled in.
			intent6.putExtra(EditJobComActivity.KEY_COM, comTxt.getText().toString());
			startActivityForResult(intent6, 5);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are matched by the request codes used in onClick; anything other than RESULT_OK
		// leaves the field as it was. The literal keys here must match what each picker puts in
		// its result.
		if(requestCode == 0 && resultCode == RESULT_OK){
			cateTxt.setText(data.getStringExtra("KEY_SUBCATE_NAME"));
			// A missing id falls back to 0, which then fails the submit check.
			subcateId = data.getIntExtra("KEY_SUBCATE_ID", 0);
		}else if(requestCode == 1 && resultCode == RESULT_OK){
			sexTxt.setText(data.getStringExtra("KEY_SEX"));
		}else if(requestCode == 2 && resultCode == RESULT_OK){
			eduTxt.setText(data.getStringExtra(EditEduActivity.KEY_EDU));
		}else if(requestCode == 3 && resultCode == RESULT_OK){
			salTxt.setText(data.getStringExtra("KEY_SAL"));
		}else if(requestCode == 4 && resultCode == RESULT_OK){
			senyTxt.setText(data.getStringExtra(EditDateActivity.KEY_DATE));
		}else if(requestCode == 5 && resultCode == RESULT_OK){
			comTxt.setText(data.getStringExtra(EditJobComActivity.KEY_COM));
		}
	}
	
	/**
	 * Fetches the posting by pid and, on code 200, parses data.obj with Gson into RecruitPubBean
	 * and copies every field into the form, including subcateId and cateId, so a resubmit keeps
	 * the category. Any other code shows the server msg as a toast, and malformed JSON is only
	 * printed.
	 */
	private void loadInfo(int id){
		mDialog.setMessage("加载中...");
		mDialog.show();
		RequestParams params = new RequestParams();
		params.put("pid", String.valueOf(id));
		AsyncHttpClientUtil.getInstance(this).get("http://zswq.example/zswq/api/infoJob_preReleaseQZ", params, new DefaultAsyncCallback(this, mDialog){
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject json = new JSONObject(t);
					if(json.getInt("code") == 200){
						String data = json.getJSONObject("data").getString("obj");
						RecruitPubBean d = new Gson().fromJson(data, RecruitPubBean.class);
						positEt.setText(d.getTitle());
						cateTxt.setText(d.getTsTitle());
						nameEt.setText(d.getName());
						sexTxt.setText(d.getGender());
						birthEt.setText(d.getYear());
						eduTxt.setText(d.getEducation());
						salTxt.setText(d.getSalary());
						senyTxt.setText(d.getSeniority());
						teleEt.setText(d.getTelePhone());
						comTxt.setText(d.getContent());
						addrEt.setText(d.getAddress());
						subcateId = d.getTsid();
						cateId = d.getTid();
					}else{
						Toast.makeText(EditJobActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Sends a new posting with the user id, MyApp.MarcketID as ccid, subcateId as tsid and
	 * longAlt, which onGetGeoCodeResult must set first. On code 200 it opens the success screen
	 * with the server msg, title and table 2, then finishes this form; otherwise the msg is
	 * toasted.
	 */
	private void pubInfo(String posit,String name,String sex,String year,String edu,
						String saly,String seny,String tele,String con,String addr){
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("ccid", MyApp.MarcketID);
		params.put("tsid", String.valueOf(subcateId));
		params.put("title", posit);
		params.put("name", name);
		params.put("gender", sex);
		params.put("year", year);
		params.put("education", edu);
		params.put("salary", saly);
		params.put("seniority", seny);
		params.put("telePhone", tele);
		params.put("content", con);
		params.put("address", addr);
		params.put("longAlt", longAlt);
		AsyncHttpClientUtil.getInstance(this).get("http://zswq.example/zswq/api/infoJob_addReleaseQZ", params, new DefaultAsyncCallback(this, mDialog){
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject json = new JSONObject(t);
					if(json.getInt("code") == 200){
						Intent intent = AppIntent.getPubSuccessActivity(EditJobActivity.this);
						intent.putExtra(PubSuccessActivity.KEY_MSG, json.getString("msg"));
						intent.putExtra(PubSuccessActivity.KEY_NAV_TITLE, "发布信息");
						intent.putExtra(PubSuccessActivity.KEY_WHICH_TABLE, 2);
						startActivity(intent);
						finish();
					}else{
						Toast.makeText(EditJobActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Builds the same parameters as pubInfo plus pid for the posting being edited, and handles the
	 * reply the same way except for the success title.
	 */
	private void modifyInfo(int id, String posit,String name,String sex,String year,String edu,
			String saly,String seny,String tele,String con,String addr){
		RequestParams params = new RequestParams();
		params.put("pid", String.valueOf(id));
		params.put("uid", MyApp.uid);
		params.put("ccid", MyApp.MarcketID);
		params.put("tsid", String.valueOf(subcateId));
		params.put("title", posit);
		params.put("name", name);
		params.put("gender", sex);
		params.put("year", year);
		params.put("education", edu);
		params.put("salary", saly);
		params.put("seniority", seny);
		params.put("telePhone", tele);
		params.put("content", con);
		params.put("address", addr);
		params.put("longAlt", longAlt);
		AsyncHttpClientUtil.getInstance(this).get("http://zswq.example/zswq/api/infoJob_addReleaseQZ", params, new DefaultAsyncCallback(this, mDialog){
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject json = new JSONObject(t);
					if(json.getInt("code") == 200){
						Intent intent = AppIntent.getPubSuccessActivity(EditJobActivity.this);
						intent.putExtra(PubSuccessActivity.KEY_MSG, json.getString("msg"));
						intent.putExtra(PubSuccessActivity.KEY_NAV_TITLE, "修改信息");
						intent.putExtra(PubSuccessActivity.KEY_WHICH_TABLE, 2);
						startActivity(intent);
						finish();
					}else{
						Toast.makeText(EditJobActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Reads the form again and picks coordinates: a result with NO_ERROR gives
	 * "longitude,latitude" from its location. Otherwise, including the null passed in by the
	 * publish button, longAlt ends as "0,0", because the second assignment replaces the
	 * stored-location text.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		String posit = positEt.getText().toString();
		String name = nameEt.getText().toString();
		String sex = sexTxt.getText().toString();
		String birth = birthEt.getText().toString();
		String edu = eduTxt.getText().toString();
		String saly = salTxt.getText().toString();
		String seny = senyTxt.getText().toString();
		String tele = teleEt.getText().toString();
		String com = comTxt.getText().toString();
		String addr = addrEt.getText().toString();
		if(result != null && result.error == SearchResult.ERRORNO.NO_ERROR){
			longAlt = result.getLocation().longitude + "," + result.getLocation().latitude;
		}else{
			longAlt = SharedPreferencesUtil.read(this,"ADDR_LON")+","+SharedPreferencesUtil.read(this,"ADDR_LAT");
			longAlt = "0,0";
		}
		// Action 0 creates; any other value updates the posting whose id came from KEY_ID.
		if(action == 0){
			pubInfo(posit, name, sex, birth, edu, saly, seny, tele, com, addr);
		}else{
			modifyInfo(id, posit, name, sex, birth, edu, saly, seny, tele, com, addr);
		}
	}

	/**
	 * Reverse geocoding is not used, but the listener interface requires this method.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	}

	@Override
	protected void onDestroy() {
		// Frees the geocoder before the activity is torn down; the null check covers an activity
		// destroyed before onCreate assigned it.
		if(mSearch != null){
			mSearch.destroy();
		}
		super.onDestroy();
	}
}
