/*
 * Builds a centred row holding a 20 dp SpinView and a grey 13 sp label in a 60 dp tall area, then
 * rewrites the label as SmartRefreshLayout reports state changes and the end of a refresh.
 */
package com.solmetec.applib.widget.smartrefresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.solmetec.applib.view.imageview.SpinView;

/**
 * Home page pull-to-refresh header: a spinner beside a line of text that follows the pull
 * (pull, release, refreshing, done).
 */
public class JlcHomeRefreshHeader extends InternalAbstract {

    private final TextView mTitle;

    public JlcHomeRefreshHeader(Context context) {
        super(context, null, 0);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        int spin = (int) (20 * density);
        row.addView(new SpinView(context, null), new LinearLayout.LayoutParams(spin, spin));
        mTitle = new TextView(context);
        mTitle.setTextColor(0xFF666666);
        mTitle.setTextSize(13);
        mTitle.setPadding((int) (8 * density), 0, 0, 0);
        mTitle.setText("下拉刷新");
        row.addView(mTitle);
        // RelativeLayout params from the header base class; CENTER_IN_PARENT keeps the row centred
        // within the header.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (60 * density));
        lp.addRule(CENTER_IN_PARENT);
        addView(row, lp);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Any state not listed leaves the label as it was, so the result text written by onFinish
        // is not overwritten.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mTitle.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                mTitle.setText("释放立即刷新");
                break;
            case Refreshing:
            case RefreshReleased:
                mTitle.setText("正在刷新...");
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // The success flag picks the success or failure label; the returned 500 is the delay in
        // milliseconds before the header closes.
        mTitle.setText(success ? "刷新完成" : "刷新失败");
        // Keep the result on screen briefly before the header closes.
        return 500;
    }
}
