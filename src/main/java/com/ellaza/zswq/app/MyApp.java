/*
 * Sets up process-wide services when the app starts, and keeps app state in public static fields
 * that other code reads and writes. onCreate stores the instance first. It then starts crash
 * reporting, the image loader and the map SDK, copies the saved city and user into the statics,
 * and starts location updates and push. Finally it requests remote settings, reads the saved login
 * code and clears the stored cart. The location callback and initData run later and overwrite the
 * statics, so code that reads them early can still see the restored or default values.
 */
package com.ellaza.zswq.app;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.android.pushservice.PushManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.ellaza.zswq.app.bean.CityBean;
import com.ellaza.zswq.app.bean.UserBean;
import com.ellaza.zswq.app.dbyh.bean.KeyPushBean;
import com.ellaza.zswq.app.dbyh.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.net.DefaultAsyncCallback;
import com.ellaza.zswq.app.dbyh.util.OurSystem;
import com.ellaza.zswq.app.util.DataUtil;
import com.ellaza.zswq.app.util.DesECBUtil;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApp extends Application {

    /**
     * Set at the start of onCreate; clearCar and the location callback pass it to
     * SharedPreferencesUtil as the Context.
     */
    public static MyApp instance;

    public static final boolean SYSTEM_IS_OPEN = true; // true:系统开启   false:关闭

    public static final String CACHEFILE = "com/ellaza/zswq/img/cache";

    public static String city_name;

    public static String uid;
    public static String u;
    public static String shopid;
    public static String code;//登录标记
    public static CityBean.CityLocationBean cityLocationBean;
    public static UserBean user;

    public static CityBean.CityLocationBean tempbean;

    public static int xid;
    public static int cid;
    /**
     * These stay -1 until onCreate copies the saved city's coordinates, and after that they follow
     * each accepted location fix.
     */
    public static double Longitude = -1;//经度
    public static double Latitude = -1;//纬度
    public static String acode;


    public static String BaiduPush_Key;//百度推送的Key

    public static String HotPhone;//客服热线
    public static String Recharge_Tip_up;//充值提示  上
    public static String Recharge_Tip_down;//充值提示  底部

    public static String contact;
    public static String MarcketID = "";
    /**
     * These defaults remain when initData's request fails or returns a code other than 200.
     */
    public static String OneKeyToGroup_key = "1";//一键加群的Key
    public static String IsStart_OneKeyToGroup;//是否开启一键加群的标记
    public static String IsStartPush = "1";//是否开启百度推送

    private LocationClient mLocationClient;

    private BDLocationCallBack locationCallBack;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 初始化
        initDebugPlugin();
        initImageLoader();
        SDKInitializer.initialize(this);

        // The saved city must be loaded before BDLocation() starts, because the callback writes
        // fixes into cityLocationBean.
        cityLocationBean = SharedPreferencesUtil.getCity(this);
        tempbean = SharedPreferencesUtil.getCity(this);
        user = SharedPreferencesUtil.getUser(this);
        uid = user.getObj().getUid();
        u = user.getObj().getU();

        cid = SharedPreferencesUtil.getCity(this).getCid();
        xid = SharedPreferencesUtil.getCity(this).getXid();
        acode = "1";
        MarcketID = "1";

        Longitude = cityLocationBean.getLongitude();
        Latitude = cityLocationBean.getLatitude();

        BDLocation();

        // 百度推送   参数分别为上下文，绑定类型，Api_key
        PushManager.startWork(getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY");

        initData();


        code = SharedPreferencesUtil.read(this, "CODE");

        clearCar();
    }


    private void initDebugPlugin() {
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }


    // 获取 版本号
    public String getVersionCode() throws Exception {
        // Returns packInfo.versionName, the version string, not the integer versionCode.
        // getPackageInfo throws NameNotFoundException, which initData catches.
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
                0);
        // 版本号
        String version = packInfo.versionName;
        return version;
    }


    /**
     * Configures the shared ImageLoader singleton once per process; it must run before any screen
     * displays images through ImageLoader.getInstance().
     */
    private void initImageLoader() {
        // The screen size caps the width and height of bitmaps kept in the memory cache.
        int w = ScreenUtil.getScreenWidth(getApplicationContext());
        int h = ScreenUtil.getScreenHeight(getApplicationContext());

        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), CACHEFILE);

        // Loading, failure and empty URI all show default_1. RGB_565 uses 2 bytes per pixel
        // instead of the 4 of ARGB_8888. The 100 ms fade runs only for images loaded from the
        // network; the three flags are network, disk and memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_1) // resource or drawable
                .showImageOnFail(R.drawable.default_1) // resource or drawable
                .showImageForEmptyUri(R.drawable.default_1) // resource or drawable
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(100, true, false, false))
                .build();

        // Two threads run just below normal priority, and LIFO order loads the most recently
        // requested images first. The memory cache is 10 * 1024 * 1024 = 10,485,760 bytes and the
        // disk cache size is 50 * 1024 * 1024 = 52,428,800 bytes. Cached files are named by the
        // MD5 of their URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCacheExtraOptions(w, h)
                .threadPoolSize(2)
                .threadPriority(Thread.NORM_PRIORITY - 1) // 设置线程的优先级
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())// 使用弱内存缓存WeakHashMap
                .memoryCacheSize(10 * 1024 * 1024) // 内存缓存的最大值
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(100)
                .diskCache(new UnlimitedDiscCache(cacheDir))
                .defaultDisplayImageOptions(options)
                .writeDebugLogs() // 打印debug log
                .build(); // 开始构建
        ImageLoader.getInstance().init(config);
    }

    /**
     * Returns the Base64 text that DataUtil.encodeECBAsBase64String produces from initStr with
     * DesECBUtil.key. Any exception is printed and null is returned, so callers must handle null.
     */
    public static String modifyMD5(String initStr) {
        String s = null;
        try {
            String data = DataUtil.encodeECBAsBase64String(DesECBUtil.key, initStr);
            s = data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 百度地图定位
     */
    private void BDLocation() {
        // 初始化百度定位
        mLocationClient = new LocationClient(this);
        locationCallBack = new BDLocationCallBack();

        /**
         * 配置 定位时的参数
         */
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true); // 是否需要地址

        option.setOpenGps(true);// 是否需要打开GPS
        option.setLocationNotify(true);//是否需要开启主动定位
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式    高精度模式：  Hight_Accuracy
        // bd09ll requests Baidu's own latitude/longitude system, the one the Baidu map SDK
        // initialised in onCreate uses.
        option.setCoorType("bd09ll");
        // The options and the listener are both set before start(), so the first result already
        // uses these options and reaches locationCallBack.
        mLocationClient.setLocOption(option);

        /**
         * 注册监听
         */
        // 设置BDLocationListener 事件监听者 , 在有位置移动时 , 该listener 会得知每次异步定位的结果信息
        mLocationClient.registerLocationListener(locationCallBack);
        // start() 开启定位功能, 同时, 定位结果会在 回调给 BDLocationListener 的回调函数中
        mLocationClient.start();
    }


    /**
     * Sends the app's version name to LoadKey and fills the push, hotline, recharge-tip and group
     * fields from the reply. Only code 200 changes anything, and a JSON error leaves the fields as
     * they were. If getVersionCode throws, no request is sent.
     */
    private void initData() {

        try {
            AsyncHttpClientUtil.getInstance(getApplicationContext()).LoadKey(getVersionCode(), new DefaultAsyncCallback(getApplicationContext()) {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    OurSystem.out("-------key推送" + s);
                    try {
                        JSONObject json = new JSONObject(s);
                        if (json.getInt("code") == 200) {
                            String data = json.getString("data");
                            KeyPushBean bean = new Gson().fromJson(data, KeyPushBean.class);

                            BaiduPush_Key = bean.getBd_pushkey();
                            HotPhone = bean.getHelpline();
                            Recharge_Tip_up = bean.getChongzhitishi_up();
                            Recharge_Tip_down = bean.getChongzhitishi_down();
                            IsStart_OneKeyToGroup = bean.getIs_qq();
                            IsStartPush = bean.getIs_push();
                            OneKeyToGroup_key = bean.getQq_groupkey();

                            // If either value is empty, both become "1". For example, is_push "0"
                            // with an empty qq_groupkey leaves IsStartPush as "1", not "0".
                            if (TextUtils.isEmpty(IsStartPush) || TextUtils.isEmpty(OneKeyToGroup_key)) {
                                IsStartPush = "1";
                                OneKeyToGroup_key = "1";
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 百度推送
     */
    private void BDPush() {

        // Uses BaiduPush_Key, which stays null until a reply with code 200 has been handled in
        // initData.
        PushManager.startWork(getApplicationContext(), 0, BaiduPush_Key);
    }

    private void initJPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    /**
     * Runs on every process start, so each launch empties the stored cart list and resets its
     * count to 0.
     */
    private void clearCar() {
        SharedPreferencesUtil.write(instance, "CAR_LIST", null);
        SharedPreferencesUtil.writeInt(instance, "CAR_NUM", 0);
    }


    /**
     * Accepts only GPS, network, offline and cache fixes. A null result or any other type is
     * ignored, and the previous city and coordinates stay.
     */
    private class BDLocationCallBack implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation
                    || location.getLocType() == BDLocation.TypeCacheLocation)) {
                // city_name and the coordinate statics are updated for every accepted fix,
                // whatever the value of cid.
                city_name = location.getCity();
                Longitude = location.getLongitude();
                Latitude = location.getLatitude();
                // 首次登陆有效
                if (cid == -1) {
                    // The fix is written into cityLocationBean and saved only while cid is -1, so
                    // a stored city with any other cid is never replaced by a location fix.
                    cityLocationBean.setTitle(city_name);
                    cityLocationBean.setLatitude(location.getLatitude());
                    cityLocationBean.setLongitude(location.getLongitude());
                    Log.d("tag", "经度 ： " + location.getLongitude());
                    Log.d("tag", "纬度 ： " + location.getLatitude());
                    Log.d("tag", "城市 ： " + location.getCity());
                    Log.d("tag", " ---------------------- ");
                    SharedPreferencesUtil.writeCity(instance, cityLocationBean);

                }
            }
        }
    }

}
