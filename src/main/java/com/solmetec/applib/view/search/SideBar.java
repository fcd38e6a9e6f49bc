/*
 * Draws a fixed column of 27 labels, each in an equal band of the view's height, and turns touch
 * positions into a label index. mChoose is the touched index, shared by onTouchEvent and onDraw. A
 * touch sets it, fires the listener and shows the label in the optional TextView. Lifting or
 * cancelling resets it to -1 and hides that TextView.
 */
package com.solmetec.applib.view.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A-Z (and #) index bar. Touching or sliding over a letter reports it and shows it in
 * the given TextView until the finger lifts.
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;
    /**
     * Index of the highlighted label, or -1 while no finger is down.
     */
    private int mChoose = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each label gets an equal band. For example, a 540 px tall bar gives 20 px per label and
        // a 16 px text size, unless 0.8 of the width is smaller.
        float cell = (float) getHeight() / LETTERS.length;
        mPaint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? 0xFF1E6FD9 : 0xFF666666);
            mPaint.setFakeBoldText(i == mChoose);
            // The baseline sits 80% down each band, so the glyph stays inside its own band.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.8f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps y to a band. For example, y = 105 on a 540 px bar gives 105 / 540 * 27 = 5.25,
        // which is index 5 ("F"). Positions well outside the view fall outside 0..26 and are
        // ignored below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(INVISIBLE);
            }
        } else if (index != mChoose && index >= 0 && index < LETTERS.length) {
            mChoose = index;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[index]);
                mTextDialog.setVisibility(VISIBLE);
            }
        }
        // Redraws on every event so the highlight follows mChoose.
        invalidate();
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
