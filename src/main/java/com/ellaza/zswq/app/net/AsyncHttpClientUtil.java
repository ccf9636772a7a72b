/*
 * Turns app actions into asynchronous HTTP requests to fixed backend endpoints, all sent through
 * one shared loopj AsyncHttpClient. These actions include login, registration, orders, payments,
 * addresses, shop management and listing screens. Callers get the object from getInstance, which
 * sets up the static client once with a persistent cookie store, a 15-second timeout and an SSL
 * socket factory. Every later call reuses that client, so cookies and settings apply to all
 * requests. Each request method fills a fresh RequestParams from its arguments and from session
 * values read at call time from MyApp static fields or from the user saved by
 * SharedPreferencesUtil. Optional keys are added only when a guard passes, and the caller's
 * callback goes to a GET or POST. The methods return once the request is queued; results arrive
 * later through the callback.
 */
package com.ellaza.zswq.app.net;

import android.content.Context;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.dbyh.util.OurSystem;
import com.ellaza.zswq.app.push.BZPush;
import com.ellaza.zswq.app.util.SharedPreferencesUtil;
import com.ellaza.zswq.app.util.TextUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.io.InputStream;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONArray;

/**
 * 异步请求数据处理类
 * 
 */
public class AsyncHttpClientUtil {
	/**
	 * Static, so the whole process shares one client, and with it one cookie store, timeout and
	 * socket factory. Nothing in this class ever sets it back to null, so the constructor's setup
	 * block runs only once.
	 */
	private static AsyncHttpClient client;
	/**
	 * Cached singleton handed out by getInstance; it is created on the first call and, because
	 * neither static field is cleared here, reused for the rest of the process.
	 */
	private static AsyncHttpClientUtil instance;
	/**
	 * Context captured when the client is first set up. cancelRequests uses it, and so does each
	 * method that reads the saved user or the "U" value through SharedPreferencesUtil.
	 */
	private Context mContext;

	/**
	 * The context argument only matters on the first call that actually builds the instance; once
	 * both statics are set, later calls return the cached object and their context is not used.
	 */
	public static AsyncHttpClientUtil getInstance(Context context) {
		// The instance is rebuilt when either static is null, so a caller can never get an
		// instance whose shared client is missing.
		if (instance == null || client == null) {
			instance = new AsyncHttpClientUtil(context);
		}
		return instance;
	}

	/**
	 * Private so instances come only from getInstance; all setup, including the mContext
	 * assignment, sits inside the client null check and is therefore tied to the first
	 * construction.
	 */
	private AsyncHttpClientUtil(Context context) {
		if (client == null) {
			client = new AsyncHttpClient();
			// PersistentCookieStore saves cookies in the app's SharedPreferences, so cookies the
			// server sets, such as a session cookie after login, survive an app restart and go out
			// with all later requests.
			PersistentCookieStore myCookieStore = new PersistentCookieStore(
					context);
			client.setCookieStore(myCookieStore);
			// Timeout in milliseconds: 15000 ms is 15 seconds before a stalled connection or read
			// fails and the callback gets the failure.
			client.setTimeout(15000);
			this.mContext = context;
			// If installing the socket factory throws, the exception is only printed and
			// construction goes on, leaving the client with the socket factory it already had.
			try {
				client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 取消网络连接
	 */
	public void cancelRequests() {
		// Cancels the requests the library has tracked under mContext; true lets requests that are
		// already running be interrupted rather than only dropping ones still queued.
		client.cancelRequests(mContext, true);
	}

	/**
	 * 上传用户的定位信息
	 * 
	 * @param longAlt
	 * @param cityName
	 * @param callback
	 */
	public void loadlocation(String longAlt, String cityName,
			DefaultAsyncCallback callback) {
		// Both values go out exactly as given; other methods in this class build longAlt as
		// longitude, a comma, then latitude, e.g. "116.4,39.9".
		RequestParams params = new RequestParams();
		params.put("longAlt", longAlt);
		params.put("cityName", cityName);
		// For GET the library encodes params into the URL query string, so each key here appears
		// as name=value after the path.
		client.get("http://api.example/zswq/api/baseData_location",
				params, callback);
	}

	/**
	 * 版本检测
	 * 
	 * @param version
	 * @param callback
	 */
	public void checkVersion(String version, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The request type is the fixed literal "2"; login and ThirdLogin send the same literal
		// under machineType.
		params.put("type", String.valueOf(2));
		// String.valueOf on a String returns it unchanged, except that a null version becomes the
		// four-letter text "null" rather than being left out.
		params.put("ver", String.valueOf(version));
		client.get("http://api.example/zswq/api/baseData_checkVer",
				params, callback);
	}

	/**
	 * 发送短信
	 * 
	 * @param type
	 * @param mobile
	 * @param chkCode
	 * @param callback
	 */
	public void sendSMS(int type, String mobile, String chkCode,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("type", String.valueOf(type));
		// The check code is sent only for type 1: type 0 with mobile "138" sends mobile and
		// type=0, while type 1 also adds chkCode.
		if (type == 1) {
			params.put("chkCode", chkCode);
		}
		client.get("http://api.example/zswq/api/sms_send",
				params, callback);
	}

	/**
	 * 图片验证码
	 * 
	 * @param callback
	 */
	public void ImgCode(ImgCodeAsyncCallback callback) {
		// Sends no parameters. The response goes to an ImgCodeAsyncCallback instead of the
		// DefaultAsyncCallback that the other methods take.
		client.get("http://api.example/zswq/api/baseData_checkCode",
				callback);
	}

	/**
	 * 注册
	 * 
	 * @param loginName
	 * @param password
	 * @param userName
	 * @param mcode
	 * @param inpcode
	 * @param inviteCode
	 * @param callback
	 */
	public void reg(String loginName, String password, String userName,
			String mcode, String inpcode, String inviteCode,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("loginName", loginName);
		params.put("password", password);
		params.put("mcode", mcode);
		params.put("inpcode", inpcode);
		params.put("userName", userName);
		params.put("inviteCode", inviteCode);
		// The push token is read from BZPush.TOKEN at the moment of the call, so whatever that
		// static holds then is what the server receives under ChannelId; login sends the same
		// value under the key token.
		params.put("ChannelId", BZPush.TOKEN);
		client.get("http://api.example/zswq/api/user_reg",
				params, callback);
	}

	/**
	 * 登陆
	 * 
	 * @param loginName
	 *            用户名
	 * @param password
	 *            密码
	 * @param callback
	 */
	public void login(String loginName, String password,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("loginName", loginName);
		params.put("password", password);
		// machineType is always "2" for this call, and the push token rides along under token so
		// the server can link the login to this device's push channel.
		params.put("machineType", String.valueOf(2));
		params.put("token", BZPush.TOKEN);
		client.get("http://api.example/zswq/api/user_login",
				params, callback);
	}

	/**
	 * 关于我们
	 * 
	 * @param callback
	 */
	public void loadAboutUs(DefaultAsyncCallback callback) {
		// No parameters are attached; the library sends a plain GET to the fixed endpoint.
		client.get("http://api.example/zswq/api/baseData_aboutus",
				callback);
	}

	/**
	 * 提交意见反馈
	 * 
	 * @param content
	 *            反馈内容
	 * @param callback
	 */
	public void feedback(String content, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// MyApp.uid is read when feedback is called, not when the instance was built, so the id
		// reflects the session current at that moment.
		params.put("uid", MyApp.uid);
		params.put("content", content);
		client.get("http://api.example/zswq/api/baseData_feedback",
				params, callback);
	}

	/**
	 * 找回密码
	 * 
	 * @param loginName
	 *            用户名
	 * @param callback
	 */
	public void findPwd(String loginName, String password, String mcode,
			String inpcode, DefaultAsyncCallback callback) {
		// Password recovery sends the new password together with both code fields supplied by the
		// caller; nothing is added from the session.
		RequestParams params = new RequestParams();
		params.put("loginName", loginName);
		params.put("password", password);
		params.put("mcode", mcode);
		params.put("inpcode", inpcode);
		client.get("http://api.example/zswq/api/user_retrievePwd",
				params, callback);
	}

	/**
	 * 退出
	 * 
	 * @param loginName
	 *            用户名
	 * @param password
	 *            密码
	 * @param callback
	 */
	public void logout(String loginName, String password,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("loginName", loginName);
		params.put("password", password);
		// Besides the credentials, the session value MyApp.u is attached; it is read at call time
		// like every MyApp field used here.
		params.put("u", MyApp.u);
		client.get("http://api.example/zswq/api/user_logout",
				params, callback);
	}

	/**
	 * 头像修改
	 * 
	 * @param loginName
	 *            用户名
	 * @param headIcon
	 *            头像图片
	 */
	public void uploadUser(String loginName, InputStream headIcon,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("loginName", loginName);
		// Adding an InputStream makes the request multipart, with the image as a file part named
		// head. The file name joins uid, current milliseconds and ".jpg": uid "15" at millis 1234
		// gives "151234.jpg".
		params.put(
				"head",
				headIcon,
				new StringBuilder(String.valueOf(MyApp.uid)).append(
						System.currentTimeMillis()).append(".jpg").toString());
		// POST is needed because the params carry a file stream, which the library sends as a
		// multipart body rather than a query string.
		client.post("http://api.example/zswq/api/user_head",
				params, callback);
	}

	/**
	 * 保存用户信息
	 * 
	 * @param userName
	 * @param email
	 * @param logo
	 * @param cellPhone
	 * @param callback
	 */
	public void saveUser(String userName, String email, String logo,
			String cellPhone, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("userName", userName);
		params.put("email", email);
		params.put("logo", logo);
		params.put("cellPhone", cellPhone);
		// The full parameter set, including email and phone, is printed through OurSystem.out
		// before the request goes out.
		OurSystem.out("修改保存信息par：" + params);
		client.post("http://api.example/zswq/api/user_save",
				params, callback);
	}

	/**
	 * 修改密码
	 * 
	 * @param pwd1
	 * @param pwd2
	 * @param callback
	 */
	public void changeUser(String pwd1, String pwd2,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		// Both the new password and its repeat are sent under separate keys; this method does not
		// compare them.
		params.put("newpassword", pwd1);
		params.put("repassword", pwd2);
		client.post("http://api.example/zswq/api/user_changePwd",
				params, callback);
	}

	/**
	 * 联想搜索
	 * 
	 */
	public void Search(String keywords, int pageIndex,
			DefaultAsyncCallback callback) {
		// Search is one of the few POST calls, so keywords and pageIndex travel in a form body
		// instead of the URL.
		RequestParams params = new RequestParams();
		params.put("keywords", keywords);
		params.put("pageIndex", String.valueOf(pageIndex));
		client.post("http://api.example/zswq/api/baseData_search",
				params, callback);
	}

	/**
	 * 城市查询
	 * 
	 * @param callback
	 */
	public void loadCities(DefaultAsyncCallback callback) {
		client.get("http://api.example/zswq/api/baseData_city",
				callback);
	}

	/**
	 * 城市商圈
	 * 
	 * @param cid
	 * @param callback
	 */
	public void loadDistrict(String cid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// City id goes out as the caller's string with no conversion.
		params.put("cid", cid);
		client.get("http://api.example/zswq/api/baseData_cityBusArea",
				params, callback);
	}

	/**
	 * 所属小区
	 * 
	 * @param aid
	 * @param callback
	 */
	public void loadVillage(String aid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The aid argument is sent under the key baid, not aid.
		params.put("baid", aid);
		client.get("http://api.example/zswq/api/baseData_cityCommunity",
				params, callback);
	}

	/**
	 * 首页广告接口
	 * 
	 * @param adType
	 */
	public void loadAds(int adType, int tid, int cid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("adType", String.valueOf(adType));
		// The location key comes from MyApp.MarcketID as is, whereas loadSellers converts
		// MyApp.xid with String.valueOf; only adType comes from the arguments.
		params.put("ccid", MyApp.MarcketID);
		client.get("http://api.example/zswq/api/baseData_advert",
				params, callback);
	}

	/**
	 * 专栏分类
	 * 
	 */
	public void loadCates(DefaultAsyncCallback callback) {
		// An empty RequestParams produces the same GET as passing none.
		RequestParams params = new RequestParams();
		client.get("http://api.example/zswq/api/baseData_column",
				params, callback);

	}

	/**
	 * 头条新闻
	 * 
	 */
	public void loadNews(DefaultAsyncCallback callback) {
		// Parameterless GET; the callback gets whatever the endpoint returns.
		client.get("http://api.example/zswq/api/notice_top",
				callback);

	}

	/**
	 * 名店街（1）厂家直销、名店街:热销(0)/特价（1）/新品（2）商店
	 * 
	 */
	public void loadSellers(int hot, int typeId, int sort, int discount,
			int cid, int pageIndex, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Each of the four filters is sent only when positive, so zero or negative leaves it out.
		// For example hot=0, typeId=3, sort=2, discount=0, pageIndex=1 gives type=3, sort=2,
		// pageIndex=1 plus ccid.
		if (hot > 0) {
			params.put("hot", String.valueOf(hot));
		}
		if (typeId > 0) {
			params.put("type", String.valueOf(typeId));
		}
		if (sort > 0) {
			params.put("sort", String.valueOf(sort));
		}
		if (discount > 0) {
			params.put("discount", String.valueOf(discount));
		}
		params.put("pageIndex", String.valueOf(pageIndex));
		// pageIndex and ccid are always present; ccid is MyApp.xid turned into text with
		// String.valueOf.
		params.put("ccid", String.valueOf(MyApp.xid));
		client.get("http://api.example/zswq/api/baseData_hot",
				params, callback);
	}

	/**
	 * 名店街（2）厂家直销、名店街:商店左侧分类
	 * 
	 */
	public void LoadTypeTwo(int tid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// LoadTypeTwo and LoadTypeThree send the same single tid key and differ only in endpoint.
		params.put("tid", String.valueOf(tid));
		client.get("http://api.example/zswq/api/baseData_typeTwo",
				params, callback);
	}

	/**
	 * 名店街（3）厂家直销、名店街:商店分类
	 * 
	 */
	public void LoadTypeThree(int tid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("tid", String.valueOf(tid));
		client.get("http://api.example/zswq/api/baseData_typeSecond",
				params, callback);
	}

	/**
	 * 名店街-商家列表
	 * 
	 * @param type
	 *            分类ID
	 * @param longAlt
	 *            经纬度用逗号隔开
	 * @param cid
	 *            城市ID
	 * @param pageIndex
	 *            页码
	 */
	public void loadMarcketSellerList(int type, String longAlt, int cid,
			int pageIndex, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Type, location and city are each optional: type and cid only when positive, longAlt only
		// when TextUtil.isEmpty says it is not empty.
		if (type > 0) {
			params.put("tid", String.valueOf(type));
		}
		if (!TextUtil.isEmpty(longAlt)) {
			params.put("longAlt", longAlt);
		}
		if (cid > 0) {
			params.put("ccid", String.valueOf(cid));
		}
		// pageIndex is put as an Integer object rather than a String, unlike most methods here; it
		// is always sent.
		params.put("pageIndex", Integer.valueOf(pageIndex));
		client.get("http://api.example/zswq/api/storeSeller_list",
				params, callback);
	}

	/**
	 * 名店街-商品分类
	 * 
	 * @param sid
	 *            商店ID
	 * @param callback
	 */
	public void loadMarcketProducts(int sid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("sid", String.valueOf(sid));
		client.get("http://api.example/zswq/api/storeProduct_list",
				params, callback);
	}

	// 商家信息
	public void loadMarcketSellerInfo(int sid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("sid", String.valueOf(sid));
		// The user id is added only when MyApp.uid is non-null, so an anonymous view sends just
		// sid; loadEatSellerDetail puts uid without this check.
		if (MyApp.uid != null)
			params.put("uid", MyApp.uid);
		client.get("http://api.example/zswq/api/storeSeller_view",
				params, callback);
	}

	/**
	 * 名店街-金额计算
	 * 
	 * @param items
	 *            购物车中的数据集合 key:productModelId_productModelId value:num
	 * @param callback
	 */
	public void preSubmitEcoOrder(String items, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The cart items arrive already serialized as a String and are passed through unchanged,
		// whereas loadOrderCart takes a JSONArray and serializes it itself.
		params.put("uid", MyApp.uid);
		params.put("pitems", items);
		client.get("http://api.example/zswq/api/storeOrder_submitCart",
				params, callback);
	}

	/**
	 * // 名店街-提交结算订单
	 * 
	 * @param aid
	 *            用户地址ID
	 * @param pitems
	 *            购物车中的数据集合 key:productModelId_productModelId value:num
	 * @param remarks
	 *            订单各注
	 * @param couponsId
	 *            代金券Id
	 * @param type
	 *            支付方式 1余额 2第三方支付
	 * @param payType
	 *            第三方支付方式，1钱袋宝支付宝 2钱袋宝微信 3钱袋宝银联 4商城支付宝 5商城银联
	 */
	public void submitEcoOrder(int aid, String pitems, String remarks,
			int couponsId, int payType, int type, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("aid", String.valueOf(aid));
		params.put("pitems", pitems);
		// Remarks are sent only when non-empty and the coupon only when couponsId is positive.
		// type 1 with couponsId 0 and empty remarks gives u, aid, pitems and type=1; type 2,
		// payType 3, couponsId 8 adds couponsId=8 and payType=3.
		if (!TextUtil.isEmpty(remarks)) {
			params.put("remarks", remarks);
		}
		if (couponsId > 0) {
			params.put("couponsId", String.valueOf(couponsId));
		}
		params.put("type", String.valueOf(type));
		// The third-party method code matters only for type 2, so for any other type the payType
		// argument is dropped.
		if (type == 2) {
			params.put("payType", String.valueOf(payType));
		}
		// Logs the whole order parameter set through OurSystem.out before the request is sent.
		OurSystem.out("电商提交结算par：" + params);
		client.get("http://api.example/zswq/api/storeOrder_submit",
				params, callback);
	}

	/**
	 * 名店街-再次支付
	 * 
	 * @param u
	 *            uid和logoName加密后的数据
	 * @param oid
	 *            订单ID
	 * @param type
	 *            支付方式 1余额 2第三方支付
	 * @param payType
	 *            第三方支付方式，1钱袋宝支付宝 2钱袋宝微信 3钱袋宝银联 4商城支付宝 5商城银联
	 */
	public void submitAgainEcoOrder(String oid, int payType, int type,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// This value comes from the saved user, not MyApp.u. The chain calls getUser, getObj and
		// getU with no null checks, so it needs a non-null mContext and a saved user object.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getObj().getU());
		params.put("oid", oid);
		params.put("type", String.valueOf(type));
		if (type == 2) {
			params.put("payType", String.valueOf(payType));
		}
		client.get("http://api.example/zswq/api/storeOrder_againPay",
				params, callback);
	}

	/**
	 * 回调
	 * 
	 * @param uid
	 *            用户ID
	 * @param key
	 *            第三方公司订单号
	 * @param status
	 *            付款状态 1成功 2失败
	 * @param type
	 *            付款类型 1团购 2电商 3外卖 4代付水电费 5快递代取 6充值
	 * @param callback
	 */
	public void loadECallBack(int type, String key, int status,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Payment result report: type, key and status are forwarded as given. loadCallBack,
		// loadICallBack, loadPropertyPayCallBack and loadInfoCallBack use this same shape against
		// other endpoints.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getObj().getU());
		params.put("type", String.valueOf(type));
		params.put("key", key);
		params.put("status", String.valueOf(status));
		client.get("http://api.example/zswq/api/storeOrder_pay",
				params, callback);
	}

	// ---------------------美食---------------------
	// 根据商家Id查询商家信息
	public void loadEatSellerDetail(int sid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("sid", String.valueOf(sid));
		// Unlike loadMarcketSellerInfo, uid is put without a null check.
		params.put("uid", MyApp.uid);
		client.get("http://api.example/zswq/api/eatSeller_view",
				params, callback);
	}

	// 商户评论
	public void loadMarcketSellerCommen(int sid, int flag, int page,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// flag is an int here and always sent; loadSellerComm calls the same endpoint but sends
		// flag only when its String is non-empty.
		params.put("sid", String.valueOf(sid));
		params.put("flag", String.valueOf(flag));
		params.put("pageIndex", String.valueOf(page));
		client.get("http://api.example/zswq/api/storeSeller_comm",
				params, callback);

	}

	// 名店街-根据商品ID查询商品信息
	public void loadMarcketProductsDetail(int pid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("pid", String.valueOf(pid));
		params.put("uid", MyApp.uid);
		client.get("http://api.example/zswq/api/storeProduct_view",
				params, callback);
	}

	// 名店街-查询该用户对应的订单
	public void orderSeller(int pageIndex, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Order list pages are keyed by the session value MyApp.u and a page number converted to
		// text.
		params.put("u", MyApp.u);
		params.put("pageIndex", String.valueOf(pageIndex));

		client.get("http://api.example/zswq/api/storeOrder_list",
				params, callback);
	}

	// 名店街-根据订单ID查询订单信息
	public void loadOrderSellerDetail(int oid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("oid", String.valueOf(oid));
		client.get("http://api.example/zswq/api/storeOrder_view",
				params, callback);

	}

	// 名店街-根据订单ID关闭订单
	public void closeOrderSeller(int oid, DefaultAsyncCallback callback) {
		// closeOrderSeller and closeOrderGroup send identical u and oid pairs; only the endpoint
		// differs.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("oid", String.valueOf(oid));
		client.get("http://api.example/zswq/api/storeOrder_close",
				params, callback);
	}

	// 团购-根据订单ID关闭订单
	public void closeOrderGroup(int oid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("oid", String.valueOf(oid));
		client.get("http://api.example/zswq/api/buyOrder_close",
				params, callback);
	}

	// 美食-根据商品ID查询商品信息
	public void loadEatProductsDetail(int pid, DefaultAsyncCallback callback) {
		// Food product details need only the product id; no user field is attached.
		RequestParams params = new RequestParams();
		params.put("pid", String.valueOf(pid));
		client.get("http://api.example/zswq/api/eatProduct_view",
				params, callback);

	}

	// ---------------------评论专区---------------------
	// 美食
	public void loadEatComm(int sid, String flag, int pageIndex,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("sid", String.valueOf(sid));
		// An empty flag is left out, so the server's default filter applies; loadSellerComm and
		// loadGroupComm use the same optional-flag rule.
		if (!TextUtil.isEmpty(flag)) {
			params.put("flag", flag);
		}
		params.put("pageIndex", String.valueOf(pageIndex));

		client.get("http://api.example/zswq/api/eatSeller_comm",
				params, callback);

	}

	// 电商
	public void loadSellerComm(int sid, String flag, int pageIndex,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("sid", String.valueOf(sid));
		if (!TextUtil.isEmpty(flag)) {
			params.put("flag", flag);
		}
		params.put("pageIndex", String.valueOf(pageIndex));

		client.get("http://api.example/zswq/api/storeSeller_comm",
				params, callback);

	}

	// 团购
	public void loadGroupComm(int sid, String flag, int pageIndex,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("sid", String.valueOf(sid));
		if (!TextUtil.isEmpty(flag)) {
			params.put("flag", flag);
		}
		params.put("pageIndex", String.valueOf(pageIndex));

		client.get("http://api.example/zswq/api/buySeller_comm",
				params, callback);

	}

	// ---------------------我的收藏专区---------------------
	// 添加最为收藏
	/**
	 * @param type
	 *            收藏类型 1电商 2外卖 3团购 4商品 itemId 收藏的产品ID
	 * 
	 */
	public void addCollect(String type, int itemId, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The collection type is passed as the caller's string, e.g. "1" for 电商 per the doc, and
		// itemId is converted from int.
		params.put("type", type);
		params.put("uid", MyApp.uid);
		params.put("itemId", String.valueOf(itemId));

		client.get("http://api.example/zswq/api/collect_coll",
				params, callback);

	}

	// 删除收藏
	/**
	 * @param ids
	 *            商家ID集合
	 * 
	 */
	public void delCollect(String ids, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// ids is a single string supplied by the caller and passed through without splitting or
		// checking.
		params.put("uid", MyApp.uid);
		params.put("ids", ids);

		client.get("http://api.example/zswq/api/collect_del",
				params, callback);

	}

	// ---------------------美食专区---------------------
	// 查询美食订单
	/**
	 * @param uid
	 *            用户ID
	 * @param pageIndex
	 *            页码
	 * 
	 */
	public void orderFood(int pageIndex, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Food order list sends the session value and page number only.
		params.put("u", MyApp.u);
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get("http://api.example/zswq/api/eatOrder_list",
				params, callback);

	}

	// 外卖订单详情
	/**
	 * @param uid
	 *            用户ID
	 * @param oid
	 *            订单ID
	 * 
	 */
	public void LoadOrderFoodDetail(int oid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("oid", String.valueOf(oid));
		client.get("http://api.example/zswq/api/eatOrder_view",
				params, callback);
	}

	// 根据订单ID关闭订单
	public void closeOrder(int oid, DefaultAsyncCallback callback) {
		// Closes a food order; same u and oid pair as the store and group close methods.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("oid", String.valueOf(oid));
		client.get("http://api.example/zswq/api/eatOrder_close",
				params, callback);
	}

	// 商家列表
	public void loadEatSeller(int type, String longAlt, int cid, int pageIndex,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same guard pattern as loadMarcketSellerList: positive type and cid and a non-empty
		// longAlt are included, anything else is omitted.
		if (type > 0)
			params.put("tid", String.valueOf(type));
		if (!TextUtil.isEmpty(longAlt))
			params.put("longAlt", longAlt);
		if (cid > 0)
			params.put("ccid", String.valueOf(cid));
		// The page number is always sent, put as an Integer object.
		params.put("pageIndex", Integer.valueOf(pageIndex));
		client.get("http://api.example/zswq/api/eatSeller_list",
				params, callback);

	}

	// 商家商品列表
	public void loadEatProducts(int sid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("sid", String.valueOf(sid));
		client.get("http://api.example/zswq/api/eatProduct_list",
				params, callback);
	}

	// 购物车金额计算
	/**
	 * @param uid
	 *            用户ID
	 * @param pitems
	 *            购物车中的数据集合 key:productModelId_productModelId value:num
	 * @param callback
	 */
	public void loadOrderCart(JSONArray pitems, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// String.valueOf on a JSONArray calls its toString, giving compact JSON such as
		// [{"id":5,"num":2}]; a null array becomes the text "null".
		params.put("pitems", String.valueOf(pitems));
		client.get("http://api.example/zswq/api/eatOrder_submitCart",
				params, callback);
	}

	// 外卖提交结算订单
	/**
	 * @param u
	 *            uid和logoName加密后的数据集合 u
	 * @param aid
	 *            用户地址ID
	 * @param freightTime
	 *            配送时间
	 * @param pitems
	 *            购物车中的数据集合 key:productModelId_productModelId value:num
	 * @param remarks
	 *            订单各注
	 * @param couponsId
	 *            代金券Id
	 * @param type
	 *            支付方式 1余额 2第三方支付
	 * @param payType
	 *            第三方支付方式，1钱袋宝支付宝 2钱袋宝微信 3钱袋宝银联 4商城支付宝 5商城银联
	 * @param callback
	 */
	public void loadOrderSubmit(int aid, String freightTime, JSONArray pitems,
			String remarks, int couponsId, int payType, int type,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Like the other submit and callback methods, the session value comes from the saved user
		// through mContext, so a saved login must exist before this is called.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getObj().getU());
		params.put("aid", String.valueOf(aid));
		params.put("freightTime", freightTime);
		params.put("pitems", String.valueOf(pitems));
		params.put("type", String.valueOf(type));
		if (!TextUtil.isEmpty(remarks)) {
			params.put("remarks", remarks);
		}
		// The coupon is sent unless couponsId is exactly -1, so 0 is sent here; submitEcoOrder
		// instead sends it only when positive.
		if (couponsId != -1) {
			params.put("couponsId", String.valueOf(couponsId));
		}
		// payType goes out only for type 2; type 1 with payType 4 sends no payType key.
		if (type == 2) {
			params.put("payType", String.valueOf(payType));
		}
		client.get("http://api.example/zswq/api/eatOrder_submit",
				params, callback);
	}

	// 外卖再次支付
	/**
	 * @param u
	 *            uid和logoName加密后的数据
	 * @param oid
	 *            订单ID
	 * @param type
	 *            支付方式 1余额 2第三方支付
	 * @param payType
	 *            第三方支付方式，1钱袋宝支付宝 2钱袋宝微信 3钱袋宝银联 4商城支付宝 5商城银联
	 */
	public void loadOrderAgainSubmit(String oid, int payType, int type,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Repeat payment for a food order: order id as given, pay mode as text, third-party code
		// only for type 2.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getObj().getU());
		params.put("oid", oid);
		params.put("type", String.valueOf(type));
		if (type == 2) {
			params.put("payType", String.valueOf(payType));
		}
		client.get("http://api.example/zswq/api/eatOrder_againPay",
				params, callback);
	}

	/**
	 * 回调
	 * 
	 * @param uid
	 *            用户ID
	 * @param key
	 *            第三方公司订单号
	 * @param status
	 *            付款状态 1成功 2失败
	 * @param type
	 *            付款类型 1团购 2电商 3外卖 4代付水电费 5快递代取 6充值
	 * @param callback
	 */
	public void loadCallBack(int type, String key, int status,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Food payment result report with the same four keys as loadECallBack.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getObj().getU());
		params.put("type", String.valueOf(type));
		params.put("key", key);
		params.put("status", String.valueOf(status));
		client.get("http://api.example/zswq/api/eatOrder_pay",
				params, callback);
	}

	// ---------------------团购专区---------------------
	// 商品精选
	/**
	 * @param pageIndex
	 *            页码
	 * 
	 */
	public void ProductBoutique(int pageIndex, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// City comes from MyApp.cid at call time rather than from an argument.
		params.put("cid", String.valueOf(MyApp.cid));
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get("http://api.example/zswq/api/buyProduct_boutique",
				params, callback);

	}

	// 精品商家
	public void loadBuySeller(int tid, String sort, int pageIndex,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("tid", String.valueOf(tid));
		params.put("ccid", MyApp.MarcketID);
		// sort is sent as the caller's string and is also parsed below, so it must hold an
		// integer.
		params.put("sort", sort);
		params.put("pageIndex", String.valueOf(pageIndex));
		// Integer.parseInt throws NumberFormatException for a null or non-numeric sort, before
		// anything is sent. For "3", longAlt is longitude then latitude, e.g. 116.4 and 39.9
		// become "116.4,39.9"; MyApp.cityLocationBean must be non-null then.
		if (Integer.parseInt(sort) == 3) {
			String longAlt = MyApp.cityLocationBean
					.getLongitude()
					+ ","
					+ MyApp.cityLocationBean.getLatitude();
			params.put("longAlt", longAlt);
		}

		client.get("http://api.example/zswq/api/buySeller_list",
				params, callback);

	}

	// 精品商家详情
	public void loadBuySellerView(int sid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("sid", String.valueOf(sid));
		// uid is put without a null check, the same as the other group-buy and food detail calls.
		params.put("uid", MyApp.uid);
		client.get("http://api.example/zswq/api/buySeller_view",
				params, callback);

	}

	/**
	 * // 团购精品商品-商品详情
	 * 
	 * @param pid
	 *            商品ID
	 * @param uid
	 *            用户ID
	 */
	public void loadBuyProductView(int pid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("pid", String.valueOf(pid));
		params.put("uid", MyApp.uid);
		client.get("http://api.example/zswq/api/buyProduct_view",
				params, callback);

	}

	// ---------------------查看评论页面---------------------
	// 团购精品商品评论
	public void loadBuyProductsComm(int pid, String flag, int pageIndex,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("pid", String.valueOf(pid));
		if (!TextUtil.isEmpty(flag)) {
			params.put("flag", flag);
		}
		params.put("pageIndex", String.valueOf(pageIndex));

		client.get("http://api.example/zswq/api/buyProduct_comm",
				params, callback);
	}

	// 团购精品商家评论
	public void loadBuySellserComm(int sid, String flag, int pageIndex,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("sid", String.valueOf(sid));
		if (!TextUtil.isEmpty(flag)) {
			params.put("flag", flag);
		}
		params.put("pageIndex", String.valueOf(pageIndex));

		client.get("http://api.example/zswq/api/buySeller_comm",
				params, callback);
	}

	// 团购-提交结算页面，获取总金额、钱袋宝金额
	public void loadDatManey(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Reads the session value from the saved user; loadBalance calls the same endpoint using
		// MyApp.u instead.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getObj().getU());
		client.get("http://api.example/zswq/api/baseData_money",
				params, callback);

	}

	// 团购-提交结算
	/**
	 * @param u
	 *            uid和logoName加密后的数据
	 * @param pid
	 *            商品ID
	 * @param num
	 *            商品数量
	 * @param couponsId
	 *            代金券Id
	 * @param type
	 *            支付方式 1余额 2第三方支付
	 * @param payType
	 *            第三方支付方式，1钱袋宝支付宝 2钱袋宝微信 3钱袋宝银联 4商城支付宝 5商城银联
	 */
	public void loadBuyOrderSubmit(int pid, int num, int couponsId, int payType,
			int type, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", SharedPreferencesUtil.getUser(mContext).getObj().getU());
		params.put("num", String.valueOf(num));
		params.put("pid", String.valueOf(pid));
		// -1 means no coupon: couponsId -1 omits the key, while any other value, including 0, is
		// sent.
		if (couponsId != -1) {
			params.put("couponsId", String.valueOf(couponsId));
		}
		params.put("type", String.valueOf(type));

		// Only third-party payment, type 2, carries the payType code.
		if (type == 2) {
			params.put("payType", String.valueOf(payType));
		}
		client.get("http://api.example/zswq/api/buyOrder_submit",
				params, callback);

	}

	// 团购-再次支付
	/**
	 * @param u
	 *            uid和logoName加密后的数据
	 * @param oid
	 *            订单ID
	 */
	public void loadBuyOrderAgainSubmit(String oid, int payType, int type,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Group-buy repeat payment, same shape as submitAgainEcoOrder and loadOrderAgainSubmit.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getObj().getU());
		params.put("oid", oid);
		params.put("type", String.valueOf(type));
		if (type == 2) {
			params.put("payType", String.valueOf(payType));
		}
		client.get("http://api.example/zswq/api/buyOrder_againPay",
				params, callback);
	}

	// 团购回调
	/**
	 * @param uid
	 *            用户ID
	 * @param key
	 *            第三方公司订单号
	 * @param status
	 *            付款状态 1成功 2失败
	 * @param type
	 *            付款类型 1团购 2电商 3外卖 4代付水电费 5快递代取 6充值
	 */
	public void loadICallBack(int type, String key, int status,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Group-buy payment result report, forwarding type, key and status.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getObj().getU());
		params.put("type", String.valueOf(type));
		params.put("key", key);
		params.put("status", String.valueOf(status));
		client.get("http://api.example/zswq/api/buyOrder_pay",
				params, callback);
	}

	// 摇一摇抽取水电券
	/**
	 * @param uid
	 *            用户ID
	 */
	public void ShakeLucky(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The user id here is read from the saved user's getUid, not from MyApp.uid as in most uid
		// calls.
		params.put("uid", SharedPreferencesUtil.getUser(mContext).getObj()
				.getUid());
		client.get("http://api.example/zswq/api/shake_lucky",
				params, callback);

	}

	// 团购秒杀
	public void SeckillProduct(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Seckill list for the city in MyApp.cid; no paging key is sent.
		params.put("cid", String.valueOf(MyApp.cid));
		client.get("http://api.example/zswq/api/seckillProduct_list",
				params, callback);

	}

	// 查询团购订单
	/**
	 * @param uid
	 *            用户ID
	 * @param pageIndex
	 *            页码
	 * 
	 */
	public void orderGroup(int pageIndex, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		// pageIndex is put as an Integer object.
		params.put("pageIndex", Integer.valueOf(pageIndex));
		client.get("http://api.example/zswq/api/buyOrder_list",
				params, callback);

	}

	// 团购订单详情
	/**
	 * @param uid
	 *            用户ID
	 * @param oid
	 *            订单ID
	 * 
	 */
	public void LoadOrderGroupDetail(int oid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Group order detail keyed by session value and order id.
		params.put("u", MyApp.u);
		params.put("oid", String.valueOf(oid));
		client.get("http://api.example/zswq/api/buyOrder_view",
				params, callback);
	}

	// 美食订单评论
	public void EvaluateOrder(String content, String score, String oid,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// content, score and oid are sent as the caller's strings; EvaluateSeller and
		// EvaluateGroup build the same four keys for other endpoints.
		params.put("content", content);
		params.put("score", score);
		params.put("oid", oid);
		params.put("u", MyApp.u);
		client.get("http://api.example/zswq/api/eatOrder_comm",
				params, callback);
	}

	public void EvaluateSeller(String content, String score, String oid,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same parameters as EvaluateOrder, sent to the store order comment endpoint.
		params.put("content", content);
		params.put("score", score);
		params.put("oid", oid);
		params.put("u", MyApp.u);
		client.get("http://api.example/zswq/api/storeOrder_comm",
				params, callback);
	}

	public void EvaluateGroup(String content, String score, String oid,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same parameters as EvaluateOrder, sent to the group order comment endpoint.
		params.put("content", content);
		params.put("score", score);
		params.put("oid", oid);
		params.put("u", MyApp.u);
		client.get("http://api.example/zswq/api/buyOrder_comm",
				params, callback);
	}

	// ---------------------我的收藏专区---------------------
	// 查询收藏信息
	/**
	 * @param type
	 *            收藏类型 1电商 2外卖 3团购 4商品
	 * @param uid
	 *            用户ID
	 */
	public void loadCollectSellers(int type, int pageIndex,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The int type is converted to text; uid and page number complete the query.
		params.put("type", String.valueOf(type));
		params.put("uid", MyApp.uid);
		params.put("pageIndex", String.valueOf(pageIndex));

		client.get("http://api.example/zswq/api/collect_list",
				params, callback);

	}

	// ---------------------我的代金券---------------------
	// 获取用户自己的代金券列表
	/**
	 * @param type
	 *            查询代金券状态
	 * @param u
	 *            uid和logoName加密后的数据
	 */
	public void myCoupon(int type, int pageIndex, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("type", String.valueOf(type));
		params.put("pageIndex", String.valueOf(pageIndex));
		// Coupon list is fetched with POST, so the three keys go in a form body.
		client.post("http://api.example/zswq/api/coupons_mylist",
				params, callback);

	}

	// ---------------------我的地址专区---------------------
	// 获取用户地址列表
	/**
	 * @param uid
	 *            用户ID
	 * 
	 */
	public void loadAddrs(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Without isDef this returns the whole address list; loadDefaultAddr calls the same
		// endpoint with isDef "1".
		params.put("uid", MyApp.uid);
		client.get("http://api.example/zswq/api/address_list",
				params, callback);
	}

	// 保存或更新用户地址
	/**
	 * @param uid
	 *            用户ID
	 * @param aid
	 *            地址ID 新增时传：-1
	 * @param userName
	 *            姓名
	 * @param cellPhone
	 *            电话号码
	 * @param address
	 *            地址
	 * @param isDef
	 *            是否默认 0默认 1非默认
	 */
	public void saveAddr(int aid, String userName, String cellPhone,
			String address, int isDef, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// aid is sent only when positive, so the -1 used for a new address omits the key and
		// leaves the server to create a record.
		if (aid > 0) {
			params.put("aid", String.valueOf(aid));
		}
		params.put("userName", userName);
		params.put("cellPhone", cellPhone);
		params.put("address", address);
		// isDef is sent as the caller's int in text form, with no range check.
		params.put("isDef", String.valueOf(isDef));
		client.get("http://api.example/zswq/api/address_save",
				params, callback);
	}

	// 根据地址ID查询用户地址详情
	/**
	 * @param uid
	 *            用户ID
	 * @param aid
	 *            地址ID
	 */
	public void loadAddrDetail(int aid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("aid", String.valueOf(aid));
		// Detail lookup keyed by uid and address id.
		client.get("http://api.example/zswq/api/address_edit",
				params, callback);

	}

	// 删除用户地址
	/**
	 * @param uid
	 *            用户ID
	 * @param aid
	 *            地址ID
	 */
	public void delAddr(int aid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("aid", String.valueOf(aid));
		client.get("http://api.example/zswq/api/address_del",
				params, callback);
	}

	// ---------------------绑定接口---------------------
	// /绑定接口
	/**
	 * @param inpcode
	 *            绑定码
	 * @param cellPhone
	 *            电话号码
	 */
	public void binDing(String inpcode, String cellPhone,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("inpcode", inpcode);
		// The single inpcode argument is sent twice, under both inpcode and mcode.
		params.put("mcode", inpcode);
		params.put("cellPhone", cellPhone);
		params.put("u", MyApp.u);
		client.get("http://api.example/zswq/api/baseData_binding",
				params, callback);
	}

	// ---------------------我的钱袋宝---------------------
	// 我的钱袋宝
	public void loadUserScore(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// loadUserScore and loadPoint call the same endpoint with the same single key.
		params.put("u", MyApp.u);
		client.get("http://api.example/zswq/api/baseData_point",
				params, callback);
	}

	// ---------------------其他---------------------
	// 帮助
	/**
	 * @param uid，可选
	 *            用户ID
	 * @param cate
	 *            帮助类别 1 关于钱袋宝 2 代金券
	 */
	public void loadHelp(String type, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// The type argument is sent under the key cate.
		params.put("cate", type);
		client.get("http://api.example/zswq/api/ndbGet_help",
				params, callback);

	}

	// 原始请求
	/**
	 * @param link
	 *            URL地址
	 */
	public void get(String link, RequestParams params,
			DefaultAsyncCallback callback) {
		// Raw passthrough: the caller supplies the full URL and params, and the request shares the
		// client's cookies and timeout.
		client.get(link, params, callback);

	}

	/**
	 * 查询物业公司列表
	 * 
	 * @param callback
	 */
	public void loadPropertyCom(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Company list is scoped by MyApp.xid and the session value.
		params.put("ccid", String.valueOf(MyApp.xid));
		params.put("u", MyApp.u);
		client.get("http://api.example/zswq/api/estateBill_company",
				params, callback);
	}

	/**
	 * 查询需要缴费的物业列表
	 * 
	 * @param cid
	 *            公司id
	 * @param name
	 *            姓名
	 * @param id
	 *            身份证号
	 * @param phone
	 *            电话号码电话号码与房间号码必填其一
	 * @param room
	 *            房间号码
	 * @param callback
	 */
	public void loadPropertyList(String cid, String name, String id,
			String phone, String room, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("ccid", String.valueOf(MyApp.xid));
		params.put("u", MyApp.u);
		params.put("companyId", cid);
		params.put("ownerName", name);
		params.put("ownerIdcard", id);
		// Phone and room are each optional and included only when non-empty; the three owner
		// fields before them are always put.
		if (!TextUtil.isEmpty(phone))
			params.put("ownerPhone", phone);
		if (!TextUtil.isEmpty(room))
			params.put("room", room);
		client.get("http://api.example/zswq/api/estateBill_search",
				params, callback);
	}

	/**
	 * 账单详情
	 * 
	 * @param billId
	 * @param callback
	 */
	public void loadPropertyDetail(String billId, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("billId", billId);
		params.put("u", MyApp.u);
		client.get("http://api.example/zswq/api/estateBill_view",
				params, callback);
	}

	/**
	 * 缴费账单
	 * 
	 * @param billId
	 * @param callback
	 */
	public void submitPropertyPay(String billId, String payType,
			String isInvoice, String invoiceStr, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("billId", billId);
		params.put("u", MyApp.u);
		params.put("payType", payType);
		params.put("isInvoice", isInvoice);
		// Calling equals on the literal avoids an exception when isInvoice is null. Only "1" adds
		// invoiceStr, so "0" or null omits it.
		if ("1".equals(isInvoice))
			params.put("invoiceStr", invoiceStr);
		client.get("http://api.example/zswq/api/estateBill_submit",
				params, callback);
	}

	/**
	 * 水电费回调
	 * 
	 * @param uid
	 *            用户ID
	 * @param key
	 *            第三方公司订单号
	 * @param status
	 *            付款状态 1成功 2失败
	 * @param type
	 *            付款类型 1团购 2电商 3外卖 4代付水电费 5快递代取 6充值
	 * @param callback
	 */
	public void loadPropertyPayCallBack(int type, String key, int status,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Property bill payment result report with the same type, key and status keys as the other
		// callbacks.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getObj().getU());
		params.put("type", String.valueOf(type));
		params.put("key", key);
		params.put("status", String.valueOf(status));
		client.get("http://api.example/zswq/api/estateBill_pay",
				params, callback);
	}

	/**
	 * 提交报修信息
	 * 
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param paths
	 *            图片集合
	 * @param callback
	 */
	public void submitdPropertyRepair(String title, String content,
			String paths, String userName, String cellPhone, String room,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", SharedPreferencesUtil.getUser(mContext).getObj().getU());
		params.put("ccid", String.valueOf(MyApp.xid));
		params.put("title", title);
		params.put("content", content);
		// The image list goes out as the single paths string under imgUrls; it is not split here.
		params.put("imgUrls", paths);
		params.put("userName", userName);
		params.put("cellPhone", cellPhone);
		params.put("room", room);
		client.get("http://api.example/zswq/api/estateRepair_submit",
				params, callback);

	}

	/**
	 * 物业公告
	 * 
	 * @param callback
	 */
	public void loadPropertyNotice(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", SharedPreferencesUtil.getUser(mContext).getObj().getU());
		params.put("ccid", String.valueOf(MyApp.xid));
		client.get("http://api.example/zswq/api/estateNotice_list",
				params, callback);

	}

	/**
	 * 上传图片
	 * 
	 * @param upfile
	 *            上传地址
	 * @param params
	 *            请求参数
	 */
	public void uploadFile(String upfile, RequestParams params,
			DefaultAsyncCallback callback) {
		// Posts to a caller-supplied URL with caller-built params; a file part in those params
		// makes it multipart.
		client.post(upfile, params, callback);

	}

	// ---------------------充值---------------------
	// 充值金额
	public void reChange(DefaultAsyncCallback callback) {
		// Parameterless GET for the recharge amount list.
		client.get("http://api.example/zswq/api/recharge_list",
				callback);

	}

	/**
	 * @param uid
	 *            用户ID
	 * @param rid
	 *            充值Id
	 * @param payType
	 *            第三方支付方式，1钱袋宝支付宝 2钱袋宝微信 3钱袋宝银联 4商城支付宝 5商城银联
	 * 
	 *            微信充值：1 银联充值：2 支付宝充值：3
	 * 
	 */
	public void loadSubmit(String rid, int payType, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("rid", rid);
		params.put("payType", String.valueOf(payType));
		client.get("http://api.example/zswq/api/recharge_submit",
				params, callback);
	}

	/**
	 * @param uid
	 *            用户ID
	 * @param key
	 *            第三方公司订单号
	 * @param status
	 *            付款状态 1成功 2失败
	 * @param type
	 *            付款类型 1微信充值 2银联充值 3支付宝充值 7代付水电费 8快递代取 充值
	 *            1微信充值/2银联充值/3支付宝充值/
	 */
	public void RechargePay(int payTypeOf, String key, int status,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The caller's payTypeOf is sent under type. The session value comes from MyApp.u, unlike
		// the other payment callbacks that read the saved user.
		params.put("type", String.valueOf(payTypeOf));
		params.put("u", MyApp.u);
		params.put("key", key);
		params.put("status", String.valueOf(status));
		client.get("http://api.example/zswq/api/recharge_pay",
				params, callback);
		
	}

	/**
	 * 获取用户余额
	 * 
	 * @param callback
	 */
	public void loadBalance(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		// Same endpoint as loadDatManey, but the session value comes from MyApp.u.
		client.get("http://api.example/zswq/api/baseData_money",
				params, callback);
	}

	/**
	 * 获取用户积分
	 * 
	 * @param callback
	 */
	public void loadPoint(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		// Same request as loadUserScore.
		client.get("http://api.example/zswq/api/baseData_point",
				params, callback);
	}

	/**
	 * 获取获取充值明细
	 * 
	 * @param pageIndex
	 *            页码
	 * @param callback
	 */
	public void reChangeInfo(int pageIndex, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		// Recharge history page converted to text.
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get("http://api.example/zswq/api/recharge_detail",
				params, callback);
	}

	// ---------------------我要缴费---------------------
	/**
	 * 缴水电费列表
	 * 
	 * @param u
	 *            uid和logoName加密后的数据
	 * @param callback
	 */
	public void payProperty(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Bill list needs only the session value.
		params.put("u", MyApp.u);
		client.get("http://api.example/zswq/api/estateBill_list",
				params, callback);
	}

	/**
	 * 物业报修列表
	 * 
	 * @param u
	 *            uid和logoName加密后的数据
	 * @param callback
	 */
	public void PropertyRepiars(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Repair list needs only the session value.
		params.put("u", MyApp.u);
		client.get("http://api.example/zswq/api/estateRepair_list",
				params, callback);
	}

	/**
	 * 附近分类接口
	 * 
	 * @param tid
	 *            1出租,2 求租,3招聘,4求职,5宠物,6二手电脑,7二手手机,8活动
	 * @param callback
	 */
	public void infoService(int tid, int tsid, int ord, int pageIndex,
			String keywords, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// All keys are put unconditionally here, including keywords, so an empty search term is
		// still sent.
		params.put("tid", String.valueOf(tid));
		params.put("tsid", String.valueOf(tsid));
		params.put("uid", MyApp.uid);
		params.put("ccid", MyApp.MarcketID);
		params.put("ord", String.valueOf(ord));
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("keywords", keywords);
		client.get("http://api.example/zswq/api/infoService_list",
				params, callback);
	}

	/**
	 * 信息发布详情接口
	 * 
	 * @param pid
	 *            信息ID
	 * @param u
	 *            uid和logoName加密后的数据
	 * @param callback
	 */
	public void loadInfoServiceDetail(String pid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Detail lookup uses the post id string as given plus the session value.
		params.put("pid", pid);
		params.put("u", MyApp.u);
		client.get("http://api.example/zswq/api/infoService_viewMytInfo",
				params, callback);
	}

	/**
	 * 提交信息兑换判断状态
	 * 
	 * @param oid
	 *            信息兑换ID
	 * @param status
	 *            1:判断是否已是兑换状态
	 * @param callback
	 */
	public void loadOrderStatus(String oid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("oid", oid);
		// status is the fixed "1" rather than an argument.
		params.put("status", "1");
		client.get("http://api.example/zswq/api/infoExchange_orderStatus",
				params, callback);
	}

	/**
	 * 专业选中分类接口
	 * 
	 * @param tid
	 *            信息兑换 1 全民客服 2 附近跑腿
	 * @param callback
	 */
	public void loadOption(int tid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("tid", String.valueOf(tid));
		// loadSubCate calls the same endpoint with tid already a String.
		params.put("ccid", MyApp.MarcketID);
		client.get("http://api.example/zswq/api/infoBase_listLeveLType",
				params, callback);
	}

	/**
	 * 获取服务详情第一列底部评论列表
	 * 
	 * @param u
	 *            uid和logoName加密后的数据type 发布type 1服务 2用户
	 * @param callback
	 */
	public void loadlistComment(String pid, int pageIndex,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("pid", pid);
		// type is the fixed "1" here.
		params.put("type", String.valueOf(1));
		// The page number is put as an Integer object.
		params.put("pageIndex", Integer.valueOf(pageIndex));
		client.get("http://api.example/zswq/api/infoService_listComment",
				params, callback);
	}

	/**
	 * 图片上传
	 * 
	 * @param is
	 *            图片文件
	 * @param callback
	 */
	public void loadUpFile(InputStream is, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// The upload file name is just the current milliseconds plus ".jpg", e.g. 1234 gives
		// "1234.jpg", with no user id prefix as in uploadUser.
		params.put("file", is, new StringBuilder().append(
				System.currentTimeMillis()).append(".jpg").toString());
		client.post("http://api.example/zswq/api/baseData_upfile",
				params, callback);
	}

	/**
	 * 社区服务--提交结算页面
	 * 
	 * @param u
	 *            uid和logoName加密后的数据
	 * @param aid
	 *            用户地址
	 * @param pid
	 *            信息ID
	 * @param remarks
	 *            备注
	 * @param payType
	 *            第三方支付方式，1钱袋宝支付宝 2钱袋宝微信 3钱袋宝银联 4商城支付宝 5商城银联
	 * @param callback
	 */
	public void submitSecondOrder(int aid, int pid, String remarks,
			int payType, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("aid", String.valueOf(aid));
		params.put("pid", String.valueOf(pid));

		if (!TextUtil.isEmpty(remarks)) {
			params.put("remarks", remarks);
		}
		// payType is sent only when positive, so 0 leaves the payment code out.
		if (payType > 0) {
			params.put("payType", String.valueOf(payType));
		}
		client.get("http://api.example/zswq/api/infoPublish_submit",
				params, callback);
	}

	/**
	 * // 获取用户默认地址
	 * 
	 * @param uid
	 *            用户ID
	 * 
	 */
	public void loadDefaultAddr(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// isDef "1" narrows the address list endpoint used by loadAddrs.
		params.put("isDef", "1");
		client.get("http://api.example/zswq/api/address_list",
				params, callback);
	}

	/**
	 * 订单列表页面
	 * 
	 * @param pageIndex
	 *            页码
	 * 
	 */
	public void orderInfo(int pageIndex, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Info order list by page number and session value.
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("u", MyApp.u);
		client.get("http://api.example/zswq/api/infoPublish_orderList",
				params, callback);
	}

	/**
	 * 查询信息兑换订单详情
	 * 
	 * @param oid
	 *            订单ID
	 * 
	 * @param callback
	 */
	public void LoadOrderInfoDetail(String oid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("oid", oid);
		client.get("http://api.example/zswq/api/infoPublish_orderView",
				params, callback);
	}

	/**
	 * 信息兑换操作
	 * 
	 * @param oid
	 *            信息兑换ID
	 * @param status
	 *            操作状态 1:接单、2:完成、3:拒绝、4:取消
	 */
	public void infoPublishOrderStatus(String oid, int status,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("oid", oid);
		// status is the operation code passed by the caller, e.g. 1 for 接单 per the doc, sent as
		// text.
		params.put("status", String.valueOf(status));

		client.get("http://api.example/zswq/api/infoPublish_orderStatus",
				params, callback);
	}

	/**
	 * 社区信息--回调
	 * 
	 * @param key
	 *            第三方公司订单号
	 * @param status
	 *            付款状态 1成功 2失败
	 * @param type
	 *            付款类型 1团购 2电商 3外卖 4代付水电费 5快递代取 6充值 8社区服务-全名客服
	 * @param callback
	 */
	public void loadInfoCallBack(int type, String key, int status,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Community-service payment result report, same four keys as the others.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getObj().getU());
		params.put("type", String.valueOf(type));
		params.put("key", key);
		params.put("status", String.valueOf(status));
		client.get("http://api.example/zswq/api/infoPublish_pay",
				params, callback);
	}

	/**
	 * 服务报修查看详情页面
	 * 
	 * @param id
	 *            主键
	 * @param callback
	 */
	public void loadPropertyRepairDetail(String id, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", SharedPreferencesUtil.getUser(mContext).getObj().getU());
		// The id argument is sent under the key repairId; cancelRepair uses the same key.
		params.put("repairId", id);
		client.get("http://api.example/zswq/api/estateRepair_view",
				params, callback);
	}

	/**
	 * 服务报修撤销
	 * 
	 * @param id
	 *            主键
	 * @param callback
	 */
	public void cancelRepair(String id, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", SharedPreferencesUtil.getUser(mContext).getObj().getU());
		params.put("repairId", id);
		// Cancel uses the same saved-user session value and repairId as the detail call.
		client.get("http://api.example/zswq/api/estateRepair_cancel",
				params, callback);
	}

	/**
	 * 缴费订单详情
	 * 
	 * @param billId
	 *            账单id
	 * @param callback
	 */
	public void loadPropertyOrderDetail(String billId, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The billId argument is sent under the key oid.
		params.put("oid", billId);
		params.put("u", MyApp.u);
		client.get("http://api.example/zswq/api/estateBill_orderView",
				params, callback);
	}

	/**
	 * 验证积分
	 * 
	 * @param tid
	 * @param callback
	 */
	public void CheckScore(String tid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		// The tid string is passed through with the session value.
		params.put("tid", tid);
		client.get("http://api.example/zswq/api/infoBase_checkPoints",
				params, callback);
	}

	/**
	 * 用户银行卡绑定列表
	 * 
	 * @param callback
	 * 
	 */
	public void loadAccounts(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		// Bound bank account list needs only the session value.
		client.get("http://api.example/zswq/api/cash_bindList",
				params, callback);
	}

	/**
	 * 绑定银行账户
	 * 
	 * @param uName
	 *           绑定名称
	 * @param bName
	 *           银行类型
	 * @param card
	 *           绑定账号
	 * @param id
	 *           主键   新增传-1
	 */
	public void BindAccount(String uName, int bName, String card, int id,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("bindName", uName);
		params.put("bankId", String.valueOf(bName));
		params.put("bindAccount", card);
		// bindId is sent only when id is positive, so the -1 for a new binding omits it.
		if (id > 0)
			params.put("bindId", String.valueOf(id));
		client.get("http://api.example/zswq/api/cash_bindSubmit",
				params, callback);
	}

	/**
	 * 用户银行卡解绑
	 * 
	 * @param bid
	 *            主键
	 * 
	 * @param callback
	 */
	public void delBankAccount(int bid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		// Unbinding sends the binding id under bindId.
		params.put("bindId", String.valueOf(bid));
		client.get("http://api.example/zswq/api/cash_bindDel",
				params, callback);
	}

	/**
	 * 绑定银行
	 * 
	 * @param callback
	 * 
	 */
	public void getBankAccount(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		// Bank type list is requested with only the session value.
		client.get("http://api.example/zswq/api/baseData_bindBank",
				params, callback);
	}

	/**
	 * 用户提现申请列表
	 * 
	 * @param pagm
	 *            页数
	 * @param callback
	 * 
	 */
	public void ListWithdraw(int pagm, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		// The pagm argument is sent as pageIndex.
		params.put("pageIndex", String.valueOf(pagm));
		client.get("http://api.example/zswq/api/cash_list",
				params, callback);
	}

	/**
	 * 用户提交提现申请
	 * 
	 * @param cardId
	 *           绑定id
	 * @param money
	 *           提现金额
	 * @param callback
	 * 
	 */
	public void submitWithdraw(int cardId, String money,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("bindId", String.valueOf(cardId));
		// The amount is sent as the caller's string, not parsed or formatted here.
		params.put("cashMoney", money);
		client.get("http://api.example/zswq/api/cash_submit",
				params, callback);
	}

	/**
	 * 交易流水
	 * 
	 * @param pagm
	 *            页数
	 * @param callback
	 * 
	 */
	public void ListTrade(int pagm, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		// Trade history by page, keyed like ListWithdraw.
		params.put("pageIndex", String.valueOf(pagm));
		client.get("http://api.example/zswq/api/cash_tradeList",
				params, callback);
	}

	/**
	 * 确认收货
	 * 
	 * @param oid
	 *            订单ID
	 * @param callback
	 * 
	 */
	public void eOrderSubmit(int oid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		// Delivery confirmation sends the order id as text.
		params.put("oid", String.valueOf(oid));
		client.get("http://api.example/zswq/api/storeOrder_confirm",
				params, callback);
	}

	/**
	 * 抵现金额（钱袋宝）
	 * 
	 * @param callback
	 * 
	 */
	public void loadreducePoint(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		// Point deduction amount is requested with only the session value.
		client.get("http://api.example/zswq/api/estateRepair_reducePoint",
				params, callback);
	}

	/**
	 * 恶意广告
	 * 
	 * @param callback
	 * 
	 */
	public void loadEvilADList(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// adType is the fixed "4".
		params.put("adType", "4");
		client.get("http://api.example/zswq/api/infoBabySitter_advert",
				params, callback);
	}

	/**
	 * 查询恶意信息
	 * 
	 * @param id
	 *            证件号
	 * @param callback
	 */
	public void loadEvilResult(String id, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The id argument is sent under identity.
		params.put("identity", id);
		client.get("http://api.example/zswq/api/infoBabySitter_search",
				params, callback);
	}

	/**
	 * 开通城市
	 * 
	 * @param callback
	 * 
	 */
	public void getOpenCity(DefaultAsyncCallback callback) {
		// Parameterless GET for the open city list.
		client.get("http://api.example/zswq/api/infoBabySitter_city",
				callback);
	}

	/**
	 * 获取开通城市所属片区
	 * 
	 * @param id
	 *            城市ID
	 * @param callback
	 * 
	 */
	public void getOPenArea(String id, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The city id string goes out under cid.
		params.put("cid", id);
		client.get("http://api.example/zswq/api/infoBabySitter_area",
				params, callback);
	}

	/**
	 * 提交不良雇主信息
	 * 
	 * @param callback
	 * 
	 */
	public void submitData(String id, String uname, int gender, String addr,
			String start, String end, String sAdr, int sType, String ename,
			int egender, String eid, String eTel, String main, String detail,
			String uncertain, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("identityNo", id);
		params.put("userName", uname);
		// The three int arguments are converted with String.valueOf; the twelve String fields go
		// out as given, so a null string becomes the text "null" only where String.valueOf is
		// used.
		params.put("gender", String.valueOf(gender));
		params.put("address", addr);
		params.put("startTime", start);
		params.put("endTime", end);
		params.put("serviceAddress", sAdr);
		params.put("type", String.valueOf(sType));
		params.put("employer", ename);
		params.put("empGender", String.valueOf(egender));
		params.put("empIdentityNo", eid);
		params.put("empPhone", eTel);
		params.put("primaryPisdemeanor", main);
		params.put("detailPisdemeanor", detail);
		params.put("suspiciousMisdemeanor", uncertain);
		client.get("http://api.example/zswq/api/infoBabySitter_report",
				params, callback);
	}

	/**
	 * 获取二维码
	 * 
	 * @param callback
	 * 
	 */
	public void UserQRCode(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		client.get("http://api.example/zswq/api/user_QRCode",
				params, callback);
	}

	/**
	 * 获取店铺
	 * 
	 * @param callback
	 * 
	 */
	public void loadShop(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		client.get("http://api.example/zswq/api/shop_me",
				params, callback);
	}

	/**
	 * 保存店铺信息
	 * 
	 */
	public void SaveShopInfo(String name, String persion, String phone,
			String email, String adress, String average, String mImgData,
			String startTime, String endTime, String keywords, String remarks,
			String tid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The session value is read with SharedPreferencesUtil.read under key "U" rather than from
		// MyApp.u or the saved user object; LoadShopInfo does the same.
		params.put("u", SharedPreferencesUtil.read(mContext, "U"));
		params.put("title", name);
		params.put("userName", persion);
		params.put("phone", phone);
		params.put("email", email);
		params.put("address", adress);
		params.put("average", average);
		params.put("logo", mImgData);
		params.put("startTime", startTime);
		params.put("endTime", endTime);
		params.put("keywords", keywords);
		params.put("remarks", remarks);
		params.put("tid", tid);
		client.get("http://api.example/zswq/api/shop_saveShop",
				params, callback);
	}

	/**
	 * [获取店铺列表里的商铺信息 ]
	 * 
	 * @param callback
	 * 
	 */
	public void LoadShopInfo(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same "U" lookup as SaveShopInfo, with no other parameters.
		params.put("u", SharedPreferencesUtil.read(mContext, "U"));
		client.get("http://api.example/zswq/api/shop_editShop",
				params, callback);
	}

	/**
	 * 上传卖家头像
	 * 
	 * @param headIcon
	 *            头像图片
	 * @param callback
	 */
	public void uploadSeller(InputStream headIcon, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// loginName comes from the saved user, so a saved login and a non-null mContext are needed
		// before calling.
		params.put("loginName", SharedPreferencesUtil.getUser(mContext)
				.getObj().getLoginName());
		// Same file-part naming as uploadUser: uid, current milliseconds, ".jpg".
		params.put(
				"head",
				headIcon,
				new StringBuilder(String.valueOf(MyApp.uid)).append(
						System.currentTimeMillis()).append(".jpg").toString());
		client.post("http://api.example/zswq/api/shop_head",
				params, callback);
	}

	/**
	 * 删除店铺产品
	 * 
	 * @param productIds
	 *            产品ID集合
	 **/
	public void loadDetale(String productIds, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		// productIds is one string passed through unchanged.
		params.put("productIds", productIds);
		client.get("http://api.example/zswq/api/shop_deleteProduct",
				params, callback);
	}

	/**
	 * [获取店铺商品列表]
	 * 
	 * @param pageIndex
	 *            页码
	 * **/
	public void loadShopProductList(int pageIndex, String cateId,
			String orderby, JSONArray ScreenArray, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		// The page number is sent as text together with the session value.
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get("http://api.example/zswq/api/shop_productList",
				params, callback);
	}

	/**
	 * [编辑]
	 *
	 * @param productId
	 *            商品ID
	 * **/
	public void loadEdit(int productId, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("productId", String.valueOf(productId));
		client.get("http://api.example/zswq/api/shop_editProduct",
				params, callback);
	}

	/**
	 * [添加/修改 商品信息]
	 *
	 * @param productId
	 *            新增传: -1
	 **/
	public void loadSaveProduct(int productId, String imgs, String title,
			String oldPrice, String price, String scale, String userfulTime,
			String inventory, String buyNumOrder, String buyNumPerson,
			String desc, int lableId, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		// productId is sent only when positive, so the -1 for a new product omits the key.
		if (productId > 0)
			params.put("productId", String.valueOf(productId));
		params.put("imgs", imgs);
		params.put("title", title);
		params.put("lableId", String.valueOf(lableId));
		params.put("price", oldPrice);
		params.put("desc", desc);
		client.get("http://api.example/zswq/api/shop_saveProduct",
				params, callback);
	}

	/**
	 * 图片上传
	 * 
	 * @param is
	 *            图片文件
	 * @param callback
	 */
	public void uploadFile2(InputStream is, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// Builds the same upload as loadUpFile: uid plus a file named by the current milliseconds.
		params.put("file", is, new StringBuilder().append(
				System.currentTimeMillis()).append(".jpg").toString());
		client.post("http://api.example/zswq/api/baseData_upfile",
				params, callback);
	}

	/**
	 * [获取商品属性列表]
	 *
	 * @param callback
	 **/
	public void loadLabelList(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Label list is requested with only the session value.
		params.put("u", MyApp.u);
		client.get("http://api.example/zswq/api/shop_lableList",
				params, callback);
	}

	/**
	 * [修改商品上下架状态]
	 *
	 * @param productIds
	 *            格式：1212,2334
	 * @param status
	 *            状态：0-上架，1下架
	 **/
	public void loadPutaWay(String productIds, int status,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		// Status code as text with the comma-separated id string as given, e.g. "1212,2334".
		params.put("status", String.valueOf(status));
		params.put("productIds", productIds);
		client.get("http://api.example/zswq/api/shop_changeStatus",
				params, callback);
	}

	/**
	 * [获取彩卡商家卡列表]
	 * 
	 * @param callback
	 **/

	public void loadCardSellerList(DefaultAsyncCallback callback) {
		// Parameterless GET for the card list.
		client.get("http://api.example/zswq/api/qicai_cardlist",
				callback);
	}

	/**
	 * [获取用户开通的片儿区的活动列表]
	 *
	 * @param id
	 *            卡Id
	 * @param page
	 *            分页
	 */
	public void loadPartyList(String id, int page, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Card id and page number, the page converted to text.
		params.put("cardId", id);
		params.put("pageIndex", String.valueOf(page));
		client.get("http://api.example/zswq/api/qicai_activitylist",
				params, callback);
	}

	/**
	 * [获取活动详情]
	 *
	 * @param id
	 *            活动ID
	 */
	public void loadPartyDetail(String id, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The id argument is sent under acId.
		params.put("acId", id);
		client.get("http://api.example/zswq/api/qicai_activityview",
				params, callback);
	}

	/**
	 * [商家列表]
	 *
	 * @param longlat
	 *            经纬度
	 * @param key
	 *            搜索关键字
	 * @param page
	 *            分页
	 */
	public void loadSellerList(String longlat, String key, int page,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("longAlt", longlat);
		params.put("pageIndex", String.valueOf(page));
		// longAlt and the page are always sent; the search key only when non-empty, and under
		// keyword rather than keywords.
		if (!TextUtil.isEmpty(key))
			params.put("keyword", key);
		client.get("http://api.example/zswq/api/qicai_merchantlist",
				params, callback);
	}

	/**
	 * [商家详情]
	 *
	 * @param id
	 *            商家ID
	 */
	public void loadSellerDetail(String id, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Seller id string under sid.
		params.put("sid", id);
		client.get("http://api.example/zswq/api/qicai_merchantview",
				params, callback);
	}

	/**
	 * [最新活动详情]
	 *
	 * @param id
	 *            卡Id
	 */
	public void loadNewPartyDetail(String id, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The card id is sent under cardId to fetch the latest activity.
		params.put("cardId", id);
		client.get("http://api.example/zswq/api/qicai_lastestactivity",
				params, callback);
	}

	/**
	 * [获取用户彩卡余额]
	 *
	 * @param id
	 *            商家ID
	 */
	public void loadCardBalance(String id, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// loadCardBalance and loadCardDetail both send the id under sid and differ only in
		// endpoint.
		params.put("sid", id);
		client.get("http://api.example/zswq/api/qicai_money",
				params, callback);
	}

	/**
	 * [彩卡消费记录]
	 *
	 * @param id
	 *            商家ID
	 */
	public void loadCardDetail(String id, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("sid", id);
		// Same single sid key as loadCardBalance.
		client.get("http://api.example/zswq/api/qicai_moneyDetail",
				params, callback);
	}

	/**
	 * [保存用户企业信息]
	 */
	public void saveRecruitCompanyInfo(String name, String address,
			String content, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Company details are saved against MyApp.uid; all three text fields go out as given.
		params.put("uid", MyApp.uid);
		params.put("companyName", name);
		params.put("companyAddress", address);
		params.put("companyContent", content);
		client.get("http://api.example/zswq/api/infoJob_saveCompanyInfo",
				params, callback);
	}

	/**
	 * [获取招聘列表]
	 */
	public void loadRecruitList(String tid, String tsid, String key, int pgnm,
			int ord, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The ord argument is sent under the key sort, not ord.
		params.put("ccid", MyApp.MarcketID);
		params.put("tid", tid);
		params.put("tsid", tsid);
		params.put("keywords", key);
		params.put("pageIndex", String.valueOf(pgnm));
		params.put("sort", String.valueOf(ord));
		client.get("http://api.example/zswq/api/infoJob_zglist",
				params, callback);
	}

	/**
	 * [获取求职用列表]
	 */
	public void loadApplyList(String tid, String tsid, String key, int pgnm,
			int ord, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same keys as loadRecruitList, including ord sent as sort; only the endpoint differs.
		params.put("ccid", MyApp.MarcketID);
		params.put("tid", tid);
		params.put("tsid", tsid);
		params.put("keywords", key);
		params.put("pageIndex", String.valueOf(pgnm));
		params.put("sort", String.valueOf(ord));
		client.get("http://api.example/zswq/api/infoJob_qzlist",
				params, callback);
	}

	/**
	 * [获取所有二级分类]
	 */
	public void loadSubCate(String tid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("ccid", MyApp.MarcketID);
		// Same endpoint as loadOption, with tid as a caller string.
		params.put("tid", tid);
		client.get("http://api.example/zswq/api/infoBase_listLeveLType",
				params, callback);
	}

	/**
	 * [开服务的商业云]
	 *
	 * @param longlat
	 *            用户位置
	 */
	public void loadMarcketList(String longlat, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Only the location string is sent.
		params.put("longAlt", longlat);
		client.get("http://api.example/zswq/api/baseData_megamallslist",
				params, callback);
	}

	/**
	 * 附近分类接口
	 * 
	 * @param tid
	 *            1餐饮服务
	 * @param callback
	 */
	public void getBusinessList(int tid, int tsid, int ord, int pageIndex,
			String key, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Here ord is sent under ord; getElemeList sends the same argument under sort.
		params.put("ccid", MyApp.MarcketID);
		params.put("tid", String.valueOf(tid));
		params.put("tsid", String.valueOf(tsid));
		params.put("keywords", key);
		params.put("ord", String.valueOf(ord));
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get("http://api.example/zswq/api/eatData_cateringlist",
				params, callback);

	}

	/**
	 * [获取所有的书店列表通过经纬度获取商店]
	 */
	public void loadBookShopList(String tid, String longlat, int pageIndex,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same endpoint as loadMarcketSellerList, but every key here is put without the positive
		// or non-empty guards used there.
		params.put("ccid", MyApp.MarcketID);
		params.put("tid", tid);
		params.put("longAlt", longlat);
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get("http://api.example/zswq/api/storeSeller_list",
				params, callback);
	}

	/**
	 * [商店标签列表]
	 */
	public void loadBookShopCateList(String sid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("sid", sid);
		client.get("http://api.example/zswq/api/storeProduct_labellist1",
				params, callback);
	}

	/**
	 * [标签产品列表]
	 *
	 * @param sid
	 *            商店ID
	 * @param tid
	 *            标签ID
	 * @param sort
	 *            排序：1时间降序、2时间升序、3销量降序、4销量升序、5价格降序、6价格升序
	 * @param pg
	 *            分页
	 * **/

	public void loadBookList(String sid, String tid, String tidTwo, int sort,
			int pg, String keywords, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("sid", sid);
		// tid and tidTwo are passed through as strings, and keywords is sent even when empty.
		params.put("tid", tid);
		params.put("tidTwo", tidTwo);
		params.put("sort", String.valueOf(sort));
		params.put("pageIndex", String.valueOf(pg));
		params.put("keywords", keywords);
		client.get("http://api.example/zswq/api/storeProduct_booklist",
				params, callback);
	}

	/**
	 * [二手商品列表]
	 **/
	public void loadSupplyList(int tid, int sid, int pg, int ord,
			String keywords, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The sid argument is sent under the key tsid.
		params.put("tid", String.valueOf(tid));
		params.put("uid", MyApp.uid);
		params.put("ccid", MyApp.MarcketID);
		params.put("pageIndex", String.valueOf(pg));
		params.put("tsid", String.valueOf(sid));
		params.put("ord", String.valueOf(ord));
		params.put("keywords", keywords);
		client.get("http://api.example/zswq/api/infoPublish_list",
				params, callback);
	}

	/**
	 * [积分兑换模块列表]
	 **/
	public void loadScoreList(String tid, String sid, int pg, int ord,
			String keywords, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// String.valueOf on these String arguments leaves them unchanged, except that null tid or
		// sid become the text "null".
		params.put("tid", String.valueOf(tid));
		params.put("uid", MyApp.uid);
		params.put("ccid", MyApp.MarcketID);
		params.put("pageIndex", String.valueOf(pg));
		params.put("tsid", String.valueOf(sid));
		params.put("ord", String.valueOf(ord));
		params.put("keywords", keywords);

		client.get("http://api.example/zswq/api/infoExchange_list",
				params, callback);
	}

	/**
	 * [外卖列表]
	 **/
	public void getElemeList(int tid, int tsid, int ord, int pageIndex,
			String key, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("ccid", MyApp.MarcketID);
		params.put("tid", String.valueOf(tid));
		params.put("tsid", String.valueOf(tsid));
		params.put("keywords", key);
		// The ord argument goes out under sort.
		params.put("sort", String.valueOf(ord));
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get("http://api.example/zswq/api/eatData_takeoutlist",
				params, callback);

	}

	/**
	 * [外卖详情]
	 **/
	public void getElemeDetail(String pid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("pid", pid);
		// Takeout detail by product id plus MyApp.uid.
		params.put("uid", MyApp.uid);
		client.get("http://api.example/zswq/api/eatData_takeoutView",
				params, callback);
	}

	/**
	 * [商品搜索]
	 *
	 * @param keywords
	 *            搜索关键字
	 * @param pgnm
	 *            分页
	 * @param sid
	 *            商店ID
	 **/
	public void loadInnerSearch(String keywords, int pgnm, String sid,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("keywords", keywords);
		params.put("pageIndex", String.valueOf(pgnm));
		// The sid argument is sent as sid; loadInnerCateSearch uses the same endpoint with its id
		// under tid.
		params.put("sid", sid);
		client.get("http://api.example/zswq/api/storeProduct_serach",
				params, callback);
	}

	// *****************************第三方登陆************************************/

	/**
	 * 第三方登陆
	 * 
	 */
	public void ThirdLogin(String openid, String nickname, String profileImage,
			int loginType, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("openid", openid);
		params.put("nickname", nickname);
		params.put("profileImage", profileImage);
		params.put("loginType", String.valueOf(loginType));
		// Third-party login sends the push token and machineType "2" like login does.
		params.put("token", BZPush.TOKEN);
		params.put("machineType", "2");
		// The whole parameter set, including openid and nickname, is logged through OurSystem.out
		// before sending.
		OurSystem.out("---------第三方登录par：" + params);
		client.post("http://api.example/zswq/api/user_thirdlogin",
				params, callback);
	}

	/**
	 * 获取联系我们链接
	 * 
	 * @param callback
	 */
	public void loadContactLink(DefaultAsyncCallback callback) {
		// POST with no parameters.
		client.post("http://api.example/zswq/api/infoBase_contactUs",
				callback);
	}

	/**
	 * 获取活动列表
	 * 
	 * @param pg
	 * @param callback
	 */
	public void loadCampaign(int pg, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("pageIndex", String.valueOf(pg));
		// Activity list is fetched with POST, so the page number goes in the form body.
		client.post("http://api.example/zswq/api/infoBase_activitylist",
				params, callback);
	}

	/**
	 * 服务商品简单列表
	 * 
	 * @param pg
	 * @param callback
	 */
	public void loadProductList(String tid, int sort, int pg,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("tid", tid);
		params.put("sort", String.valueOf(sort));
		params.put("pageIndex", String.valueOf(pg));
		// POST with tid, sort and page; the sort code is converted from int.
		client.post("http://api.example/zswq/api/storeProduct_plist",
				params, callback);
	}

	/**
	 * [商家搜索]
	 *
	 * @param keywords
	 *            搜索关键字
	 * @param pgnm
	 *            分页
	 * @param sid
	 *            分类Id
	 */
	public void loadInnerCateSearch(String keywords, int pgnm, String sid,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("keywords", keywords);
		params.put("pageIndex", String.valueOf(pgnm));
		// The sid argument is sent under the key tid here, which is what separates this from
		// loadInnerSearch on the same endpoint.
		params.put("tid", sid);
		client.get("http://api.example/zswq/api/storeProduct_serach",
				params, callback);
	}

	/**
	 * [商家入驻（租售）]
	 *
	 */
	public void RentalPublish(int pid, int tsid, String title, String imgUrls,
			int labelType, String price, String address, String name,
			String telePhone, String content, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("pid", String.valueOf(pid));
		params.put("uid", MyApp.uid);
		params.put("tsid", String.valueOf(tsid));
		params.put("title", title);
		// String.valueOf on the image string leaves it as is, except that null becomes the text
		// "null".
		params.put("imgUrls", String.valueOf(imgUrls));
		params.put("labelType", String.valueOf(labelType));
		params.put("price", price);
		params.put("address", address);
		params.put("name", name);
		params.put("telePhone", telePhone);
		params.put("content", content);
		client.get("http://api.example/zswq/api/infoHouse_addReleaseZS",
				params, callback);
	}

	// 商家入驻（求租）
	public void RentalNeedPublish(int pid, int tsid, String title,
			int labelType, String price, String name, String telePhone,
			String content, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same keys as RentalPublish except that imgUrls and address are not sent.
		params.put("pid", String.valueOf(pid));
		params.put("uid", MyApp.uid);
		params.put("tsid", String.valueOf(tsid));
		params.put("title", title);
		params.put("labelType", String.valueOf(labelType));
		params.put("price", price);
		params.put("name", name);
		params.put("telePhone", telePhone);
		params.put("content", content);
		client.get("http://api.example/zswq/api/infoHouse_addReleaseQG",
				params, callback);
	}

	// 编辑（租售）
	public void RentalAlter(int pid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("pid", String.valueOf(pid));
		// Loads an existing rental listing for editing by its id.
		client.get("http://api.example/zswq/api/infoHouse_preReleaseZS",
				params, callback);
	}

	// 编辑（求租）
	public void RentalNeedAlter(int pid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("pid", String.valueOf(pid));
		// Same lookup as RentalAlter, against the rental-needed endpoint.
		client.get("http://api.example/zswq/api/infoHouse_preReleaseQG",
				params, callback);
	}

}
