// Stand-in for ConsecutiveScroller's ConsecutiveScrollerLayout (com.donkingliang.consecutivescroller, not served):
// a vertical container that stacks its children and scrolls them as one (a child that can still scroll up itself,
// e.g. a list at the bottom, gets the downward drag first). Children marked app:layout_isSticky="true" stop at
// the top when scrolled past: only the latest one (pushed away by the next), or all of them stacked when the layout
// has app:isPermanent="true". The listeners hear when the stuck views change.
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout stacks the children and keeps the scroll offset within the content height. Each layout
 * pass and each scroll change reruns updateSticky, which sets the translations of the sticky
 * children, reports changes to the listeners and reorders drawing so the stuck views draw on top.
 * Touch handling takes a drag only when the layout itself can still scroll that way, and a release
 * flings with the OverScroller, driven by computeScroll.
 */
public class ConsecutiveScrollerLayout extends ViewGroup {
    public interface OnStickyChangeListener {
        /** The view now stuck at the top (null: none) replaced oldStickyView. */
        void onStickyChange(View oldStickyView, View newStickyView);
    }

    public interface OnPermanentStickyChangeListener {
        /** The views now stuck at the top, top first (empty: none). */
        void onStickyChange(List<View> mCurrentStickyViews);
    }

    private final boolean permanent;
    private final OverScroller scroller;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private float lastY;
    private boolean dragging;
    private int contentHeight;
    private View currentSticky;
    private List<View> stuckViews = new ArrayList<>();
    private OnStickyChangeListener stickyListener;
    private OnPermanentStickyChangeListener permanentListener;

    public ConsecutiveScrollerLayout(Context context) {
        this(context, null);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        permanent = booleanAttr(attrs, "isPermanent");
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setChildrenDrawingOrderEnabled(true);
    }

    private static boolean booleanAttr(AttributeSet attrs, String name) {
        if (attrs == null) return false;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) return attrs.getAttributeBooleanValue(i, false);
        }
        return false;
    }

    public void setOnStickyChangeListener(OnStickyChangeListener l) {
        stickyListener = l;
    }

    public void setOnPermanentStickyChangeListener(OnPermanentStickyChangeListener l) {
        permanentListener = l;
    }

    public static class LayoutParams extends MarginLayoutParams {
        public boolean isSticky;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Only layout_isSticky is read here; the library's other child attributes, such as
            // layout_isConsecutive or layout_align, have no effect in this stub.
            isSticky = booleanAttr(attrs, "layout_isSticky");
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /** Children get their natural height; a match_parent child gets the layout's own height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int viewport = MeasureSpec.getSize(heightMeasureSpec);
        int total = getPaddingTop() + getPaddingBottom();
        int maxWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int widthSpec = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            // A wrap_content child is measured without a height limit, so a list placed here is
            // measured at its full height. The library instead caps a scrolling child at the
            // layout's own height, so that the child scrolls its own content.
            int heightSpec = lp.height == LayoutParams.MATCH_PARENT && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED
                    ? MeasureSpec.makeMeasureSpec(Math.max(0, viewport - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.height);
            child.measure(widthSpec, heightSpec);
            total += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        }
        setMeasuredDimension(resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(total, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            top += lp.topMargin;
            int left = getPaddingLeft() + lp.leftMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight() + lp.bottomMargin;
        }
        contentHeight = top + getPaddingBottom();
        scrollTo(getScrollX(), getScrollY());
        updateSticky();
    }

    private int maxScrollY() {
        return Math.max(0, contentHeight - getHeight());
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, maxScrollY())));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateSticky();
    }

    private void updateSticky() {
        int scrollY = getScrollY();
        List<View> sticky = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && ((LayoutParams) child.getLayoutParams()).isSticky) {
                child.setTranslationY(0);
                sticky.add(child);
            }
        }
        List<View> stuck = new ArrayList<>();
        int offset = 0;
        for (int i = 0; i < sticky.size(); i++) {
            View v = sticky.get(i);
            if (v.getTop() > scrollY + offset) break;
            if (permanent) {
                v.setTranslationY(scrollY + offset - v.getTop());
                offset += v.getHeight();
                stuck.add(v);
            } else {
                int y = scrollY;
                if (i + 1 < sticky.size()) y = Math.min(y, sticky.get(i + 1).getTop() - v.getHeight());
                v.setTranslationY(y - v.getTop());
                stuck.clear();
                stuck.add(v);
            }
        }
        if (!permanent && !stuck.isEmpty()) {
            View only = stuck.get(0);
            for (View v : sticky) if (v != only) v.setTranslationY(0);
        }
        View newSticky = stuck.isEmpty() ? null : stuck.get(stuck.size() - 1);
        if (newSticky != currentSticky) {
            View old = currentSticky;
            currentSticky = newSticky;
            if (stickyListener != null) stickyListener.onStickyChange(old, newSticky);
        }
        if (!stuck.equals(stuckViews)) {
            stuckViews = stuck;
            if (permanentListener != null) permanentListener.onStickyChange(new ArrayList<>(stuck));
        }
        invalidate();
    }

    /** Stuck views draw last, over the children scrolling under them. */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int n = stuckViews.size();
        int plain = childCount - n;
        if (i >= plain) return indexOfChild(stuckViews.get(i - plain));
        int k = -1;
        for (int c = 0; c < childCount; c++) {
            if (!stuckViews.contains(getChildAt(c)) && ++k == i) return c;
        }
        return i;
    }

    private View childUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View c = getChildAt(i);
            float top = c.getTop() + c.getTranslationY() - getScrollY();
            if (c.getVisibility() == VISIBLE && x >= c.getLeft() && x < c.getRight() && y >= top && y < top + c.getHeight()) return c;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - ev.getY();
                if (Math.abs(dy) > touchSlop) {
                    View under = childUnder(ev.getX(), ev.getY());
                    // An upward drag is always taken by the layout until it reaches its own
                    // bottom, and only then can a child scroll. The library instead carries one
                    // drag across the layout and its scrolling children as a single scroll.
                    boolean up = dy > 0 && getScrollY() < maxScrollY();
                    boolean down = dy < 0 && getScrollY() > 0 && (under == null || !under.canScrollVertically(-1));
                    if (up || down) {
                        dragging = true;
                        lastY = ev.getY();
                    }
                }
                break;
            default:
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                scroller.forceFinished(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(0, Math.round(lastY - ev.getY()));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000);
                // The fling stops at maxScrollY and does not carry into a scrolling child, unlike
                // the library, which hands the remaining fling on to the child.
                scroller.fling(0, getScrollY(), 0, -Math.round(velocityTracker.getYVelocity()), 0, 0, 0, maxScrollY());
                postInvalidateOnAnimation();
                // fall through
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                return true;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
