/*
 * A LinearLayoutManager, never reversed, that multiplies each horizontal scroll step by speedRatio
 * before scrolling. speedRatio stays 0 until setSpeedRatio is called.
 */
package com.solmetec.appclient.commonview.manager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 描述:可调节横向卷动速度的LinearLayoutManager
 */
public class CustomSGLayoutManager extends LinearLayoutManager {
    //卷动的速度比例
    private double speedRatio;

    public CustomSGLayoutManager(Context context, int orientation) {
        super(context, orientation,false);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With a ratio of 0.5 and dx of 30, the parent is asked for 15. If it moves the full 15,
        // all 30 are reported as consumed; otherwise the amount it actually scrolled is returned.
        int scrolledAmount = super.scrollHorizontallyBy((int) (speedRatio * dx), recycler, state);
        //在这里对卷动的速度进行处理
        if (scrolledAmount == (int) (speedRatio * dx)) {
            return dx;
        }
        return scrolledAmount;
    }

    public void setSpeedRatio(double speedRatio) {
        this.speedRatio = speedRatio;
    }
}
