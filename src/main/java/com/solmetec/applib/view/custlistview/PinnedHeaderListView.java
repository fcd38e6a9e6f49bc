/*
 * Draws the pinned section header on top of the rows. onScroll asks the adapter which section
 * holds the first visible row, then gets and measures that section's header view. It also works
 * out how far the next header pushes the pinned one up, and dispatchDraw then paints the header
 * over the list. The view is its own scroll listener and passes each scroll event on to the
 * listener a caller sets. mHeader is reused as the convert view for the next header, and is
 * cleared whenever there is nothing to pin.
 */
package com.solmetec.applib.view.custlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solmetec.applib.adapter.SectionedBaseAdapter;

/**
 * ListView over a SectionedBaseAdapter that keeps the header of the top section pinned at the
 * top; the next section's header pushes it up as it arrives.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    private SectionedBaseAdapter mAdapter;
    private OnScrollListener mOnScrollListener;
    private View mHeader;
    private float mHeaderOffset;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super is called because setOnScrollListener below is overridden to store the caller's
        // listener instead.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter type leaves mAdapter null, and then no header is pinned. The old
        // header view is dropped so it isn't reused with the new adapter.
        mAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        mHeader = null;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (mAdapter == null || mAdapter.getCount() == 0 || visibleItemCount == 0) {
            mHeader = null;
            return;
        }
        int section = mAdapter.getSectionForPosition(firstVisibleItem);
        // Passing mHeader lets the adapter rebind the same view instead of making a new one on
        // every scroll.
        View header = mAdapter.getSectionHeaderView(section, mHeader, this);
        measureHeader(header);
        mHeader = header;
        mHeaderOffset = 0;
        // The next section's header row pushes the pinned one up once they touch.
        if (visibleItemCount > 1 && isHeaderPosition(firstVisibleItem + 1)) {
            // Child 1 is the row at firstVisibleItem + 1, since child 0 is the first visible row.
            int nextTop = getChildAt(1).getTop();
            if (nextTop < header.getMeasuredHeight()) {
                // For example, a header 40 px tall with the next header's top at 25 px gives an
                // offset of -15. The pinned header is drawn 15 px higher, so its bottom meets the
                // next header.
                mHeaderOffset = nextTop - header.getMeasuredHeight();
            }
        }
        invalidate();
    }

    /**
     * Each section takes its header row plus its items. With section sizes 3 and 2, the headers
     * sit at 0 and 4. The loop stops once start passes position.
     */
    private boolean isHeaderPosition(int position) {
        int start = 0;
        for (int i = 0; i < mAdapter.getSectionCount() && start <= position; i++) {
            if (start == position) {
                return true;
            }
            start += mAdapter.getCountForSection(i) + 1;
        }
        return false;
    }

    private void measureHeader(View header) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        // A fixed positive height in the layout params is used exactly. Otherwise the header takes
        // its natural height.
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        // Laid out at the origin because it is never added as a child. dispatchDraw places it by
        // translating the canvas.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the rows, so the header covers them.
        super.dispatchDraw(canvas);
        if (mHeader != null) {
            int saved = canvas.save();
            canvas.translate(getPaddingLeft(), mHeaderOffset);
            mHeader.draw(canvas);
            canvas.restoreToCount(saved);
        }
    }
}
