/*
 * Screen for creating or editing a rental listing. onCreate reads the action extra, builds the
 * views, and then initDatas; when action is 1, loadInfo fetches the existing listing and fills the
 * fields and the image list. Category and area come back from EditRentalCateActivity under request
 * codes 0 and 1. Images picked from the album or taken with the camera are downsampled and
 * uploaded, and the returned path is appended to mImgData, which drives the grid. Publishing
 * checks the fields in a fixed order and sends them with the image paths joined by commas; mUri is
 * saved and restored so a camera result still finds its file after recreation.
 */
package com.ellaza.zswq.app.rental;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.bean.ImgBean;
import com.ellaza.zswq.app.bean.ProductDetailBean;
import com.ellaza.zswq.app.constants.AppIntent;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改租赁信息
 */
public class EditRentalActivity extends BaseActivity {

	/**
	 * Intent extra keys read in onCreate and initDatas; a KEY_ACTION value of 1 loads an existing
	 * listing for editing.
	 */
	public final static String KEY_ID = "KEY_ID";
	public final static String KEY_CATE_ID = "KEY_CATE_ID";
	public final static String KEY_ACTION = "KEY_ACTION";
	public final static String KEY_NAV_TITLE = "KEY_NAV_TITLE";

	private TextView cateTxt, areaTxt;
	private EditText tiEt, priceEt, contactorEt, teleEt, addrEt, desEt;

	private GridView gridView;
	/**
	 * Ordered image paths shared by the adapter, the grid sizing and publishRental; each entry
	 * occupies one grid column.
	 */
	private List<String> mImgData;
	private AgentImgsAdapter mAdapter;
	private AlertDialog mAlertDialog;
	private LoadingDialog mDialog;
	/**
	 * subcateID and areaId start at 0 and are set by picker results or by loaded data, and
	 * publishing requires both to be at least 1. id stays 0 unless KEY_ID is supplied; it is sent
	 * to RentalPublish and decides where to go after a successful publish.
	 */
	private int cateId, subcateID, id, action, areaId;
	protected ProductDetailBean proDetailData;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


		// Request codes 0 and 1 both come from EditRentalCateActivity, which returns CateName and
		// CateID; code 0 sets the category and code 1 the area. A missing CateID gives 0, which
		// the publish check then rejects.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			String cateNamem = data.getStringExtra("CateName");
			cateTxt.setText(cateNamem);
			subcateID = data.getIntExtra("CateID", 0);
		}
		else if (requestCode == 1 && resultCode == RESULT_OK) {
			String cateNamem = data.getStringExtra("CateName");
			areaTxt.setText(cateNamem);
			areaId = data.getIntExtra("CateID", 0);
		}
		else if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {
			ContentResolver cr = getContentResolver();
			try {
				BitmapFactory.Options op = new BitmapFactory.Options();
				op.inJustDecodeBounds = true;
				// mUri is set by loadRealImgFromCamera or restored in onCreate; it points at the
				// file the camera wrote.
				InputStream boundsIn = cr.openInputStream(mUri);
				BitmapFactory.decodeStream(boundsIn, null, op);
				closeQuietly(boundsIn);
				// Decode with inJustDecodeBounds first so only the size is read, then reopen the
				// stream for the real decode because the first pass consumed it. The ratios are
				// rounded up: a 4000x3000 photo gives 5 and 5, so it is decoded at inSampleSize 5.
				// Sampling is applied when either ratio exceeds 1, that is above 800 wide or 600
				// high.
				int wRatio = (int) Math.ceil(op.outWidth / 800.0);
				int hRatio = (int) Math.ceil(op.outHeight / 600.0);
				if ((wRatio > 1) || (hRatio > 1)) {
					// The larger ratio is used: a 4000x1000 photo gives wRatio 5 and hRatio 2, so
					// inSampleSize is 5.
					if (wRatio > hRatio) {
						op.inSampleSize = wRatio;
					} else {
						op.inSampleSize = hRatio;
					}
				}
				op.inJustDecodeBounds = false;
				InputStream bmpIn = cr.openInputStream(mUri);
				Bitmap bmp = BitmapFactory.decodeStream(bmpIn, null, op);
				closeQuietly(bmpIn);
				InputStream is = ImageUtil.bitmapToInputStream(bmp);
				uploadImg(is);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(mContext, "图片读取失败", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == REQ_ALBUM && resultCode == RESULT_OK) {
			String img_path = null;
			Uri uri = data.getData();
			// Below API 19 the real file path is read from the MediaStore DATA column of the
			// returned Uri; from 19 on, Utils.getPath resolves it.
			if (Build.VERSION.SDK_INT < 19) {
				String[] proj = { MediaStore.Images.Media.DATA };
				// 好像是android多媒体数据库的封装接口，具体的看Android文档
				Cursor actualimagecursor = getContentResolver().query(uri, proj, null, null, null);
				// 获得用户选择的图片的索引值
				int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// 将光标移至开头 ，这个很重要，不小心很容易引起越界
				actualimagecursor.moveToFirst();
				// 最后根据索引值获取图片真实路径
				img_path = actualimagecursor.getString(actual_image_column_index);
				actualimagecursor.close();
			} else {
				img_path = Utils.getInstance().getPath(EditRentalActivity.this, uri);
			}
			System.out.println("------图片真实路径：" + img_path);
			// The file is compressed on load and the bitmap is compressed again before being
			// turned into the upload stream.
			Bitmap bmp = ImagePhotoUtil.compressImageFromFile(img_path);
			InputStream is = ImageUtil.bitmapToInputStream(ImageUtil.compressBmpFromBmp(bmp));
			uploadImg(is);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mUri is restored before anything else, so a camera result delivered to a recreated
		// activity still reads the same file.
		if (savedInstanceState != null) {
			mUri = savedInstanceState.getParcelable("mUri");
		}

		setContentView(R.layout.activity_edit_rental);

		// action must be read before initDatas runs, because initDatas uses it to decide whether
		// to load an existing listing.
		action = getIntent().getIntExtra(KEY_ACTION, 0);

		initNav(getIntent().getStringExtra(KEY_NAV_TITLE), 0, 0);

		initViews();

		initDatas();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mUri", mUri);
	}

	@Override
	protected void initViews() {

		mDialog = new LoadingDialog(this);

		// 按钮
		ImageView cameraBtn = (ImageView) findViewById(R.id.Btn_camera);
		cameraBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectLoadImgActions();
			}
		});
		// Tile size is a quarter of the screen width minus getPixel(10); on a 1080-pixel-wide
		// screen that is 270 minus that value. loadInfo and changeImgsContaners use the same
		// formula, so the camera button and the thumbnails match.
		int wh = ScreenUtil.getScreenWidth(EditRentalActivity.this) / 4 - ScreenUtil.getPixel(EditRentalActivity.this, 10);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cameraBtn.getLayoutParams();
		lp.width = wh;
		lp.height = wh;
		cameraBtn.setLayoutParams(lp);

		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setColumnWidth(ScreenUtil.getScreenWidth(this) / 4 - ScreenUtil.getPixel(this, 10));

		mImgData = new ArrayList<String>();
		mAdapter = new AgentImgsAdapter(this, mImgData);
		mAdapter.setOnDelImgClickListener(new AgentImgsAdapter.OnDelImgClickListener() {
			@Override
			public void del(int index) {
				// The deleted entry is removed by its grid index, and changeImgsContaners then
				// shrinks the grid to the new count.
				String path = mImgData.get(index);
				File file = new File(path);
				file.delete();
				mImgData.remove(index);
				changeImgsContaners();
			}
		});
		gridView.setAdapter(mAdapter);

		mAlertDialog = new AlertDialog(this);
		mAlertDialog.setBtns("确定");
		mAlertDialog.setOnSubmitClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});

		// 类型
		cateTxt = (TextView) findViewById(R.id.TextView_cate);
		areaTxt = (TextView) findViewById(R.id.TextView_area);
		tiEt = (EditText) findViewById(R.id.EditText_title);
		priceEt = (EditText) findViewById(R.id.EditText_num);
		contactorEt = (EditText) findViewById(R.id.EditText_contactor);
		teleEt = (EditText) findViewById(R.id.EditText_phone);
		addrEt = (EditText) findViewById(R.id.EditText_addr);
		desEt = (EditText) findViewById(R.id.EditText_con);

		findViewById(R.id.Btn_row_cate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker intent is this activity's own intent with its class changed, so the
				// extras it already holds travel with it. isFixed is 1 for the category picker and
				// 0 for the area picker, which also receives cateId.
				Intent intent = getIntent();
				intent.setClass(EditRentalActivity.this, EditRentalCateActivity.class);
				intent.putExtra("CateSelect", subcateID);
				intent.putExtra("isFixed", 1);
				startActivityForResult(intent, 0);
			}
		});
		findViewById(R.id.Btn_row_area).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = getIntent();
				intent.setClass(EditRentalActivity.this, EditRentalCateActivity.class);
				intent.putExtra("CateIdex", cateId);
				intent.putExtra("CateSelect", areaId);
				intent.putExtra("isFixed", 0);
				startActivityForResult(intent, 1);
			}
		});
		findViewById(R.id.Btn_pub).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run as category, area, then the text fields from top to bottom. The first
				// failure shows the alert and stops, so publishRental runs only when all pass.
				if (subcateID < 1) {
					mAlertDialog.setMsg("请选择类别！");
					mAlertDialog.show();
				} else if (areaId < 1) {
					mAlertDialog.setMsg("请选择区域！");
					mAlertDialog.show();
				} else {
					String ti = tiEt.getText().toString();
					if (TextUtil.isEmpty(ti)) {
						mAlertDialog.setMsg("请填写标题！");
						mAlertDialog.show();
						return;
					}
					String price = priceEt.getText().toString();
					if (TextUtil.isEmpty(price)) {
						mAlertDialog.setMsg("请填写价格！");
						mAlertDialog.show();
						return;
					}
					String contator = contactorEt.getText().toString();
					if (TextUtil.isEmpty(contator)) {
						mAlertDialog.setMsg("请输入联系人！");
						mAlertDialog.show();
						return;
					}
					String tele = teleEt.getText().toString();
					if (TextUtil.isEmpty(tele)) {
						mAlertDialog.setMsg("请输入联系电话！");
						mAlertDialog.show();
						return;
					}
					String addr = addrEt.getText().toString();
					if (TextUtil.isEmpty(addr)) {
						mAlertDialog.setMsg("请输入房源地址！");
						mAlertDialog.show();
						return;
					}
					String des = desEt.getText().toString();
					if (TextUtil.isEmpty(des)) {
						mAlertDialog.setMsg("请输入房源描述！");
						mAlertDialog.show();
						return;
					}
					publishRental(ti, price, addr, contator, tele, des);
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		id = getIntent().getIntExtra(KEY_ID, 0);
		// The current cateId, 0 on the first call, is the default when the extra is absent.
		cateId = getIntent().getIntExtra(KEY_CATE_ID, cateId);


		// action 1: edit an existing entry
		if (action == 1) {
			loadInfo(id);
		}
	}

	private void loadInfo(int idex){
		mDialog.setMessage("加载中");
		mDialog.show();
		// On code 200, data.obj is parsed into ProductDetailBean and copied into the fields and
		// selections. The main image goes into mImgData first, followed by each item's getImgMore,
		// so the cover leads the grid.
		AsyncHttpClientUtil.getInstance(mContext).RentalAlter(idex, new DefaultAsyncCallback(mContext,mDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					int code = json.getInt("code");
					if (code == 200) {
						String data = json.getJSONObject("data").getString("obj");
						Gson gson = new Gson();
						proDetailData = gson.fromJson(data, ProductDetailBean.class);

						cateTxt.setText(proDetailData.getLabelTitle());
						subcateID =proDetailData.getLabelType();

						areaTxt.setText(proDetailData.getTsTitle());
						areaId = proDetailData.getTsid();

						tiEt.setText(proDetailData.getTitle());
						priceEt.setText(proDetailData.getPrice());
						contactorEt.setText(proDetailData.getContact());
						teleEt.setText(proDetailData.getTelePhone());
						addrEt.setText(proDetailData.getAddress());
						desEt.setText(proDetailData.getContent());


						String imgurl = proDetailData.getImg();
						if (imgurl != null && imgurl.length() > 0) {
							mImgData.add(imgurl);
						}
						Type typeOfTProduct = new TypeToken<List<ImgBean>>() {
						}.getType();
						String datadata =  json.getJSONObject("data").getString("items");
						List<ImgBean> items = gson.fromJson(datadata, typeOfTProduct);
						if (items != null) {
							for (ImgBean i : items) {
								mImgData.add(i.getImgMore());
							}
						}

						// The grid width is the image count times the tile size, and the column
						// count equals the image count, with 1 used when the list is empty.
						int wh = ScreenUtil.getScreenWidth(mContext) / 4 - ScreenUtil.getPixel(mContext, 10);
						ViewGroup.LayoutParams params = gridView.getLayoutParams();
						params.width = mImgData.size() * wh;
						gridView.setLayoutParams(params);
						gridView.setNumColumns(mImgData.size() == 0 ? 1 : mImgData.size());
						mAdapter.notifyDataSetChanged();

					} else {
						// Any other code shows the server msg; malformed JSON is only logged.
						Toast.makeText(mContext, json.getString("msg") + "  " + "---", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * 发租赁信息
	 */
	private void publishRental(String ti, String price, String address, String name, String phone, String content) {
		mDialog.setMessage("发布中");
		mDialog.show();
		// Each path is prefixed with a comma and the first character is then dropped: ["a","b"]
		// gives ",a,b" and then "a,b". An empty list leaves an empty string.
		String paths = "";
		for (String path : mImgData) {
			paths += "," + path;
		}
		if (paths.length() > 1) {
			paths = paths.substring(1);
		}
		AsyncHttpClientUtil.getInstance(mContext).RentalPublish(id, areaId, ti, paths, subcateID, price, address, name, phone, content, new DefaultAsyncCallback(mContext, mDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					int code = json.getInt("code");
					// On code 200, editing (id not 0) just closes the screen, while a new listing
					// opens the user's publications first. The server msg is toasted for any code.
					if (code == 200) {
						if (id != 0) {
							finish();
						} else {
							Intent intent = AppIntent.getMyPubActivity(mContext);
							startActivity(intent);
							finish();
						}
					}
					Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The grid's layout params are cast to LinearLayout.LayoutParams, so the grid must sit inside
	 * a LinearLayout. Its width and column count follow mImgData.size().
	 */
	private void changeImgsContaners() {
		gridView.setNumColumns(mImgData.size());
		mAdapter.notifyDataSetChanged();

		int wh = ScreenUtil.getScreenWidth(this) / 4 - ScreenUtil.getPixel(this, 10);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView.getLayoutParams();
		lp.width = mImgData.size() * wh;
		gridView.setLayoutParams(lp);
	}

	/**
	 * These codes differ from the picker codes 0 and 1, so onActivityResult can tell all four
	 * results apart.
	 */
	public static final int REQ_CAMERA = 2;
	public static final int REQ_ALBUM = 3;
	private Uri mUri;

	private void selectLoadImgActions() {
		new android.app.AlertDialog.Builder(EditRentalActivity.this).setTitle("选择方式").setItems(new String[] { "相册", "拍照" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 is the album; any other choice opens the camera.
				if (which == 0) {
					loadImgFromAlbum();
				} else {
					loadRealImgFromCamera();
				}
			}
		}).show();
	}

	private void loadImgFromAlbum() {
		Intent intent = new Intent();
		// 调用图库
		Intent openAlbumIntent;
		if (Build.VERSION.SDK_INT < 19) {
			openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		} else {
			openAlbumIntent = new Intent(Intent.ACTION_PICK);
		}
		openAlbumIntent.setType("image/*");
		startActivityForResult(openAlbumIntent, REQ_ALBUM);
	}

	private void loadRealImgFromCamera() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "com/ellaza/zswq/img/cache");
		// 保存在sd卡中的图片文件
		if (mUri == null) {
			mUri = Uri.fromFile(new File(file, "cameraImg.jpg"));
		}
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
		startActivityForResult(cameraIntent, REQ_CAMERA);
	}

	/**
	 * A null stream is ignored and close failures are only logged, so the decode-and-upload flow
	 * in onActivityResult carries on.
	 */
	private static void closeQuietly(InputStream in) {
		if (in == null) {
			return;
		}
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a multipart request with the uid and the stream, named by the current milliseconds
	 * plus .jpg. On code 200 the returned data.logo is appended to mImgData and the grid is
	 * resized.
	 */
	private void uploadImg(InputStream is) {
		mDialog.setMessage("上传中...");
		mDialog.show();
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("file", is, System.currentTimeMillis() + ".jpg");
		AsyncHttpClientUtil.getInstance(mContext).uploadFile("http://upload.example/zswq/api/baseData_upfile", params, new DefaultAsyncCallback(mContext, mDialog) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject json = new JSONObject(t);
					int code = json.getInt("code");
					if (code == 200) {
						String logo = json.getJSONObject("data").getString("logo");
						mImgData.add(logo);
						changeImgsContaners();
					} else {
						Toast.makeText(mContext, json.getString("msg") + "  " + "---", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				try {
					JSONObject json = new JSONObject(s);
					Toast.makeText(mContext, json.getString("msg") + "--" + "失败", Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
