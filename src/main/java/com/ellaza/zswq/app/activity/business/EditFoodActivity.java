/*
 * Form for publishing or editing a listing with title, category, contact, phone, address, content
 * and pictures. Intent extras set the nav title, the action (1 means edit), the info type and the
 * id. The category comes back from EditFoodCateActivity through request code 0. Pictures from the
 * album or camera are downsampled and uploaded, and each URL the server returns is added to
 * mImgData, which the grid shows and resizes for. Publishing checks the fields in a fixed order,
 * shows the first one missing in a dialog, and otherwise builds request parameters that include
 * the image URLs joined with commas.
 */
package com.ellaza.zswq.app.activity.business;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.dialog.AlertDialog;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.rise.adapter.AgentImgsAdapter;
import com.ellaza.zswq.app.util.ImagePhotoUtil;
import com.ellaza.zswq.app.util.ImageUtil;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.util.TextUtil;
import com.ellaza.zswq.app.util.Utils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditFoodActivity extends BaseActivity{

	public static final String KEY_ACTION = "KEY_ACTION";
	public static final String KEY_NAV_TITLE = "KEY_NAV_TITLE";
	public static final String KEY_INFOTYPE = "KEY_INFOTYPE";
	public static final String KEY_CATE_ID = "KEY_CATE_ID";
	public static final String KEY_ID = "KEY_ID";
	public static final String KEY_SUBCATE_NAME = "KEY_SUBCATE_NAME";
	public static final String KEY_SUBCATE_ID = "KEY_SUBCATE_ID";
	/**
	 * Request codes for picking pictures; request code 0 is used for the category screen.
	 */
	public static final int REQ_ALBUM = 2;
	public static final int REQ_CAMERA = 1;

	/**
	 * action 1 means edit; a non-zero changePid is sent as pid when publishing.
	 */
	private int action, id = 0,changePid = 0;
	private GridView gridView;

	private AgentImgsAdapter mAdapter;
	/**
	 * Holds the logo strings returned by the upload, shared with the grid adapter.
	 */
	private List<String> mImgData;
	private TextView cateTxt;
	private EditText titleEt, contactorEt, phoneEt, conEt, addrEt;
	private Uri mUri;
	private LoadingDialog mDialog;

	private int cateId;
	/**
	 * payType is sent as moneyType; subcateId stays 0 until a category is picked, which publishing
	 * rejects.
	 */
	private int payType = 1,subcateId;
	private String typeStr, longAlt;
	private AlertDialog mAlertDialog;
	private int mainID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String navTitle = getIntent().getStringExtra(KEY_NAV_TITLE);
		action = getIntent().getIntExtra(KEY_ACTION, 0);
		typeStr = getIntent().getStringExtra(KEY_INFOTYPE);


		initNav(navTitle, 0, 0);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mDialog = new LoadingDialog(this);

		gridView = (GridView) findViewById(R.id.gridview);
		// Each grid cell is a quarter of the screen width less getPixel(this, 10), the same size
		// used for the camera button and in changeImgsContaners.
		gridView.setColumnWidth(ScreenUtil.getScreenWidth(this) / 4
				- ScreenUtil.getPixel(this, 10));

		mImgData = new ArrayList<String>();
		mAdapter = new AgentImgsAdapter(this, mImgData);
		mAdapter.setOnDelImgClickListener(new AgentImgsAdapter.OnDelImgClickListener() {
			@Override
			public void del(int index) {
				// The path is read before the entry is removed, then the grid is resized to the
				// new count.
				String path = mImgData.get(index);
				File file = new File(path);
				file.delete();

				mImgData.remove(index);
				changeImgsContaners();
			}
		});
		gridView.setAdapter(mAdapter);

		titleEt = (EditText) findViewById(R.id.EditText_title);
		contactorEt = (EditText) findViewById(R.id.EditText_contactor);
		phoneEt = (EditText) findViewById(R.id.EditText_phone);
		conEt = (EditText) findViewById(R.id.EditText_con);
		cateTxt = (TextView) findViewById(R.id.TextView_cate);
		addrEt = (EditText) findViewById(R.id.EditText_addr);
		addrEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					Log.i("ADd:", addrEt.getText().toString());
				}
			}
		});

		// 发布
		findViewById(R.id.Btn_pub).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = titleEt.getText().toString();
				String contactor = contactorEt.getText().toString();
				String phone = phoneEt.getText().toString();
				String cont = conEt.getText().toString();
				String addr = addrEt.getText().toString();

				// The checks run in order and only the first failure is shown; subcateId below 1
				// means no category was chosen.
				if (TextUtil.isEmpty(title.trim())) {
					mAlertDialog.setMsg("请填写标题！");
					mAlertDialog.show();
				} else if(subcateId<1){
					mAlertDialog.setMsg("请选择分类！");
					mAlertDialog.show();
				} else if (TextUtil.isEmpty(contactor.trim())) {
					mAlertDialog.setMsg("请填写联系人！");
					mAlertDialog.show();
				} else if (TextUtil.isEmpty(phone.trim())) {
					mAlertDialog.setMsg("请填写联系电话！");
					mAlertDialog.show();
				} else if (TextUtil.isEmpty(addr.trim())) {
					mAlertDialog.setMsg("请填写地址！");
					mAlertDialog.show();
				} else if (TextUtil.isEmpty(cont.trim())) {
					mAlertDialog.setMsg("请填写信息内容！");
					mAlertDialog.show();
				} else {
					pubInfo(title, contactor, phone, cont, addr);
				}

			}
		});

		//选择分类
		findViewById(R.id.Btn_row_cate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reuses this activity's own intent, so its extras (title, action, type, id) go to
				// the category screen as well, with KEY_CATE_ID overwritten.
				Intent intent = getIntent();
				intent.setClass(EditFoodActivity.this, EditFoodCateActivity.class);
				
				if (action==1) {//修改
					intent.putExtra(KEY_CATE_ID, mainID);
					
				}else {
					intent.putExtra(KEY_CATE_ID, id);//添加
				}
				
				startActivityForResult(intent, 0);
			}
		});

		// 打开相册 相机
		ImageView camera = (ImageView) findViewById(R.id.Btn_camera);
		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectLoadImgActions();
			}
		});

		// Makes the camera button a square the same size as one grid cell.
		int wh = ScreenUtil.getScreenWidth(this) / 4
				- ScreenUtil.getPixel(this, 10);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) camera
				.getLayoutParams();
		lp.width = wh;
		lp.height = wh;
		camera.setLayoutParams(lp);
		
		//提示框
		mAlertDialog = new AlertDialog(this);
		// One dialog with a single dismiss button, reused by every validation message through
		// setMsg.
		mAlertDialog.setBtns("确定");
		mAlertDialog.setOnSubmitClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
	}

	@Override
	protected void initDatas() {
		id = getIntent().getIntExtra(KEY_ID, 0);
		// cateId defaults to its current value, 0, when the extra is missing.
		cateId= getIntent().getIntExtra(KEY_CATE_ID, cateId);
		
		// Only edit mode loads the existing listing.
		if(action==1){
			loadInfo(id);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK){//分类
			String cate = data.getStringExtra(KEY_SUBCATE_NAME);
			cateTxt.setText(cate);
			
			// If the result has no subcategory id, the previous value is kept.
			subcateId = data.getIntExtra(KEY_SUBCATE_ID, subcateId);
			
		}else if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {//相机

			ContentResolver cr = this.getContentResolver();
			// If mUri is null, this rebuilds the same cache file path that loadRealImgFromCamera
			// gives the camera, so the photo is read from where it was written.
			if (mUri == null) {
				mUri = Uri.fromFile(new File(StorageUtils.getOwnCacheDirectory(
						getApplicationContext(), "com/ellaza/zzzx/img/cache"), "cameraImg" + ".jpg"));
			}
			try {
				BitmapFactory.Options op = new BitmapFactory.Options();
				// First pass reads only the width and height, without decoding the pixels.
				op.inJustDecodeBounds = true;
				InputStream boundsIs = cr.openInputStream(mUri);
				Bitmap realBmp = BitmapFactory.decodeStream(
						boundsIs, null, op);
				boundsIs.close();

				// Ratios are taken against an 800x600 target. A 3200x2400 photo gives 4 and 4, so
				// it is sampled by 4. A 3200x500 photo gives 4 and 1, so it is sampled by 4 too.
				int wRatio = (int) Math.ceil(op.outWidth / 800.0);// 计算缩放比，缩小到（宽，高）=（800,600）
				int hRatio = (int) Math.ceil(op.outHeight / 600.0);

				// 如果超出缩放范围，则进行相应的缩放
				if (wRatio > 1 || hRatio > 1) {
					if (wRatio > hRatio) {
						op.inSampleSize = wRatio;
					} else {
						op.inSampleSize = hRatio;
					}
				}
				// Second pass decodes the pixels with the chosen sample size on a new stream,
				// because the first stream has been read.
				op.inJustDecodeBounds = false;
				InputStream photoIs = cr.openInputStream(mUri);
				realBmp = BitmapFactory.decodeStream(photoIs,
						null, op);
				photoIs.close();
				InputStream is = ImageUtil.bitmapToInputStream(realBmp);

				uploadImg(is);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (requestCode == REQ_ALBUM && resultCode == RESULT_OK) {// 相册

			Uri uri = data.getData();
			String img_path = null;

			// Below API 19, the file path comes from the MediaStore DATA column; from 19 on, the
			// Utils helper resolves it.
			if (Build.VERSION.SDK_INT < 19) {
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = getContentResolver().query(uri,
						proj, null, null, null);
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				img_path = actualimagecursor
						.getString(actual_image_column_index);
				actualimagecursor.close();
			} else {
				img_path = Utils.getInstance().getPath(this, uri);
			}
			System.out.println("------图片真实路径：" + img_path);

			// The picture is compressed from its file, then compressed again as a bitmap before
			// upload.
			Bitmap bmp = ImagePhotoUtil.compressImageFromFile(img_path);
			InputStream is = ImageUtil.bitmapToInputStream(ImageUtil
					.compressBmpFromBmp(bmp));

			uploadImg(is);

		}
	}

	private void changeImgsContaners() {
		// Puts all images in one row: with 3 images and 250 px cells, there are 3 columns and the
		// grid is 750 px wide.
		gridView.setNumColumns(mImgData.size());
		mAdapter.notifyDataSetChanged();
		int wh = ScreenUtil.getScreenWidth(this) / 4
				- ScreenUtil.getPixel(this, 10);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView
				.getLayoutParams();
		lp.width = (wh * mImgData.size());
		gridView.setLayoutParams(lp);
	}

	//加载修改的信息
	private void loadInfo(int id) {
		// Shows the loading dialog and puts the listing id as pid.
		mDialog.setMessage("加载中...");
		mDialog.show();


		RequestParams params = new RequestParams();
		params.put("pid", String.valueOf(id));
		
	}

	//发布或修改
	private void pubInfo(String title, String contactor, String phone,
			String cont, String adr) {
		mDialog.setMessage("发布中...");
		mDialog.show();

		RequestParams params = new RequestParams();

		// pid is added only when changePid is non-zero.
		if(changePid!=0){
			params.put("pid", String.valueOf(changePid));
		}

		params.put("ccid", String.valueOf(MyApp.xid));
		params.put("uid", MyApp.uid);
		params.put("tsid", String.valueOf(subcateId));//小类
		params.put("title", title);
		params.put("name", contactor);
		params.put("phone", phone);
		params.put("content", cont);
		params.put("type", typeStr);
		// Joining ["a","b"] gives ",a,b", and the leading comma is cut to give "a,b"; with no
		// images the value stays "".
		String paths = "";
		for(String path:mImgData){
			paths = paths+","+path;
		}
		if(paths.length()>1){
			paths = paths.substring(1);
		}
		
		params.put("imgUrls", paths);
		params.put("address", adr);
		params.put("longAlt", longAlt);
		params.put("moneyType", String.valueOf(payType));

		
		
	}

	// 上传图片
	private void uploadImg(InputStream is) {
		mDialog.setMessage("上传中...");
		mDialog.show();

		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// The upload file name is the current time in milliseconds plus .jpg.
		params.put("file", is, System.currentTimeMillis() + ".jpg");

		AsyncHttpClientUtil.getInstance(this).uploadFile(
				"http://app.example/zswq/api/baseData_upfile", params,
				new DefaultAsyncCallback(this, mDialog) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);

						try {
							JSONObject json = new JSONObject(t);
							// On code 200 the returned logo is added and the grid resized; any
							// other code shows the server's msg in a toast.
							if (json.getInt("code") == 200) {
								JSONObject data = json.getJSONObject("data");
								String logo = data.getString("logo");

								mImgData.add(logo);
								changeImgsContaners();
							} else {
								Toast.makeText(
										EditFoodActivity.this,
										json.getString("msg") +"  ---",
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						// The failure body is parsed as JSON for its msg; a body that is not JSON
						// is only printed.
						try {
							JSONObject json = new JSONObject(s);
							Toast.makeText(
									EditFoodActivity.this,
									json.getString("msg")
											+ "--失败", Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	// 选择图片来源
	private void selectLoadImgActions() {
		new android.app.AlertDialog.Builder(this)
				.setTitle("选择方式")
				.setItems(new String[] { "相册", "拍照" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Choice 0 is the album; any other choice opens the camera.
								if (which == 0) {
									loadImgFromAlbum();
								} else {
									loadRealImgFromCamera();
								}
							}
						}).show();
	}

	// 从相册加载
	private void loadImgFromAlbum() {
		Intent openAlbumIntent = new Intent();
		// Below API 19 this uses GET_CONTENT, otherwise PICK, both limited to images.
		if (Build.VERSION.SDK_INT < 19) {
			openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		} else {
			openAlbumIntent = new Intent(Intent.ACTION_PICK);
		}

		openAlbumIntent.setType("image/*");
		startActivityForResult(openAlbumIntent, REQ_ALBUM);
	}

	// 从相机加载
	private void loadImgFromCamera() {
		// Starts a capture without EXTRA_OUTPUT; its result still goes to the REQ_CAMERA branch,
		// which reads from mUri.
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		startActivityForResult(intent, REQ_CAMERA);
	}

	// 从相机加载，图片保存到缓存目录
	private void loadRealImgFromCamera() {
		Intent CameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
		File outDir = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), "com/ellaza/zzzx/img/cache");
		// mUri is always the same cache file, so each new photo overwrites the last one.
		if (mUri == null) {
			mUri = Uri.fromFile(new File(outDir, "cameraImg" + ".jpg"));
		}
		// Asks the camera to write the full picture to mUri, which onActivityResult then reads
		// twice.
		CameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
		startActivityForResult(CameraIntent, REQ_CAMERA);

	}

}
