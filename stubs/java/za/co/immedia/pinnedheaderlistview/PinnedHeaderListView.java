// Stand-in for the PinnedHeaderListView library (za.co.immedia, not served): a ListView over a
// sectioned adapter that keeps the header of the top section pinned over the list (pushed up by
// the next header) and reports clicks as section/row.
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    public interface PinnedSectionedHeaderAdapter {
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        int getCount();
    }

    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
            SectionedBaseAdapter adapter = (SectionedBaseAdapter) adapterView.getAdapter();
            int section = adapter.getSectionForPosition(rawPosition);
            int position = adapter.getPositionInSectionForPosition(rawPosition);
            if (position == -1) {
                onSectionClick(adapterView, view, section, id);
            } else {
                onItemClick(adapterView, view, section, position, id);
            }
        }

        public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
    }

    private PinnedSectionedHeaderAdapter mAdapter;
    private View mPinned;
    private int mPinnedSection = -1;
    private float mPinnedOffset;

    public PinnedHeaderListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = (PinnedSectionedHeaderAdapter) adapter;
        mPinned = null;
        mPinnedSection = -1;
        super.setAdapter(adapter);
    }

    public void setOnItemClickListener(PinnedHeaderListView.OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    /**
     * Does nothing in this stub. The library keeps a caller's own scroll listener and passes
     * scroll events on to it, but this stub does not override setOnScrollListener. A listener set
     * that way replaces this one, and the pinned header then stops updating.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mAdapter == null || mAdapter.getCount() == 0 || visibleItemCount == 0) {
            mPinned = null;
            return;
        }
        int section = mAdapter.getSectionForPosition(firstVisibleItem);
        if (mPinned == null || section != mPinnedSection) {
            mPinned = mAdapter.getSectionHeaderView(section, mPinned, this);
            mPinnedSection = section;
            measurePinned();
        }
        mPinnedOffset = 0;
        for (int i = 1; i < visibleItemCount; i++) {
            if (mAdapter.isSectionHeader(firstVisibleItem + i)) {
                float top = getChildAt(i).getTop();
                if (top < mPinned.getMeasuredHeight()) {
                    mPinnedOffset = top - mPinned.getMeasuredHeight();
                }
                break;
            }
        }
        invalidate();
    }

    private void measurePinned() {
        int width = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mPinned.measure(width, height);
        mPinned.layout(0, 0, mPinned.getMeasuredWidth(), mPinned.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPinned != null && getChildCount() > 0) {
            int save = canvas.save();
            canvas.translate(getPaddingLeft(), mPinnedOffset);
            mPinned.draw(canvas);
            canvas.restoreToCount(save);
        }
    }
}
