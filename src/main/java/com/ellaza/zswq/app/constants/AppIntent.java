/*
 * A central set of Intent factories: most static methods pair the caller's Context with one fixed
 * activity class and return a new explicit Intent, while toTel builds an implicit phone-call
 * intent from a number. Nothing here starts an activity or adds extras. The caller puts any extras
 * on the returned Intent and then calls startActivity or startActivityForResult itself. The class
 * has no fields, so calls share no state and may be made in any order. Every method constructs a
 * fresh Intent, so one caller's changes to its result never reach another caller.
 */
package com.ellaza.zswq.app.constants;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ellaza.zswq.app.activity.BoutiqueActivity;
import com.ellaza.zswq.app.activity.CampaignActivity;
import com.ellaza.zswq.app.activity.ChargeListActivity;
import com.ellaza.zswq.app.activity.ChargeOrderActivity;
import com.ellaza.zswq.app.activity.DistrictActivity;
import com.ellaza.zswq.app.activity.InnerCategorySearchActivity;
import com.ellaza.zswq.app.dbyh.activity.InnerWebActivity;
import com.ellaza.zswq.app.activity.LocationActivity;
import com.ellaza.zswq.app.activity.MainActivity;
import com.ellaza.zswq.app.activity.MarcketLocationActivity;
import com.ellaza.zswq.app.activity.MyPropertyActivity;
import com.ellaza.zswq.app.activity.MyRewardActivity;
import com.ellaza.zswq.app.activity.MyScoreActivity;
import com.ellaza.zswq.app.activity.NewSearchActivity;
import com.ellaza.zswq.app.activity.SaleActivity;
import com.ellaza.zswq.app.activity.SalePayActivity;
import com.ellaza.zswq.app.activity.SearchActivity;
import com.ellaza.zswq.app.activity.ShakeActivity;
import com.ellaza.zswq.app.activity.SlideActivity;
import com.ellaza.zswq.app.activity.VillageActivity;
import com.ellaza.zswq.app.activity.address.AddAddressActivity;
import com.ellaza.zswq.app.activity.address.EditAddressActivity;
import com.ellaza.zswq.app.activity.business.Pro2FoodDetailsActivity;
import com.ellaza.zswq.app.activity.business.Pro2FoodListActivity;
import com.ellaza.zswq.app.activity.business.PubFoodCommentActivity;
import com.ellaza.zswq.app.activity.card.CardSellerDetailActivity;
import com.ellaza.zswq.app.activity.card.CardSellerListActivity;
import com.ellaza.zswq.app.activity.card.KeySearchActivity;
import com.ellaza.zswq.app.activity.card.PartyListActivity;
import com.ellaza.zswq.app.activity.order.EPayAgainActivity;
import com.ellaza.zswq.app.activity.order.IPayAgainActivity;
import com.ellaza.zswq.app.activity.order.OPayAgainActivity;
import com.ellaza.zswq.app.activity.order.OrderFoodDetailActivity;
import com.ellaza.zswq.app.activity.order.OrderGroupDetailActivity;
import com.ellaza.zswq.app.activity.order.OrderInfoDetailActivity;
import com.ellaza.zswq.app.activity.order.OrderSellerDetailActivity;
import com.ellaza.zswq.app.activity.service.CommentActivity;
import com.ellaza.zswq.app.activity.service.Pro2ServiceDetailActivity;
import com.ellaza.zswq.app.activity.service.Pro2ServiceListActivity;
import com.ellaza.zswq.app.activity.service.PubCommentActivity;
import com.ellaza.zswq.app.activity.service.ScrollImgActivity;
import com.ellaza.zswq.app.activity.shoping.GoodsListActivity;
import com.ellaza.zswq.app.activity.store.ProductManageActivity;
import com.ellaza.zswq.app.activity.store.ReleaseShopAactivity;
import com.ellaza.zswq.app.activity.user.AboutUsActivity;
import com.ellaza.zswq.app.activity.user.AccountActivity;
import com.ellaza.zswq.app.activity.user.EvaluateActivity;
import com.ellaza.zswq.app.activity.user.FeedbackActivity;
import com.ellaza.zswq.app.activity.user.FindPwd1Activity;
import com.ellaza.zswq.app.activity.user.FindPwd2Activity;
import com.ellaza.zswq.app.activity.user.FindPwd3Activity;
import com.ellaza.zswq.app.activity.user.InviteFriendActivity;
import com.ellaza.zswq.app.activity.user.MoreActivity;
import com.ellaza.zswq.app.activity.user.MyAddressActivity;
import com.ellaza.zswq.app.activity.user.MyCodeActivity;
import com.ellaza.zswq.app.activity.user.MyCollectActivity;
import com.ellaza.zswq.app.activity.user.MyGiftActivity;
import com.ellaza.zswq.app.activity.user.MyOrderActivity;
import com.ellaza.zswq.app.activity.user.MyPrivilegeActivity;
import com.ellaza.zswq.app.activity.user.ReChangeActivity;
import com.ellaza.zswq.app.activity.user.RegActivity;
import com.ellaza.zswq.app.activity.user.RegPhoneActivity;
import com.ellaza.zswq.app.activity.user.UpdateAccountActivity;
import com.ellaza.zswq.app.activity.user.UpdatePwdActivity;
import com.ellaza.zswq.app.bookshop.BookListActivity;
import com.ellaza.zswq.app.bookshop.BookShopCateActivity;
import com.ellaza.zswq.app.bookshop.BookShopListActivity;
import com.ellaza.zswq.app.bookshop.InnerShopSearchActivity;
import com.ellaza.zswq.app.bookshop.ShoppingActivity;
import com.ellaza.zswq.app.convert.activity.ComDetailActivity;
import com.ellaza.zswq.app.convert.activity.MyBuyActivity;
import com.ellaza.zswq.app.convert.activity.Pro2ScoreBuyDetailActivity;
import com.ellaza.zswq.app.convert.activity.SubCategoryActivity;
import com.ellaza.zswq.app.convert.activity.SubmitScoreBuyActivity;
import com.ellaza.zswq.app.dbyh.activity.LoginActivity;
import com.ellaza.zswq.app.ecommerce.activity.AllianceActivity;
import com.ellaza.zswq.app.ecommerce.activity.EcommerceCartActivity;
import com.ellaza.zswq.app.ecommerce.activity.EcommerceItemActivity;
import com.ellaza.zswq.app.ecommerce.activity.EcommerceListActivity;
import com.ellaza.zswq.app.ecommerce.activity.EcommerceProDetailActivity;
import com.ellaza.zswq.app.ecommerce.activity.EcommerceProListActivity;
import com.ellaza.zswq.app.ecommerce.activity.EcommerceSubmitOrderActivity;
import com.ellaza.zswq.app.eleme.ElemeDetailActivity;
import com.ellaza.zswq.app.eleme.ElemeListActivity;
import com.ellaza.zswq.app.enjoy.EnjoyActivity;
import com.ellaza.zswq.app.enjoy.EnjoyDetail4SQKActivity;
import com.ellaza.zswq.app.enjoy.EnjoyDetailActivity;
import com.ellaza.zswq.app.evil.ChooseDistinctActivity;
import com.ellaza.zswq.app.evil.EditEvilActivity;
import com.ellaza.zswq.app.evil.EvilQueryActivity;
import com.ellaza.zswq.app.evil.EvilQueryResultActivity;
import com.ellaza.zswq.app.game.EnjoyDetail2Activity;
import com.ellaza.zswq.app.integrate.activity.IProductDetailActivity;
import com.ellaza.zswq.app.integrate.activity.IProductListActivity;
import com.ellaza.zswq.app.integrate.activity.ISellerDetailActivity;
import com.ellaza.zswq.app.integrate.activity.IntegrateActivity;
import com.ellaza.zswq.app.integrate.pay.BinDingActivity;
import com.ellaza.zswq.app.integrate.pay.IntegratePayActivity;
import com.ellaza.zswq.app.location.LocationRoundActivity;
import com.ellaza.zswq.app.map.BZMap;
import com.ellaza.zswq.app.order.activity.EvaluateDetailActivity;
import com.ellaza.zswq.app.order.activity.ProductDetailActivity;
import com.ellaza.zswq.app.order.activity.ProductListActivity;
import com.ellaza.zswq.app.order.activity.SellerDetailActivity;
import com.ellaza.zswq.app.order.activity.SellerListActivity;
import com.ellaza.zswq.app.order.pay.OrderCommActivity;
import com.ellaza.zswq.app.order.pay.OrderPayActivity;
import com.ellaza.zswq.app.order.pay.OrderTimeActivity;
import com.ellaza.zswq.app.property.PropertyManageActivity;
import com.ellaza.zswq.app.property.activity.PropertyFeeActivity;
import com.ellaza.zswq.app.property.activity.PropertyFeeDetailActivity;
import com.ellaza.zswq.app.property.activity.PropertyListActivity;
import com.ellaza.zswq.app.property.activity.PropertyListDetailActivity;
import com.ellaza.zswq.app.property.activity.PropertyNoticeActivity;
import com.ellaza.zswq.app.property.activity.PropertyPayActivity;
import com.ellaza.zswq.app.property.activity.PropertyRepairActivity;
import com.ellaza.zswq.app.property.activity.PropertyRepairDetailActivity;
import com.ellaza.zswq.app.recruit.ApplyJobDetailActivity;
import com.ellaza.zswq.app.recruit.ApplyJobListActivity;
import com.ellaza.zswq.app.recruit.EditJobActivity;
import com.ellaza.zswq.app.recruit.EditRecruitCompanyActivity;
import com.ellaza.zswq.app.recruit.EditRecruitForUpdateActivity;
import com.ellaza.zswq.app.recruit.RecruitDetailActivity;
import com.ellaza.zswq.app.recruit.RecruitListActivity;
import com.ellaza.zswq.app.rental.EditRentalActivity;
import com.ellaza.zswq.app.rental.EditRentalNeedActivity;
import com.ellaza.zswq.app.rental.RentalDetailActivity;
import com.ellaza.zswq.app.rental.RentalListActivity;
import com.ellaza.zswq.app.rental.RentalNeedDetailActivity;
import com.ellaza.zswq.app.rental.RentalNeedListActivity;
import com.ellaza.zswq.app.rise.AdDetailActivity;
import com.ellaza.zswq.app.rise.AdListActivity;
import com.ellaza.zswq.app.rise.EditAgentActivity;
import com.ellaza.zswq.app.rise.ExActivity;
import com.ellaza.zswq.app.rise.MyPubActivity;
import com.ellaza.zswq.app.rise.Pro2SecondCoinPayActivity;
import com.ellaza.zswq.app.rise.Pro2SecondDetailActivity;
import com.ellaza.zswq.app.rise.Pro2SecondListActivity;
import com.ellaza.zswq.app.rise.Pro2SecondPayActivity;
import com.ellaza.zswq.app.recruit.PubSuccessActivity;
import com.ellaza.zswq.app.rise.ReportActivity;
import com.ellaza.zswq.app.web.InnerNetActivity;
import com.ellaza.zswq.app.withdraw.EditAccountActivity;
import com.ellaza.zswq.app.withdraw.MyBankAccountActivity;
import com.ellaza.zswq.app.withdraw.MyWithdrawActivity;

/**
 * Holds only static members, so an instance carries nothing; callers use the methods through the
 * class name, for example AppIntent.getMainActivity(this).
 */
public class AppIntent {

	/**
	 * Intent(Context, Class) sets the component from the context's package name and the given
	 * class. The system then resolves the target by name and does not match intent filters.
	 */
	public static Intent getSlideActivity(Context mContext) {
		return new Intent(mContext, SlideActivity.class);
	}

	/**
	 * Any Context can build the intent. If the caller starts it from a non-Activity context such
	 * as the application, Android requires FLAG_ACTIVITY_NEW_TASK to be added before
	 * startActivity.
	 */
	public static Intent getLocationActivity(Context mContext) {
		return new Intent(mContext, LocationActivity.class);
	}

	/**
	 * A result comes back from the target only when the caller launches with
	 * startActivityForResult and its own request code; this factory sets no request code or result
	 * flags.
	 */
	public static Intent getDistrictActivity(Context mContext) {
		return new Intent(mContext, DistrictActivity.class);
	}

	public static Intent getVillageActivity(Context mContext) {
		return new Intent(mContext, VillageActivity.class);
	}

	/**
	 * No flags are set, so starting this from a deeper screen stacks a new MainActivity on top
	 * unless the manifest launch mode says otherwise or the caller adds flags such as
	 * FLAG_ACTIVITY_CLEAR_TOP.
	 */
	public static Intent getMainActivity(Context mContext) {
		return new Intent(mContext, MainActivity.class);
	}
	
	/**
	 * The target is InnerWebActivity from the dbyh.activity package. The similarly named
	 * InnerNetActivity below comes from the web package, so follow the imported class when tracing
	 * which screen opens.
	 */
	public static Intent getInnerWebActivity(Context mContext) {
		return new Intent(mContext, InnerWebActivity.class);
	}
	
	public static Intent getInnerNetActivity(Context mContext) {
		return new Intent(mContext, InnerNetActivity.class);
	}
	
	/**
	 * Opens SearchActivity. NewSearchActivity, InnerShopSearchActivity,
	 * InnerCategorySearchActivity and KeySearchActivity each have their own getter further down,
	 * and nothing here routes one to another.
	 */
	public static Intent getSearchActivity(Context mContext) {
		return new Intent(mContext, SearchActivity.class);
	}
	
	public static Intent getShakeActivity(Context mContext) {
		return new Intent(mContext, ShakeActivity.class);
	}
	
	public static Intent getSaleActivity(Context mContext) {
		return new Intent(mContext, SaleActivity.class);
	}
	
	public static Intent getSalePayActivity(Context mContext) {
		return new Intent(mContext, SalePayActivity.class);
	}
	
	public static Intent getBoutiqueActivity(Context mContext) {
		return new Intent(mContext, BoutiqueActivity.class);
	}
	
	/**
	 * SellerListActivity, SellerDetailActivity, ProductListActivity, ProductDetailActivity and
	 * EvaluateDetailActivity here are the order.activity classes. Other packages' classes with the
	 * same simple names are reached through fully qualified names in getMySellerListActivity,
	 * getProductDetailActivity2 and getProductListActivity2.
	 */
	public static Intent getSellerListActivity(Context mContext){
		return new Intent(mContext, SellerListActivity.class);
	}
	
	public static Intent getSellerDetailActivity(Context mContext){
		return new Intent(mContext, SellerDetailActivity.class);
	}
	
	public static Intent getProductListActivity(Context mContext){
		return new Intent(mContext, ProductListActivity.class);
	}
	
	public static Intent getProductDetailActivity(Context mContext){
		return new Intent(mContext, ProductDetailActivity.class);
	}
	
	public static Intent getEvaluateDetailActivity(Context mContext){
		return new Intent(mContext, EvaluateDetailActivity.class);
	}
	
	/**
	 * Builds an implicit ACTION_CALL intent with no component, for example tel "12345" gives the
	 * URI "tel:12345". Uri.parse does no escaping, so characters in the number keep their URI
	 * meaning. Android needs the CALL_PHONE permission for ACTION_CALL, or starting it throws
	 * SecurityException.
	 */
	public static Intent toTel(String tel) {
		return new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
	}
	
	/**
	 * OrderPayActivity, OrderTimeActivity and OrderCommActivity come from order.pay.
	 * OPayAgainActivity, imported from activity.order, sits between them but belongs to a
	 * different package.
	 */
	public static Intent getOrderPayActivity(Context mContext){
		return new Intent(mContext, OrderPayActivity.class);
	}
	
	public static Intent getOPayAgainActivity(Context mContext){
		return new Intent(mContext, OPayAgainActivity.class);
	}
	
	public static Intent getOrderTimeActivity(Context mContext){
		return new Intent(mContext, OrderTimeActivity.class);
	}
	
	public static Intent getOrderCommActivity(Context mContext){
		return new Intent(mContext, OrderCommActivity.class);
	}
	
	/**
	 * IntegrateActivity, IProductListActivity, ISellerDetailActivity and IProductDetailActivity
	 * come from integrate.activity. IntegratePayActivity and BinDingActivity come from
	 * integrate.pay.
	 */
	public static Intent getIntegrateActivity(Context mContext){
		return new Intent(mContext, IntegrateActivity.class);
	}
	
	public static Intent getIProductListActivity(Context mContext){
		return new Intent(mContext, IProductListActivity.class);
	}
	
	public static Intent getISellerDetailActivity(Context mContext){
		return new Intent(mContext, ISellerDetailActivity.class);
	}
	
	public static Intent getIProductDetailActivity(Context mContext){
		return new Intent(mContext, IProductDetailActivity.class);
	}
	
	public static Intent getIntegratePayActivity(Context mContext){
		return new Intent(mContext, IntegratePayActivity.class);
	}
	
	/**
	 * IPayAgainActivity is imported from activity.order, together with OPayAgainActivity and
	 * EPayAgainActivity, not from the integrate packages used by the surrounding getters.
	 */
	public static Intent getIPayAgainActivity(Context mContext){
		return new Intent(mContext, IPayAgainActivity.class);
	}
	
	/**
	 * EvaluateActivity comes from activity.user and is a different class from the order.activity
	 * EvaluateDetailActivity returned by getEvaluateDetailActivity.
	 */
	public static Intent getEvaluateActivity(Context mContext){
		return new Intent(mContext, EvaluateActivity.class);
	}
	
	/**
	 * OrderFoodDetailActivity, OrderSellerDetailActivity, OrderGroupDetailActivity and
	 * OrderInfoDetailActivity all come from activity.order.
	 */
	public static Intent getOrderFoodDetailActivity(Context mContext){
		return new Intent(mContext, OrderFoodDetailActivity.class);
	}
	
	public static Intent getOrderSellerDetailActivity(Context mContext){
		return new Intent(mContext, OrderSellerDetailActivity.class);
	}
	
	public static Intent getOrderGroupDetailActivity(Context mContext){
		return new Intent(mContext, OrderGroupDetailActivity.class);
	}
	
	/**
	 * The Marcket getters return ecommerce.activity classes. This one returns
	 * EcommerceListActivity, ProList returns EcommerceProListActivity and Item returns
	 * EcommerceItemActivity, so search by target class rather than getter name.
	 */
	public static Intent getMarcketListActivity(Context mContext){
		return new Intent(mContext, EcommerceListActivity.class);
	}
	
	public static Intent getMarcketProListActivity(Context mContext){
		return new Intent(mContext, EcommerceProListActivity.class);
	}
	
	public static Intent getMarcketItemActivity(Context mContext){
		return new Intent(mContext, EcommerceItemActivity.class);
	}
	
	/**
	 * getMarcketProDetailActivity returns EcommerceProDetailActivity, and
	 * getMarcketPreSubmitOrderActivity below returns EcommerceSubmitOrderActivity.
	 */
	public static Intent getMarcketProDetailActivity(Context mContext){
		return new Intent(mContext, EcommerceProDetailActivity.class);
	}
	
	public static Intent getMarcketPreSubmitOrderActivity(Context mContext){
		return new Intent(mContext, EcommerceSubmitOrderActivity.class);
	}
	
	public static Intent getEPayAgainActivity(Context mContext){
		return new Intent(mContext, EPayAgainActivity.class);
	}
	
	/**
	 * Intent(Context, Class) accepts any Class without checking it. startActivity resolves this
	 * one only if BZMap is declared as an activity in the manifest, and otherwise throws
	 * ActivityNotFoundException.
	 */
	public static Intent getBZMap(Context mContext) {
		return new Intent(mContext, BZMap.class);
	}
	
	/**
	 * LoginActivity is imported from dbyh.activity, while the registration and password screens in
	 * the next getters come from activity.user.
	 */
	public static Intent getLoginActivity(Context mContext) {
		return new Intent(mContext, LoginActivity.class);
	}
	
	public static Intent getRegPhoneActivity(Context mContext) {
		return new Intent(mContext, RegPhoneActivity.class);
	}
	
	public static Intent getRegActivity(Context mContext) {
		return new Intent(mContext, RegActivity.class);
	}
	
	/**
	 * The three FindPwd getters are independent factories, one per class. Nothing here passes data
	 * between them or enforces the 1, 2, 3 order, so any sequence is left to the screens that call
	 * them.
	 */
	public static Intent getFindPwd1Activity(Context mContext) {
		return new Intent(mContext, FindPwd1Activity.class);
	}
	
	public static Intent getFindPwd2Activity(Context mContext) {
		return new Intent(mContext, FindPwd2Activity.class);
	}
	
	public static Intent getFindPwd3Activity(Context mContext) {
		return new Intent(mContext, FindPwd3Activity.class);
	}
	
	public static Intent getAccountActivity(Context mContext) {
		return new Intent(mContext, AccountActivity.class);
	}
	
	public static Intent getReChangeActivity(Context mContext) {
		return new Intent(mContext, ReChangeActivity.class);
	}
	
	/**
	 * Several getters here drop the "My" of their target. getPrivilegeActivity returns
	 * MyPrivilegeActivity, getGiftActivity returns MyGiftActivity, getCollectActivity returns
	 * MyCollectActivity and getAddressActivity returns MyAddressActivity.
	 */
	public static Intent getPrivilegeActivity(Context mContext) {
		return new Intent(mContext, MyPrivilegeActivity.class);
	}
	
	public static Intent getGiftActivity(Context mContext) {
		return new Intent(mContext, MyGiftActivity.class);
	}
	
	public static Intent getCollectActivity(Context mContext) {
		return new Intent(mContext, MyCollectActivity.class);
	}
	
	public static Intent getAddressActivity(Context mContext) {
		return new Intent(mContext, MyAddressActivity.class);
	}
	
	/**
	 * AddAddressActivity and EditAddressActivity come from activity.address, apart from the
	 * activity.user MyAddressActivity returned just above.
	 */
	public static Intent getAddAddressActivity(Context context){
		return new Intent(context, AddAddressActivity.class);
	}
	
	public static Intent getEditAddressActivity(Context context){
		return new Intent(context, EditAddressActivity.class);
	}
	
	public static Intent getUpdateAccountActivity(Context mContext) {
		return new Intent(mContext, UpdateAccountActivity.class);
	}
	
	public static Intent getUpdatePwdActivity(Context mContext) {
		return new Intent(mContext, UpdatePwdActivity.class);
	}
	
	public static Intent getMoreActivity(Context context) {
		return new Intent(context, MoreActivity.class);
	}
	
	public static Intent getFeedbackActivity(Context mContext) {
		return new Intent(mContext, FeedbackActivity.class);
	}
	
	public static Intent getAboutUsActivity(Context mContext) {
		return new Intent(mContext, AboutUsActivity.class);
	}
	
	/**
	 * BinDingActivity comes from integrate.pay even though it is listed among the account screens.
	 */
	public static Intent getBinDingActivity(Context mContext) {
		return new Intent(mContext, BinDingActivity.class);
	}
	
	/**
	 * EnjoyDetailActivity, EnjoyDetail4SQKActivity and EnjoyActivity come from the enjoy package.
	 * EnjoyDetail2Activity, returned by getEnjoyDetail2Activity, comes from the game package.
	 */
	public static Intent getEnjoyDetailActivity(Context context) {
		return new Intent(context, EnjoyDetailActivity.class);
	}
	public static Intent getEnjoyDetail4SQKActivity(Context context) {
		return new Intent(context, EnjoyDetail4SQKActivity.class);
	}
	public static Intent getEnjoyActivity(Context context) {
		return new Intent(context, EnjoyActivity.class);
	}
	public static Intent getAdListActivity(Context context) {
		return new Intent(context, AdListActivity.class);
	}
	
	/**
	 * The getter says content, but the target is AdDetailActivity from the rise package, the
	 * detail screen paired with AdListActivity.
	 */
	public static Intent getAdContentActivity(Context context) {
		return new Intent(context, AdDetailActivity.class);
	}
	
	/**
	 * Returns the list screen Pro2SecondListActivity. Its detail, pay and coin-pay screens come
	 * from getPro2SecondDetailActivity, getSecondPayActivity and getSecondCoinPayActivity.
	 */
	public static Intent getSecondActivity(Context context) {
		return new Intent(context, Pro2SecondListActivity.class);
	}
	
	/**
	 * PropertyManageActivity comes from the property package itself. The fee, list, pay, repair
	 * and notice screens that follow come from property.activity.
	 */
	public static Intent getPropertyManageActivity(Context context) {
		return new Intent(context, PropertyManageActivity.class);
	}
	
	public static Intent getPropertyFeeActivity(Context context) {
		return new Intent(context, PropertyFeeActivity.class);
	}
	
	/**
	 * Returns PropertyListDetailActivity, the detail counterpart of PropertyListActivity two
	 * getters below.
	 */
	public static Intent getPropertyListDetailActivity(Context context) {
		return new Intent(context, PropertyListDetailActivity.class);
		
	}
	public static Intent getPropertyPayActivity(Context context) {
		return new Intent(context, PropertyPayActivity.class);
		
	}
	public static Intent getPropertyListActivity(Context context) {
		return new Intent(context, PropertyListActivity.class);
		
	}
	public static Intent getPropertyRepairActivity(Context context) {
		return new Intent(context, PropertyRepairActivity.class);
		
	}
	public static Intent getPropertyNoticeActivity(Context context) {
		return new Intent(context, PropertyNoticeActivity.class);
		
	}
	
	/**
	 * MyScoreActivity comes from the activity package, while the score-buy screens in the convert
	 * package have their own getters further down.
	 */
	public static Intent getMyScoreActivity(Context mContext) {
		return new Intent(mContext, MyScoreActivity.class);
	}
	
	public static Intent getChargeListActivity(Context context) {
		return new Intent(context, ChargeListActivity.class);
	}
	
	public static Intent getChargeOrderActivity(Context context) {
		return new Intent(context, ChargeOrderActivity.class);
	}
	
	public static Intent getMyRewardActivity(Context context) {
		return new Intent(context, MyRewardActivity.class);
	}
	
	public static Intent getEnjoyDetail2Activity(Context context) {
		return new Intent(context, EnjoyDetail2Activity.class);
	}
	
	public static Intent getInviteFriendActivity(Context context) {
		return new Intent(context,InviteFriendActivity.class);
	}
	
	/**
	 * PubSuccessActivity is imported from the recruit package even though the getters around it
	 * target rise classes.
	 */
	public static Intent getPubSuccessActivity(Context context) {
		return new Intent(context,PubSuccessActivity.class);
	}
	
	/**
	 * EditAgentActivity, Pro2SecondDetailActivity and ReportActivity all come from the rise
	 * package.
	 */
	public static Intent getEditAgentActivity(Context context) {
		return new Intent(context,EditAgentActivity.class);
	}
	public static Intent getPro2SecondDetailActivity( Context context) {
		return new Intent(context,Pro2SecondDetailActivity.class);
	}
	public static Intent getReportActivity( Context context) {
		return new Intent(context,ReportActivity.class);
	}
	/**
	 * MyPropertyActivity comes from the activity package and is separate from the property package
	 * screens reached through getPropertyManageActivity.
	 */
	public static Intent getMyPropertyActivity( Context mContext) {
		return new Intent(mContext,MyPropertyActivity.class);
	}
	/**
	 * Pro2ServiceListActivity and Pro2ServiceDetailActivity come from activity.service, together
	 * with CommentActivity, PubCommentActivity and ScrollImgActivity.
	 */
	public static Intent getPro2ServiceListActivity( Context context) {
		return new Intent(context,Pro2ServiceListActivity.class);
	}
	public static Intent getPro2ServiceDetailActivity( Context context) {
		return new Intent(context,Pro2ServiceDetailActivity.class);
	}
	/**
	 * SubCategoryActivity here is the convert.activity class, because that is the one the file
	 * imports. The activity-package class of the same name is reached only through
	 * getSubCategoryActivity2.
	 */
	public static Intent getSubCategoryActivity( Context mContext) {
		return new Intent(mContext,SubCategoryActivity.class);
	}
	public static Intent getSubmitScoreBuyActivity( Context mContext) {
		return new Intent(mContext,SubmitScoreBuyActivity.class);
	}
	public static Intent getPro2ScoreBuyDetailActivity( Context mContext) {
		return new Intent(mContext,Pro2ScoreBuyDetailActivity.class);
	}
	public static Intent getMyBuyActivity( Context mContext) {
		return new Intent(mContext,MyBuyActivity.class);
	}
	/**
	 * Uses the imported activity.service PubCommentActivity. The convert.activity class with the
	 * same simple name needs the fully qualified name in getPubCommentActivity2, because a file
	 * can import only one class per simple name.
	 */
	public static Intent getPubCommentActivity( Context mContext) {
		return new Intent(mContext,PubCommentActivity.class);
	}
	/**
	 * Targets convert.activity.PubCommentActivity through its full name, since the simple name
	 * already refers to the activity.service import used by getPubCommentActivity.
	 */
	public static Intent getPubCommentActivity2( Context mContext) {
		return new Intent(mContext,com.ellaza.zswq.app.convert.activity.PubCommentActivity.class);
	}
	/**
	 * ComDetailActivity, MyBuyActivity, SubmitScoreBuyActivity and Pro2ScoreBuyDetailActivity all
	 * come from convert.activity.
	 */
	public static Intent getComDetailActivity( Context mContext) {
		return new Intent(mContext,ComDetailActivity.class);
	}
	
	public static Intent getCommentActivity( Context mContext) {
		return new Intent(mContext,CommentActivity.class);
	}
	
	public static Intent getScrollImgActivity( Context mContext) {
		return new Intent(mContext,ScrollImgActivity.class);
	}
	/**
	 * MyPubActivity and ExActivity come from the rise package.
	 */
	public static Intent getMyPubActivity( Context mContext) {
		return new Intent(mContext,MyPubActivity.class);
	}
	public static Intent getExActivity( Context mContext) {
		return new Intent(mContext,ExActivity.class);
	}
	
	public static Intent getSecondPayActivity( Context mContext) {
		return new Intent(mContext,Pro2SecondPayActivity.class);
	}
	public static Intent getSecondCoinPayActivity( Context mContext) {
		return new Intent(mContext,Pro2SecondCoinPayActivity.class);
	}
	public static Intent getOrderInfoDetailActivity( Context mContext) {
		return new Intent(mContext,OrderInfoDetailActivity.class);
	}
	
	/**
	 * The getter says ProCart, but the target is EcommerceCartActivity from ecommerce.activity.
	 */
	public static Intent getEcommerceProCartActivity( Context mContext) {
		return new Intent(mContext,EcommerceCartActivity.class);
	}
	
	/**
	 * getRepairDetailActivity returns PropertyRepairDetailActivity, and getRepairFeeDetailActivity
	 * below returns PropertyFeeDetailActivity, even though the getter prefix says Repair.
	 */
	public static Intent getRepairDetailActivity( Context context) {
		return new Intent(context,PropertyRepairDetailActivity.class);
	}
	
	public static Intent getRepairFeeDetailActivity( Context context) {
		return new Intent(context,PropertyFeeDetailActivity.class);
	}
	/**
	 * MyBankAccountActivity, EditAccountActivity and MyWithdrawActivity come from the withdraw
	 * package. EditAccountActivity is a different class from activity.user UpdateAccountActivity.
	 */
	public static Intent getMyBankAccountActivity( Context context) {
		return new Intent(context,MyBankAccountActivity.class);
	}
	public static Intent getEditAccountActivity( Context context) {
		return new Intent(context,EditAccountActivity.class);
	}
	public static Intent getMyWithDrawActivity( Context context) {
		return new Intent(context,MyWithdrawActivity.class);
	}
	
	/**
	 * EvilQueryActivity, EvilQueryResultActivity, EditEvilActivity and ChooseDistinctActivity come
	 * from the evil package. getEvilResultActivity returns EvilQueryResultActivity.
	 */
	public static Intent getEvilQueryActivity( Context context){
		return new Intent(context,EvilQueryActivity.class);
	}
	
	public static Intent getEvilResultActivity( Context context){
		return new Intent(context,EvilQueryResultActivity.class);
	}
	
	public static Intent getEditEvilActivity( Context context){
		return new Intent(context,EditEvilActivity.class);
	}
	
	public static Intent getChooseDistinctActivity( Context context){
		return new Intent(context,ChooseDistinctActivity.class);
	}
	
	/**
	 * MyCodeActivity comes from activity.user, and AllianceActivity below comes from
	 * ecommerce.activity.
	 */
	public static Intent getMyCodeActivity(Context mContext){
		return new Intent(mContext,MyCodeActivity.class);
	}
	public static Intent getAllianceActivity(Context mContext){
		return new Intent(mContext,AllianceActivity.class);
	}
	/**
	 * 进入店铺主页
	 */
	public static Intent getStoreMainActivity(Context mContext){
		return new Intent(mContext,null);
	}
	/**
	 * 进入风格类型
	 */
	public static Intent getStoreStyleActivity(Context mContext){
		return new Intent(mContext,null);
	}
	/**
	 * 发布商户
	 */
	public static Intent getReleaseShopAactivity(Context mContext){
		// ReleaseShopAactivity and ProductManageActivity both come from the store package, and the
		// getter names keep the class names exactly as spelled.
		return new Intent(mContext,ReleaseShopAactivity.class);
	}
	/**
	 * 产品管理
	 */
	public static Intent getProductManageActivity(Context mContext){
		return new Intent(mContext,ProductManageActivity.class);
	}
	
	/**
	 * LocationRoundActivity comes from the location package and is separate from
	 * activity.LocationActivity returned by getLocationActivity.
	 */
	public static Intent getLocationRoundActivity( Context mContext) {
		return new Intent(mContext,LocationRoundActivity.class);
	}
	
	/**
	 * CardSellerListActivity, PartyListActivity, KeySearchActivity and CardSellerDetailActivity
	 * come from activity.card.
	 */
	public static Intent getCardSellerListActivity( Context mContext) {
		return new Intent(mContext,CardSellerListActivity.class);
	}
	public static Intent getPartyListActivity( Context mContext) {
		return new Intent(mContext,PartyListActivity.class);
	}
	
	public static Intent getKeySearchActivity( Context mContext) {
		return new Intent(mContext,KeySearchActivity.class);
	}
	
	public static Intent getCardSellerDetailActivity( Context mContext) {
		return new Intent(mContext,CardSellerDetailActivity.class);
	}
	
	/**
	 * RecruitListActivity and RecruitDetailActivity come from the recruit package, together with
	 * the edit and apply-job screens below.
	 */
	public static Intent getRecruitListActivity( Context context) {
		return new Intent(context,RecruitListActivity.class);
	}
	
	public static Intent getRecruitDetailActivity( Context context) {
		return new Intent(context,RecruitDetailActivity.class);
	}
	
	/**
	 * EditRecruitCompanyActivity and EditRecruitForUpdateActivity are separate classes with
	 * separate getters. Choosing between them is left to the caller.
	 */
	public static Intent getEditRecruitCompanyActivity( Context context) {
		return new Intent(context,EditRecruitCompanyActivity.class);
	}
	
	public static Intent getEditRecruitForUpdateActivity( Context context) {
		return new Intent(context,EditRecruitForUpdateActivity.class);
	}
	
	/**
	 * ApplyJobListActivity, ApplyJobDetailActivity and EditJobActivity also come from the recruit
	 * package.
	 */
	public static Intent getApplyJobListActivity( Context context) {
		return new Intent(context,ApplyJobListActivity.class);
	}
	
	public static Intent getApplyJobDetailActivity( Context context) {
		return new Intent(context,ApplyJobDetailActivity.class);
	}
	
	public static Intent getEditJobActivity( Context context) {
		return new Intent(context,EditJobActivity.class);
	}
	
	/**
	 * GoodsListActivity comes from activity.shoping, the same package as the seller list reached
	 * through getMySellerListActivity.
	 */
	public static Intent getGoodsListActivity( Context context) {
		return new Intent(context,GoodsListActivity.class);
	}
	
	public static Intent getMySellerListActivity( Context context) {
		// Uses the full name because the simple name SellerListActivity already refers to the
		// order.activity import returned by getSellerListActivity.
		return new Intent(context,com.ellaza.zswq.app.activity.shoping.SellerListActivity.class);
	}
	/**
	 * Targets activity.SubCategoryActivity by full name, since the simple name belongs to the
	 * convert.activity import used by getSubCategoryActivity.
	 */
	public static Intent getSubCategoryActivity2( Context mContext) {
		return new Intent(mContext,com.ellaza.zswq.app.activity.SubCategoryActivity.class);
	}
	
	/**
	 * MarcketLocationActivity comes from the activity package, unlike the Marcket getters above,
	 * which return ecommerce classes.
	 */
	public static Intent getMarcketLocationActivity( Context mContext) {
		return new Intent(mContext,MarcketLocationActivity.class);
	}
	/**
	 * Pro2FoodListActivity, Pro2FoodDetailsActivity and PubFoodCommentActivity come from
	 * activity.business.
	 */
	public static Intent getPro2FoodListActivity( Context mContext) {
		return new Intent(mContext,Pro2FoodListActivity.class);
	}
	public static Intent getPro2FoodDetailsActivity( Context mContext) {
		return new Intent(mContext,Pro2FoodDetailsActivity.class);
	}
	public static Intent getPubFoodCommentActivity( Context mContext) {
		return new Intent(mContext,PubFoodCommentActivity.class);
	}
	/**
	 * BookShopListActivity, BookShopCateActivity and BookListActivity come from the bookshop
	 * package.
	 */
	public static Intent getBookShopListActivity( Context mContext) {
		return new Intent(mContext,BookShopListActivity.class);
	}
	public static Intent getBookShopCateActivity( Context mContext) {
		return new Intent(mContext,BookShopCateActivity.class);
	}
	public static Intent getBookListActivity( Context mContext) {
		return new Intent(mContext,BookListActivity.class);
	}
	
	/**
	 * Targets bookshop.ProductDetailActivity by full name, because the imported simple name
	 * ProductDetailActivity belongs to order.activity and is returned by getProductDetailActivity.
	 */
	public static Intent getProductDetailActivity2( Context mContext) {
		return new Intent(mContext,com.ellaza.zswq.app.bookshop.ProductDetailActivity.class);
	}
	/**
	 * MyOrderActivity comes from activity.user and is separate from the activity.order detail
	 * screens above.
	 */
	public static Intent getMyOrderActivity( Context mContext) {
		return new Intent(mContext,MyOrderActivity.class);
	}
	/**
	 * NewSearchActivity comes from the activity package, like SearchActivity, but has its own
	 * getter.
	 */
	public static Intent getNewSearchActivity(Context mContext){
		return new Intent(mContext,NewSearchActivity.class);
	}
	/**
	 * ElemeListActivity and ElemeDetailActivity come from the eleme package.
	 */
	public static Intent getElemeListActivity(Context mContext){
		return new Intent(mContext,ElemeListActivity.class);
	}
	public static Intent getElemeDetailActivity(Context mContext){
		return new Intent(mContext,ElemeDetailActivity.class);
	}
	/**
	 * InnerShopSearchActivity is imported from the bookshop package, and CampaignActivity below
	 * comes from the activity package.
	 */
	public static Intent getInnerShopSearchActivity(Context mContext){
		return new Intent(mContext,InnerShopSearchActivity.class);
	}
	public static Intent getCampaignActivity(Context mContext){
		return new Intent(mContext,CampaignActivity.class);
	}
	/**
	 * Targets activity.ProductListActivity by full name, because the imported ProductListActivity
	 * is the order.activity class returned by getProductListActivity.
	 */
	public static Intent getProductListActivity2(Context mContext){
		return new Intent(mContext,com.ellaza.zswq.app.activity.ProductListActivity.class);
	}
	public static Intent getInnerCategorySearchActivity(Context mContext){
		return new Intent(mContext,InnerCategorySearchActivity.class);
	}
	/**
	 * RentalListActivity, RentalDetailActivity and EditRentalActivity come from the rental
	 * package, along with the Need variants that follow.
	 */
	public static Intent getRentalListActivity(Context mContext){
		return new Intent(mContext,RentalListActivity.class);
	}
	public static Intent getRentalDetailActivity(Context mContext){
		return new Intent(mContext,RentalDetailActivity.class);
	}
	/**
	 * RentalNeedDetailActivity, EditRentalNeedActivity and RentalNeedListActivity are separate
	 * classes from their non-Need counterparts, each with its own getter.
	 */
	public static Intent getRentalNeedDetailActivity(Context mContext){
		return new Intent(mContext,RentalNeedDetailActivity.class);
	}
	public static Intent getEditRentalActivity(Context mContext){
		return new Intent(mContext,EditRentalActivity.class);
	}
	public static Intent getEditRentalNeedActivity(Context mContext){
		return new Intent(mContext,EditRentalNeedActivity.class);
	}
	public static Intent getRentalNeedListActivity(Context mContext){
		return new Intent(mContext,RentalNeedListActivity.class);
	}
	
	/**
	 * ShoppingActivity is imported from the bookshop package, not from activity.shoping where
	 * GoodsListActivity lives.
	 */
	public static Intent getShoppingActivity(Context mContext){
		return new Intent(mContext,ShoppingActivity.class);
	}
}
