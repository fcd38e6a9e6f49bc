package com.solmetec.applib.view.textview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that drops the extra line spacing below its last line, so the text sits flush with
 * the bottom edge.
 */
public class LastLineNoSpaceTextView extends TextView {

    private final Rect mLineRect = new Rect();

    public LastLineNoSpaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY || getLayout() == null || getLineCount() == 0) {
            return;
        }
        int baseline = getLineBounds(getLineCount() - 1, mLineRect);
        int extra = mLineRect.bottom - (baseline + getPaint().getFontMetricsInt().descent);
        if (extra > 0) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - extra);
        }
    }
}
