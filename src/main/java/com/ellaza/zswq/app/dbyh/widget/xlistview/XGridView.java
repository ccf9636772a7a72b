/*
 * GridView that places header views above the adapter's cells by wrapping the adapter in
 * HeaderAdapter. Each header takes one full row of positions: the first holds a full-width cell
 * with the header, the rest are blank views of the header's height. setAdapter and addHeaderView
 * both build a fresh wrapper, and the old one stops observing the inner adapter so change events
 * are not forwarded twice.
 */
package com.ellaza.zswq.app.dbyh.widget.xlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加头部的 GridView：每个头部独占一行（放在该行第一格并撑满整行，其余格留空），其后才是适配器的格子。
 */
public class XGridView extends GridView {

	private final List<View> mHeaders = new ArrayList<View>();
	private ListAdapter mAdapter;
	/**
	 * Current wrapper, kept so it can be released before the next one is made.
	 */
	private HeaderAdapter mWrapper;

	public XGridView(Context context) {
		super(context);
	}

	public XGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View v) {
		mHeaders.add(v);
		if (mAdapter != null) {
			// A new wrapper is set instead of notifying, so the grid re-reads the count with the
			// extra header row.
			super.setAdapter(wrap(mAdapter));
		}
	}

	private HeaderAdapter wrap(ListAdapter adapter) {
		if (mWrapper != null) {
			mWrapper.release();
		}
		// A null adapter gives a null wrapper, which clears the grid.
		mWrapper = adapter == null ? null : new HeaderAdapter(adapter);
		return mWrapper;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		super.setAdapter(wrap(adapter));
	}

	private int columns() {
		int n = getNumColumns();
		// A non-positive column count falls back to 1 so the divisions and remainders in
		// HeaderAdapter never divide by zero.
		return n > 0 ? n : 1;
	}

	/** 头部所在的格子：宽度按整个 XGridView 量 */
	private class FullWidthCell extends FrameLayout {
		FullWidthCell(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// A grid cell is one column wide; measuring at the grid's inner width lets the header
			// span the row. Before the grid is measured this width is 0.
			int w = XGridView.this.getMeasuredWidth() - XGridView.this.getPaddingLeft() - XGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(w, 0), MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/**
	 * Position map: positions below headerCells() are header slots, and position p at or above it
	 * is inner item p - headerCells(). Example: 2 headers and 3 columns give 6 header slots, so
	 * grid position 7 is inner item 1.
	 */
	private class HeaderAdapter extends BaseAdapter {
		private final ListAdapter inner;

		private final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		HeaderAdapter(ListAdapter inner) {
			this.inner = inner;
			inner.registerDataSetObserver(observer);
		}

		void release() {
			inner.unregisterDataSetObserver(observer);
		}

		private int headerCells() {
			return mHeaders.size() * columns();
		}

		@Override
		public int getCount() {
			return headerCells() + inner.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position < headerCells() ? null : inner.getItem(position - headerCells());
		}

		@Override
		public long getItemId(int position) {
			return position < headerCells() ? -1 : inner.getItemId(position - headerCells());
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Header slots are disabled, so not every item is enabled.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= headerCells() && inner.isEnabled(position - headerCells());
		}

		@Override
		public int getViewTypeCount() {
			// Two extra view types after the inner ones, one for header cells and one for blanks,
			// so a recycled header or blank is not handed to the inner adapter.
			return inner.getViewTypeCount() + 2;
		}

		@Override
		public int getItemViewType(int position) {
			if (position < headerCells()) {
				// Column 0 of a header row gets the first extra type and other columns the second;
				// with 3 columns, slot 4 has 4 % 3 = 1 and is a blank.
				return inner.getViewTypeCount() + (position % columns() == 0 ? 0 : 1);
			}
			return inner.getItemViewType(position - headerCells());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= headerCells()) {
				return inner.getView(position - headerCells(), convertView, parent);
			}
			// position / columns() picks the header row; with 3 columns, slot 4 belongs to header
			// 1.
			View header = mHeaders.get(position / columns());
			if (position % columns() != 0) {
				// 同行的空格，与头部同高
				View blank = convertView != null ? convertView : new View(getContext());
				// Uses the header's last measured height, which is 0 until the header has been
				// measured once.
				blank.setMinimumHeight(header.getMeasuredHeight());
				return blank;
			}
			FullWidthCell cell = convertView instanceof FullWidthCell ? (FullWidthCell) convertView : new FullWidthCell(getContext());
			// A view can have one parent, so the header is detached from any earlier cell before
			// being added here; if the recycled cell already holds it, nothing is moved.
			if (header.getParent() != cell) {
				if (header.getParent() != null) {
					((ViewGroup) header.getParent()).removeView(header);
				}
				cell.removeAllViews();
				cell.addView(header);
			}
			return cell;
		}
	}
}
