// Stand-in for the PinnedHeaderListView library's sectioned adapter (za.co.immedia, not served):
// a BaseAdapter over sections, each a header row followed by its item rows.
package za.co.immedia.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    public int getItemViewType(int section, int position) {
        return 0;
    }

    public int getItemViewTypeCount() {
        return 1;
    }

    @Override
    public final int getCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    /** The flat row of the section's header. */
    public int getPositionForSection(int section) {
        int position = 0;
        for (int i = 0; i < section; i++) {
            position += getCountForSection(i) + 1;
        }
        return position;
    }

    @Override
    public final int getSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                return i;
            }
            start = end;
        }
        return Math.max(getSectionCount() - 1, 0);
    }

    /** The row inside its section, or -1 for the section's header. */
    public int getPositionInSectionForPosition(int position) {
        return position - getPositionForSection(getSectionForPosition(position)) - 1;
    }

    @Override
    public final boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    @Override
    public final Object getItem(int position) {
        int row = getPositionInSectionForPosition(position);
        return row == -1 ? null : getItem(getSectionForPosition(position), row);
    }

    @Override
    public final long getItemId(int position) {
        int row = getPositionInSectionForPosition(position);
        return row == -1 ? -1 : getItemId(getSectionForPosition(position), row);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        int row = getPositionInSectionForPosition(position);
        return row == -1 ? getSectionHeaderView(section, convertView, parent)
                : getItemView(section, row, convertView, parent);
    }

    /**
     * This stub gives every section header the one view type getItemViewTypeCount(). The library
     * also lets each section choose a header view type through getSectionHeaderViewType and
     * getSectionHeaderViewTypeCount, so it can count several header types; that is missing here.
     */
    @Override
    public final int getItemViewType(int position) {
        int row = getPositionInSectionForPosition(position);
        return row == -1 ? getItemViewTypeCount() : getItemViewType(getSectionForPosition(position), row);
    }

    @Override
    public final int getViewTypeCount() {
        return getItemViewTypeCount() + 1;
    }
}
