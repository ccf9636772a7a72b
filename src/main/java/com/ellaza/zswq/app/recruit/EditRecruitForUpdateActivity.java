/*
 * Loads one existing job posting by id into an edit form, lets the user change it, partly through
 * picker screens, and sends the whole form back to the server. initDatas reads the ids from the
 * launch intent and calls loadInfo, whose callback fills the views and replaces subcateId and
 * cateId with the record's values. Row buttons start pickers for a result with request codes 0 to
 * 3, and onActivityResult copies each returned value into its view or field. The publish button
 * validates the fields and only then calls updateInfo.
 */
package com.ellaza.zswq.app.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dialog.AlertDialog;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.rise.bean.RecruitPubBean;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class EditRecruitForUpdateActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * KEY_ID carries the posting id that is sent as pid; KEY_CATE_ID carries the top-level
	 * category id handed to the subcategory picker.
	 */
	public static final String KEY_ID = "KEY_ID";
	public static final String KEY_NAV_TITLE = "KEY_NAV_TITLE";
	public static final String KEY_CATE_ID = "KEY_CATE_ID";
	
	/**
	 * All three start at 0. loadInfo later replaces cateId and subcateId with the record's tid and
	 * tsid, and publishing needs subcateId to be at least 1.
	 */
	private int cateId;
	private int subcateId;
	private int id;
	
	private LoadingDialog mDialog;
	private AlertDialog mAlertDialog;
	
	private EditText cmpNameEt, cmpAddrEt, cmpInfoEt, positEt;
	private TextView salyTxt, cateTxt, senyTxt, reqTxt;
	private EditText nameEt, teleEt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_recruit_for_update);
		initNav("修改招工信息", 0, 0);
		initViews();
		initDatas();
	}
	
	@Override
	protected void initViews() {
		mDialog = new LoadingDialog(this);
		
		// One alert shows every validation message; its only button dismisses it, leaving the user
		// on the form.
		mAlertDialog = new AlertDialog(this);
		mAlertDialog.setBtns("确定");
		mAlertDialog.setOnSubmitClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		
		cmpNameEt = (EditText) findViewById(R.id.EditText_cmp_name);
		cmpAddrEt = (EditText) findViewById(R.id.EditText_cmp_addr);
		cmpInfoEt = (EditText) findViewById(R.id.EditText_cmp_info);
		positEt = (EditText) findViewById(R.id.EditText_posit);
		salyTxt = (TextView) findViewById(R.id.TextView_saly);
		cateTxt = (TextView) findViewById(R.id.TextView_cate);
		senyTxt = (TextView) findViewById(R.id.TextView_seny);
		reqTxt = (TextView) findViewById(R.id.TextView_req);
		nameEt = (EditText) findViewById(R.id.EditText_name);
		teleEt = (EditText) findViewById(R.id.EditText_tele);
		
		findViewById(R.id.Btn_pub).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String cmpName = cmpNameEt.getText().toString();
				String cmpAddr = cmpAddrEt.getText().toString();
				String cmpInfo = cmpInfoEt.getText().toString();
				
				// Checks run in form order and stop at the first empty field, sending nothing;
				// e.g. with both address and phone blank, only the address message shows.
				if (cmpName.length() == 0) {
					mAlertDialog.setMsg("请填写公司名称！");
					mAlertDialog.show();
					return;
				}
				
				if (cmpAddr.length() == 0) {
					mAlertDialog.setMsg("请填写公司地址！");
					mAlertDialog.show();
					return;
				}
				
				if (cmpInfo.length() == 0) {
					mAlertDialog.setMsg("请填写公司简介！");
					mAlertDialog.show();
					return;
				}
				
				String posit = positEt.getText().toString();
				String saly = salyTxt.getText().toString();
				String seny = senyTxt.getText().toString();
				String req = reqTxt.getText().toString();
				String name = nameEt.getText().toString();
				String tele = teleEt.getText().toString();
				
				if (posit.length() == 0) {
					mAlertDialog.setMsg("请填写职位名称！");
					mAlertDialog.show();
					return;
				}
				
				if (saly.length() == 0) {
					mAlertDialog.setMsg("请选择薪资水平！");
					mAlertDialog.show();
					return;
				}
				
				// The category is checked by id, not by cateTxt's text: subcateId stays 0 until
				// loadInfo or the subcategory picker sets it.
				if (subcateId < 1) {
					mAlertDialog.setMsg("请选择分类！");
					mAlertDialog.show();
					return;
				}
				
				if (seny.length() == 0) {
					mAlertDialog.setMsg("请选择工作年限！");
					mAlertDialog.show();
					return;
				}
				
				if (req.length() == 0) {
					mAlertDialog.setMsg("请填写任职要求！");
					mAlertDialog.show();
					return;
				}
				
				if (name.length() == 0) {
					mAlertDialog.setMsg("请填写联系人！");
					mAlertDialog.show();
					return;
				}
				
				if (tele.length() == 0) {
					mAlertDialog.setMsg("请填写联系电话！");
					mAlertDialog.show();
					return;
				}
				
				updateInfo(id, cmpName, cmpAddr, cmpInfo, posit, name, tele, saly, seny, req);
			}
		});
		
		findViewById(R.id.Btn_row_saly).setOnClickListener(this);
		findViewById(R.id.Btn_row_req).setOnClickListener(this);
		findViewById(R.id.Btn_row_seny).setOnClickListener(this);
		findViewById(R.id.Btn_row_subcate).setOnClickListener(this);
	}
	
	@Override
	protected void initDatas() {
		// The default is the field's current value, which is 0 at this point.
		cateId = getIntent().getIntExtra(KEY_CATE_ID, cateId);
		id = getIntent().getIntExtra(KEY_ID, 0);
		loadInfo(id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Btn_row_subcate:
			{
				// getIntent() is this screen's own launch intent, so each picker receives its
				// extras, such as KEY_ID, plus any added here.
				Intent intent = getIntent();
				intent.setClass(this, EditSubCateActivity.class);
				intent.putExtra(EditSubCateActivity.KEY_CATE_ID, cateId);
				startActivityForResult(intent, 2);
			}
			break;
		case R.id.Btn_row_saly :
			{
				Intent intent = getIntent();
				intent.setClass(this, EditSalyActivity.class);
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.Btn_row_seny:
			{
				Intent intent = getIntent();
				intent.setClass(this, EditDateActivity.class);
				startActivityForResult(intent, 3);
			}
			break;
		case R.id.Btn_row_req:
			{
				Intent intent = getIntent();
				intent.setClass(this, EditRecruitYqActivity.class);
				// The current requirements text is passed in so the editor opens prefilled with
				// it.
				intent.putExtra(EditRecruitYqActivity.KEY_YQ, reqTxt.getText().toString());
				startActivityForResult(intent, 1);
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Each branch needs RESULT_OK, so backing out of a picker changes nothing. Codes match
		// onClick: 0 salary, 1 requirements, 2 subcategory, 3 seniority.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			String sal = data.getStringExtra(EditSalyActivity.KEY_SAL);
			salyTxt.setText(sal);
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			String yq = data.getStringExtra(EditRecruitYqActivity.KEY_YQ);
			reqTxt.setText(yq);
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			cateTxt.setText(data.getStringExtra(EditSubCateActivity.KEY_SUBCATE_NAME));
			// A missing extra gives 0, which the publish check rejects.
			subcateId = data.getIntExtra(EditSubCateActivity.KEY_SUBCATE_ID, 0);
		} else if (requestCode == 3 && resultCode == RESULT_OK) {
			// The seniority picker's result is read under the literal key KEY_DATE.
			senyTxt.setText(data.getStringExtra("KEY_DATE"));
		}
	}
	
	private void updateInfo(int id, String cmpName, String cmpAddr, String cmpInfo, String posit, String name, String tele, String saly, String seny, String requ) {
		mDialog.setMessage("更新中...");
		mDialog.show();
		
		RequestParams params = new RequestParams();
		// uid and ccid come from app-wide MyApp fields; tsid is read from the subcateId field, not
		// from a parameter.
		params.put("uid", MyApp.uid);
		params.put("ccid", MyApp.MarcketID);
		params.put("pid", String.valueOf(id));
		params.put("tsid", String.valueOf(subcateId));
		params.put("companyName", cmpName);
		params.put("companyAddress", cmpAddr);
		params.put("companyContent", cmpInfo);
		params.put("title", posit);
		params.put("salary", saly);
		params.put("positionContent", requ);
		params.put("seniority", seny);
		params.put("name", name);
		params.put("telePhone", tele);
		
		// All form values go as query parameters of a GET; the loading dialog is handed to
		// DefaultAsyncCallback.
		AsyncHttpClientUtil
			.getInstance(this)
				.get("http://recruit.example/zswq/api/infoJob_addReleaseZG", params, new DefaultAsyncCallback(this, mDialog) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						
						try {
							JSONObject json = new JSONObject(t);
							int code = json.getInt("code");
							// Only code 200 succeeds: it opens the success screen with the
							// server's msg and finishes this form. Other codes keep the form open
							// and show msg in a toast; a malformed body is only logged.
							if (code == 200) {
								Intent intent = AppIntent.getPubSuccessActivity(EditRecruitForUpdateActivity.this);
								intent.putExtra(PubSuccessActivity.KEY_MSG, json.getString("msg"));
								intent.putExtra(PubSuccessActivity.KEY_NAV_TITLE, "修改信息");
								startActivity(intent);
								finish();
							} else {
								Toast.makeText(EditRecruitForUpdateActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	private void loadInfo(int id) {
		mDialog.setMessage("加载中...");
		mDialog.show();
		
		RequestParams params = new RequestParams();
		params.put("pid", String.valueOf(id));
		
		AsyncHttpClientUtil
			.getInstance(this)
				.get("http://recruit.example/zswq/api/infoJob_preReleaseZG", params, new DefaultAsyncCallback(this, mDialog){
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						
						try {
							JSONObject json = new JSONObject(t);
							int code = json.getInt("code");
							// Codes 200 and 100 both carry the posting under data.obj, which Gson
							// maps to RecruitPubBean; other codes fill nothing.
							if (code == 200 || code == 100) {
								String data = json.getJSONObject("data").getString("obj");
								Gson gson = new Gson();
								
								RecruitPubBean d = gson.fromJson(data, RecruitPubBean.class);
								cmpNameEt.setText(d.getCompanyName());
								cmpAddrEt.setText(d.getCompanyAddress());
								cmpInfoEt.setText(d.getCompanyContent());
								positEt.setText(d.getTitle());
								salyTxt.setText(d.getSalary());
								cateTxt.setText(d.getTsTitle());
								senyTxt.setText(d.getSeniority());
								reqTxt.setText(d.getPositionContent());
								nameEt.setText(d.getName());
								teleEt.setText(d.getTelePhone());
								// With the record's ids in place, an untouched category passes the
								// publish check, and the subcategory picker lists the record's own
								// category.
								subcateId = d.getTsid();
								cateId = d.getTid();
							}
							
							// msg is shown whatever the code; a JSON error skips it and is only
							// logged.
							Toast.makeText(EditRecruitForUpdateActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				});
	}

}
