/*
 * Reports every scroll change to a listener typed for this class, after the androidx handling has
 * run.
 */
package com.solmetec.applib.view.viewgroup;

import android.content.Context;
import android.util.AttributeSet;

/**
 * androidx NestedScrollView whose scroll listener receives this class.
 */
public class NestedScrollView extends androidx.core.widget.NestedScrollView {

    /**
     * Kept in its own field, separate from any listener set through the androidx method with the
     * same name but a different listener type. Setting it replaces the previous one.
     */
    private OnScrollChangeListener mOnScrollChangeListener;

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Base handling runs first, and only then is the listener told the new and old offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener != null) {
            mOnScrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
