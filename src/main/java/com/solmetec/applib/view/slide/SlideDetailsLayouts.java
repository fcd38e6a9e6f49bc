/*
 * Lays both children out one view-height apart and switches between them by scrolling this group's
 * own content: scrollY 0 shows the first, and scrollY equal to the height shows the second.
 * mStatus records the settled page and drives each step: layout restores the offset from it,
 * interception picks the child to test, and touch handling measures the pull from it. A drag is
 * claimed only after a mostly vertical move toward the other page passes the touch slop while the
 * page under the finger can no longer scroll that way. On release, moveTo settles to a page, and
 * computeScroll animates it.
 */
package com.solmetec.applib.view.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two full-height pages stacked vertically: the first child (the front page) and, below it, the
 * second child (the details). Pulling up at the bottom of the front page opens the details;
 * pulling down at the top of the details closes them again.
 */
public class SlideDetailsLayouts extends ViewGroup {

    public enum Status {
        CLOSE, OPEN
    }

    private final Scroller mScroller;
    private final int mTouchSlop;
    private Status mStatus = Status.CLOSE;
    private OnSlideDetailsListener mOnSlideDetailsListener;
    private float mDownX;
    private float mDownY;
    /**
     * Set in onInterceptTouchEvent once this group claims the gesture. Cleared on a down event and
     * on release.
     */
    private boolean mDragging;

    public SlideDetailsLayouts(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        mOnSlideDetailsListener = listener;
    }

    public void smoothOpen(boolean smooth) {
        moveTo(Status.OPEN, smooth);
    }

    public void smoothClose(boolean smooth) {
        moveTo(Status.CLOSE, smooth);
    }

    /**
     * The target offset is the full height for OPEN and 0 for CLOSE. The status changes and the
     * listener fires as the motion starts, not when it ends, and only if the status actually
     * differs.
     */
    private void moveTo(Status status, boolean smooth) {
        int target = status == Status.OPEN ? getHeight() : 0;
        // Stops any running settle so the new one starts from the current offset.
        mScroller.abortAnimation();
        if (smooth) {
            // Runs a 300 ms animation from the current offset. computeScroll applies it frame by
            // frame.
            mScroller.startScroll(0, getScrollY(), 0, target - getScrollY(), 300);
            postInvalidateOnAnimation();
        } else {
            scrollTo(0, target);
        }
        if (mStatus != status) {
            mStatus = status;
            if (mOnSlideDetailsListener != null) {
                mOnSlideDetailsListener.onStatucChanged(status);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Returns true while the scroller is animating. Each frame applies the new value and
        // requests the next frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            // Forces every child to exactly this group's size, so each page fills the view.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i sits i heights down: the front page at 0 and the details directly below it.
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // While a settle is running, the animation owns the offset, and snapping here would make
        // it jump.
        if (!mScroller.isFinished()) {
            return;
        }
        // Otherwise the offset is restored from mStatus. For example, an open layout 800 px tall
        // scrolls to 800 after a relayout.
        scrollTo(0, mStatus == Status.OPEN ? height : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With fewer than two children there is no other page, so nothing is intercepted.
        if (getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // Requires a vertical move larger than the slop that also outweighs the horizontal
                // move, so horizontal swipes inside a page are left alone.
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
                    // Only when the page under the finger can't scroll further that way.
                    View page = getChildAt(mStatus == Status.OPEN ? 1 : 0);
                    // An upward finger move (dy < 0) asks whether the page can still scroll its
                    // content downward (positive direction), and a downward move asks the
                    // opposite.
                    int direction = dy < 0 ? 1 : -1;
                    // From the front page only an upward pull leads on. From the details only a
                    // downward pull does.
                    boolean towardsOther = mStatus == Status.OPEN ? dy > 0 : dy < 0;
                    // Converts the touch y into the page's coordinates by adding the scroll offset
                    // and subtracting the page top. For example, when open at height 800, a touch
                    // at y 100 gives 100 + 800 - 800 = 100 inside the details.
                    mDragging = towardsOther && !canScroll(page, direction, ev.getX(), ev.getY() + getScrollY() - page.getTop());
                    if (mDragging) {
                        // Restarts the measurement from the point where the drag was claimed, so
                        // the page doesn't jump by the slop distance.
                        mDownY = ev.getY();
                    }
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight();
        // The settled offset that the pull is measured from.
        int base = mStatus == Status.OPEN ? height : 0;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down event reaching here is claimed only when there is a second page to move
                // to.
                return getChildCount() > 1;
            case MotionEvent.ACTION_MOVE:
                // The offset follows the finger. For example, pulling up 120 px from closed gives
                // 0 - (-120) = 120, and the result is clamped to 0..height.
                int y = base - (int) (event.getY() - mDownY);
                scrollTo(0, Math.max(0, Math.min(height, y)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // A pull of more than a fifth of the height switches pages.
                boolean switchPage = Math.abs(getScrollY() - base) > height / 5;
                // For example, at height 800 the threshold is 160, so a release at offset 120
                // settles back on the current page and one at 200 switches.
                Status other = mStatus == Status.OPEN ? Status.CLOSE : Status.OPEN;
                moveTo(switchPage ? other : mStatus, true);
                return true;
            default:
                return true;
        }
    }

    /**
     * Returns true if v, or any visible child under (x, y) in v's coordinates, can still scroll in
     * the given direction. Children are tried from last to first, top of the drawing order first.
     * The point is shifted by the group's scroll and the child's position before recursing.
     */
    private static boolean canScroll(View v, int direction, float x, float y) {
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft();
                float cy = y + group.getScrollY() - child.getTop();
                // The bounds check keeps the search on children actually under the finger.
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    public interface OnSlideDetailsListener {
        void onStatucChanged(Status status);
    }
}
