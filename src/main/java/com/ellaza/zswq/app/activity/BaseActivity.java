/*
 * Abstract base for screens. onCreate registers each instance with the ActivityManager singleton,
 * and onDestroy removes it unless isDelete is true. The nav helpers look up fixed view ids, so a
 * layout that uses them must contain those views. Otherwise findViewById returns null and the call
 * throws. Subclasses implement initViews and initDatas and call them from their own onCreate after
 * setContentView. onComplete stops the refresh or load-more animation of either list type once a
 * request ends.
 */
package com.ellaza.zswq.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.manager.ActivityManager;
import com.ellaza.zswq.app.util.DateTimeUtil;
import com.ellaza.zswq.app.util.ScreenUtil;
import com.ellaza.zswq.app.widget.xlistview.XFListView;
import com.ellaza.zswq.app.widget.xlistview.XListView;

public abstract class BaseActivity extends Activity {

    /**
     * Toggle state for the rightBtn set up by initNav2. It starts false, so the first tap passes
     * true to setRightBtnClick.
     */
    private boolean isClick;
    protected Context mContext;
    /**
     * A subclass sets this true to stop onDestroy from calling deleteActivity for this instance.
     */
    protected boolean isDelete = false;
    protected ActivityManager mActivityManger;
    protected LinearLayout navHeader;

    @Override
    @SuppressLint("ResourceAsColor")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivityManger = ActivityManager.getInstance();
        mActivityManger.addActivity(this);
    }

    protected void initNavHeader() {
        // Needs a LinearLayout with id navHeader. The height is one eighth of the screen width:
        // 1080 px gives 1080 * 100 / 800 = 135 px, and integer division drops any fraction.
        navHeader = (LinearLayout) findViewById(R.id.navHeader);
        navHeader.setBackgroundResource(R.color.app_navcolor);
        navHeader.setGravity(Gravity.CENTER_HORIZONTAL);
        int with = ScreenUtil.getScreenWidth(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(with, with * 100 / 800);
        int padding = ScreenUtil.getPixel(mContext, 10);
        navHeader.setPadding(padding, padding, padding, padding);
        navHeader.setLayoutParams(params);
    }

    protected abstract void initViews();

    protected abstract void initDatas();

    protected void initNav(String title) {
        initNav(true, title);
    }

    protected void initNav(boolean leftBtnIsShow, String title) {
        TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
        titleTxt.setText(title);
        // The finish listener is attached only when the back button is shown; a hidden button is
        // GONE and takes no space.
        if (leftBtnIsShow)
            findViewById(R.id.Nav_left).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View paramView) {
                            finish();
                        }
                    });
        findViewById(R.id.Nav_left).setVisibility(leftBtnIsShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets only the visibility of rightBtn; a tap on it does something only after initNav2 or a
     * subclass attaches a listener.
     */
    protected void initNav(String title, boolean rightBtnShow) {
        TextView titleTxt = (TextView) findViewById(R.id.rightBtn);
        titleTxt.setVisibility(rightBtnShow ? View.VISIBLE : View.GONE);
        initNav(true, title);
    }


    protected void setNavTitle(String title) {
        TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
        titleTxt.setText(title);
    }

    protected void BaseStartActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * 显示或影藏空视图。
     *
     * @param emptyContanier
     */
    protected void toggleEmptyView(View emptyContanier, boolean isShow) {
        emptyContanier.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    // state: 1 下拉刷新, 0 首次刷新, 其他 加载更多
    public void onComplete(XListView listview, int state) {
        // State 1 stops the pull-down refresh, 0 ends the first refresh, and any other value (2 in
        // BoutiqueActivity) stops load-more. Only the first two update the shown refresh time.
        if (state == 1) {
            listview.stopRefresh();
            listview.setRefreshTime(DateTimeUtil.getCurrentTime());
        } else if (state == 0) {
            listview.updateBack();
            listview.setRefreshTime(DateTimeUtil.getCurrentTime());
        } else {
            listview.stopLoadMore();
        }
    }

    /**
     * Same mapping for XFListView, which needs its own overload because it is a separate type.
     */
    public void onComplete(XFListView listview, int state) {
        if (state == 1) {
            listview.stopRefresh();
            listview.setRefreshTime(DateTimeUtil.getCurrentTime());
        } else if (state == 0) {
            listview.updateBack();
            listview.setRefreshTime(DateTimeUtil.getCurrentTime());
        } else {
            listview.stopLoadMore();
        }
    }

    protected void collapseSoftInputMethod(EditText inputText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        // Hides the keyboard through the EditText's window token; flag 0 hides it whether it was
        // opened explicitly or implicitly.
        imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
    }

    /**
     * 设置title和右侧图片按钮
     *
     * @param title          标题
     * @param rightResId1    右一图片
     * @param rightResId2    右2图片
     */
    protected void initNav(String title, int rightResId1, int rightResId2) {
        TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
        titleTxt.setText(title);
        ImageView rBtn1 = (ImageView) findViewById(R.id.Nav_Btn_right_1);
        // A resource id of 0 hides the button with INVISIBLE, so it keeps its space and the title
        // does not move.
        if (rightResId1 != 0) {
            rBtn1.setVisibility(View.VISIBLE);
            rBtn1.setImageResource(rightResId1);
            rBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Index 0 or 1 tells rightNavBtnBack which image was tapped.
                    rightNavBtnBack(0);
                }
            });
        } else {
            rBtn1.setVisibility(View.INVISIBLE);
        }
        ImageView rBtn2 = (ImageView) findViewById(R.id.Nav_Btn_right_2);
        if (rightResId2 != 0) {
            rBtn2.setVisibility(View.VISIBLE);
            rBtn2.setImageResource(rightResId2);
            rBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightNavBtnBack(1);
                }
            });
        } else {
            rBtn2.setVisibility(View.INVISIBLE);
        }
        // Unlike the other initNav overloads, this one uses Nav_Btn_left and routes taps through
        // leftNavBtnBack, which subclasses can override instead of finishing.
        findViewById(R.id.Nav_Btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftNavBtnBack();
            }
        });
    }

    /**
     * 重写改方法处理右侧按钮点击事件
     *
     * @param which 0代表第一个图片，1代表第2个图片
     */
    protected void rightNavBtnBack(int which) {

    }

    protected void leftNavBtnBack() {
        finish();
    }


    protected void initNav2(String Title, boolean isShowleft, boolean isShowRight) {
        TextView tv = (TextView) findViewById(R.id.Nav_title);
        tv.setText(Title);
        // INVISIBLE rather than GONE keeps both sides' space so the title stays centred. The back
        // listener is attached even when the button is hidden.
        findViewById(R.id.Nav_left).setVisibility(isShowleft ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.Nav_right).setVisibility(isShowRight ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Declared final so the listener can pass this same view to setRightBtnClick.
        final TextView rightBtn = (TextView) findViewById(R.id.rightBtn);
        rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isClick = !isClick;
                setRightBtnClick(isClick, rightBtn);

            }
        });

    }

    /**
     * Empty hook, called on each rightBtn tap with the new toggle state.
     */
    protected void setRightBtnClick(boolean isClick, TextView tv) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isDelete) {
            ActivityManager.getInstance().deleteActivity(this);
        }
    }

}
