/*
 * Builds explicit Intents for every screen reached from this module. Each static method pairs the
 * given Context with one activity class and returns a new Intent with no action, extras or flags.
 * Callers add whatever data the target reads and then start it. Because each call makes a fresh
 * object, extras set for one launch never leak into the next. Two methods, getRoomCreateActivity
 * and getCreateRoomActivity, target the same class.
 */
package com.ellaza.zswq.app.dbyh.constants;

import android.content.Context;
import android.content.Intent;

import com.ellaza.zswq.app.dbyh.MainActivity;
import com.ellaza.zswq.app.dbyh.activity.InnerWebActivity;
import com.ellaza.zswq.app.dbyh.activity.InnerWebActivity2;
import com.ellaza.zswq.app.dbyh.activity.LoginActivity;
import com.ellaza.zswq.app.dbyh.activity.SlideActivity;
import com.ellaza.zswq.app.dbyh.activity.bask.BaskCommentActivity;
import com.ellaza.zswq.app.dbyh.activity.bask.BaskDetailsActivity;
import com.ellaza.zswq.app.dbyh.activity.bask.BaskListActivity;
import com.ellaza.zswq.app.dbyh.activity.home.ClassifyActivity;
import com.ellaza.zswq.app.dbyh.activity.home.ClassifyListActivity;
import com.ellaza.zswq.app.dbyh.activity.home.FindActivity;
import com.ellaza.zswq.app.dbyh.activity.home.NewRedEnvelopeActivity;
import com.ellaza.zswq.app.dbyh.activity.home.NotificationActivity;
import com.ellaza.zswq.app.dbyh.activity.home.NotificationDetailActivity;
import com.ellaza.zswq.app.dbyh.activity.home.NotificationSystemActivity;
import com.ellaza.zswq.app.dbyh.activity.home.QuestionActivity;
import com.ellaza.zswq.app.dbyh.activity.home.RecruitApprenticeActivity;
import com.ellaza.zswq.app.dbyh.activity.home.SearchActivity;
import com.ellaza.zswq.app.dbyh.activity.home.SearchResultListActivity;
import com.ellaza.zswq.app.dbyh.activity.order.OrderActivity;
import com.ellaza.zswq.app.dbyh.activity.order.OrderResultActivity;
import com.ellaza.zswq.app.dbyh.activity.room.AddRoomBeanActivity;
import com.ellaza.zswq.app.dbyh.activity.room.CreateRoomSuccessActivity;
import com.ellaza.zswq.app.dbyh.activity.room.ForgetCommandActivity;
import com.ellaza.zswq.app.dbyh.activity.room.OpenCommandActivity;
import com.ellaza.zswq.app.dbyh.activity.room.RoomActivity;
import com.ellaza.zswq.app.dbyh.activity.room.RoomBeanDetailActivity;
import com.ellaza.zswq.app.dbyh.activity.room.RoomCanAddBeanDetailActivity;
import com.ellaza.zswq.app.dbyh.activity.room.RoomContentActivity;
import com.ellaza.zswq.app.dbyh.activity.room.RoomCreateActivity;
import com.ellaza.zswq.app.dbyh.activity.room.RoomProfitActivity;
import com.ellaza.zswq.app.dbyh.activity.room.UpdataCommandActivity;
import com.ellaza.zswq.app.dbyh.activity.room.UpdataCommandInfoActivity;
import com.ellaza.zswq.app.dbyh.activity.room.UpdataInfoActivity;
import com.ellaza.zswq.app.dbyh.activity.room.UpdataRoomNameActivity;
import com.ellaza.zswq.app.dbyh.activity.shop.BeforeActivity;
import com.ellaza.zswq.app.dbyh.activity.shop.CountActivity;
import com.ellaza.zswq.app.dbyh.activity.shop.ShopDetailsActivity;
import com.ellaza.zswq.app.dbyh.activity.user.AddWishActivity;
import com.ellaza.zswq.app.dbyh.activity.user.AddressManagerActivity;
import com.ellaza.zswq.app.dbyh.activity.user.AddressManagerInfoActivity;
import com.ellaza.zswq.app.dbyh.activity.user.ChooseAddressActivity;
import com.ellaza.zswq.app.dbyh.activity.user.ExchangeRedPaketActivity;
import com.ellaza.zswq.app.activity.user.FindPwd1Activity;
import com.ellaza.zswq.app.activity.user.FindPwd2Activity;
import com.ellaza.zswq.app.activity.user.FindPwd3Activity;
import com.ellaza.zswq.app.dbyh.activity.user.GeneralizeActivity;
import com.ellaza.zswq.app.dbyh.activity.user.GeneralizeShareActivity;
import com.ellaza.zswq.app.dbyh.activity.user.GiveSuggestionActivity;
import com.ellaza.zswq.app.dbyh.activity.user.IndianaDetailsActivity;
import com.ellaza.zswq.app.dbyh.activity.user.IndianaNumberActivity;
import com.ellaza.zswq.app.dbyh.activity.user.IndianaRecordActivity;
import com.ellaza.zswq.app.dbyh.activity.user.InviteFriendsActivity;
import com.ellaza.zswq.app.dbyh.activity.user.LotteryActivity;
import com.ellaza.zswq.app.dbyh.activity.user.ModifyNickNameActivity;
import com.ellaza.zswq.app.dbyh.activity.user.ModifyPhoneNumberActivity;
import com.ellaza.zswq.app.dbyh.activity.user.MyBaskListActivity;
import com.ellaza.zswq.app.dbyh.activity.user.MyExchaneActivity;
import com.ellaza.zswq.app.dbyh.activity.user.MyIncomeActivity;
import com.ellaza.zswq.app.dbyh.activity.user.MyRedPacketActivity;
import com.ellaza.zswq.app.dbyh.activity.user.MyScoreActivity;
import com.ellaza.zswq.app.dbyh.activity.user.PersonalInfoActivity;
import com.ellaza.zswq.app.dbyh.activity.user.RechargeActivity;
import com.ellaza.zswq.app.dbyh.activity.user.RechargeRecordActivity;
import com.ellaza.zswq.app.activity.user.RegActivity;
import com.ellaza.zswq.app.activity.user.RegPhoneActivity;
import com.ellaza.zswq.app.dbyh.activity.user.ScoreExchangActivity;
import com.ellaza.zswq.app.dbyh.activity.user.SetItemActivity;
import com.ellaza.zswq.app.dbyh.activity.user.SubmitBaskActivity;
import com.ellaza.zswq.app.dbyh.activity.user.UserCenterActivity;
import com.ellaza.zswq.app.dbyh.activity.user.WinningDetailActivity;
import com.ellaza.zswq.app.dbyh.activity.user.WinningInfoGameActivity;
import com.ellaza.zswq.app.dbyh.activity.user.WinningInfoMobileActivity;
import com.ellaza.zswq.app.dbyh.activity.user.WinningRecordActivity;
import com.ellaza.zswq.app.dbyh.activity.user.WishListActivity;
import com.ellaza.zswq.app.activity.service.ScrollImgActivity;

/**
 * Has no fields; every member is a static factory, so calls share no state.
 */
public class AppIntent {

	/**
	 * Only the component is set; starting this from a non-activity Context needs
	 * FLAG_ACTIVITY_NEW_TASK, which the caller must add.
	 */
	public static Intent getMainActivity(Context context){
		return new Intent(context, MainActivity.class);
	}
	
	/**
	 * Like every method here, this leaves extras and flags to the caller.
	 */
	public static Intent getSlideActivity(Context context){
		return new Intent(context, SlideActivity.class);
	}
	
	/**
	 * A new Intent is built on every call, so data put on one login prompt does not carry over to
	 * the next.
	 */
	public static Intent getLoginActivity(Context context) {
		return new Intent(context, LoginActivity.class);
	}

	/**
	 * Opens the search entry screen; results come through getSearchResultListActivity, a separate
	 * call.
	 */
	public static Intent getSearchActivity(Context context) {
		return new Intent(context, SearchActivity.class);
	}

	/**
	 * Carries no query, so anything the results screen reads must be put on the Intent by the
	 * caller.
	 */
	public static Intent getSearchResultListActivity(Context context) {
		return new Intent(context, SearchResultListActivity.class);
	}

	public static Intent getClassifyActivity(Context context) {
		return new Intent(context, ClassifyActivity.class);
	}

	/**
	 * Separate from getClassifyActivity; the two methods target different classes.
	 */
	public static Intent getClassifyListActivity(Context context) {
		return new Intent(context, ClassifyListActivity.class);
	}

	public static Intent getBaskListActivity(Context context) {
		return new Intent(context, BaskListActivity.class);
	}

	/**
	 * Any item data the details screen needs must be added by the caller before it starts the
	 * activity.
	 */
	public static Intent getBaskDetailsActivity(Context context) {
		return new Intent(context, BaskDetailsActivity.class);
	}
	/**获取系统设置**/
	public static Intent getSetItemActivity(Context context) {
		return new Intent(context, SetItemActivity.class);
	}
	/**获取个人资料**/
	public static Intent getPersonalInfoActivity(Context context) {
		return new Intent(context, PersonalInfoActivity.class);
	}

	//常见问题
	public static Intent getQuestionActivity(Context context) {
		return new Intent(context, QuestionActivity.class);
	}

	/**
	 * Returns a bare Intent; whichever item the screen shows must be supplied as an extra by the
	 * caller.
	 */
	public static Intent getShopDetailsActivity(Context context) {
		return new Intent(context, ShopDetailsActivity.class);
	}

	/**
	 * InnerWebActivity and InnerWebActivity2 are distinct classes; the caller picks one by calling
	 * this method or the next.
	 */
	public static Intent getInnerWebActivity(Context context) {
		return new Intent(context, InnerWebActivity.class);
	}

	/**
	 * Targets InnerWebActivity2, not InnerWebActivity, so the two are not interchangeable when a
	 * caller relies on one screen's behaviour.
	 */
	public static Intent getInnerWebActivity2(Context context) {
		return new Intent(context, InnerWebActivity2.class);
	}

	public static Intent getModifyNickNameActivity(Context context) {
		return new Intent(context, ModifyNickNameActivity.class);
	}
	
	public static Intent getModifyPhoneNumberActivity(Context context) {
		return new Intent(context, ModifyPhoneNumberActivity.class);
	}
	
	public static Intent getAddressManagerActivity(Context context) {
		return new Intent(context, AddressManagerActivity.class);
	}
	
	/**
	 * Separate from getAddressManagerActivity, which targets the list screen class.
	 */
	public static Intent getAddressManagerInfoActivity(Context context) {
		return new Intent(context, AddressManagerInfoActivity.class);
	}
	
	/**
	 * RegPhoneActivity and RegActivity are imported from com.ellaza.zswq.app.activity.user, not
	 * from the dbyh package like most targets here.
	 */
	public static Intent getRegPhoneActivity(Context context) {
		return new Intent(context, RegPhoneActivity.class);
	}
	
	public static Intent getRegActivity(Context context) {
		return new Intent(context, RegActivity.class);
	}
	
	/**
	 * The three FindPwd classes also come from com.ellaza.zswq.app.activity.user; each step has
	 * its own method and none of them chains to the next.
	 */
	public static Intent getFindPwd1Activity(Context context) {
		return new Intent(context, FindPwd1Activity.class);
	}
	
	/**
	 * Second of the three FindPwd steps; the methods do not order the steps, so that order is up
	 * to the calling screens.
	 */
	public static Intent getFindPwd2Activity(Context context) {
		return new Intent(context, FindPwd2Activity.class);
	}
	
	public static Intent getFindPwd3Activity(Context context) {
		return new Intent(context, FindPwd3Activity.class);
	}
	
	/**
	 * Like the rest, this passes no data; the target must get its inputs from extras the caller
	 * adds.
	 */
	public static Intent getCountActivity(Context context) {
		return new Intent(context, CountActivity.class);
	}
	
	public static Intent getIndianaRecordActivity(Context context) {
		return new Intent(context, IndianaRecordActivity.class);
	}
	
	public static Intent getMyBaskListActivity(Context context) {
		return new Intent(context, MyBaskListActivity.class);
	}
	
	/**
	 * Bare Intent; any identifier the screen needs is the caller's to supply.
	 */
	public static Intent getBeforeActivity(Context context) {
		return new Intent(context, BeforeActivity.class);
	}
	/**获取红包列表**/
	public static Intent getMyRedPacketActivity(Context context) {
		return new Intent(context, MyRedPacketActivity.class);
	}
	/**获取红包兑换页面**/
	public static Intent getExchangeRedPaketActivity(Context context) {
		// Distinct from getMyRedPacketActivity, which targets the list class.
		return new Intent(context, ExchangeRedPaketActivity.class);
	}
	/**打开充值记录**/
	public static Intent getRechargeRecordActivity(Context context) {
		return new Intent(context, RechargeRecordActivity.class);
	}
	/**打开充值页面**/
	public static Intent getRechargeActivity(Context context) {
		// Separate from getRechargeRecordActivity; the two return Intents for different classes.
		return new Intent(context, RechargeActivity.class);
	}
	
	/**
	 * Paired with getOrderResultActivity, which is a separate call; nothing here links the two.
	 */
	public static Intent getOrderActivity(Context context) {
		return new Intent(context, OrderActivity.class);
	}
	
	public static Intent getGeneralizeActivity(Context context) {
		return new Intent(context, GeneralizeActivity.class);
	}
	
	public static Intent getWinningRecordActivity(Context context) {
		return new Intent(context, WinningRecordActivity.class);
	}
	
	/**
	 * Separate from getIndianaNumberActivity and getIndianaRecordActivity, each with its own
	 * target class.
	 */
	public static Intent getIndianaDetailsActivity(Context context) {
		return new Intent(context, IndianaDetailsActivity.class);
	}
	
	public static Intent getIndianaNumberActivity(Context context) {
		return new Intent(context, IndianaNumberActivity.class);	
	}
	
	public static Intent getOrderResultActivity(Context context) {
		return new Intent(context, OrderResultActivity.class);	
	}
	
	/**
	 * Separate from getWinningRecordActivity and from the two WinningInfo methods below.
	 */
	public static Intent getWinningDetailActivity(Context context) {
		return new Intent(context, WinningDetailActivity.class);	
	}
	/**用户中心**/
	public static Intent getUserCenterActivity(Context context) {
		return new Intent(context, UserCenterActivity.class);	
	}
	
	/**
	 * Distinct from getGeneralizeActivity; each returns an Intent for its own class.
	 */
	public static Intent getGeneralizeShareActivity(Context context) {
		return new Intent(context, GeneralizeShareActivity.class);	
	}
	
	public static Intent getMyIncomeActivity(Context context) {
		return new Intent(context, MyIncomeActivity.class);	
	}
	
	public static Intent getScoreExchangActivity(Context context) {
		return new Intent(context, ScoreExchangActivity.class);	
	}
	
	/**
	 * Targets MyExchaneActivity, whose name differs from ScoreExchangActivity in the previous
	 * method.
	 */
	public static Intent getMyExchaneActivity(Context context) {
		return new Intent(context, MyExchaneActivity.class);	
	}
	
	public static Intent getSubmitBaskActivity(Context context) {
		return new Intent(context, SubmitBaskActivity.class);	
	}
	
	public static Intent getChooseAddressActivity(Context context) {
		return new Intent(context, ChooseAddressActivity.class);	
	}
	
	/**
	 * Like the other bask methods, this attaches no identifiers, so the caller must add them.
	 */
	public static Intent getBaskCommentActivity(Context context) {
		return new Intent(context, BaskCommentActivity.class);	
	}
	//招募学徒
	public static Intent getRecruitApprenticeActivity(Context context) {
		// As elsewhere, only the component is set.
		return new Intent(context, RecruitApprenticeActivity.class);	
	}
	//我的积分
	public static Intent getMyScoreActivity(Context context){
		
		return new Intent(context, MyScoreActivity.class);
	}
	//新手红包
	public static Intent getNewRedEnvelopeActivity(Context context){
		
		return new Intent(context, NewRedEnvelopeActivity.class);
	}
	
	//滚动的ImageView
	public static Intent getScrollImgActivity(Context context){
		
		// ScrollImgActivity comes from com.ellaza.zswq.app.activity.service, outside the dbyh
		// package.
		return new Intent(context, ScrollImgActivity.class);
	}
	
	/**意见反馈**/
	public static Intent getGiveSuggestionActivity(Context context) {
		return new Intent(context, GiveSuggestionActivity.class); 
	}
	/**心愿单**/
	public static Intent getWishListActivity(Context context) {
		return new Intent(context, WishListActivity.class); 
	}
	/**愿望添加**/
	public static Intent getAddWishActivity(Context context) {
		return new Intent(context, AddWishActivity.class); 
	}
	/**中奖手机**/
	public static Intent getWinningInfoMobileActivity(Context context) {
		// WinningInfoMobileActivity and WinningInfoGameActivity are separate classes, and the
		// caller chooses between them.
		return new Intent(context, WinningInfoMobileActivity.class); 
	}
	/**中奖游戏**/
	public static Intent getWinningInfoGameActivity(Context context) {
		return new Intent(context, WinningInfoGameActivity.class); 
	}
	/**邀请好友**/
	public static Intent getInviteFriendsActivity(Context context) {
		// The five invite-friends Fragment classes listed in AppConfig are separate from this
		// activity Intent.
		return new Intent(context, InviteFriendsActivity.class); 
	}
	/**发现页**/
	public static Intent getFindActivity(Context context){
		return new Intent(context, FindActivity.class); 
	}
	/**房间页**/
	public static Intent getRoomActivity(Context context){
		// Separate from getRoomContentActivity and getRoomCreateActivity; each builds an Intent
		// for its own class.
		return new Intent(context, RoomActivity.class); 
	}
	/**创建房间页**/
	public static Intent getRoomCreateActivity(Context context){
		// Returns the same kind of Intent as getCreateRoomActivity; both name RoomCreateActivity.
		return new Intent(context, RoomCreateActivity.class); 
	}
	
	
    /**创建房间成功**/
    public static Intent getCreateRoomSuccessActivity(Context context){
        // Meant to be called after creation; any result data must be put on the Intent by the
        // caller.
        return new Intent(context, CreateRoomSuccessActivity.class);
    }

    public static Intent getRoomContentActivity(Context context){
        return new Intent(context, RoomContentActivity.class); 
    }

    public static Intent getAddRoomBeanActivity(Context context){
        // No room identifier is attached here; the caller adds whatever the target needs.
        return new Intent(context, AddRoomBeanActivity.class); 
    }
    
    
    
    /**新建房间**/
    public static Intent getCreateRoomActivity(Context context){
        // Duplicates getRoomCreateActivity's target, so changing the class in one method leaves
        // the other pointing at RoomCreateActivity.
        return new Intent(context, RoomCreateActivity.class); 
    }

    public static Intent getRoomBeanDetailActivity(Context context){
        // Separate from getRoomCanAddBeanDetailActivity, which names a different class.
        return new Intent(context, RoomBeanDetailActivity.class); 
    }

    public static Intent getRoomCanAddBeanDetailActivity(Context context){
        return new Intent(context, RoomCanAddBeanDetailActivity.class); 
    }
    
    public static Intent getUpdataCommandActivity(Context mContext) {
        // The parameter is named mContext here and in the methods below, but it is used exactly as
        // context is elsewhere.
        return new Intent(mContext, UpdataCommandActivity.class);
    }
    
    public static Intent getForgetCommandActivity(Context mContext) {
        // Bare Intent; no room or user data is attached.
        return new Intent(mContext, ForgetCommandActivity.class);
    }
    
    public static Intent getUpdataInfoActivity(Context mContext) {
        return new Intent(mContext, UpdataInfoActivity.class);
    }
    
    public static Intent getUpdataRoomNameActivity(Context mContext) {
        // Separate from getUpdataInfoActivity; each targets its own class.
        return new Intent(mContext, UpdataRoomNameActivity.class);
    }
    
    /**
     *修改房间密码确认框
     */
    public static Intent getUpdataCommandInfoActivity(Context mContext) {
        return new Intent(mContext, UpdataCommandInfoActivity.class);
    }
    
    public static Intent getOpenCommandActivity(Context mContext) {
        // Like the others, this sets only the component.
        return new Intent(mContext, OpenCommandActivity.class);
    }
    
    /**
     *  房间收益
     */
    public static Intent getRoomProfitActivity(Context mContext) {
        // Any room identifier needed by the profit screen must come from the caller.
        return new Intent(mContext, RoomProfitActivity.class);
    }
    
    /**
     * 抽奖
     */
    public static Intent getLotteryActivity(Context context){
        // A new Intent is built per call, so separate launches share no extras.
        return new Intent(context, LotteryActivity.class);
    }
    

    /*消息中心*/
    public static Intent getNotificationActivity(Context context){
        return new Intent(context, NotificationActivity.class);
    }
    
    public static Intent getNotificationSestemActivity(Context context){
        // The method name is spelled Sestem, but it targets NotificationSystemActivity.
        return new Intent(context, NotificationSystemActivity.class);
    }
    
    public static Intent getNotificationDetailActivity(Context context){
        // The last factory here; like every other method in this class, it returns a new Intent
        // with only the component set.
        return new Intent(context, NotificationDetailActivity.class);
    }
}
