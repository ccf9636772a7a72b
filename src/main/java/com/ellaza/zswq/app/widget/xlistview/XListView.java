/*
 * Wraps a ListView with an inflated header and footer that it drives from touch events and from
 * the caller. Pulling down at the top builds up mPulled, and letting go past pullDistance() shows
 * the refreshing header and calls onRefresh. Letting go with the last row showing and the first
 * row scrolled away, or tapping the footer, calls onLoadMore. mRefreshing and mLoading block
 * repeats until the caller answers with stopRefresh or stopLoadMore, and every event still reaches
 * ListView's own handling.
 */
package com.ellaza.zswq.app.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zswq.app.R;

/**
 * 下拉刷新、上拉加载更多的列表。头部和底部各占一行（其 id 为 -1）。
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int PULL_DISTANCE = 60; // dp

	private IXListViewListener mListener;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private View mHeaderProgress;
	private View mFooterContent;
	private TextView mFooterHint;
	private View mFooterProgress;
	/**
	 * mPullRefreshEnable gates only the pull gesture. mPullLoadEnable gates both the footer tap
	 * and the release at the bottom, since both go through startLoadMore.
	 */
	private boolean mPullRefreshEnable = true;
	private boolean mPullLoadEnable = true;
	private boolean mRefreshing;
	private boolean mLoading;
	/**
	 * mLastY is the previous raw Y of the gesture, and mPulled is the total downward drag in
	 * pixels since ACTION_DOWN, never below 0.
	 */
	private float mLastY = -1;
	private int mPulled;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		View header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
		// The header starts collapsed, and only a pull or showRefreshing shows its content.
		mHeaderContent.setVisibility(View.GONE);
		// The false flag makes the header row unselectable, so taps on it don't count as item
		// clicks. The footer gets the same flag.
		addHeaderView(header, null, false);

		View footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		// The hint is reset as well, so enabling again after a load shows the normal prompt.
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	/** 首次加载：显示刷新中的头部，由调用者自己加载数据 */
	public void fisrtRefresh() {
		showRefreshing();
	}

	/** 首次加载结束 */
	public void updateBack() {
		stopRefresh();
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeaderContent.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private void showRefreshing() {
		mRefreshing = true;
		mHeaderContent.setVisibility(View.VISIBLE);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderHint.setText(R.string.xlistview_header_hint_loading);
	}

	private void startLoadMore() {
		// Refused while disabled, while a load is running or during a refresh, so the listener
		// gets at most one onLoadMore until stopLoadMore.
		if (!mPullLoadEnable || mLoading || mRefreshing) {
			return;
		}
		mLoading = true;
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterHint.setText(R.string.xlistview_header_hint_loading);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPulled = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The pull counts only while the first row is on screen and no refresh is running.
			// Upward moves shrink mPulled, and it stops at 0.
			if (getFirstVisiblePosition() == 0 && mPullRefreshEnable && !mRefreshing) {
				mPulled = Math.max(0, mPulled + (int) deltaY);
				mHeaderContent.setVisibility(mPulled > 0 ? View.VISIBLE : View.GONE);
				mHeaderProgress.setVisibility(View.GONE);
				// Example at density 2: pullDistance() is 120 px, so the ready hint shows once the
				// finger is more than 120 px down.
				mHeaderHint.setText(mPulled > pullDistance() ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
			}
			break;
		// Every other action, ACTION_UP and ACTION_CANCEL included, ends the gesture. A pull past
		// the threshold starts a refresh, and a shorter one collapses the header again.
		default:
			if (mPulled > pullDistance() && !mRefreshing) {
				showRefreshing();
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else if (!mRefreshing) {
				mHeaderContent.setVisibility(View.GONE);
			}
			mPulled = 0;
			// getCount() includes the header and footer rows, so this is true when the footer row
			// shows. If the first visible position is 0, a release never loads more.
			if (getLastVisiblePosition() == getCount() - 1 && getFirstVisiblePosition() > 0) {
				startLoadMore();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private int pullDistance() {
		// Example: 60 dp at density 1.5 is 90 px.
		return (int) (PULL_DISTANCE * getResources().getDisplayMetrics().density);
	}
}
