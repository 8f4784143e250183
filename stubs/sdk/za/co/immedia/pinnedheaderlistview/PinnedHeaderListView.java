// Stand-in for the pinnedheaderlistview library (za.co.immedia.pinnedheaderlistview): a list view whose
// adapter has sections; the header of the section at the top stays pinned there while its rows scroll
// under it, and the next header pushes it up.
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Unlike the library's view, offers no OnItemClickListener that gives section and in-section
 * positions, so clicks report flat list positions through ListView's own listener.
 */
public class PinnedHeaderListView extends ListView {

    public interface PinnedSectionedHeaderAdapter {
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);
    }

    private View pinnedHeader;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        int first = getFirstVisiblePosition();
        if (!(adapter instanceof PinnedSectionedHeaderAdapter) || getChildCount() == 0 || first >= adapter.getCount()) {
            return;
        }
        PinnedSectionedHeaderAdapter sections = (PinnedSectionedHeaderAdapter) adapter;
        pinnedHeader = sections.getSectionHeaderView(sections.getSectionForPosition(first), pinnedHeader, this);
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedHeader.layout(0, 0, getWidth(), pinnedHeader.getMeasuredHeight());
        int top = 0;
        if (getChildCount() > 1 && first + 1 < adapter.getCount() && sections.isSectionHeader(first + 1)) {
            top = Math.min(0, getChildAt(1).getTop() - pinnedHeader.getMeasuredHeight());
        }
        canvas.save();
        canvas.translate(0, top);
        pinnedHeader.draw(canvas);
        canvas.restore();
    }
}
