/*
 * Lets the last child be dragged horizontally between 0 and minus the first child's width, using a
 * ViewDragHelper whose callback captures only that child. While swiping is enabled, touches go to
 * the helper. On release it settles the content open or closed, and computeScroll advances the
 * settle. When the helper goes idle, the callback reads the content position into mOpen and tells
 * the listener. onLayout pins the menu to the right edge and restores the content offset from
 * mOpen, so an open row stays open across relayouts.
 */
package com.solmetec.applib.view.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * List row that slides left to show a menu. The first child is the menu, laid out at the right
 * edge; the last child is the row content drawn over it.
 */
public class SwipeItemLayout extends FrameLayout {

    private final ViewDragHelper mDragHelper;
    private OnSwipeChangeListener mOnSwipeChangeListener;
    /**
     * Open state as of the last time the drag helper went idle; onLayout uses it to place the
     * content.
     */
    private boolean mOpen;
    /**
     * True from the first position change of a motion until the helper goes idle, so start events
     * fire once per motion.
     */
    private boolean mMoving;
    private boolean mSwipeEnabled = true;

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the content can be captured; the menu stays put beneath it.
                return child == getContentView();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A range of 0, when there is no menu, keeps the helper from treating the row as
                // draggable sideways.
                return getMenuWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the content between fully open (left = -menu width) and closed (left = 0).
                // For example, with a 200 px menu, -250 becomes -200 and 30 becomes 0.
                return Math.max(-getMenuWidth(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                if (mOnSwipeChangeListener != null) {
                    // Only the first change of a motion reports a start, choosing open or close
                    // from the state before the motion.
                    if (!mMoving) {
                        if (mOpen) {
                            mOnSwipeChangeListener.onStartClose(SwipeItemLayout.this);
                        } else {
                            mOnSwipeChangeListener.onStartOpen(SwipeItemLayout.this);
                        }
                    }
                    mOnSwipeChangeListener.onSwiping(SwipeItemLayout.this);
                }
                mMoving = true;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A fling decides; otherwise the row settles on the nearer side.
                boolean open = xvel < 0 || (xvel == 0 && releasedChild.getLeft() < -getMenuWidth() / 2);
                // For example, with a 200 px menu and no velocity, a left of -120 opens and -80
                // closes. Any leftward fling opens and any rightward fling closes.
                mDragHelper.settleCapturedViewAt(open ? -getMenuWidth() : 0, 0);
                // Starts the frames in which computeScroll advances the settle.
                invalidate();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state == ViewDragHelper.STATE_IDLE && mMoving) {
                    mMoving = false;
                    // Any non-zero left counts as open.
                    mOpen = getContentView().getLeft() != 0;
                    if (mOnSwipeChangeListener != null) {
                        if (mOpen) {
                            mOnSwipeChangeListener.onOpen(SwipeItemLayout.this);
                        } else {
                            mOnSwipeChangeListener.onClose(SwipeItemLayout.this);
                        }
                    }
                }
            }
        });
    }

    private View getContentView() {
        // The content is the last child. With a single child, that child is the content and the
        // menu width is 0.
        return getChildAt(getChildCount() - 1);
    }

    private int getMenuWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    /**
     * Slides the row back over the menu.
     */
    public void close() {
        View content = getContentView();
        // smoothSlideViewTo returns true when motion is needed, and the frames then run through
        // computeScroll. Close events reach the listener through the same callbacks as a drag.
        if (content != null && content.getLeft() != 0 && mDragHelper.smoothSlideViewTo(content, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View menu = getChildAt(0);
            // The menu keeps its vertical place but is pinned to the right edge, so it lies under
            // the area the content slides away from.
            menu.layout(getWidth() - menu.getMeasuredWidth(), menu.getTop(), getWidth(), menu.getBottom());
            View content = getContentView();
            int offset = mOpen ? -getMenuWidth() : 0;
            // Re-applies the open offset, since the FrameLayout layout above places the content
            // back at 0.
            content.layout(offset, content.getTop(), offset + content.getMeasuredWidth(), content.getBottom());
        }
    }

    /**
     * Whether the row may be swiped open at all; true by default.
     */
    public void setInterupt(boolean swipeEnabled) {
        mSwipeEnabled = swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled, nothing is intercepted and children receive touches as usual.
        return mSwipeEnabled && mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mSwipeEnabled) {
            // A disabled row handles touch like a plain FrameLayout.
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        if (mDragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
            // Once dragging starts, the parent (for example, a scrolling list) is kept from taking
            // over the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Consumes the whole gesture so the helper sees every event after the down.
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances a running settle by one frame, and requests another frame while it still
        // returns true.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setOnSwipeChangeListener(OnSwipeChangeListener listener) {
        mOnSwipeChangeListener = listener;
    }

    public interface OnSwipeChangeListener {
        void onStartOpen(SwipeItemLayout layout);

        void onStartClose(SwipeItemLayout layout);

        void onSwiping(SwipeItemLayout layout);

        void onOpen(SwipeItemLayout layout);

        void onClose(SwipeItemLayout layout);
    }
}
