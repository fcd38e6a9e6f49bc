/*
 * Forwards each scroll change to an optional listener after ScrollView's own handling, passing
 * this view with the new and old offsets.
 */
package com.solmetec.applib.view.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll position change to its listener.
 */
public class MyScrollView extends ScrollView {

    /**
     * Holds one listener at a time; each set replaces the previous one, and null leaves changes
     * unreported.
     */
    private OnScrollChanged mOnScrollChanged;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChanged(OnScrollChanged onScrollChanged) {
        mOnScrollChanged = onScrollChanged;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Base handling runs first; the listener is called only afterwards.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChanged != null) {
            mOnScrollChanged.onScroll(this, l, t, oldl, oldt);
        }
    }

    public interface OnScrollChanged {
        void onScroll(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
