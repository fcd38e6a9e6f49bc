// Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout (not served): the served 2.x kernel's layout, which
// does the pulling, refreshing and loading, under the 1.x name, taking 1.x listeners and 1.x headers.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {
    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        super.setOnLoadMoreListener(listener);
        return this;
    }

    /** A 1.x header; the 2.x kernel drives it through an adapter. */
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        // The layout keeps the adapter, not the 1.x header passed in, so the inherited
        // getRefreshHeader gives the adapter, unlike SmartRefreshLayout 1.x, where it gives the
        // header that was set.
        super.setRefreshHeader(new HeaderAdapter(header));
        return this;
    }

    /** Presents a 1.x header to the 2.x kernel, translating the kernel, layout, state and style types. */
    private static final class HeaderAdapter implements com.scwang.smart.refresh.layout.api.RefreshHeader, RefreshKernel {
        private final RefreshHeader header;
        private com.scwang.smart.refresh.layout.api.RefreshKernel kernel;

        HeaderAdapter(RefreshHeader header) {
            this.header = header;
        }

        @Override
        public View getView() {
            return header.getView();
        }

        @Override
        public com.scwang.smart.refresh.layout.constant.SpinnerStyle getSpinnerStyle() {
            switch (header.getSpinnerStyle()) {
                case Scale:
                    return com.scwang.smart.refresh.layout.constant.SpinnerStyle.Scale;
                case FixedBehind:
                    return com.scwang.smart.refresh.layout.constant.SpinnerStyle.FixedBehind;
                case FixedFront:
                    return com.scwang.smart.refresh.layout.constant.SpinnerStyle.FixedFront;
                case MatchLayout:
                    return com.scwang.smart.refresh.layout.constant.SpinnerStyle.MatchLayout;
                default:
                    return com.scwang.smart.refresh.layout.constant.SpinnerStyle.Translate;
            }
        }

        @Override
        public void setPrimaryColors(int... colors) {
            header.setPrimaryColors(colors);
        }

        @Override
        public void onInitialized(com.scwang.smart.refresh.layout.api.RefreshKernel kernel, int height, int maxDragHeight) {
            this.kernel = kernel;
            // The 1.x header gets this adapter as its kernel, so it can reach only
            // getRefreshLayout and the two requests below, whereas the 1.x kernel also lets a
            // header move the spinner or set the state.
            header.onInitialized(this, height, maxDragHeight);
        }

        @Override
        public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
            header.onMoving(isDragging, percent, offset, height, maxDragHeight);
        }

        @Override
        public void onReleased(com.scwang.smart.refresh.layout.api.RefreshLayout layout, int height, int maxDragHeight) {
            header.onReleased((RefreshLayout) layout, height, maxDragHeight);
        }

        @Override
        public void onStartAnimator(com.scwang.smart.refresh.layout.api.RefreshLayout layout, int height, int maxDragHeight) {
            header.onStartAnimator((RefreshLayout) layout, height, maxDragHeight);
        }

        @Override
        public int onFinish(com.scwang.smart.refresh.layout.api.RefreshLayout layout, boolean success) {
            return header.onFinish((RefreshLayout) layout, success);
        }

        @Override
        public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
            header.onHorizontalDrag(percentX, offsetX, offsetMax);
        }

        @Override
        public boolean isSupportHorizontalDrag() {
            return header.isSupportHorizontalDrag();
        }

        @Override
        public void onStateChanged(com.scwang.smart.refresh.layout.api.RefreshLayout layout,
                                   com.scwang.smart.refresh.layout.constant.RefreshState oldState,
                                   com.scwang.smart.refresh.layout.constant.RefreshState newState) {
            header.onStateChanged((RefreshLayout) layout, RefreshState.valueOf(oldState.name()), RefreshState.valueOf(newState.name()));
        }

        @Override
        public RefreshLayout getRefreshLayout() {
            return (RefreshLayout) kernel.getRefreshLayout();
        }

        @Override
        public RefreshKernel requestDrawBackgroundFor(RefreshHeader h, int backgroundColor) {
            // Both requests ignore their header argument and act for this adapter, the object the
            // 2.x kernel knows, whereas the 1.x kernel uses that argument to tell the header from
            // the footer.
            kernel.requestDrawBackgroundFor(this, backgroundColor);
            return this;
        }

        @Override
        public RefreshKernel requestRemeasureHeightFor(RefreshHeader h) {
            kernel.requestRemeasureHeightFor(this);
            return this;
        }
    }
}
