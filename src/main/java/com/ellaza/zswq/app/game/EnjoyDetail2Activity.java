/*
 * Runs a lucky-wheel draw screen. onCreate loads the current and next prize, and onResume
 * refreshes the point balance. Tapping the wheel's cursor calls reduceScore, which asks the server
 * to deduct points and returns a win status, a user-prize id and a verify code, then spins the
 * wheel to an angle chosen from that status. The view's lottery callback plays a sound and calls
 * checkValidCode, which sends the id and code back and shows the result dialog. Calls share state
 * through fields: prizeId from loadMsg, rewardId and vlideCode from reduceScore, and winState from
 * checkValidCode.
 */
package com.ellaza.zswq.app.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.BaseActivity;
import com.ellaza.zswq.app.bean.PointBean;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.dialog.LotteryDialog;
import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.widget.LotteryRotateView2;
import com.ellaza.zswq.app.widget.LotteryRotateView2.LotteryListener2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 幸运抽奖2
 */
public class EnjoyDetail2Activity extends BaseActivity {
	
	/**
	 * Set to this in onCreate and handed to the HTTP client and its callbacks.
	 */
	private Context mContext;
	
	
	/**12份角度数据*/
	private int[] failVec={1,3,5,7,9,11};
	/**
	 * The wheel is treated as 12 sectors of 30 degrees each. Odd sector numbers are used when
	 * winStatus is "1" and even ones otherwise, so the wheel stops on a sector that matches the
	 * server's result.
	 */
	private int[] succVec={2,4,6,8,10,12};
	
	private TextView nowLotteryTxt;
	private TextView nextLotteryTxt;
	private ImageView nowLotteryImg;
	private TextView scoreTxt;
	
	private LotteryRotateView2 lotteryView;
	
	/**告示*/
	private TextView msgTxt;
	
	
	private  List<PrizeBean> mPrizes;				//奖品数组
	
	
	/**
	 * Taken from nowPrize in loadMsg and sent by reduceScore; it stays 0 if no nowPrize has
	 * arrived.
	 */
	private int prizeId;											//奖品Id
	private LotteryDialog lotteryDialog;
	
	
	/**
	 * Set by checkValidCode before the dialog is shown, so the confirm button can read it; "2"
	 * opens the rewards page.
	 */
	private String winState;
	
	/**
	 * vlideCode and rewardId hold the latest draw from reduceScore and are sent back unchanged by
	 * checkValidCode.
	 */
	private String vlideCode;									//校验码
	private int rewardId;
	
	private DisplayImageOptions options;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fragment_enjoy_detail2);
		mContext=this;
		initNav();
		initViews();
		
		// One shared option set for prize images: the same placeholder is used for empty URLs,
		// while loading and on failure, with memory and disk caching.
		options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.image_loading)
        .showImageOnLoading(R.drawable.image_loading)
        .imageScaleType(ImageScaleType.EXACTLY)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .cacheInMemory(true)
        .showImageOnFail(R.drawable.image_loading)
        .cacheOnDisk(true)
        .displayer(new FadeInBitmapDisplayer(300, true, false, false))
        .build();
		
		/**初始化音效*/
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		// This is the pool's first load, so it gets sound ID 1, which the lottery callback plays.
		soundPool.load(this, R.raw.right, 1);
		
		// Prize info loads once per creation; the balance loads in onResume instead, so it also
		// refreshes when returning from other screens.
		loadMsg();
		
		
	}

	
	/**
	 * Created in onCreate and released in onDestroy.
	 */
	private SoundPool soundPool;
	
	
	@Override
	protected void initViews() {

		
		nowLotteryTxt=(TextView) findViewById(R.id.TextView_lottery_now);
		nextLotteryTxt=(TextView) findViewById(R.id.TextView_lottery_next);
		nowLotteryImg=(ImageView) findViewById(R.id.ImageView_lottery_now);
		
		this.lotteryView=(LotteryRotateView2) findViewById(R.id.lotteryView);
		this.lotteryView.setLotteryImg(R.drawable.plate_lucky);
		
		int margin=ScreenUtil.getPixel(this, 75);
		
		this.lotteryView.setCursorImg(R.drawable.lottery_cursor_icon,margin,0.55f);
		
		lotteryView.setLotteryListener2(new LotteryListener2(){
			@Override
			public void lottery(float angle) {
				// Plays sound 1 at full volume on both channels, with no loop and at normal rate.
				soundPool.play(1, 1, 1, 0, 0, 1);
			    
				// Sends the verify code from the latest reduceScore reply; the dialog appears only
				// after the server answers.
				checkValidCode();
				
			}

			@Override
			public void cursorClick() {
				// Uses whichever prizeId the last loadMsg reply set.
				reduceScore(prizeId);
			}
		});
		
		msgTxt=(TextView) findViewById(R.id.TextView_lottery_txt);//告示
		lotteryDialog=new LotteryDialog(this);
		lotteryDialog.setBtns("确定", "取消");
		lotteryDialog.setOnSubmitClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lotteryDialog.dismiss();
				/**跳转到我的奖品页面*/
				if("2".equals(winState)){
					// Only a winState of "2" leads to the rewards page; other states just close
					// the dialog.
					Intent intent=AppIntent.getMyRewardActivity(EnjoyDetail2Activity.this);
					startActivity(intent);
				}
			}
		});
		lotteryDialog.setOnCancelClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lotteryDialog.dismiss();
			}
		});
		
		 View coin=findViewById(R.id.coinBtn);
		 coin.setOnClickListener(new OnClickListener() {//去货币详情界面
			public void onClick(View v) {
				// A null uid is treated as logged out, so the user is sent to login instead of the
				// score page.
				if(MyApp.uid == null){
					Intent intent=AppIntent.getLoginActivity(EnjoyDetail2Activity.this);
					startActivity(intent);
				}else{
					Intent intent=AppIntent.getMyScoreActivity(EnjoyDetail2Activity.this);
					startActivity(intent);
				}
				
			}
		});
	}
	
	@Override
	protected void initDatas() {
		
	}

	@Override
	public void onResume(){
		super.onResume();
		// Runs on every resume, including the first one after onCreate.
		loadUserScore();
	}
	
	@Override
	public void onDestroy(){
		// The pool is released before super.onDestroy.
		soundPool.release();
		super.onDestroy();
	}
	
	private void initNav() {
		
		TextView navTitle=(TextView) findViewById(R.id.Nav_title);
		navTitle.setText("幸运抽奖");
		
		View leftBtn=findViewById(R.id.Nav_Btn_left);
		leftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					finish();
			}
		});
		
		// Nav text view that loadUserScore fills with the point balance.
		scoreTxt=(TextView) findViewById(R.id.Nav_txt);
	}
	
	/**
	 *  显示顶部数据
	 */
	private void loadMsg(){
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		String url="http://app.example/api/luckyWheel_turnList";
		AsyncHttpClientUtil.getInstance(mContext).get(url, params,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String t) {
						try {
							JSONObject json = new JSONObject(t);
							int code = json.getInt("code");
							// Replies with any code other than 200 are ignored, and the views keep
							// their layout text.
							if (code == 200) {
								JSONObject data = json.getJSONObject("data");
								// Without nowPrize, prizeId keeps its earlier value and the notice
								// says there is no draw.
								if(data.has("nowPrize")){
									String nPrize = data.getString("nowPrize");
									PrizeBean pa = new Gson().fromJson(nPrize, new TypeToken<PrizeBean>() {
													}.getType());
									
									msgTxt.setText(pa.getScoreExplain());
									nowLotteryTxt.setText("本时间段抽奖："+pa.getTitle()+"\n"+pa.getLotteryTime());
									prizeId=pa.getPrizeId();
									ImageLoader.getInstance().displayImage(pa.getImgUrl(), nowLotteryImg, options);
									
								}else{
									msgTxt.setText("暂无抽奖");
								}
								
								
								// nextPrize is optional; if it is absent, the next-prize text is
								// left unchanged.
								if(data.has("nextPrize")){
									String tPrize = data.getString("nextPrize");
									PrizeBean pb = new Gson().fromJson(tPrize, new TypeToken<PrizeBean>() {
													}.getType());
									
									nextLotteryTxt.setText("下次奖品："+pb.getTitle()+"\n"+pb.getLotteryTime());
								}
								
								
							} 
						} catch (JSONException e) {
							e.printStackTrace();
						} 
					}
		});
		
		
	}
	
	
	
	/**
	 * Spinning starts only after the server accepts the deduction, so a failed request leaves the
	 * wheel still and shows the server's msg.
	 */
	private void reduceScore(int prizeId){
		RequestParams params = new RequestParams();
		params.put("prizeId", String.valueOf(prizeId));
		params.put("uid",MyApp.uid );
		String url="http://app.example/api/luckyWheel_reduceScore";
		AsyncHttpClientUtil.getInstance(mContext).get(url, params,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String t) {
						try {
							JSONObject json = new JSONObject(t);
							int code = json.getInt("code");
							if (code == 200) {
								
								// Refreshes the balance at once, since points were just deducted.
								loadUserScore();
								
								JSONObject res = json.getJSONObject("data");
								rewardId=res.getInt("userPrizeId");
								vlideCode=res.getString("verifyCode");
								
								
								String isReward=res.getString("winStatus");
								
								// Index 0 to 5 picks one of the six sectors that match the result.
								int idex=new Random().nextInt(6);
								
								float extraDa=0;
								if("1".equals(isReward)){
									extraDa=failVec[idex]*30;
								}else{
									extraDa=succVec[idex]*30;
								}
								/**至少旋转30圈*/
								float angle=10800+extraDa;
								// 10800 is 30 full turns of 360 degrees, plus the sector offset.
								// Example: winStatus "0" with idex 5 gives succVec[5] = 12, so 12
								// × 30 = 360 and the angle is 11160.
								lotteryView.setAngle(angle);
								lotteryView.start();
								
								
							}else{
								Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
								
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
		});
	}
	
	private void loadUserScore(){
		
		RequestParams params = new RequestParams();
		
		// This request sends MyApp.u, not the uid used by the other requests.
		params.put("u",MyApp.u );		
		AsyncHttpClientUtil.getInstance(this).get("http://app.example/api/baseData_point", params,
				new DefaultAsyncCallback(this) {		
					@Override
					public void onSuccess(String t) {
						try {
							JSONObject json = new JSONObject(t);
							int code = json.getInt("code");
							// Non-200 replies leave the shown balance unchanged.
							if (code == 200) {
								String data = json.getString("data");
								PointBean temp = new Gson().fromJson(data,
										new TypeToken<PointBean>() {
										}.getType());
								scoreTxt.setText(temp.getPoint());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	
	/**
	 * 校验转盘
	 */
	private void checkValidCode(){
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("verifyCode", vlideCode);
		params.put("userPrizeId",String.valueOf(rewardId));
		String url="http://app.example/api/luckyWheel_verifyScore";
		AsyncHttpClientUtil.getInstance(this).get(url, params,
				new DefaultAsyncCallback(this) {
					@Override
					public void onSuccess(String t) {
						try {
							JSONObject json = new JSONObject(t);
							int code = json.getInt("code");
							if (code == 200) {
								
								JSONObject data = json.getJSONObject("data");
								// Stored before show so the dialog's confirm handler reads this
								// draw's status.
								winState = data.getString("winStatus");
								
								// The dialog shows the server's top-level msg, not a local text.
								lotteryDialog.setMsg(json.getString("msg"));
								lotteryDialog.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				});
	}
	
	/**
	 * Filled by Gson from the nowPrize and nextPrize JSON strings, matched by field name; loadMsg
	 * reads only the title, time, explanation, id and image URL.
	 */
	class PrizeBean{
		private String imgUrl;
		
		
		private int islottery;
		private int prizeId;
		private String title;
		private int status;
		private String lotteryTime;
		private String scoreExplain;
		/**
		 * Gson maps this field by its own name, socres, and setScore and getScore read and write
		 * it.
		 */
		private String socres;
		
		public void setScoreExplain(String explain){
			this.scoreExplain=explain;
		}
		
		public String getScoreExplain(){
			return this.scoreExplain;
		}
		
		
		public void setScore(String score){
			this.socres=score;
		}
		
		public String getScore(){
			return socres;
		}
		
		public String getLotteryTime() {
			return lotteryTime;
		}

		public void setLotteryTime(String lotteryTime) {
			this.lotteryTime = lotteryTime;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getIslottery() {
			return islottery;
		}

		public void setIslottery(int islottery) {
			this.islottery = islottery;
		}

		public int getPrizeId() {
			return prizeId;
		}

		public void setPrizeId(int prizeId) {
			this.prizeId = prizeId;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
		
		
	}
	
}
