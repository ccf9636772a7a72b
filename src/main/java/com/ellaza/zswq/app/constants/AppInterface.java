/*
 * Holds the server endpoint addresses as public static final strings, each built by appending a
 * literal path to APP_SERVER_ADDR, except APP_HTTP. Every such field is a constant expression, so
 * the compiler folds it into one string and copies that string into any class that reads it.
 * Changing the base or a path therefore takes effect only in classes that are recompiled
 * afterwards. The class has no methods and no mutable state, so the fields are only ever read.
 */
package com.ellaza.zswq.app.constants;

/**
 * 文件名：AppInterface.java
 */
public class AppInterface {

	/**
	 * 项目正式地址
	 */
	public static final String APP_SERVER_ADDR = "http://api.service.example/zswq/api";
	/**
	 * Unlike every other field, this holds only a scheme prefix and is not built from
	 * APP_SERVER_ADDR, so changing the base address leaves it untouched.
	 */
	public static final String APP_HTTP = "http:";
	/**
	 * Paths are joined to the base with plain concatenation and no separator check, so
	 * APP_SERVER_ADDR must not end in a slash. For example, this value is the base followed
	 * directly by "/baseData_checkVer"; a trailing slash on the base would produce a double slash.
	 */
	public static final String CheckVersion = APP_SERVER_ADDR + "/baseData_checkVer";
	public static final String ImgCode = APP_SERVER_ADDR + "/baseData_checkCode";
	/**
	 * Paths follow a module_action shape. Here and in the next fields, registration, save,
	 * password, login and logout all sit under the "user_" prefix, and only the action after the
	 * underscore differs.
	 */
	public static final String Reg = APP_SERVER_ADDR + "/user_reg";
	public static final String SaveUser = APP_SERVER_ADDR + "/user_save";
	/**
	 * The field names say update, but the paths are the head action of two modules. UpdateUser
	 * resolves to "/user_head" and UpdateSeller to "/shop_head", so they differ only in the module
	 * prefix.
	 */
	public static final String UpdateUser = APP_SERVER_ADDR + "/user_head";
	public static final String UpdateSeller = APP_SERVER_ADDR + "/shop_head";
	public static final String UpFile = APP_SERVER_ADDR + "/baseData_upfile";//上传文件
	public static final String SendSMS = APP_SERVER_ADDR + "/sms_send";
	public static final String FindPwd = APP_SERVER_ADDR + "/user_retrievePwd";
	public static final String ChangeUser = APP_SERVER_ADDR + "/user_changePwd";
	public static final String Login = APP_SERVER_ADDR + "/user_login";
	public static final String ThirdLogin = APP_SERVER_ADDR + "/user_thirdlogin";//第三方登录
	public static final String loadPutaWay = APP_SERVER_ADDR + "/shop_changeStatus";//上下架功能
	public static final String Logout = APP_SERVER_ADDR + "/user_logout";
	public static final String LoadCates = APP_SERVER_ADDR + "/baseData_column";
	public static final String LoadAds = APP_SERVER_ADDR + "/baseData_advert";
	public static final String LoadSellers = APP_SERVER_ADDR + "/baseData_hot";
	public static final String LoadNews = APP_SERVER_ADDR + "/notice_top";
	/**
	 * LoadTypeTwo and LoadTypeTwo2 hold the same path "/baseData_typeTwo" as separate fields.
	 * Editing one does not change the other, so callers of both must be checked before either is
	 * redirected.
	 */
	public static final String LoadTypeTwo = APP_SERVER_ADDR
			+ "/baseData_typeTwo";
	public static final String LoadTypeTwo2 = APP_SERVER_ADDR
			+ "/baseData_typeTwo";
	/**
	 * The path here ends in "typeSecond" despite the field name, so the string, not the name,
	 * decides which endpoint is reached.
	 */
	public static final String LoadTypeThree = APP_SERVER_ADDR
			+ "/baseData_typeSecond";
	public static final String LoadAboutUs = APP_SERVER_ADDR
			+ "/baseData_aboutus";
	public static final String LoadListDeuc = APP_SERVER_ADDR
			+ "/infoPublish_listDeduc";
	/**
	 * The trailing line comment sits between the base and the "+ path" part, which only works
	 * because the expression continues on the next line. Joining the two lines would swallow the
	 * path into the comment and leave the constant equal to the bare base address.
	 */
	public static final String LoadShopInfo = APP_SERVER_ADDR//获取商家个人信息
			+ "/shop_editShop";
	public static final String SaveShopInfo = APP_SERVER_ADDR//保存商家个人信息
			+ "/shop_saveShop";
	public static final String GongYi = APP_SERVER_ADDR//活动列表
			+ "/infoBase_activitylist";
	/**
	 * DatManey and LoadBalance further down both resolve to "/baseData_money", so two field names
	 * lead to one endpoint.
	 */
	public static final String DatManey = APP_SERVER_ADDR//账户余额
			+ "/baseData_money";
	public static final String loadSaveProduct = APP_SERVER_ADDR//保存商品信息
			+ "/shop_saveProduct";
	public static final String loadEdit = APP_SERVER_ADDR// 编辑商品信息
			+ "/shop_editProduct";
	/**
	 * This is the same string as MarcketSellerCommen ("/storeSeller_comm"). The group-purchase
	 * field below matches BuySellerComm ("/buySeller_comm") in the same way.
	 */
	public static final String loadSellerComm = APP_SERVER_ADDR// 商城评论
			+ "/storeSeller_comm";
	public static final String loadGroupComm = APP_SERVER_ADDR// 团购评论
			+ "/buySeller_comm";
	public static final String loadEatCollect = APP_SERVER_ADDR// 点评收藏
			+ "/collect_coll";
	/**
	 * loadEatDelCollect and DelCollect both resolve to "/collect_del". Collecting and listing use
	 * the sibling paths "/collect_coll" and "/collect_list" under the same module.
	 */
	public static final String loadEatDelCollect = APP_SERVER_ADDR// 点评取消收藏
			+ "/collect_del";
	public static final String DelCollect = APP_SERVER_ADDR + "/collect_del";//取消收藏
	public static final String LoadCollectSellers = APP_SERVER_ADDR + "/collect_list";//收藏列表
	public static final String loadEatComm = APP_SERVER_ADDR// 餐饮评论
			+ "/eatSeller_comm";
	public static final String loadlocation = APP_SERVER_ADDR// 获取最新定位
			+ "/baseData_location";
	/**
	 * The points-deduction path sits under the "estateRepair_" module prefix rather than a points
	 * module, so searching by module name alone will miss it.
	 */
	public static final String loadreducePoint = APP_SERVER_ADDR// 使用积分抵扣
			+ "/estateRepair_reducePoint";
	public static final String loadOrderStatus = APP_SERVER_ADDR// 兑换订单状态
			+ "/infoExchange_orderStatus";
	public static final String loadShop = APP_SERVER_ADDR// 我的店铺
			+ "/shop_me";
	public static final String loadShopProductList = APP_SERVER_ADDR// 店铺商品列表
			+ "/shop_productList";
	public static final String loadDetale = APP_SERVER_ADDR// 删除商品
			+ "/shop_deleteProduct";
	public static final String Search = APP_SERVER_ADDR + "/baseData_search";
	public static final String LoadSubmit = APP_SERVER_ADDR
			+ "/recharge_submit";
	public static final String LoadPoint = APP_SERVER_ADDR + "/baseData_point";
	/**
	 * LoadOption, ListSecondCate and ListCate all resolve to "/infoBase_listLeveLType", with that
	 * exact mixed casing. Three names share one string, so a change to any one of them does not
	 * reach the other two.
	 */
	public static final String LoadOption = APP_SERVER_ADDR + "/infoBase_listLeveLType";
	public static final String LoadBalance = APP_SERVER_ADDR + "/baseData_money";
	public static final String LoadAccounts = APP_SERVER_ADDR
			+ "/cash_bindList";
	public static final String AddComment = APP_SERVER_ADDR
			+ "/infoExchange_addComment";
	public static final String listComment = APP_SERVER_ADDR
			+ "/infoExchange_listComment";
	public static final String BankList = APP_SERVER_ADDR + "/cash_bankList";
	public static final String SubmitWithDraw = APP_SERVER_ADDR
			+ "/cash_submit";
	public static final String BindAccount = APP_SERVER_ADDR + "/cash_bindSubmit";
	public static final String DelBankAccount = APP_SERVER_ADDR + "/cash_bindDel";
	public static final String ListWithDraw = APP_SERVER_ADDR + "/cash_list";
	public static final String TradeList = APP_SERVER_ADDR + "/cash_tradeList";
	public static final String Feedback = APP_SERVER_ADDR
			+ "/baseData_feedback";
	/**
	 * DeducBalance and RecruitDeducBalance are identical ("/infoPublish_deducBalance").
	 * LoadListDeuc earlier uses the separate "/infoPublish_listDeduc" path in the same module.
	 */
	public static final String DeducBalance = APP_SERVER_ADDR + "/infoPublish_deducBalance";
	public static final String RecruitDeducBalance = APP_SERVER_ADDR + "/infoPublish_deducBalance";
	public static final String CoinOrderDetail = APP_SERVER_ADDR + "/infoExchange_orderView";
	public static final String ListItem = APP_SERVER_ADDR + "/infoExchange_list";
	public static final String ContactUS = APP_SERVER_ADDR + "/infoBase_contactUs";
	public static final String ExchangeviewMytInfo = APP_SERVER_ADDR + "/infoExchange_viewMytInfo";
	public static final String ListSecondCate = APP_SERVER_ADDR + "/infoBase_listLeveLType";
	public static final String ListCate = APP_SERVER_ADDR + "/infoBase_listLeveLType";
	/**
	 * ListCateTwo is under "infoBase_" while LoadTypeTwo is under "baseData_". The similar names
	 * point at different modules.
	 */
	public static final String ListCateTwo = APP_SERVER_ADDR + "/infoBase_typeTwo";
	public static final String SecondDetail = APP_SERVER_ADDR + "/infoPublish_viewMytInfo";
	public static final String ListSecond = APP_SERVER_ADDR + "/infoPublish_list";
	public static final String ListMyRelease = APP_SERVER_ADDR +"/infoPublish_listMyRelease";
	public static final String submitExchange = APP_SERVER_ADDR + "/infoExchange_submit";
	public static final String orderList = APP_SERVER_ADDR + "/infoExchange_orderList";//兑换订单列表
	public static final String LoadOrderInfoDetail = APP_SERVER_ADDR + "/infoPublish_orderView";
	public static final String OrderInfo = APP_SERVER_ADDR + "/infoPublish_orderList";
	public static final String InfoPublishOrderStatus = APP_SERVER_ADDR + "/infoPublish_orderStatus";
	public static final String DelBatch = APP_SERVER_ADDR + "/infoPublish_delMyRelease";
	public static final String Invite = APP_SERVER_ADDR + "/baseData_invitation";
	public static final String SecondOrderSubmit = APP_SERVER_ADDR + "/infoPublish_submit";
	public static final String SecondOrderPayback = APP_SERVER_ADDR + "/infoPublish_pay";
	public static final String AddRelease = APP_SERVER_ADDR + "/infoPublish_addRelease";
	public static final String PreRelease = APP_SERVER_ADDR + "/infoPublish_preRelease";
	/**
	 * This path already carries a query string ("/reqData?action=modifyRelease"). Any further
	 * parameter appended to it must start with "&", not "?". The same holds for RechargeSetMeal,
	 * GXSE and LISTINTEGRAL below.
	 */
	public static final String ModifyRelease = APP_SERVER_ADDR + "/reqData?action=modifyRelease";//修改发布信息
	public static final String Report= APP_SERVER_ADDR + "/infoPublish_addPreport";
	/**
	 * The job fields come in two families distinguished only by the suffixes "QZ" and "ZG". Each
	 * family has view, preRelease and addRelease actions under the "infoJob_" module, plus a list
	 * path ("qzlist", "zglist").
	 */
	public static final String ApplyJobDetail = APP_SERVER_ADDR + "/infoJob_viewQZ";
	public static final String SaveApply = APP_SERVER_ADDR + "/infoJob_addReleaseQZ";
	public static final String SaveApplyRelease = APP_SERVER_ADDR + "/infoJob_preReleaseQZ";
	public static final String RecruitDetail = APP_SERVER_ADDR + "/infoJob_viewZG";
	public static final String AddComp = APP_SERVER_ADDR + "/infoJob_saveCompanyInfo";
	public static final String SavePreRelease = APP_SERVER_ADDR + "/infoJob_preReleaseZG";
	public static final String SaveRecruit = APP_SERVER_ADDR + "/infoJob_addReleaseZG";
	public static final String ApplyList = APP_SERVER_ADDR + "/infoJob_qzlist";
	public static final String RecruitList = APP_SERVER_ADDR + "/infoJob_zglist";
	public static final String CheckPoints = APP_SERVER_ADDR + "/infoBase_checkPoints";
	public static final String UserQRCode = APP_SERVER_ADDR + "/user_QRCode";
	/**
	 * The name says valid code, but the path is "/luckyWheel_verifyScore" in the same module as
	 * the score deduction, prize list and turn list fields further down.
	 */
	public static final String CheckValidCode = APP_SERVER_ADDR + "/luckyWheel_verifyScore";
	public static final String InfoService =  APP_SERVER_ADDR + "/infoService_list";
	public static final String LoadInfoServiceDetail =  APP_SERVER_ADDR
			+ "/infoService_viewMytInfo";
	/**
	 * The party and merchant fields share the "qicai_" module. The card list, balance, balance
	 * detail and latest-activity fields below also use this prefix.
	 */
	public static final String PartyList = APP_SERVER_ADDR + "/qicai_activitylist";
	public static final String PartyDetail =  APP_SERVER_ADDR + "/qicai_activityview";
	public static final String SellerList = APP_SERVER_ADDR + "/qicai_merchantlist";
	public static final String SellerSetail = APP_SERVER_ADDR + "/qicai_merchantview";//商家详情
	public static final String LoadlistComment = APP_SERVER_ADDR + "/infoService_listComment";
	/**
	 * Order evaluation is split by order kind: "eatOrder_", "buyOrder_" and "storeOrder_". The
	 * same three prefixes repeat for the list, view and close fields that follow, so an order kind
	 * selects one prefix across all of them.
	 */
	public static final String EvaluateOrder = APP_SERVER_ADDR +  "/eatOrder_comm";
	public static final String EvaluateGroup = APP_SERVER_ADDR +  "/buyOrder_comm";
	public static final String EvaluateSeller = APP_SERVER_ADDR +  "/storeOrder_comm";
	public static final String EatOrderList =  APP_SERVER_ADDR +  "/eatOrder_list";
	public static final String OrderGroup =  APP_SERVER_ADDR +  "/buyOrder_list";
	public static final String SellerOrderList =  APP_SERVER_ADDR +  "/storeOrder_list";//商城订单列表
	public static final String OrderSellerDetail =  APP_SERVER_ADDR +  "/storeOrder_view";
	public static final String OrderGroupDetail =  APP_SERVER_ADDR +  "/buyOrder_view";
	public static final String OrderFoodDetail =  APP_SERVER_ADDR + "/eatOrder_view";
	/**
	 * InnerSearch and InnerCateSearch hold the same string, spelled exactly as
	 * "/storeProduct_serach". Any edit must keep both in step if they are meant to stay identical.
	 */
	public static final String InnerSearch =  APP_SERVER_ADDR + "/storeProduct_serach";
	public static final String InnerCateSearch =  APP_SERVER_ADDR + "/storeProduct_serach";
	public static final String ListProductCate =  APP_SERVER_ADDR + "/shop_lableList";
	public static final String LoadAddrs = APP_SERVER_ADDR + "/address_list";// 收货地址列表
	public static final String SaveAddr = APP_SERVER_ADDR + "/address_save";//保存收货地址
	public static final String EditAddr = APP_SERVER_ADDR + "/address_edit";//编辑收货地址
	public static final String DelAddr = APP_SERVER_ADDR + "/address_del";//删除收货地址
	/**
	 * The eat-order flow has four paths under one module: "submit", "submitCart", "pay" and
	 * "againPay". The group-purchase ("buyOrder_") and store ("storeOrder_") flows further down
	 * have matching submit, pay and againPay actions.
	 */
	public static final String EatOrderSubmit = APP_SERVER_ADDR + "/eatOrder_submit";
	public static final String EatOrderCart = APP_SERVER_ADDR + "/eatOrder_submitCart";
	public static final String EatOrderCallBack = APP_SERVER_ADDR + "/eatOrder_pay";
	public static final String EatOrderAgainSubmit = APP_SERVER_ADDR + "/eatOrder_againPay";
	/**
	 * The property bill fields share "estateBill_". Repair submission, listing, viewing and
	 * cancelling use "estateRepair_", except RepairOrderDetail, which sits under
	 * "estateBill_orderView".
	 */
	public static final String PropertyCom = APP_SERVER_ADDR + "/estateBill_company";
	public static final String PropertyPaySubmit = APP_SERVER_ADDR + "/estateBill_submit";
	public static final String PropertyPayCallBack = APP_SERVER_ADDR + "/estateBill_pay";
	public static final String ListProperty =  APP_SERVER_ADDR + "/estateBill_search";//物业缴费，根据类型×根据时间查询物业费账单
	public static final String MyPayProperty =  APP_SERVER_ADDR + "/estateBill_list";//我的缴费
	public static final String PropertyDetail =  APP_SERVER_ADDR + "/estateBill_view";//物业费账单详细
	public static final String ListPropertyNotice =  APP_SERVER_ADDR + "/estateNotice_list";//小区通讯
	public static final String PropertyRepairSubmit =  APP_SERVER_ADDR + "/estateRepair_submit";//小区报修
	public static final String MyPropertyRerpiars =  APP_SERVER_ADDR + "/estateRepair_list";//报修列表
	public static final String RepairOrderDetail =  APP_SERVER_ADDR + "/estateBill_orderView";//报修账单详细
	public static final String PropertyRepairDetail =  APP_SERVER_ADDR + "/estateRepair_view";//报修订单详细
	public static final String EnReduceScore =  APP_SERVER_ADDR + "/luckyWheel_reduceScore";//抽奖的积分扣除
	public static final String ListReward =  APP_SERVER_ADDR + "/luckyWheel_listPrize";//奖品列表
	public static final String TurnList =  APP_SERVER_ADDR + "/luckyWheel_turnList";//我的大转盘中奖列表
	public static final String RewardDetail =  APP_SERVER_ADDR + "/luckyWheel_viewPrize";//奖品详情
	public static final String ElemeList =  APP_SERVER_ADDR + "/eatData_takeoutlist";//外卖列表
	public static final String BusinessList =  APP_SERVER_ADDR + "/eatData_cateringlist";//商家列表
	public static final String ElemeDetail =  APP_SERVER_ADDR + "/eatData_takeoutView";//外卖详细
	public static final String ViewPro =  APP_SERVER_ADDR + "/eatData_cateringView";//商家详细
	/**
	 * These two use the underscore form "/reqData_..." while ModifyRelease and LISTINTEGRAL use
	 * "/reqData?action=...". The two forms are different strings, so one cannot be rewritten as
	 * the other by editing only the separator.
	 */
	public static final String ReduceScore =  APP_SERVER_ADDR + "/reqData_reduceScore";//消耗积分
	public static final String ToReduceScore =  APP_SERVER_ADDR + "/reqData_toReduceScore";//检测积分
	public static final String CloseOrder =  APP_SERVER_ADDR + "/eatOrder_close";//点餐关闭
	public static final String CloseOrderGroup =  APP_SERVER_ADDR + "/buyOrder_close";//团购关闭
	public static final String CloseOrderSeller=  APP_SERVER_ADDR + "/storeOrder_close";//商城关闭
	/**
	 * BookShopList resolves to "/storeSeller_list", the same string as MarcketSellerList. The
	 * book-city home list instead uses the product-module path "/storeProduct_booklist".
	 */
	public static final String BookList=  APP_SERVER_ADDR + "/storeProduct_booklist";//书城首页列表
	public static final String BookShopList=  APP_SERVER_ADDR + "/storeSeller_list";//书城列表
	public static final String BusinessCommentList=  APP_SERVER_ADDR + "/eatData_commentlist";//点评列表
	public static final String AddFoodComment=  APP_SERVER_ADDR + "/eatData_comment";//点评评论
	public static final String CancelRepair=  APP_SERVER_ADDR + "/estateRepair_cancel";//物业维修取消订单
	public static final String CardSellerList=  APP_SERVER_ADDR + "/qicai_cardlist";//会员卡列表
	public static final String CardBalance=  APP_SERVER_ADDR + "/qicai_money";//体验券余额
	public static final String CardBalanceDetail=  APP_SERVER_ADDR + "/qicai_moneyDetail";//体验券余额明细
	public static final String NewParty=  APP_SERVER_ADDR + "/qicai_lastestactivity";//体验派对Banner图片线上活动
	/**
	 * The path ends in the literal "labellist1", with the digit, and is distinct from
	 * ListProductCate's "/shop_lableList".
	 */
	public static final String BookShopCateList=  APP_SERVER_ADDR + "/storeProduct_labellist1";//书城分类列表
	public static final String BuyOrderSubmit=  APP_SERVER_ADDR + "/buyOrder_submit";//团购确认下单提交
	public static final String BuyOrderAgainSubmit=  APP_SERVER_ADDR + "/buyOrder_againPay";//团购确认下单提交再次支付
	public static final String IOrderCallBack=  APP_SERVER_ADDR + "/buyOrder_pay";//团购回调接口
	public static final String ShakeLucky=  APP_SERVER_ADDR + "/shake_lucky";//抽奖
	public static final String BuyProductView=  APP_SERVER_ADDR + "/buyProduct_view";//团购产品详情
	public static final String BuySellerView=  APP_SERVER_ADDR + "/buySeller_view";//团购商家详情
	public static final String ProductBoutique=  APP_SERVER_ADDR + "/buyProduct_boutique";//团购产品List精品推荐接口
	public static final String BuyProductComm=  APP_SERVER_ADDR + "/buyProduct_comm";//团购产品详情评论列表
	public static final String BuySellerComm=  APP_SERVER_ADDR + "/buySeller_comm";//团购商家详情评论列表
	public static final String BuySellerList=  APP_SERVER_ADDR + "/buySeller_list";//团购商家列表
	public static final String NewProductList=  APP_SERVER_ADDR + "/storeProduct_plist";//最新上架商品
	public static final String SeckillProduct=  APP_SERVER_ADDR + "/seckillProduct_list";//秒杀商品列表
	public static final String MyCoupon=  APP_SERVER_ADDR + "/coupons_mylist";//我的优惠券
	/**
	 * The store checkout uses "submitCart", then "confirm", then "submit" or "againPay", with
	 * "pay" as the callback path, all under "storeOrder_". The eat-order flow has no "confirm"
	 * step among its fields.
	 */
	public static final String CartProPreSubmit=  APP_SERVER_ADDR + "/storeOrder_submitCart";//提交购物车
	public static final String EOrderSubmit=  APP_SERVER_ADDR + "/storeOrder_confirm";//生成订单
	public static final String MarcketProList=  APP_SERVER_ADDR + "/storeProduct_list";//商品列表
	public static final String MarcketProDetail=  APP_SERVER_ADDR + "/storeProduct_view";//商品详情
	public static final String MarcketOrderSubmit=  APP_SERVER_ADDR + "/storeOrder_submit";//下单支付
	public static final String MarcketAgainOrderSubmit=  APP_SERVER_ADDR + "/storeOrder_againPay";//下单再次支付
	public static final String StoreOrderPay=  APP_SERVER_ADDR + "/storeOrder_pay";//商城支付回调
	public static final String MarcketSellerCommen=  APP_SERVER_ADDR + "/storeSeller_comm";//商城评论
	public static final String MarcketSellerDetail=  APP_SERVER_ADDR + "/storeSeller_view";//商城商家详情
	public static final String MarcketSellerList=  APP_SERVER_ADDR + "/storeSeller_list";//商城商家列表
	public static final String MarcketList=  APP_SERVER_ADDR + "/baseData_megamallslist";//商城首页
	/**
	 * City, business area and community lookups all sit under "baseData_". The prefixes
	 * "baseData_city", "baseData_cityBusArea" and "baseData_cityCommunity" differ only in the
	 * action suffix.
	 */
	public static final String loadCities=  APP_SERVER_ADDR + "/baseData_city";//订阅城市
	public static final String loadDistrict=  APP_SERVER_ADDR + "/baseData_cityBusArea";//订阅城市对应的地址
	public static final String loadVillage=  APP_SERVER_ADDR + "/baseData_cityCommunity";//对应的小区
	/**
	 * This group shares the "infoBabySitter_" module, covering city, area, search, advert and
	 * report actions.
	 */
	public static final String OpenCity=  APP_SERVER_ADDR + "/infoBabySitter_city";//城市列表
	public static final String OpenArea=  APP_SERVER_ADDR + "/infoBabySitter_area";//区域列表
	public static final String EvilResult=  APP_SERVER_ADDR + "/infoBabySitter_search";//搜索结果
	public static final String EvilAdList=  APP_SERVER_ADDR + "/infoBabySitter_advert";//阿姨广告
	public static final String EditSubmit=  APP_SERVER_ADDR + "/infoBabySitter_report";//编辑提交
	public static final String EatProducts=  APP_SERVER_ADDR + "/eatProduct_list";//商品列表
	public static final String EatProductDetail=  APP_SERVER_ADDR + "/eatProduct_view";//商品详情
	public static final String EatSeller=  APP_SERVER_ADDR + "/eatSeller_list";//商家列表
	public static final String EatSellerDetail=  APP_SERVER_ADDR + "/eatSeller_view";//商家详情
	////////////////////////////////充值///////////////////////////////////////////////////
	public static final String RechangeList=  APP_SERVER_ADDR + "/recharge_list";//充值列表
	/**
	 * The recharge fields use the underscore form "recharge_list", "recharge_detail" and
	 * "recharge_pay", while the set-meal field next to it uses the "reqData?action=" query form.
	 */
	public static final String RechangeDetail=  APP_SERVER_ADDR + "/recharge_detail";//充值详情
	public static final String RechangePay=  APP_SERVER_ADDR + "/recharge_pay";//充值支付
	public static final String RechargeSetMeal=  APP_SERVER_ADDR + "/reqData?action=listRechargeSetMeal";//充值套餐
	//银行卡
	public static final String getBankAccount=  APP_SERVER_ADDR + "/baseData_bindBank";
	//绑定解绑
	public static final String BinDing=  APP_SERVER_ADDR + "/baseData_binding";
	/**
	 * The house fields mirror the job fields' two-suffix scheme, "ZS" and "QG", under
	 * "infoHouse_". Each has a list, a preRelease and an addRelease path, and only the "ZS" family
	 * has a view path.
	 */
	public static final String RentalList=  APP_SERVER_ADDR + "/infoHouse_zslist";//整租列表
	public static final String RentalDetail=  APP_SERVER_ADDR + "/infoHouse_viewZS";//整租详情
	public static final String RentalAlter=  APP_SERVER_ADDR + "/infoHouse_preReleaseZS";//预编辑
	public static final String RentalPublish=  APP_SERVER_ADDR + "/infoHouse_addReleaseZS";//发布
	public static final String RentalNeedList=  APP_SERVER_ADDR + "/infoHouse_qglist";// 求购列表
	public static final String RentalNeedPublish=  APP_SERVER_ADDR + "/infoHouse_addReleaseQG";//求购发布
	public static final String RentalNeedAlter=  APP_SERVER_ADDR + "/infoHouse_preReleaseQG";//预编辑
	/**
	 * KT resolves to "/zsyzGet_ktList". Of the four fields in this group, only KT_SE uses the
	 * "zsyzSet_" prefix; the other three use "zsyzGet_".
	 */
	public static final String KT=  APP_SERVER_ADDR + "/zsyzGet_ktList";//空调
	public static final String KT_SE=  APP_SERVER_ADDR + "/zsyzSet_ktse";//空调结束接口
	public static final String KT_PRE=  APP_SERVER_ADDR + "/zsyzGet_ktpre";//空调预约
	public static final String KT_NEXT=  APP_SERVER_ADDR + "/zsyzGet_next";//倒计时
	/**
	 * GXSE uses the "/setData?action=" query form, so extra parameters must be joined with "&".
	 */
	public static final String GXSE=  APP_SERVER_ADDR + "/setData?action=gxSe";
	public static final String LISTINTEGRAL=  APP_SERVER_ADDR + "/reqData?action=listIntegral";//积分列表
	public static final String UserPoints=  APP_SERVER_ADDR + "/ndbGet_uPoints";//用户积分
	public static final String HELP=  APP_SERVER_ADDR + "/ndbGet_help";//帮助
	/**
	 * The BET fields split between "ndbSet_" and "ndbGet_" prefixes. BETInit uses
	 * "ndbGet_betInit", while BETLIST12Init and BETYMInit use "ndbSet_", so the Init fields do not
	 * share one prefix.
	 */
	public static final String BET=  APP_SERVER_ADDR + "/ndbSet_bet";
	public static final String BETInit=  APP_SERVER_ADDR + "/ndbGet_betInit";
	public static final String BETLIST=  APP_SERVER_ADDR + "/ndbGet_betList";
	public static final String BET12=  APP_SERVER_ADDR + "/ndbSet_bet12";
	public static final String BETLIST12=  APP_SERVER_ADDR + "/ndbGet_betList12";
	public static final String BETLIST12Init=  APP_SERVER_ADDR + "/ndbSet_bet12Init";
	/**
	 * The "ym" variants repeat the plain and "12" pattern: a set path "betym", a get list path
	 * "betListym" and an init path "betymInit", each differing from its siblings only in that
	 * suffix.
	 */
	public static final String BETYM=  APP_SERVER_ADDR + "/ndbSet_betym";
	public static final String BETLISTYM=  APP_SERVER_ADDR + "/ndbGet_betListym";
	public static final String BETYMInit=  APP_SERVER_ADDR + "/ndbSet_betymInit";
}
