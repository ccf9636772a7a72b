/*
 * Hosts the collection screen as fragments in one container, with three tab labels mapped to
 * fragment slots 0 to 2. onCreate restores the shown fragment from saved state, or creates a
 * ProductFragment in slot 0 that gets the Intent extras as arguments. A tab click recolours the
 * labels and calls changeFragment. changeFragment lazily creates the slot's fragment from
 * AppConfig.COLLECT_FRAGMENTS, and switchContent then hides the previous fragment and adds or
 * shows the new one.
 */
package com.ellaza.zswq.app.activity.user;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.activity.user.fragment.ProductFragment;
import com.ellaza.zswq.app.constants.AppConfig;
import com.ellaza.zswq.app.manager.ActivityManager;

/**
 * 
 * 我的收藏 包含[店铺，商品，资讯]
 * 
 */
public class MyCollectActivity extends FragmentActivity {

    /**
     * One cached fragment per tab index. A slot stays null until its tab is first chosen, except
     * slot 0, which onCreate fills when nothing is restored.
     */
    public Fragment[] mFragments = new Fragment[3];

    private LinearLayout ll_collect_change;
    private TextView tv_seller;
    private TextView tv_product;
    private TextView tv_info;

    /**
     * Fragment currently in the container. switchContent compares against it so that switching to
     * the same fragment does nothing.
     */
    private Fragment mContent;

    /**
     * Index of the last selected tab. changeFragment returns early when that index is chosen
     * again.
     */
    private int preBtnIndex = 0;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        initNav("我的收藏", 0, 0);
        ActivityManager.getInstance().addActivity(this);
        initViews();
        // Looks up a fragment stored under the key mContent in the saved bundle. A new
        // ProductFragment is made only when that lookup gives nothing.
        if (savedInstanceState != null)
            mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
        if (mContent == null) {
            mFragments[0] = new ProductFragment();
            mContent = mFragments[0];
            mContent.setArguments(getIntent().getExtras());
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.contanierMain, mContent)
                .commit();

    }

    protected void initViews() {
        ll_collect_change = (LinearLayout) findViewById(R.id.ll_collect_change);
        // The tab strip starts hidden with GONE, taking no space, so the screen opens on slot 0
        // alone.
        ll_collect_change.setVisibility(View.GONE);
        tv_seller = (TextView) findViewById(R.id.tv_seller);
        tv_product = (TextView) findViewById(R.id.tv_product);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_seller.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ll_collect_change.setBackgroundResource(R.drawable.sellercollect_icon);
                tv_seller.setTextColor(Color.parseColor("#FFFFFF"));
                tv_product.setTextColor(Color.parseColor("#18B4ED"));
                tv_info.setTextColor(Color.parseColor("#18B4ED"));
                changeFragment(0);
            }
        });
        tv_product.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ll_collect_change.setBackgroundResource(R.drawable.productcollect_icon);
                tv_product.setTextColor(Color.parseColor("#FFFFFF"));
                tv_seller.setTextColor(Color.parseColor("#18B4ED"));
                tv_info.setTextColor(Color.parseColor("#18B4ED"));
                changeFragment(1);
            }
        });
        tv_info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ll_collect_change.setBackgroundResource(R.drawable.infocollect);
                tv_product.setTextColor(Color.parseColor("#18B4ED"));
                tv_seller.setTextColor(Color.parseColor("#18B4ED"));
                tv_info.setTextColor(Color.parseColor("#FFFFFF"));
                changeFragment(2);
            }
        });
    }

    /**
     * Index of the slot whose fragment is visible. switchContent hides mFragments[mPrevious], so
     * this must follow the fragment actually shown.
     */
    private int mPrevious = 0;

    /**
     * 切换Fragment
     * 
     * @param idx
     */
    public void changeFragment(int idx) {
        if (idx == preBtnIndex) {
            return;
        } else {
            try {
                // Example: the first tap on index 2 creates a COLLECT_FRAGMENTS[2] instance
                // through its no-argument constructor, and later taps on 2 reuse the cached one.
                if (mFragments[idx] == null) {
                    mFragments[idx] = AppConfig.COLLECT_FRAGMENTS[idx].newInstance();
                }
                switchContent(mFragments[mPrevious], mFragments[idx]);
                mPrevious = idx;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            preBtnIndex = idx;
        }
    }

    /**
     * 替换Fragment
     * 
     * @param from
     * @param to
     */
    public void switchContent(Fragment from, Fragment to) {
        if (mContent != to) {
            mContent = to;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // A fragment that was never added goes into the container. One already added is shown
            // again with its state kept, since hide leaves fragments attached.
            if (!to.isAdded()) { // 先判断是否被add过
                ft.hide(from).add(R.id.contanierMain, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                ft.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    /**
     * Sets the bar title and hides both right buttons. The left button finishes the activity.
     */
    protected void initNav(String title, int rightID1, int rightID2) {
        TextView tv = (TextView) findViewById(R.id.Nav_title);
        tv.setText(title);

        ImageView btn = (ImageView) findViewById(R.id.Nav_Btn_right_1);
        btn.setVisibility(View.INVISIBLE);
        ImageView btn2 = (ImageView) findViewById(R.id.Nav_Btn_right_2);
        btn2.setVisibility(View.INVISIBLE);
        findViewById(R.id.Nav_Btn_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
