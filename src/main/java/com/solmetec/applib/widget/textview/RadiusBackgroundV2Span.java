/*
 * Replaces the spanned characters with a badge. getSize reports the width the line must reserve,
 * and draw paints a rounded rectangle with the text inside it. Both use a copy of the line's paint
 * set to the badge text size.
 */
package com.solmetec.applib.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws the spanned text as a badge: its own text size and colour on a rounded rectangle
 * (filled or outlined, by the paint style), centred on the line, with a gap after it.
 */
public class RadiusBackgroundV2Span extends ReplacementSpan {

    private final int mTextColor;
    private final int mBgColor;
    private final int mRadius;
    private final float mTextSize;
    /**
     * Space left after the badge; getSize counts it but nothing is painted there.
     */
    private final int mMargin;
    private final Paint.Style mStyle;
    /**
     * 3 dp between the text and each side of the rectangle.
     */
    private final int mPadding;

    public RadiusBackgroundV2Span(Context context, int textColor, int bgColor, int radius, float textSize, int margin, Paint.Style style) {
        mTextColor = textColor;
        mBgColor = bgColor;
        mRadius = radius;
        mTextSize = textSize;
        mMargin = margin;
        mStyle = style;
        mPadding = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint p = badgePaint(paint);
        // The font metrics are left untouched, so the badge does not change the line's height.
        return (int) (p.measureText(text, start, end) + 2 * mPadding + mMargin);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint p = badgePaint(paint);
        Paint.FontMetrics fm = p.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        // Centre the badge on the line's own text box.
        Paint.FontMetrics lineFm = paint.getFontMetrics();
        // Ascent is negative, so this is the middle of the line's text: with ascent -30 and
        // descent 8 it lies 11 px above the baseline.
        float centerY = y + (lineFm.ascent + lineFm.descent) / 2;
        float width = p.measureText(text, start, end) + 2 * mPadding;
        RectF rect = new RectF(x, centerY - textHeight / 2, x + width, centerY + textHeight / 2);
        p.setColor(mBgColor);
        p.setStyle(mStyle);
        canvas.drawRoundRect(rect, mRadius, mRadius, p);
        p.setColor(mTextColor);
        p.setStyle(Paint.Style.FILL);
        // The baseline that puts the middle of the badge text on centerY.
        canvas.drawText(text, start, end, x + mPadding, centerY - (fm.ascent + fm.descent) / 2, p);
    }

    private Paint badgePaint(Paint paint) {
        // A copy, so the size and colours set here never reach the paint the rest of the line
        // uses.
        Paint p = new Paint(paint);
        p.setTextSize(mTextSize);
        p.setAntiAlias(true);
        return p;
    }
}
