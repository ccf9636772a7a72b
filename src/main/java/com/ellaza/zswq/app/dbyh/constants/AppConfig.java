/*
 * Shared constants: a config file name, three refresh modes, six key strings, and two arrays of
 * five Fragment classes each, one for the main tabs and one for the invite-friends pages.
 */
package com.ellaza.zswq.app.dbyh.constants;

import android.support.v4.app.Fragment;

import com.ellaza.zswq.app.dbyh.activity.user.fragment.FriendsFirstClassFragment;
import com.ellaza.zswq.app.dbyh.activity.user.fragment.FriendsRankListFragment;
import com.ellaza.zswq.app.dbyh.activity.user.fragment.FriendsSecondClassFragment;
import com.ellaza.zswq.app.dbyh.activity.user.fragment.FriendsThirdClassFragment;
import com.ellaza.zswq.app.dbyh.activity.user.fragment.InviteFriendsFragment;
import com.ellaza.zswq.app.dbyh.fragment.ClassifyFragment;
import com.ellaza.zswq.app.dbyh.fragment.HomeFragment;
import com.ellaza.zswq.app.dbyh.fragment.ListFragment;
import com.ellaza.zswq.app.dbyh.fragment.NewFragment;
import com.ellaza.zswq.app.dbyh.fragment.UserFragment;

public class AppConfig {

	public static final String CONFIG_TXT = "dbyh.cfg";
	
	/**
	 * The three modes have the distinct values 0 to 2, so a switch can tell them apart.
	 */
	public static final int ON_FIRST_REFRESH = 0;
	public static final int ON_REFRESH = 1;
	public static final int ON_LOAD = 2;
	
	/**
	 * Lookups depend on the string values, not the constant names; TIMER is "time" and COUNTDOWN
	 * is "countdown", unlike the upper-case values.
	 */
	public static final String UID = "UID";
	public static final String CODE = "CODE";
	public static final String UMONEY = "UMONEY";
	public static final String UNAME = "UNAME";
	public static final String TIMER = "time";
	public static final String COUNTDOWN = "countdown";
	
	/**
	 * A raw Class array is assigned to Class<Fragment>[], which is an unchecked conversion, so
	 * every entry must really be a Fragment subclass for code that instantiates them.
	 */
	public static final Class<Fragment>[] MAIN_TAB_FRAGMENTS = new Class[] {
		HomeFragment.class,
		NewFragment.class,
		ClassifyFragment.class,
		ListFragment.class,
		UserFragment.class
	};
	
	public static final Class<Fragment>[] INVITE_FRIENDS_FRAGMENTS = new Class[] {
		InviteFriendsFragment.class,
		FriendsRankListFragment.class,
		FriendsFirstClassFragment.class,
		FriendsSecondClassFragment.class,
		FriendsThirdClassFragment.class
	};
}
