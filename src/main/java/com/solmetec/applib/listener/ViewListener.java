/*
 * Groups click, long-click, checked-change and touch callback types for views and list items.
 * Nested types in an interface are implicitly public and static, so callers refer to them as
 * ViewListener.ViewNoDoubleClickListener and so on.
 */
package com.solmetec.applib.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.solmetec.applib.view.ninephoto.BGARecyclerViewHolder;

public interface ViewListener {

    /**
     * Drops clicks that come too soon after the last accepted one. For example, with the default
     * 1000 ms, a click at 5000 is accepted, one at 5800 is dropped and one at 6001 is accepted.
     */
    abstract class ViewNoDoubleClickListener implements View.OnClickListener {

        private int mThrottleFirstTime = 1000;
        /**
         * Updated only when a click is accepted, so the window counts from the last accepted
         * click, not the last tap.
         */
        private long mLastClickTime = 0;

        public ViewNoDoubleClickListener() {
        }

        public ViewNoDoubleClickListener(int ms) {
            this.mThrottleFirstTime = ms;
        }

        @Override
        public void onClick(View v) {
            long currentClickTime = System
                    .currentTimeMillis();
            // Strictly greater than, so a click exactly mThrottleFirstTime ms later is still
            // dropped.
            if (currentClickTime - mLastClickTime > mThrottleFirstTime) {
                mLastClickTime = currentClickTime;
                onNoDoubleClick(v);
            }
        }

        public abstract void onNoDoubleClick(View v);
    }

    /**
     * 带position 的点击事件
     */
    interface ViewItemClickListener {

        void onViewItemClick(ViewGroup parent, View itemView, int position);
    }

    /**
     * 带positon 的 item的控件点击事件
     */
    interface ViewItemChildClickListener {
        void onViewChildClick(ViewGroup parent, View childView, int position);
    }

    /**
     * The boolean result follows the usual Android long-click rule of reporting whether the event
     * was handled.
     */
    interface ViewItemLongClickListener {
        boolean onViewItemLongClick(ViewGroup parent, View itemView, int position);
    }

    interface ViewItemChildLongClickListener {
        boolean onViewChildLongClick(ViewGroup parent, View childView, int position);
    }
    interface ViewItemChildCheckedChangeListener {
        void onViewChildCheckedChanged(ViewGroup parent, CompoundButton checkBox, int position, boolean isChecked);
    }
    interface ViewItemChildTouchListener{
        boolean onViewItemChildTouch(BGARecyclerViewHolder holder, View view, MotionEvent event);
    }
}
