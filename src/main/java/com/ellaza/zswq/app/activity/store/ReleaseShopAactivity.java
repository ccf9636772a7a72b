/*
 * Activity screen for creating a new product listing or editing an existing one, and submitting it
 * to the server. onCreate calls initDatas, which reads the edit flag and product id from the
 * launching intent. In edit mode it calls loadEdit, which fetches the product and calls initViews
 * after the response arrives; otherwise initViews runs at once. Images reach mPicData in three
 * ways: the camera and the system picker through onActivityResult and uploadImg, and the in-app
 * album through onNewIntent, which uploads each entry of Bimp.tempSelectBitmap in turn. The submit
 * button validates the fields and sends them through loadSaveProduct.
 */
package com.ellaza.zswq.app.activity.store;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.activity.album.AlbumFolderActivity;
import com.ellaza.zswq.app.adapter.store.ReleasePicAdapter;
import com.ellaza.zswq.app.adapter.store.ReleasePicAdapter.ReleasePicListener;
import com.ellaza.zswq.app.bean.EditProduBean;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.Bimp;
import com.ellaza.zswq.app.util.DateTimeUtil;
import com.ellaza.zswq.app.util.ImageChangeUtils;
import com.ellaza.zswq.app.util.ImageDispose;
import com.ellaza.zswq.app.util.ImageSUtil;
import com.ellaza.zswq.app.util.ImageUtil;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.util.TextUtil;
import com.google.gson.Gson;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseShopAactivity extends BaseActivity {

	private static final int DECIMAL_DIGITS = 2;
	/**
	 * Limits the price field to DECIMAL_DIGITS decimals while typing; returning null keeps the
	 * typed text as is, and returning a shorter subsequence trims it.
	 */
	InputFilter lengthfilter = new InputFilter() {  
	    @Override
	    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {  
	        // 删除等特殊字符，直接返回  
	        if ("".equals(source.toString())) {  
	        	// An empty source means characters are being deleted, which is always allowed.
	        	return null;

	        }  
	        String dValue = dest.toString();  
	        String[] splitArray = dValue.split("\\.");
	        // Only input placed after an existing dot is limited; digits before the dot are not.
	        if (splitArray.length > 1 && dstart > dValue.indexOf(".")) {  
	            String dotValue = splitArray[1];  
	            // Example: dest "3.4" gives dotValue "4" and diff 0, so a typed "5" is accepted;
	            // dest "3.45" gives diff 1, so a single typed "6" becomes an empty subsequence and
	            // is rejected.
	            int diff = (dotValue.length() + 1) - DECIMAL_DIGITS;  
	            if (diff > 0) {  
	                return source.subSequence(start, end - diff);  
	            }  
	        }  
	        return null;  
	    }
	};



	private PopupWindow mPopupWindow;
	/**
	 * Image entries shown in the grid and later joined into the submitted imgs string; edit-mode
	 * entries carry the image base URL prefix, and uploaded entries hold the server's "logo"
	 * value.
	 */
	private List<String> mPicData;
	private ReleasePicAdapter mPicAdapter;
	private GridView mGridView;
	private TextView time_tv;//使用时间
	private TextView type_tv;//商品类型
	private LoadingDialog mDialog;
	/**
	 * Assigned nowhere in this class.
	 */
	private double minPercent;//最小达成率
	/**
	 * Chosen date as y-m-d; stays null until a date is confirmed in the popup and is then passed
	 * to the server as is.
	 */
	private String userfulTime;//有效时间
	/**
	 * Category id; 0 means none chosen, which blocks submit. Set from the edit data or the
	 * category picker result.
	 */
	private int typeId;//商品分类ID

	private EditProduBean mEditData;//编辑的数据
	/**
	 * Read from PRODUCTID_KEY; defaults to 0 when the extra is absent, and is sent to the server
	 * on save.
	 */
	private int productId;//编辑的商品ID

	/**
	 * Index into Bimp.tempSelectBitmap of the album image being uploaded.
	 */
	private int albumCount = 0;//调用相册循环计数
	/**
	 * Size of Bimp.tempSelectBitmap captured when a batch starts; nextAlbumImg compares albumCount
	 * against it.
	 */
	private int albumMax;

	//intent参数
	public static final String EDIT_KEY = "EDIT_KEY";//是否为编辑状态
	public static final String PRODUCTID_KEY = "PRODUCTID_KEY";//商品Id
	//itntent请求码
	public static final int REQ_CAMERA = 1;//相机
	public static final int REQ_ALBUM =2;//相册

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_store_releaseshop);
		initNavHeader();
		initNav("发布");
		// initDatas decides whether initViews runs now or only after the edit data has loaded.
		initDatas();
	}

	@Override
	protected void initViews() {
		mPicData = new ArrayList<String>();
		initPopuptWindow();
		mPicData = new ArrayList<String>();
		mPicAdapter = new ReleasePicAdapter(mContext, mPicData);
		mGridView = (GridView) findViewById(R.id.GridView);
		mGridView.setAdapter(mPicAdapter);
		final EditText title_Ed = (EditText) findViewById(R.id.title_Ed);
		final EditText price_Ed = (EditText) findViewById(R.id.price_Ed);
		// Paired with the watcher below: the filter limits typed input, and the watcher trims text
		// set in other ways, such as pasted text.
		price_Ed.setFilters(new InputFilter[]{lengthfilter});
		//价格小数点后超过两位时截断
		price_Ed.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	if(s.toString().contains(".")){
            		// Counts the characters after the dot; for "12.3456" that is 6 - 1 - 2 = 3, so
            		// the text is cut to "12.34". Setting the text triggers this watcher again,
            		// but then exactly two decimals remain, so it stops.
            		if(((s.length()-1)-(s.toString().indexOf(".")))>2){
            			CharSequence cs = (CharSequence)s.toString().subSequence(0,  s.toString().indexOf(".")+3);  
                		price_Ed.setText(cs);
                		price_Ed.setSelection(cs.length());
            		}               
            	}  
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
		final EditText price_integ_Ed = (EditText) findViewById(R.id.price_integ_Ed);
		final EditText inventory_Ed = (EditText) findViewById(R.id.inventory_Ed);
		final EditText limit_Ed = (EditText) findViewById(R.id.limit_Ed);
		final EditText accou_Ed = (EditText) findViewById(R.id.accou_Ed);
		final EditText describe_Ed = (EditText) findViewById(R.id.describe_Ed);

		TextView view = (TextView) findViewById(R.id.brokera_tv);

		time_tv = (TextView) findViewById(R.id.time_tv);
		type_tv = (TextView) findViewById(R.id.type_tv);
		// mEditData is non-null only when loadEdit parsed a 200 response before calling this
		// method.
		if(mEditData != null){
			title_Ed.setText(mEditData.getTitle());
			price_Ed.setText(mEditData.getPrice());
			String[] imgArry = mEditData.getImgs().split(",");
			for (String img : imgArry){
				// Server image names are stored with the base URL prefix; submit strips the same
				// prefix again before sending.
				mPicData.add("http://app.shop.example/img" + img);
			}
			// Resizes the grid to fit the preloaded images.
			setCamera();

			type_tv.setText(mEditData.getLtitle());
			describe_Ed.setText(mEditData.getDesc());
		}
		//商品展示图选择
		findViewById(R.id.select_img).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectLoadImgActions();
			}
		});

		mPicAdapter.setOnReleasePicListener(new ReleasePicListener() {

			@Override
			public void onItem(String pos) {
				// pos is a String, so this is List.remove(Object): it removes the first entry
				// equal to that string.
				mPicData.remove(pos);
				setCamera();
			}
		});
		//设置有效时间
		findViewById(R.id.time_view).setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(final View v) {
				mPopupWindow.showAsDropDown(v);
			}
		});

		//商品类型
		findViewById(R.id.type_view).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reuses this activity's own intent, so the category picker also receives EDIT_KEY
				// and PRODUCTID_KEY next to KEY_CATE_ID; request code 0 is handled in
				// onActivityResult.
				Intent intent = getIntent();
				intent.setClass(ReleaseShopAactivity.this, ProductSubCateActivity.class);
				intent.putExtra("KEY_CATE_ID", typeId);
				startActivityForResult(intent, 0);
			}
		});
		findViewById(R.id.submit_btn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String title = title_Ed.getText().toString().trim();//名称
				String price = price_Ed.getText().toString().trim();//价格
				String price_integ = price_integ_Ed.getText().toString().trim();
				String inventory = inventory_Ed.getText().toString().trim();//库存
				String limit = limit_Ed.getText().toString().trim();//限购
				String accou = accou_Ed.getText().toString().trim();//达成数
				String describe = describe_Ed.getText().toString().trim();//描述
				// Checks run in order and only the first failing one shows a toast; inventory,
				// limit, achievement count and date are not checked.
				if(mPicData.isEmpty()){
					Toast.makeText(mContext, "请上传商品展示图", Toast.LENGTH_SHORT).show();
				}else if(TextUtil.isEmpty(title)){
					Toast.makeText(mContext, "商品标题不能为空", Toast.LENGTH_SHORT).show();
				}else if(TextUtil.isEmpty(price)){
					Toast.makeText(mContext, "商品价格不能为空", Toast.LENGTH_SHORT).show();
				}else if(typeId <= 0){
					Toast.makeText(mContext, "商品标签不能为空", Toast.LENGTH_SHORT).show();
				}else if(TextUtil.isEmpty(describe)){
					Toast.makeText(mContext, "商品描述不能为空", Toast.LENGTH_SHORT).show();
				}else{
					String imgs = "";
					// Builds a comma list: for entries "<prefix>a.jpg" and "b.jpg" the loop gives
					// ",a.jpg,b.jpg", and dropping the leading comma gives "a.jpg,b.jpg".
					for(String path : mPicData){
						if(path.startsWith("http://app.shop.example/img")){
							path = path.substring("http://app.shop.example/img".length());
						}
						imgs +=","+path;
					}
					if(!TextUtil.isEmpty(imgs)){
						imgs = imgs.substring(1);
					}
					// Argument order maps the first price field to oldPrice, price_integ to price,
					// limit to buyNumOrder and accou to buyNumPerson; scale is passed as null.
					loadSaveProduct(productId, imgs, title, price, price_integ, null, userfulTime, inventory, limit, accou, describe);
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		// Must be created before loadEdit, which shows this dialog and hands it to the callback.
		mDialog = new LoadingDialog(mContext);
		//判断编辑状态
		boolean isEdit = getIntent().getBooleanExtra(EDIT_KEY, false);
		productId  = getIntent().getIntExtra(PRODUCTID_KEY, 0);
		if(isEdit){
			// In edit mode initViews is deferred to loadEdit's success callback so the views can
			// be filled from mEditData.
			loadEdit();
		}else{
			initViews();
		}
	}
	/**
	 * 初始化时间选择器
	 */
	private void initPopuptWindow(){
		View popupWindow_view = getLayoutInflater().inflate(R.layout.view_popuptwindow_time, null, false);
		mPopupWindow = new PopupWindow(popupWindow_view,//装载视图
				LayoutParams.MATCH_PARENT,//宽
				LayoutParams.MATCH_PARENT,//高
				true);
		final DatePicker mDatePicker = (DatePicker) popupWindow_view.findViewById(R.id.mDatePicker);
		mDatePicker.setCalendarViewShown(false);

		//提交
		popupWindow_view.findViewById(R.id.submitBtn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int y = mDatePicker.getYear();
				// DatePicker months are 0-based, so 1 is added to get the calendar month.
				int m = mDatePicker.getMonth()+1;
				int d = mDatePicker.getDayOfMonth();
				Calendar selectCal = DateTimeUtil.getCalendar(y, m, d);
				Calendar nowCal = DateTimeUtil.getCalendar();
				// A date earlier than DateTimeUtil.getCalendar()'s current value is rejected and
				// the popup stays open.
				if(selectCal.before(nowCal)){
					Toast.makeText(mContext, "请选择正确的时间", Toast.LENGTH_SHORT).show();
				}else{
					mPopupWindow.dismiss();
					// No zero padding: month 3, day 5 is written as y-3-5.
					userfulTime =  y +"-"+m +"-"+d;
					time_tv.setText(userfulTime);
				}
			}
		});
		//取消
		popupWindow_view.findViewById(R.id.cancelBtn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
	}
	/**
	 * 相册弹框
	 */
	private void selectLoadImgActions(){
		new AlertDialog.Builder(this)
		.setTitle("选择方式")
		.setItems(new String[]{"相册","拍照"}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 opens the in-app album; any other item opens the camera.
				if(which==0){
					loadSelfImgFromAlbum();
				}else{
					loadImgFromCamera();
				}
			}
		}).show();
	}

	/**
	 * 打开相册
	 */
	@SuppressLint("InlinedApi")
	private void loadImgFromAlbum(){
		Intent i = new Intent();
		if(Build.VERSION.SDK_INT<19){
			i = new Intent(Intent.ACTION_GET_CONTENT);
		}else{
			i = new Intent(Intent.ACTION_PICK);
		}
		i.setType("image/*");
		startActivityForResult(i, REQ_ALBUM);
	}
	private void loadSelfImgFromAlbum() {
		// Started without a result code; the selection is read from Bimp.tempSelectBitmap when
		// onNewIntent runs.
		Intent intent = new Intent(mContext, AlbumFolderActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {  
		super.onNewIntent(intent);  
		// Replaces the stored intent, so later getIntent calls, such as the category picker
		// launch, see the newest one.
		setIntent(intent);
		if(Bimp.tempSelectBitmap.size()>0){

			// Snapshot of the batch size; preUpload then starts at albumCount, which is 0 after
			// the last reset.
			albumMax=Bimp.tempSelectBitmap.size();
			preUpload();
		}

		Log.i("NewIntent", "new start!");  
	}
	/**
	 * Uploads only the entry at albumCount. The next entry starts only from uploadAlbumImg after a
	 * successful response. An OutOfMemoryError skips that entry and moves on to the next one.
	 */
	private void preUpload(){

		try{
			int degreea = ImageDispose.readPictureDegree(Bimp.tempSelectBitmap.get(albumCount).imagePath);

			System.out.println("Path:"+Bimp.tempSelectBitmap.get(albumCount).imagePath);
			// The same decodeBitmap call runs twice, once for the bytes and once for their length;
			// the decoded bitmap is then rotated by the degree read from the file.
			Bitmap bmp = ImageDispose.rotaingImageView(degreea,BitmapFactory.decodeByteArray(ImageSUtil.decodeBitmap(Bimp.tempSelectBitmap.get(albumCount).imagePath, degreea, 720),0, (ImageSUtil.decodeBitmap(Bimp.tempSelectBitmap.get(albumCount).imagePath, degreea, 720)).length));
			InputStream is = ImageUtil.bitmapToInputStream(bmp);
			uploadAlbumImg(is);
			// Runs right after the asynchronous upload is started, not after it completes.
			bmp.recycle();
		}catch(OutOfMemoryError e){
			e.printStackTrace();
			nextAlbumImg();
		}

	}

	/**
	 * Moves on to the next picked image. Once every picked image has been handled, the shared
	 * selection is cleared and both counters go back to 0, so the next batch starts fresh.
	 */
	private void nextAlbumImg(){
		// Example: with albumMax 3, the third successful upload raises albumCount to 3, which ends
		// the batch.
		albumCount++;
		if(albumCount>=albumMax){
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			Bimp.tempSelectBitmap.clear();
			albumCount=0;
			albumMax=0;
		}else{
			preUpload();
		}
	}
	/**
	 * 打开拍照
	 */
	private void loadImgFromCamera(){
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(i, REQ_CAMERA);
	}
	/**
	 * 加载编辑商品
	 */
	private void loadEdit(){
		mDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadEdit(productId, new DefaultAsyncCallback(mContext, mDialog){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					// On code 200 the product JSON is a string under data.obj, parsed with Gson;
					// its category id fills typeId so submit passes the category check without
					// picking again.
					if(object.getInt("code")==200){
						JSONObject data = object.getJSONObject("data");
						String obj = data.getString("obj");
						mEditData = new Gson().fromJson(obj, EditProduBean.class);
						typeId = mEditData.getLid();
					}else{
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					// Runs in finally, so the form is built even when the code is not 200 or the
					// JSON cannot be parsed, in which case the fields start empty.
					initViews();
				}
			}
		});
	}
	/**
	 * 保存提交商品务
	 * @param imgs
	 * @param title
	 * @param oldPrice
	 * @param price
	 * @param scale
	 * @param userfulTime
	 * @param inventory
	 * @param buyNumOrder
	 * @param buyNumPerson
	 */
	private void loadSaveProduct(int productId,String imgs,String title,String oldPrice,String price,String scale,String userfulTime,String inventory,String buyNumOrder,String buyNumPerson,String desc){
		mDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadSaveProduct(productId, imgs, title, oldPrice, price, scale, userfulTime, inventory, buyNumOrder, buyNumPerson,desc, typeId, new DefaultAsyncCallback(mContext, mDialog){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					// Only code 200 closes the screen; the server message is shown as a toast in
					// both cases.
					if(object.getInt("code")==200){
						finish();
					}
					Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 图片上传
	 * @param is
	 */

	private void uploadImg(InputStream is){
		mDialog.setMessage("上传中...");
		mDialog.show();
		AsyncHttpClientUtil.getInstance(this).uploadFile2(is, new DefaultAsyncCallback(mContext,mDialog){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					if(object.getInt("code")==200){
						JSONObject data = object.getJSONObject("data");
						String mImgData = data.getString("logo");
						// Stores the server's "logo" value with no URL prefix, so submit sends it
						// unchanged.
						mPicData.add(mImgData);
						setCamera();
					}else{
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	private void uploadAlbumImg(InputStream is){
		mDialog.setMessage("上传中...");
		mDialog.show();
		AsyncHttpClientUtil.getInstance(this).uploadFile2(is, new DefaultAsyncCallback(mContext,mDialog){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					if(object.getInt("code")==200){
						JSONObject data = object.getJSONObject("data");
						String mImgData = data.getString("logo");
						// Same handling as uploadImg, plus advancing the album batch.
						mPicData.add(mImgData);
						setCamera();
						// Advance only after this image's URL is stored.
						nextAlbumImg();

					}else{
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(int code, String s) {
				// Resets the same batch state that nextAlbumImg resets once the last image is
				// done.
				super.onFail(code, s);
				// A failed request ends the batch. Images already uploaded are kept.
				Bimp.tempSelectBitmap.clear();
				albumCount=0;
				albumMax=0;
			}

		});
	}

	/**
	 * 动态设置单品展示区域
	 */
	private void setCamera(){
		int size = mPicData.size();
		float density = ScreenUtil.getScreenDensity(mContext);
		// Each image gets 110 dp of grid width and a 100 dp column; with density 2 and 3 images
		// that is 660 px in total and 200 px per column.
		int allWidth = (int)(110*size*density);
		int itemWidth = (int)(100*density);
		LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(allWidth, LayoutParams.MATCH_PARENT);

		mGridView.setLayoutParams(params);
		mGridView.setColumnWidth(itemWidth);
		mGridView.setHorizontalSpacing(10);
		mGridView.setStretchMode(GridView.STRETCH_SPACING);
		// One column per image keeps every picture in a single horizontal row.
		mGridView.setNumColumns(size);
		mPicAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the category picker started from the type row.
		if(requestCode==0&&resultCode==RESULT_OK){
			String subcateName = data.getStringExtra("KEY_SUBCATE_NAME");
			type_tv.setText(subcateName);
			// Keeps the current typeId if the picker returns no id.
			typeId = data.getIntExtra("KEY_SUBCATE_ID", typeId);
		}else if(requestCode==REQ_CAMERA && resultCode==RESULT_OK){
			// The camera returns only a small bitmap in the "data" extra, with no file.
			Bitmap bmp = (Bitmap) data.getExtras().get("data");
			int w = bmp.getWidth();//图片宽度  
			int h = bmp.getHeight();//图片高度 
			// Keeps the aspect ratio at 720 px width; multiplying before dividing keeps integer
			// precision, so 160x120 becomes 720x540.
			int height = h*720/w; 
			bmp = ImageUtil.resizeImage(bmp, 720, height);
			InputStream is = ImageUtil.bitmapToInputStream(bmp);
			uploadImg(is);
		}else if(requestCode==REQ_ALBUM && resultCode==RESULT_OK){
			Uri uri = data.getData();
			String img_path="";
			int sdkVersion = Build.VERSION.SDK_INT;//获取手机sdk版本
			// Below API 19 the file path is read from the MediaStore DATA column; from API 19 on,
			// ImageChangeUtils resolves the path from the Uri.
			if(sdkVersion < 19){
                String[] proj = {MediaStore.Images.Media.DATA};  
                Cursor actualimagecursor = getContentResolver().query(uri,proj,null,null,null);  
                int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
                actualimagecursor.moveToFirst();  
                img_path = actualimagecursor.getString(actual_image_column_index);  
                actualimagecursor.close();
			}else{
				img_path=ImageChangeUtils.getInstance().getPath(this, uri);   
			}
			// Loaded through ImageUtil.compressImageFromFile, then scaled to a 720 px width with
			// the same aspect math as the camera branch.
			Bitmap bmp = ImageUtil.compressImageFromFile(img_path);
			int w = bmp.getWidth();//图片宽度  
			int h = bmp.getHeight();//图片高度 
			int height = h*720/w; 
			bmp = ImageUtil.resizeImage(bmp, 720, height);
			InputStream is = ImageUtil.bitmapToInputStream(bmp);
			uploadImg(is);
		}
	}
}
