package com.solmetec.applib.widget.SuperStateView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.solmetec.applib.view.imageview.SpinView;

/**
 * Frame around a page's content that can swap it for a loading spinner: showLoadingView() hides
 * the content and shows the spinner, showContentView() brings the content back.
 */
public class SuperStateView extends FrameLayout {

    private SpinView mLoadingView;

    public SuperStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoadingView() {
        if (mLoadingView == null) {
            mLoadingView = new SpinView(getContext(), null);
            addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        showLoading(true);
    }

    public void showContentView() {
        showLoading(false);
    }

    private void showLoading(boolean loading) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility((child == mLoadingView) == loading ? VISIBLE : INVISIBLE);
        }
    }
}
