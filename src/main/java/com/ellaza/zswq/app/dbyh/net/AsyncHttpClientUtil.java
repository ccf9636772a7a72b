/*
 * Wraps one shared loopj AsyncHttpClient and turns each screen's server request into a single
 * method call. Each method copies its arguments into a RequestParams under the field names the
 * server expects. Methods that act for the signed-in user also add the session pair MyApp.uid and
 * MyApp.code. The method then starts an asynchronous GET or POST and returns at once, and the
 * reply reaches the caller only through the callback passed in. Most methods log their params
 * through OurSystem.out before sending. getInstance must run before any request, and because the
 * client is static every instance shares its cookie store and 15-second timeout.
 */
package com.ellaza.zswq.app.dbyh.net;

import android.content.Context;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.dbyh.util.OurSystem;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.io.InputStream;

public class AsyncHttpClientUtil {

	/**
	 * Cached instance returned by getInstance; it is rebuilt whenever it or the shared client is
	 * null.
	 */
	private static AsyncHttpClientUtil instance;
	/**
	 * Static, so every instance sends through the same client and cookie store, and cookies set by
	 * login responses go out with later calls.
	 */
	private static AsyncHttpClient client;
	/**
	 * Context used by cancelRequests as the group of requests to cancel.
	 */
	private Context mContext;
	private LoadingDialog mLoadingDialog;

	/**
	 * The first call builds the instance. Later calls return the cached one and ignore their
	 * context argument: getInstance(a) followed by getInstance(b) returns the object built with a
	 * while both fields are set.
	 */
	public static AsyncHttpClientUtil getInstance(Context context) {
		if (instance == null || client == null) {
			instance = new AsyncHttpClientUtil(context);
		}
		return instance;
	}

	private AsyncHttpClientUtil(Context context) {
		// Guarding on the static client means a second construction keeps the existing client and
		// its cookies instead of replacing them.
		if (client == null) {
			client = new AsyncHttpClient();
			// The library's PersistentCookieStore saves cookies to the app's preferences, so a
			// server session can outlive a process restart.
			PersistentCookieStore myCookieStore = new PersistentCookieStore(
					context);
			client.setCookieStore(myCookieStore);
			// 15000 milliseconds, so a request with no answer within 15 seconds fails through the
			// callback's failure path.
			client.setTimeout(15000);
			mContext = context;
		}
	}

	public void cancelRequests() {
		// Passing true asks the library to interrupt requests that are already running, not only
		// those still queued.
		client.cancelRequests(mContext, true);
	}

	/**
	 * 广告接口
	 */
	public void loadAds(DefaultAsyncCallback callback) {
		// GET with no parameters. This method and the next two use GET, while most other server
		// calls in this class use POST.
		client.get("http://lottery-api.example/?/app/mobile/slides", callback);
	}
	
	/**
	 * 栏目广告接口
	 */
	public void loadCates(DefaultAsyncCallback callback) {
		client.get("http://lottery-api.example/?/app/mobile/xmdb_column", callback);
	}
	
	/**
	 * 消息通知接口
	 */
	public void loadMsg(DefaultAsyncCallback callback) {
		client.get("http://lottery-api.example/?/app/mobile/notice", callback);
	}
	
	/**
	 * 最新上架推荐
	 * @param callback
	 */
	public void LoadNewShopRecommend(DefaultAsyncCallbackShare callback){
		// A POST with no body fields, so the server gets only the cookies held by the shared
		// client.
		client.post("http://lottery-api.example/?/app/mobile/newproduct", callback);
	}
	
	/**
	 * 商品列表
	 * 
	 * @param callback
	 */
	public void loadShopList(String Order, String p, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Both values are sent as strings exactly as given, so the caller formats the order code
		// and the page number.
		params.put("order", Order);
		params.put("p", p);
		OurSystem.out("-------商品列表par ：" + params);
		// The same glist endpoint serves loadSearchList and loadClassifyList, and the server tells
		// them apart by which fields arrive.
		client.post("http://lottery-api.example/?/app/mobile/glist", params, callback);
	}
	
	/**
	 * 问题接口
	 */
	public void loadQuestion(DefaultAsyncCallback callback) {
		client.post("http://lottery-api.example/?/app/mobile/article", callback);
	}

	/**
	 * 商品详情接口
	 * 
	 * @param callback
	 */
	public void loadShopDetails(String id,String prizeId, String qishu,String sid, String biaoshi,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// id is always sent. Each optional value below is added only when it is non-null, so an
		// absent argument leaves out the field instead of sending a null.
		params.put("id", id);
		if(prizeId != null){
		    params.put("yhid",prizeId);
		}
		if(biaoshi != null){
			 params.put("biaoshi",biaoshi);	
		}
		if(sid != null){
			 params.put("sid",sid);	
		}
		if(qishu != null){
			params.put("qishu",qishu);	
		}
		// The viewer id comes from the session and goes under logonuid rather than yhid; anonymous
		// viewers send no user field.
		if(MyApp.uid != null){
	        params.put("logonuid",MyApp.uid);	
		}
		OurSystem.out("----------商品详情par：" + params);
		client.post("http://lottery-api.example/?/app/mobile/detail", params, callback);
	}
	
	/**
	 * 所有参与记录接口
	 * 
	 * @param callback
	 */
	public void loadAllRecord(String shopid,int p, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("shopid", shopid);
		// The int page becomes a decimal string, so p = 2 is sent as "2".
		params.put("p", String.valueOf(p));
		OurSystem.out("-----------所有参与记录par：" + params);
		client.post("http://lottery-api.example/?/app/mobile/buyrecords", params,
				callback);
	}

	/**
	 * 往期揭晓接口
	 * 
	 * @param callback
	 */
	public void loadBefore(String sid,int p, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("sid", sid);
		params.put("p", String.valueOf(p));
		OurSystem.out("-----------往期揭晓par：" + params);
		client.post("http://lottery-api.example/?/app/mobile/agoshop", params, callback);
	}

	/**
	 * 热门搜索接口
	 * 
	 * @param callback
	 */
	public void loadHotSearch(DefaultAsyncCallback callback) {
		client.post("http://lottery-api.example/?/app/mobile/search", callback);
	}
	
	/**
	 * 发现接口
	 * @param callback
	 */
	public void loadFind(DefaultAsyncCallback callback){
		client.post("http://lottery-api.example/?/app/mobile/find", callback);
	}
	//晒单分享列表（传sid时取该商品的晒单）
	public void loadBaskList(int p,String sid,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("p", String.valueOf(p));
		// The user id is optional here and is sent without the session code.
		if(MyApp.uid != null){
			params.put("yhid", MyApp.uid);
		}
		// sid selects the endpoint. With sid "15" the request goes to sp_shaidan with p, yhid and
		// sid; with null it goes to shaidan without a sid.
		if(sid != null){
			params.put("sid", sid);
			client.post("http://lottery-api.example/?/app/shaidan/sp_shaidan", params,callback);
		}else{
			client.post("http://lottery-api.example/?/app/shaidan/shaidan", params,callback);
		}
		// The log call comes after the post has been queued, so the request is not affected by
		// where the logging happens.
		OurSystem.out("-----------晒单分享par ："+params);
	}
	//晒单详情
	public void loadBaskDetails(String id,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		// The share id travels under sd_id, the same key used by the comment, add-comment and like
		// calls below.
		params.put("sd_id", id);
		if(MyApp.uid != null){
			params.put("yhid", MyApp.uid);
		}
		OurSystem.out("-----------晒单详情par ："+params);
		client.post("http://lottery-api.example/?/app/shaidan/detail", params,callback);	
	}
	//评论列表
	public void loadBaskComment(String sdId,int p,DefaultAsyncCallbackShare callback){
		RequestParams params = new RequestParams();
		params.put("sd_id", sdId);
		// The page is converted from int, so p = 1 is sent as "1".
		params.put("p", String.valueOf(p));
		OurSystem.out("-----------晒单评论列表par ："+params);
		client.post("http://lottery-api.example/?/app/shaidan/comment", params,callback);
	}
	//添加评论
	public void loadBaskAddComment(String sdId,String content,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("sd_id", sdId);
		// Unlike the list calls, the session pair is added without a null check, so these write
		// actions expect a signed-in user.
		params.put("yhid", MyApp.uid);
		params.put("code",MyApp.code);
		params.put("content", content);
		OurSystem.out("-----------晒单添加评论par ："+params);
		client.post("http://lottery-api.example/?/app/shaidan/addcomment", params,callback);
		
	}
	//点赞
	public void loadBaskParise(String sdId,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		// The same session pair and sd_id as adding a comment, with no content field.
		params.put("sd_id", sdId);
		params.put("yhid", MyApp.uid);
		params.put("code",MyApp.code);
		OurSystem.out("-----------晒单点赞par ："+params);
		client.post("http://lottery-api.example/?/app/shaidan/dian_zan", params,callback);
	}
	
	
	//发送验证码
	public void SendSMS(String mobile,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		// Sends the mobile number alone; LoadSendImgCode posts to the same sendCode endpoint with
		// image-code fields added.
		params.put("mobile", mobile);
		
		OurSystem.out("------------发送验证par："+params);
		client.post("http://lottery-api.example/?/app/user/sendCode", params, callback);
	}
	
	
	/**
	 * 注册
	 * 
	 * @param callback
	 */
	public void reg(String phone,String password, String name,String acode,String recommend,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// name and recommend must be non-null because equals is called on them. An empty string
		// leaves the field out, so name "" sends no nickname.
		if(!name.equals("")){
		    params.put("nickname", name);
		}
		
		params.put("mobile", phone);
		params.put("password", password);
		// The SMS code is sent under code, the same key that session calls use for MyApp.code.
		params.put("code",acode);
		if(!recommend.equals("")){
		    params.put("tid",recommend);
		}
		// Only the mobile number is logged, so the password and code are not written to the log
		// here.
		OurSystem.out("-----------注册par ：mobile=" + phone);
		client.post("http://lottery-api.example/?/app/user/addUser", params, callback);
	}
	
	/**
	 * 登陆
	 * 
	 * @param loginName
	 * @param password
	 * @param callback
	 */
	public void login(String loginName, String password, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The login name is sent under mobile, so the server expects a phone number as the
		// identifier.
		params.put("mobile", loginName);
		params.put("password", password);
		OurSystem.out("---------登陆par：mobile="+loginName);
		client.post("http://lottery-api.example/?/app/user/userLogin", params, callback);
	}
	
	/**
	 * 注销登陆
	 */
	public void logout(String uid,String code,DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Takes the uid and code as arguments instead of reading MyApp, so the caller chooses
		// which session to end.
		params.put("yhid", uid);
		params.put("code", code);
		client.post("http://lottery-api.example/?/app/user/cook_end",params,callback);
	}
	
	//修改，检查号码
	public void sendSMSfind(String phone,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();	 
		params.put("mobile", phone);	
		OurSystem.out("-----------修改，检查号码par："+params);
		// The number-check step uses findpass. sendSMScode below posts the same single field to
		// send_code.
		client.post("http://lottery-api.example/?/app/user/findpass", params,callback);
	}
	//修改，发验证码
	public void sendSMScode(String phone,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();	 
		params.put("mobile", phone);	
		OurSystem.out("-----------修改，发验证码par："+params);
		client.post("http://lottery-api.example/?/app/user/send_code", params,callback);
	}
	
	//检测验证码
	public void CheckCode(String phone,String acode,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("mobile", phone);	
		// The verification code goes under yzm, the key that fixPwd and ModifyPhoneNum also use
		// for SMS codes.
		params.put("yzm", acode);
		OurSystem.out("---------------检测验证码par："+params);
		client.post("http://lottery-api.example/?/app/user/_checkcode", params,callback);
	}
	
	//修改，修改密码
	public void fixPwd(String acode,String phone,String password,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("yzm", acode);
		params.put("mobile", phone);
		// The new password is sent as pass, while login and reg use the key password.
		params.put("pass",password);
		OurSystem.out("-----------修改，修改密码par：mobile="+phone);
		client.post("http://lottery-api.example/?/app/user/editpass", params,callback);
	}
	
	/**
	 * 修改昵称
	 * @param nickname
	 * @param callback
	 */
	public void modifyNickName(String nickname, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// The new nickname is sent under the key username.
		params.put("username", nickname);
		OurSystem.out("---------------修改昵称par："+params);
		client.post("http://lottery-api.example/?/app/home/nickname", params, callback);
	}
	
	//修改手机号码，发送验证码
	public void ModifyPhoneNumSendCode(String phonenumber,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		// This step and ModifyPhoneNum send the same session pair and new mobile number; the
		// second adds the SMS code as yzm.
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		params.put("mobile", phonenumber);
		OurSystem.out("-----------修改手机号码 发送验证码" + params);
		client.post("http://lottery-api.example/?/app/home/phone", params, callback);		
	}
	//修改手机号码
	public void ModifyPhoneNum(String phonenumber,String acode,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		params.put("mobile", phonenumber);
		params.put("yzm", acode);
		OurSystem.out("-----------修改手机号码" + params);
		client.post("http://lottery-api.example/?/app/home/editPhone", params, callback);		
	}
	
	//获取我的晒单
	public void MyBaskList(int pgnm,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// The page number is converted from int, so page 3 is sent as "3".
		params.put("p", String.valueOf(pgnm));
		client.post("http://lottery-api.example/?/app/home/myShaidan", params, callback);		
	}
	
	//修改头像
	public void FixHeadImg(InputStream is,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// Putting an InputStream makes the body multipart. The stream is read when the request
		// runs, after this method returns, so it must stay open until then.
		params.put("img", is);
		OurSystem.out("----------修改头像："+params);
		client.post("http://lottery-api.example/?/app/home/editPhoto", params, callback);	
	}
	/**
	 * 上传图片，返回图片的URL
	 * @param is
	 * @param callback
	 */
	public void UpLoadImg(InputStream is,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		// Carries only the image stream, with no session fields.
		params.put("img", is);
		OurSystem.out("----------上传图片："+params);
		client.post("http://lottery-api.example/?/app/home/uploadimg", params, callback);	
	}
	/**
	 * 修改/保存地址
	 * @param Adname 姓名
	 * @param Adnumber 号码
	 * @param Adaddress 地址
	 * @param province 省份
	 * @param city 城市
	 * @param area 地区
	 * @param isDefalAd 是否默认地址
	 * @param type 类型：1为保存/2为修改
	 * @param id 地址ID(只有在type=2的时候需要填)
	 */
	public void SaveAddress(String Adname, String Adnumber,
			String Adaddress, String province, String city, String area,String remark,
			String isDefalAd, String type, String id,String status,String sheng_id,String shi_id,String xian_id,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Every argument is added without a null check. type and id choose between saving a new
		// address and editing an existing one, so type "2" with id "8" targets address 8.
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		params.put("sheng", province);
		params.put("shi", city);
		params.put("xian", area);
		params.put("shouhuoren", Adname);
		params.put("mobile", Adnumber);
		params.put("jiedao", Adaddress);
		params.put("moren", isDefalAd);
		params.put("type", type);
		params.put("id", id);
		params.put("status",status);
		params.put("remark", remark);
		// The region is sent twice, as the names above and as these three ids.
		params.put("sheng_id",sheng_id);
		params.put("shi_id",shi_id);
		params.put("xian_id",xian_id);
		OurSystem.out("----------保存/修改 par:" + params);
		// LoadBeanShouHuoInfo posts a different field set to the same modification endpoint.
		client.post("http://lottery-api.example/?/app/home/modification", params, callback);
	}
	//我的夺宝记录
	public void IndianaList(String type,int pgnm,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		params.put("type", type);
		// The page is converted from int, while type is passed through unchanged.
		params.put("p", String.valueOf(pgnm));
		OurSystem.out("----------夺宝记录" + params);
		client.post("http://lottery-api.example/?/app/home/myBuyList", params, callback);	
	}
	
	//搜索列表
	public void loadSearchList(String search, int pgnm, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Posts to the glist endpoint like loadShopList. The search field tells the server this is
		// a search, and no session code is sent.
		params.put("search", search);
		params.put("p", String.valueOf(pgnm));
		
		//已登录时带上用户id
		if(MyApp.uid != null){
			params.put("yhid", MyApp.uid);
		}
		
		client.post("http://lottery-api.example/?/app/mobile/glist", params,
				callback);
	}
	
	//分类列表（type为"3"时取会员商品）
	public void loadClassifyList(String cateid, int pgnm, String type,DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("cateid", cateid);
		params.put("p", String.valueOf(pgnm));
		// The log runs before the branch, so on the vipShop path the logged params do not yet
		// include yhid and code.
		OurSystem.out("----------分类列表par：" + params);

		
		// Calling equals on the literal keeps a null type from throwing. Type "3" adds the session
		// pair and posts to vipShop, and any other value, null included, posts cateid and p to
		// glist.
		if("3".equals(type) )
		{
			 params.put("yhid", MyApp.uid);
			 params.put("code", MyApp.code);
			 client.post("http://lottery-api.example/?/app/mobile/vipShop", params, callback);
		}
		else{
			client.post("http://lottery-api.example/?/app/mobile/glist", params,
				callback);
		}
	}
	//个人中心基本资料
	public void LoadInfo(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Session pair only; compare loadInfo, which differs only in letter case and posts to a
		// different endpoint.
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		OurSystem.out("----------个人资料par" + params);
		client.post("http://lottery-api.example/?/app/home/myhome", params, callback);
	}
/*******分类拉取配置信息*******/
	public void loadClassify(DefaultAsyncCallback callback){
		// Takes no parameters; the category configuration comes back through the callback.
		client.post("http://lottery-api.example/?/app/mobile/category", callback);
	}
	//夺宝详情
	public void LoadIndanaDetailData(String shop_id,String user_id,String ta, DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("shopid", shop_id);
		// ta must be non-null. With ta "1" the user_id argument is sent as yhid, and with any
		// other value the session uid is sent and user_id is ignored.
		if(ta.equals("1")){
			params.put("yhid", user_id);
		}
		else{
			params.put("yhid", MyApp.uid);
		}
		OurSystem.out("-----------夺宝详情par" + params);
		client.post("http://lottery-api.example/?/app/mobile/buyDetail", params, callback);
	}
	//夺宝我的号码
	public void LoadIndanaNumberData(String id, DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		// Only the record id is sent, with no session fields.
		params.put("id", id);
		OurSystem.out("-------夺宝号码par" + params);
		client.post("http://lottery-api.example/?/app/mobile/buynumber", params, callback);
	}
	//中奖纪录
	public void LoadWinRecord(int p, DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		params.put("p", String.valueOf(p));
		OurSystem.out("-------中奖纪录par" + params);
		client.post("http://lottery-api.example/?/app/home/orderlist",params,callback);	
	}
	//中奖纪录详情
	public void LoadWinRecordDetails(String id, DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// Posts to the same orderlist endpoint as LoadWinRecord; this added id field is what
		// selects a single record.
		params.put("id", id);
		OurSystem.out("----++++中奖纪录详情par" + params);
		client.post("http://lottery-api.example/?/app/home/orderlist",params,callback);	
	}
	
	//升级接口
	/****
	 * 
	 * @param version 版本号
	 * @param callback
	 */
	public void LoadVersion(String version,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("version", version);
		// This is the fixed string "1", sent alongside the caller's version string.
		params.put("type", "1".toString());
		OurSystem.out("----------升级par："+params);
		client.post("http://lottery-api.example/?/app/home/version",params,callback);
	}
/*******用户中心*********/
	public void LoadUserCenter(String id,String type,int pgnm,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		// Two user ids are sent: now_yhid is the session user and yhid is the user being viewed.
		params.put("now_yhid", MyApp.uid);
		params.put("yhid", id);
		params.put("type", type);
		params.put("p", String.valueOf(pgnm));
		OurSystem.out("----------个人中心par："+params);
		client.post("http://lottery-api.example/?/app/mobile/getUserBuyList",params,callback);
	}
/**********最新揭晓**************/
	/**
	 *
	 * @param p 页码
	 * @param callback
	 */
	public void LoadNew(String p,String cateID,DefaultAsyncCallbackShare callback){
		RequestParams params = new RequestParams();
		// The category is optional, and the page string goes through unchanged.
		if(cateID != null){
			params.put("cateid",cateID);
		}
		params.put("p", p);
		OurSystem.out("----------最新揭晓par："+params);
		client.post("http://lottery-api.example/?/app/mobile/lottery",params,callback);
	}

	/**
	 * 猜您中意
	 * @param callback
	 */
	public void LoadGuess(DefaultAsyncCallbackShare callback){
		// Takes no parameters and, like the other Share-callback calls, hands the reply to a
		// DefaultAsyncCallbackShare.
		client.post("http://lottery-api.example/?/app/mobile/userlike",callback);
	}
	
	//我的购物车列表
	public void LoadCarList(String shopid,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("shopid", shopid);
		// The shop id is always sent. The user id is added when signed in, and the session code is
		// never added here.
		if(MyApp.uid != null){
		    params.put("yhid", MyApp.uid);
		}
		OurSystem.out("----------购物车清单页par："+params);
		client.post("http://lottery-api.example/?/app/cart/cartlist",params,callback);
	}
	/**
	 * 我的通知
	 * @param callback
	 */
	public void loadInfo(DefaultAsyncCallback callback) {
		RequestParams params=new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// Posts to tongzhi, while LoadInfo with a capital L posts to myhome. Java names are
		// case-sensitive, so the two are easy to confuse.
		client.post("http://lottery-api.example/?/app/home/tongzhi", params, callback);
	}
	/**
	 * 地址列表
	 * @param callback
	 */
	public void LoadAddress(String id, String status, DefaultAsyncCallback callback) {
		RequestParams params=new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// id and status are sent as given with no null checks; the same endpoint returns the
		// address list.
		params.put("id", id);
		params.put("status", status);
		OurSystem.out("----------地址列表"+params);
		client.post("http://lottery-api.example/?/app/home/site", params, callback);
	}
	/**
	 * 删除地址
	 * @param id
	 * @param callback
	 */
	public void DeleteAddress(String id, DefaultAsyncCallback callback){
		RequestParams params=new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// Only the address id selects what is removed, together with the session pair.
		params.put("id", id);
		OurSystem.out("----------删除地址"+params);
		client.post("http://lottery-api.example/?/app/home/remove", params,callback);
	}
/*****充值记录*****/
	/**
	 * 
	 * @param p 页码
	 * @param callback
	 */
	public void LoadRechargeRecord(int p,DefaultAsyncCallback callback){
		RequestParams params=new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// The int page becomes a string, so page 1 is sent as "1".
		params.put("p", String.valueOf(p));
		OurSystem.out("----------充值记录par："+params);
		client.post("http://lottery-api.example/?/app/home/getUserRecharge", params,callback);
	}
/*****我的红包******/
	public void LoadMyPacketInfo(int p,String type,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// The caller's type argument goes out under the key status.
		params.put("status", type);
		params.put("p", String.valueOf(p));
		OurSystem.out("-----我的红包"+params);
		client.post("http://lottery-api.example/?/app/home/hongbao", params, callback);
	}
/******图文详情********/
	public void LoadContentDet(String id, DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		// The caller's id is sent under shopid.
		params.put("shopid", id);
		OurSystem.out("--------图文详情par:"+params);
		client.post("http://lottery-api.example/?/app/mobile/content", params, callback);
	}
/*******选中某人查看个人中心******/
	public void LoadUserCenterInfo(String id,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		// yhid here is the other user's id passed in, not the session uid, and no code is sent.
		params.put("yhid", id);
		OurSystem.out("---------------别人的个人中心par："+params);
		client.post("http://lottery-api.example/?/app/mobile/userindex", params, callback);
	}
/******兑换积分********/
	public void LoadExchangScore(String score,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("yhid",MyApp.uid);
		params.put("code",MyApp.code);
		// The score amount is sent as the caller's string under jifen.
		params.put("jifen",score);
		OurSystem.out("------------兑换积分par："+params);
		client.post("http://lottery-api.example/?/app/home/getjifen",params,callback);
	}
/******兑换红包*******/
	public void LoadExchangeRedBeg(String exchangeNum,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("yhid",MyApp.uid);
		params.put("code",MyApp.code);
		// The exchange amount goes under number.
		params.put("number",exchangeNum);
		OurSystem.out("------------兑换红包par："+params);
		client.post("http://lottery-api.example/?/app/home/gethongbao",params,callback);
	}
/******我的兑换*****/
	public void LoadMyExchangRecord(String p,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code",MyApp.code);
		// Here the page arrives as a string and is sent unchanged.
		params.put("p", p);
		OurSystem.out("++++++我的兑换par"+params);
		client.post("http://lottery-api.example/?/app/home/record", params, callback);
	}
/******个人中心介绍*******/
	public void loadAbout(DefaultAsyncCallback callback){
		RequestParams params=new RequestParams();
		// Only the user id is sent, without the session code.
		params.put("yhid", MyApp.uid);
		client.post("http://lottery-api.example/?/app/home/about", params, callback);
	}
/******计算公式详情******/
	public void LoadCount(String shopid,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		// The shop id is the only field.
		params.put("shopid", shopid);
		OurSystem.out("---------计算详情par："+params);
		client.post("http://lottery-api.example/?/app/mobile/calResult", params, callback);
	}
	/**
	 * 获取开奖张数
	 * @param callback
	 */
	public void loadOpenPirze(DefaultAsyncCallback callback) {
		// No parameters; the result comes back through the callback.
		client.post("http://lottery-api.example/?/app/mobile/getURL", callback);
	}
	/**
	 * 我要推广分享
	 * @param callback
	 */
	public void loadGeneralizeShare(DefaultAsyncCallbackShare callback) {
		RequestParams params = new RequestParams();
		// Only the user id is sent, and the reply goes to a DefaultAsyncCallbackShare.
		params.put("yhid", MyApp.uid);
		client.post("http://lottery-api.example/?/app/home/share", params, callback);	
	}
	/**
	 * 收货信息添加
	 * @param site_id 地址id
	 * @param record_id 订单id
	 * @param callback
	 */
	public void UpLoadShouHuoInfo(String site_id,String record_id, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// The argument order and the keys cross: record_id is sent as id and site_id as siteid.
		params.put("id", record_id);
		params.put("siteid", site_id);
		OurSystem.out("++++++确定地址par"+params);
		client.post("http://lottery-api.example/?/app/home/peisong", params, callback);	
	}
	/**
	 *确认收货 
	 */
	public void LoadAccomplishOrder(String record_id,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// The record id is sent as id with the session pair to mark the order complete.
		params.put("id", record_id);
		client.post("http://lottery-api.example/?/app/home/accomplish", params, callback);	
	}
	/**
	 * 添加晒单
	 */
	public void SubmitShareBask(String id,String imgPath, String shopID,String title,String content,DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// The image is sent as a path or URL string under fileurl_tmp, not as a file upload.
		params.put("fileurl_tmp",imgPath);
		params.put("shopid",shopID);
		params.put("title",title);
		params.put("content",content);
		params.put("id",id);
		OurSystem.out("++++++添加晒单par"+params);
		client.post("http://lottery-api.example/?/app/home/singleinsert", params, callback);	
	}
	/**
	 * 购物车清单结算
	 */
	public void LoadCarJiesuan(String shopinfo,DefaultAsyncCallback callback){
		RequestParams params =new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// The cart string is passed through unchanged; loadOrderSubmit sends a cart string under
		// the same key with payment choices added.
		params.put("cart", shopinfo);
		OurSystem.out("----------购物清单结算par："+params);
		client.post("http://lottery-api.example/?/app/cart/pay", params, callback);	
	}
	/**
	 * 结算支付提交
	 */
	public void loadOrderSubmit(String shopinfo,String hongbaoID,String payID,String moneyID, DefaultAsyncCallback callback) {
		RequestParams params=new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		params.put("cart", shopinfo);
		// The red-packet, payment and money ids go under the short keys hid, pid and mid.
		params.put("hid", hongbaoID);
		params.put("pid", payID);
		params.put("mid", moneyID);
		OurSystem.out("----------结算支付提交par："+params);
		client.post("http://lottery-api.example/?/app/cart/paysubmit", params, callback);
	}
	/**
	 *订单提交回调
	 */
	public void loadCallBack(String ordernumber,int status,String shopid,String hongbaoID,String payID, String moneyID,DefaultAsyncCallback callback) {
		RequestParams params=new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
	    params.put("ordernumber", ordernumber);
	    // The shop id argument is sent under the key id.
	    params.put("id", shopid);			
		OurSystem.out("----------订单提交回调par："+params);
		client.post("http://lottery-api.example/?/app/cart/qiantai", params, callback);
	}
	/**
	 * 充值支付类表
	 */
	public void loadRechargePayList(DefaultAsyncCallback callback) {
		RequestParams params=new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		OurSystem.out("-----------充值支付列表par ："+params);
		client.post("http://lottery-api.example/?/app/home/userrecharge", params, callback);
	}
	/**
	 * 充值支付类表提示
	 */
	public void loadRechargePayListTishi(DefaultAsyncCallbackShare callback) {
		RequestParams params=new RequestParams();
		// Logs an empty params object, because this request carries no fields.
		OurSystem.out("-----------充值支付列表par ："+params);
		client.post("http://lottery-api.example/?/app/mobile/recharge", params, callback);
	}
	/**
	 * 充值提交
	 */
	public void loadRechargeSubmit(String money,String zhifu, DefaultAsyncCallback callback) {
		RequestParams params=new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// The amount and the payment method are both sent as the caller's strings.
		params.put("money", money);
		params.put("zhifu", zhifu);
		OurSystem.out("----------充值提交par："+params);
		client.post("http://lottery-api.example/?/app/home/addmoney", params, callback);
	}
	/**
	 *充值提交回调
	 */
	public void loadRechargeCallBack(String ordernumber,int status,DefaultAsyncCallback callback) {
		RequestParams params=new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		params.put("order", ordernumber);
		// The int status is converted, so 1 becomes "1", and the order number goes under order
		// rather than ordernumber.
		params.put("status", String.valueOf(status));			
		OurSystem.out("----------充值提交回调par："+params);
		client.post("http://lottery-api.example/?/app/home/appcalback", params, callback);
	}
	//积分兑换列表
		public void LoadScoreValue(DefaultAsyncCallback callback){
			// A POST with no parameters to the exchange list.
			client.post("http://lottery-api.example/?/app/home/duihuan", callback);
		}
	/*****
	 * 我的收益
	 * @param callback
	 */
	public void loadMyIncome(String p,DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// The page is a string passed through unchanged.
		params.put("p", p);
		client.post("http://lottery-api.example/?/app/home/shareList", params, callback);
	}

	/**
	 * 第三方登录
	 * @param openid
	 * @param uid
	 * @param nickname
	 * @param profileImage
	 * @param loginType 登录类型
	 * @param callback
	 */
	public void ThirdLogin(String openid,String uid,String nickname,String profileImage,int loginType,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("openid",openid);
		params.put("uid",uid);
		params.put("nickname",nickname);
		params.put("profileImage",profileImage);
		// The int login type is converted, so 2 is sent as "2". The other identity fields are sent
		// as given.
		params.put("loginType",String.valueOf(loginType));
		OurSystem.out("---------第三方登录par："+params);
		client.post("http://lottery-api.example/?/app/user/callback",params,callback);
	}
	/**
	 * 签到相关，每日签到，七日签到，签到规则
	 * @param callback
	 */
	public void LoadSignOnInfo(DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		// The session pair alone fetches the sign-in data for the current user.
		params.put("yhid",MyApp.uid);
		params.put("code",MyApp.code);
		client.post("http://lottery-api.example/?/app/home/dj_qiandao",params,callback);
	}
	//获取签到送积分送X红包
	public void LoadSignOnVlaue(DefaultAsyncCallbackShare callback)
	{
		RequestParams params = new RequestParams();
		// Sends only the fixed type "1", with no session fields.
		params.put("type","1");
		client.post("http://lottery-api.example/?/app/home/tishi",params,callback);		
	}
	//签到
	public void LoadSignOn(String type,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// The caller's type is sent with the session pair to perform the sign-in.
		params.put("type", type);
		OurSystem.out("每日签到par："+params);
		client.post("http://lottery-api.example/?/app/home/qiandao", params, callback);
	}
	
	/****
	 * 新人红包
	 */
	public void loadNewBag(DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		// The session pair alone.
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		client.post("http://lottery-api.example/?/app/home/new_bag", params, callback);	
	}
	/***
	 * 是否显示分享成功
	 * @param status
	 * (status: -1：关闭分享弹框   0：未分享    1：分享成功)
	 */
	public void loadShareSuccess(String status,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		// Sends the status string with the user id but without the session code.
		params.put("status", status);
		OurSystem.out("分享是否成功par："+params);
		client.post("http://lottery-api.example/?/app/home/addTuiGuang", params, callback);
	}
	/***
	 * 团队招募相关
	 */
	public void loadRecruit(DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		// This call and the recruit calls after it send the session pair and differ only in
		// endpoint; loadRecruitRecord also adds a page.
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		client.post("http://lottery-api.example/?/app/mobile/zhaomu", params, callback);
	}
	/***
	 * 招募规则相关的文字信息
	 * @param callback
	 */
	public void loadRecruitRuleMessage(DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		client.post("http://lottery-api.example/?/app/mobile/td_article", params, callback);	
	}
	/***
	 * 实时招募规则
	 * @param callback
	 */
	public void loadRecruitRule(DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		client.post("http://lottery-api.example/?/app/mobile/zhaorule", params, callback);	
	}
	/***
	 * 招募记录
	 */
	public void loadRecruitRecord(int p,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// The page is converted from int, so 2 is sent as "2".
		params.put("p", String.valueOf(p));
		client.post("http://lottery-api.example/?/app/mobile/tdrecord", params, callback);	
	}
	/***
	 * 招募排行榜
	 * @param callback
	 */
	public void loadRecruitRanking(DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		client.post("http://lottery-api.example/?/app/mobile/tdlist", params, callback);	
	}
	/***
	 * 获取领取红包
	 */
	public void loadGetHongbao(DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code); 
		client.post("http://lottery-api.example/?/app/home/get_hongbao", params, callback);	
	}
	/***
	 * 获取设置信息
	 * @param callback
	 */
	public void loadSetInfo(DefaultAsyncCallback callback)
	{
		// No parameters are sent for the settings.
		client.post("http://lottery-api.example/?/app/home/setup", callback);	
	}
	/***
	 * 意见反馈
	 */
	public void loadFeedBack(String type,String mobile,String content,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		// None of the three values is checked, and no session fields are sent.
		params.put("type", type);
		params.put("mobile", mobile);
		params.put("content", content);
		OurSystem.out("---------意见反馈par："+params);
		client.post("http://lottery-api.example/?/app/home/feedback", params, callback);	
	}
	/**
	 * 获取服务协议
	 */
	public void loadServiceContract(DefaultAsyncCallback callback)
	{
		client.post("http://lottery-api.example/?/app/home/service", callback);	
	}
	/**
	 * 获取心愿清单
	 */
	public void loadWishList(int p,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// The int page is converted, so 1 is sent as "1".
		params.put("p", String.valueOf(p));
		OurSystem.out("---------心愿清单par："+params);
		client.post("http://lottery-api.example/?/app/home/wish", params, callback);	
	}
	/**
	 * 添加心愿
	 * @param title标题
	 * @param content内容
	 * @param callback
	 */
	public void loadAddWish(String title,String content,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// Title and content are sent as given with the session pair.
		params.put("title", title);
		params.put("content",content);
		OurSystem.out("---------添加心愿par："+params);
		client.post("http://lottery-api.example/?/app/home/addwish", params, callback);	
	}
	/**
	 * 计算详情提示
	 */
	public void loadComputeDetailTishi(DefaultAsyncCallbackShare callback)
	{
		RequestParams params = new RequestParams();
		// Logs an empty params object; the request has no fields.
		OurSystem.out("-----------计算详情提示par ："+params);
		client.post("http://lottery-api.example/?/app/mobile/tishi",params,callback);
	}
	//分享
	public void loadShare(String sid,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		// The user id is sent without the session code, together with the sid.
		params.put("sid", sid);
		OurSystem.out("---------商品详情分享par："+params);
		client.post("http://lottery-api.example/?/app/home/detaile_share", params, callback);	
	}
	/***
	 * 购买实物的时候提交的收货信息
	 * @param dizhiID选中的地址ID,没选中的话则穿“”
	 * @param sheng省，如果没选中的话，则添加收购人地址，如果选中的话，则只用城市就OK了
	 * @param shi市
	 * @param xian县
	 * @param shouhuoren收货人
	 * @param mobile电话
	 * @param jiedao街道
	 * @param moren默认地址，选了的话，填1，没选的话，不填
	 * @param type 哪种游戏（网游：1，电游:2，其他:3，微信红包：4，现金红包:5）
	 * @param status 是否保存到通讯录，(1：选中   0：未选中)
	 * @param qq qq
	 * @param game_name 游戏名称
	 * @param game_number 游戏账号
	 * @param game_zone 游戏分区
	 * @param game_nickname 游戏昵称
	 * @param remark备注
	 */
	public void LoadBeanShouHuoInfo(String dizhiID,String sheng,String shi,String xian,String shouhuoren,String mobile,String jiedao,String moren,String type,String status,String qq,String game_name,String game_number,String game_zone,String game_nickname,String remark,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		// All sixteen string arguments are added unchecked. This posts to the same modification
		// endpoint as SaveAddress, but with the qq and game fields and without the region ids.
		params.put("code", MyApp.code);
		params.put("yhid", MyApp.uid);
		params.put("id", dizhiID);
		params.put("sheng", sheng);
		params.put("shi", shi);
		params.put("xian", xian);
		params.put("shouhuoren", shouhuoren);
		params.put("mobile", mobile);
		params.put("jiedao", jiedao);
		params.put("moren", moren);
		params.put("type", type);		
		params.put("status", status);
		params.put("qq", qq);
		params.put("game_name", game_name);
		params.put("game_number", game_number);
		params.put("game_zone", game_zone);
		params.put("game_nickname", game_nickname);
		params.put("remark", remark);
		
		OurSystem.out("商品收货信息par："+params);
		client.post("http://lottery-api.example/?/app/home/modification",params, callback);	
	}
	/**
	 * 获得所有的省
	 * @param callback
	 */
	public void LoadSheng(DefaultAsyncCallback callback)
	{
		// A request with no fields lists the provinces. LoadShi and LoadXian post to the same
		// sheng endpoint, and the number of ids sent selects the level.
		client.post("http://lottery-api.example/?/app/home/sheng", callback);	
	}
	/**
	 * 得到城市列表
	 * @param shengId
	 * @param callback
	 */
	public void LoadShi(String shengId,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		// Adding shengid alone asks the same endpoint for that province's cities.
		params.put("shengid", shengId);
		OurSystem.out("---------市idpar："+params);
		client.post("http://lottery-api.example/?/app/home/sheng", params, callback);	
	}
	/**
	 * 获取县列表
	 * @param shengId
	 * @param shiId
	 * @param callback
	 */
	public void LoadXian(String shengId,String shiId,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("shengid", shengId);
		// Sending both shengid and shiid narrows the same endpoint to counties.
		params.put("shiid", shiId);
		OurSystem.out("---------县idpar："+params);
		client.post("http://lottery-api.example/?/app/home/sheng", params, callback);		
	}
	/**
	 * 推送等
	 * @param ver
	 * @param callback
	 */
	public void LoadKey(String ver,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		// The type is fixed at "1", and the caller's version goes under ver.
		params.put("type", "1");
		params.put("ver", ver);
		OurSystem.out("---------推送等par："+params);
		client.post("http://lottery-api.example/?/app/mobile/prompt", params, callback);		
	}
	/**
	 * 中奖提示
	 * @param callback
	 */
	public void LoadWinningTishi(DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		// The session pair alone; the key order does not matter to the request.
		params.put("code", MyApp.code);
		params.put("yhid", MyApp.uid);
		OurSystem.out("---------中奖提示："+params);
		client.post("http://lottery-api.example/?/app/home/zjdhy", params, callback);			
	}
	/**
	 * 第三方登录开关
	 */
	public void ThirdLoginSwitch(String ver,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("ver",ver);
		// The device is fixed at "1" next to the caller's version.
		params.put("device", "1");
		OurSystem.out("---------第三方登录开关par："+params);
		client.post("http://lottery-api.example/?/app/mobile/morevalid",params, callback);			
	}
	/**
	 * 搜索记录
	 * @param callback
	 */
	public void loadSearchRecord(DefaultAsyncCallback callback)
	{
		// Fields are sent only when both uid and code are set. If either one is null, for example
		// uid set but code null, the POST goes out with no fields at all.
		if(MyApp.uid != null && MyApp.code != null){
			RequestParams params = new RequestParams();
			params.put("yhid", MyApp.uid);
			params.put("code", MyApp.code);
			OurSystem.out("---------搜索记录par："+params);
			client.post("http://lottery-api.example/?/app/home/find_search_record",params, callback);			
		}else{
			client.post("http://lottery-api.example/?/app/home/find_search_record", callback);			
		}
	}
	/**
	 * 删除搜索记录
	 * @param callback
	 */
	public void loadDeleteSearchRecord(DefaultAsyncCallback callback)
	{
		// The same rule as loadSearchRecord: both session values are needed, or the request is
		// sent empty.
		if(MyApp.uid != null && MyApp.code != null){
			RequestParams params = new RequestParams();
			params.put("yhid", MyApp.uid);
			params.put("code", MyApp.code);
			OurSystem.out("---------清空搜索记录par："+params);
			client.post("http://lottery-api.example/?/app/home/delete_search_record",params, callback);			
		}else{
			client.post("http://lottery-api.example/?/app/home/delete_search_record", callback);			
		}
	}
	
	/**
	 *邀请朋友 三级分销邀请好友
	 * @param p 页码
	 * @param type 1：1级 2：2级 3：3级 4：4级
	 * @param callback
	 */
	public void LoadInviteFriendsInfo(int p,int type,DefaultAsyncCallback callback)
	{
		
		
		RequestParams params = new RequestParams();
		// Page and level are always sent, for example p 1 and type 2 as "1" and "2". The session
		// pair is added only when both values are set.
		params.put("p", String.valueOf(p));
		params.put("type", String.valueOf(type));	
		if(MyApp.uid != null && MyApp.code != null){		
			params.put("yhid", MyApp.uid);
			params.put("code", MyApp.code);
		}
		OurSystem.out("---------三级分销邀请好友par："+params);
		client.post("http://lottery-api.example/?/app/home/three_distribution",params, callback);	
	
	}
	/**
	 * 邀请朋友 三级分销说明
	 * @param callback
	 */
	public void LoadInviteExplain(DefaultAsyncCallback callback)
	{		
		// A POST with no fields for the explanation text.
		client.post("http://lottery-api.example/?/app/home/distribution_role", callback);	
	}
	/**
	 * 邀请朋友 排行榜
	 * @param callback
	 */
	public void LoadInviteFriendsRankList(DefaultAsyncCallback callback)
	{
		// A POST with no fields for the ranking list.
		client.post("http://lottery-api.example/?/app/home/distribution_ranking", callback);	
	}
	/**
	 * 我的房间
	 * @param type 1 房间头，2房间尾
	 * @param p
	 * @param callback
	 */
	public void LoadMyHome(String type,String p,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		params.put("type", type);
		// type and p are strings passed through unchanged.
		params.put("p", p);
		OurSystem.out("---------我的房间par："+params);
		client.post("http://lottery-api.example/?/app/home/my_room",params, callback);	
	}
	
	/**
	 * 房间历史记录
	 * @param callback
	 */
	public void LoadRoomHistory(DefaultAsyncCallback callback)
	{
		// The session pair alone selects whose room history is returned.
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		OurSystem.out("---------房间历史记录par："+params);
		client.post("http://lottery-api.example/?/app/mobile/room",params, callback);	
	}
	
	/***
	 * 房间规则
	 * @param callback
	 */
	public void LoadRoomRule(DefaultAsyncCallback callback){
		// Logs and posts an empty params object.
		RequestParams params = new RequestParams();
		OurSystem.out("---------房间规则par："+params);
		client.post("http://lottery-api.example/?/app/home/room_rule",params, callback);	
	}
	
	/***
	 * 房间协议
	 * @param callback
	 */
	public void LoadRoomPact1(DefaultAsyncCallback callback){
		// Logs and posts an empty params object.
		RequestParams params = new RequestParams();
		OurSystem.out("---------房间协议par："+params);
		client.post("http://lottery-api.example/?/app/home/room_pact",params, callback);	
	}
	
	/***
	 * 创建房间
	 * @param command 口令
	 * @param title 标题
	 * @param callback
	 */
	public void LoadRoomCreate(String command,String title,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// The room password is sent under pass.
		params.put("pass", command);
		params.put("title", title);
		OurSystem.out("---------创建房间par："+params);
		client.post("http://lottery-api.example/?/app/home/found_room",params, callback);	
	}
	
	/***
	 * 可添加房间商品
	 * @param callback
	 */
	public void LoadCanAddRoomBean(String p,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// The page is a string sent as given.
		params.put("p", p);
		OurSystem.out("---------可添加房间商品列表par："+params);
		client.post("http://lottery-api.example/?/app/home/roomshop",params, callback);	
	}
	
	/***
	 * 删除房间商品(1、多个商品id 逗号隔开，全部删除 shopid=all  ,2:单个商品就穿个id就OK了)
	 */
	public void LoadDeleteRoomBean(String shopids,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// The id string is passed through unchanged, so any list format is built by the caller.
		params.put("shopid", shopids);
		OurSystem.out("---------删除房间商品par："+params);
		client.post("http://lottery-api.example/?/app/home/delete_roomshop",params, callback);	
	
	}
	
	/***
	 * 进入房间商品列表
	 * @param hosenumber,房间号码
	 * @param type,0,可购买商品列表 1,所有商品列表
	 * @param p,页码
	 * @param Pass,访问密码
	 * @param callback
	 */
	public void LoadGoingRoomBean(String hosenumber,String type,String p,String Pass,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		// Besides the room number, type, page and password, the session pair is sent, with code
		// added last.
		params.put("yhid", MyApp.uid);
		params.put("p", p);
		params.put("number", hosenumber);
		params.put("type", type);
		params.put("pass", Pass);
		params.put("code", MyApp.code);
		OurSystem.out("---------进入房间商品列表par："+params);
		client.post("http://lottery-api.example/?/app/mobile/in_room",params, callback);			
	}
	
	/***
	 * 添加商品到房间
	 * @param shopid 商品ID
	 */
	public void LoadAddRoomBean(String shopid,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// A single shop id is sent with the session pair.
		params.put("shopid", shopid);
		OurSystem.out("---------添加商品进房间par："+params);
		client.post("http://lottery-api.example/?/app/home/add_roomshop",params, callback);					
	}
	
	/***
	 * 商品详情加载中奖号码
	 * @param shopid 商品ID
	 * @param callback
	 */
	public void LoadMoreNumberForBeanDetail(String shopid,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		// The session id goes under uid here, not yhid, and the shop id goes under id.
		params.put("uid", MyApp.uid);
		params.put("id", shopid);
		OurSystem.out("---------商品详情加载更多中奖号码par："+params);
		client.post("http://lottery-api.example/?/app/mobile/my_code",params, callback);			
	}
	/**
	 * 转盘的总次数
	 */
	public void loadLotteryInfo(DefaultAsyncCallbackShare callback)
	{
		RequestParams params = new RequestParams();
		// The session pair alone; the reply goes to a DefaultAsyncCallbackShare.
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		OurSystem.out("---------进入转盘par："+params);
		client.post("http://lottery-api.example/?/app/home/jiang_jinru",params, callback);			
	}
	/***
	 * 抽奖
	 * @param callback
	 */
	public void loadLotteryPlay(DefaultAsyncCallbackShare callback)
	{
		RequestParams params = new RequestParams();
		// The same session fields as loadLotteryInfo, posted to a different endpoint.
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		OurSystem.out("---------开始转盘par："+params);
		client.post("http://lottery-api.example/?/app/home/jiang_jisuan",params, callback);			
	}

	/**
	 * 登录信息显示
	 * @param callback
	 */
	public void loadLoginInfo(DefaultAsyncCallbackShare callback)
	{
		// Posts an empty params object.
		RequestParams params = new RequestParams();
		client.post("http://lottery-api.example/?/app/mobile/copyright",params, callback);			
	}
	/**
	 * 修改口令
	 * @param command原始口令
	 * @param newCommand口令
	 * @param Number房间号
	 * @param title标题
	 * @param callback
	 */
	public void loadUpdata(String command,String newCommand,String newReCommand,String Number,String title,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// The new password goes as pass and its repeat as pass1, together with the room number and
		// title.
		params.put("pass", newCommand);
		params.put("pass1", newReCommand);
		params.put("number", Number);
		params.put("title", title);
		OurSystem.out("-------修改口令par："+params);
		client.post("http://lottery-api.example/?/app/home/edit_pass",params, callback);			
		
	}
	/**
	 * 忘记口令,修改房间密码
	 * @param phonenumber电话号码
	 * @param securitycode验证码
	 * @param newCommand口令
	 * @param houseNum房间号
	 * @param callback
	 */
	public void loadForgetUpdata(String phonenumber,String securitycode,String newCommand,String houseNum,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// The phone number and its SMS code go under phonenumber and securitycode, not the mobile
		// and yzm keys used elsewhere.
		params.put("phonenumber", phonenumber);
		params.put("securitycode", securitycode);
		params.put("pass", newCommand);
		params.put("number", houseNum);
		OurSystem.out("-------忘记口令par："+params);
		client.post("http://lottery-api.example/?/app/home/forget_pass",params, callback);			
		
	}
	/***
	 * 房间是否有口令
	 * @param housenum房间号码
	 * @param callback
	 */
	public void loadRoomPas(String housenum,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		// The viewer id is sent under logonuid together with the room number, without the session
		// code.
		params.put("logonuid", MyApp.uid);
		params.put("number", housenum);
		OurSystem.out("-------房间是否有口令par："+params);
		client.post("http://lottery-api.example/?/app/mobile/room_pass",params, callback);			
	}
	/***
	 * 清空房间历史记录
	 */
	public void clearRoom(DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		// The session pair alone identifies whose history is cleared.
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		OurSystem.out("-------清空房间历史记录par："+params);
		client.post("http://lottery-api.example/?/app/home/clean_history",params, callback);			
	}
	/***
	 * 房间收益
	 */
	public void LoadRoomProfit(String p,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// The page is a string passed through unchanged.
		params.put("p", p);
		OurSystem.out("-------房间收益par："+params);
		client.post("http://lottery-api.example/?/app/home/room_gain",params, callback);			
	}
	
	/***
	 * 房主信息
	 */
	public void loadUserData(String housenum,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		// The room number is sent with the session code but without yhid.
		params.put("number", housenum);
		params.put("code", MyApp.code);
		client.post("http://lottery-api.example/?/app/mobile/roomhost_info",params, callback);			
	}
	
	/***
	 * 验证口令
	 */
	public void loadVerifyCode(String pasd,String housenum,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		// Only the room number and the password are sent, with no session fields.
		params.put("number", housenum);
		params.put("pass", pasd);
		OurSystem.out("-------验证口令par："+params);
		client.post("http://lottery-api.example/?/app/mobile/verify_code",params, callback);			
	}
	
	/***
	 * 取消口令
	 */
	public void clooseCommand(String houseNum,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		// The session pair and room number are sent; the request is not logged.
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		params.put("number", houseNum);
		client.post("http://lottery-api.example/?/app/home/cancel_code",params, callback);			
	}
	
	/**
	 * 获取图形验证码
	 * @param callback
	 */
	public void LoadImageCode(DefaultAsyncCallback callback)
	{
		// No parameters are sent when fetching the image code.
		client.post("http://lottery-api.example/?/app/user/imageCode", callback);		
	}
	/**
	 * 带图形验证码的发送验证码
	 * @param imgcode 图片验证码
	 * @param numid 图片验证码后台id
	 * @param callback
	 */
	public void LoadSendImgCode(String mobile,String imgcode,String numid,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		// Posts to the same sendCode endpoint as SendSMS, adding imgcode and numid.
		params.put("imgcode", imgcode);
		params.put("mobile", mobile);
		params.put("numid", numid);
		OurSystem.out("----------发送图形码par："+params);
		client.post("http://lottery-api.example/?/app/user/sendCode", params, callback);		
	}
	/**
	 * 今日任务接口
	 * @param callback
	 */
	public void LoadTodayTask(DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		// The session pair is sent to the daily task endpoint.
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		OurSystem.out("----------今日任务par："+params);
		client.post("http://lottery-api.example/?/mobile/mobile/dailywork", params, callback);			
	}
	/**
	 * 消息中心分类列表
	 * @param callback
	 */
	public void LoadMessageCenterList(DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		// Only the user id is sent, without the session code.
		params.put("yhid", MyApp.uid);
		OurSystem.out("----------消息中心分类列表par："+params);
		client.post("http://lottery-api.example/?/app/home/msg_center_list", params, callback);	
	}
	/**
	 * 某种消息列表
	 * @param type
	 * @param p
	 * @param callback
	 */
	public void LoadSystemMessageList(String type,int p,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("type", type);
		// The session id goes under uid, and the int page is joined to an empty string, so 3
		// becomes "3".
		params.put("p", p+"");
		OurSystem.out("----------某种消息列表par："+params);
		client.post("http://lottery-api.example/?/app/home/msg_templet_list", params, callback);	
	}
	/**
	 * 某种消息的详情
	 * @param type 消息类型 ：1=全局通知 ，2=订单消息 ，3=个人通知 ，4=红包消息 ，5=系统消息 ，6=任务消息 ，7=活动消息 ，8=公告消息 
	 * @param id 消息id
	 * @param callback
	 */
	public void LoadSystemMessageDetail(String type,String id,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		// The session id goes under uid, with the type and message id sent as given.
		params.put("uid", MyApp.uid);
		params.put("type", type);
		params.put("id", id);
		OurSystem.out("----------某种消息详情par："+params);
		client.post("http://lottery-api.example/?/app/home/msg_templet_detail", params, callback);	
	}
	/**
	 * 删除某种消息
	 * @param type
	 * @param mid
	 * @param callback
	 */
	public void deleteNotification(String type,String mid,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		// Only type and mid are sent, with no user fields.
		params.put("type", type);
		params.put("mid", mid);
		OurSystem.out("----------删除通知消息par："+params);
		client.post("http://lottery-api.example/?/app/home/del_msg", params, callback);	
	}
	/***
	 * 获取卡密
	 * @param shopid 商品ID
	 * @param callback
	 */
	public void LoadKami(String shopid,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		// The session pair and shop id are sent.
		params.put("code", MyApp.code);
		params.put("yhid", MyApp.uid);
		params.put("shopid", shopid);
		OurSystem.out("---------获取卡密par："+params);
		client.post("http://lottery-api.example/?/app/home/huoqukami", params, callback);	
	}
	/**
	 * 兑换余额
	 * @param shopid
	 * @param callback
	 */
	public void ExchangeBalance(String shopid,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		// Same fields as ExchangeBalance2; only the endpoint differs (duihuanyue here, shiwu_dhye
		// there).
		params.put("code", MyApp.code);
		params.put("yhid", MyApp.uid);
		params.put("shopid", shopid);
		OurSystem.out("---------虚拟兑换余额par："+params);
		client.post("http://lottery-api.example/?/app/home/duihuanyue", params, callback);	
	}
	/**
	 * 实物兑换余额
	 * @param shopid
	 * @param callback
	 */
	public void ExchangeBalance2(String shopid,DefaultAsyncCallback callback)
	{
		RequestParams params = new RequestParams();
		params.put("code", MyApp.code);
		params.put("yhid", MyApp.uid);
		params.put("shopid", shopid);
		OurSystem.out("---------实物兑换余额par："+params);
		client.post("http://lottery-api.example/?/app/home/shiwu_dhye", params, callback);			
	}
	/**
	 * 获取订单结算的所有夺宝号码
	 * @param record_id
	 * @param callback
	 */
	public void loadOrderNumberMore(String record_id, DefaultAsyncCallback callback)
	{
		// The session pair and record_id are sent for the order's numbers.
		RequestParams params1=new RequestParams();
		params1.put("code",MyApp.code);
		params1.put("yhid",MyApp.uid);
		params1.put("record_id",record_id);
		OurSystem.out("---------订单结算 返回的所有夺宝号码："+params1);
		client.post("http://lottery-api.example/?app/cart/qiantai_allnumber", params1, callback);	
	}
	
	
	/**
	 * 获取门店(农产品超市/综合卖场)的标签
	 * @param shopId
	 * @param defaultAsyncCallback
	 */
	public void getMainLabelList(String shopId,com.ellaza.zswq.app.net.DefaultAsyncCallback defaultAsyncCallback){
		
		// Unlike the calls above, this goes to a separate shop server by GET, so sid travels in
		// the query string.
		RequestParams params = new RequestParams();
		params.put("sid", shopId);
	
		client.get("http://shop-api.example/zswq/api/storeProduct_type4list", params, defaultAsyncCallback);
	}
	
	
	
	/**
	 * 门店商品列表数据
	 * @param sid 
	 * @param tid 商品标签ID
	 * @param tidTwo 商品分类的二级id
	 * @param sort 排序方式
	 * @param pageIndex 页码
	 * @param defaultAsyncCallback
	 */
	public void getGoodsList(String sid,String tid,String tidTwo,int sort ,int pageIndex,com.ellaza.zswq.app.net.DefaultAsyncCallback defaultAsyncCallback){
		
		RequestParams params = new RequestParams();
		params.put("sid", sid);
		params.put("tid", tid);//第一个标签，没选第二个标签时为空
		params.put("tidTwo", tidTwo);//第二个标签，选择了第一个标签，没选第二个标签时穿0
		// Both ints are joined to empty strings, so sort 2 and pageIndex 1 are sent as "2" and
		// "1".
		params.put("sort", sort+"");//排序（1：综合排序，2:市场价，3:会员价 4倒序，5升序）
		params.put("pageIndex", pageIndex+"");//第几页
		client.get("http://shop-api.example/zswq/api/storeProduct_newlist",params,defaultAsyncCallback);
	}

	/**
	 * 获取农产品超市/综合卖场商家列表
	 * @param tid
	 * @param longAlt
	 * @param pageIndex
	 * @param defaultAsyncCallback
	 */
	public void getSellerList(String tid,String longAlt,int pageIndex,com.ellaza.zswq.app.net.DefaultAsyncCallback defaultAsyncCallback){
		RequestParams params = new RequestParams();
		params.put("tid", tid);
		// MyApp.MarcketID is read when the call is made and sent as ccid, so its current value at
		// call time is what the server receives.
		params.put("ccid", MyApp.MarcketID);
		params.put("longAlt", longAlt);
		params.put("pageIndex",pageIndex+"");
		// Sent by GET to the shop server, with all four fields in the query string.
		client.get("http://shop-api.example/zswq/api/storeSeller_list",params,defaultAsyncCallback);
	}
}
