/*
 * Wraps the platform rating callback so listeners get this bar, typed as MaterialRatingBar, and
 * the new rating, without the fromUser flag. The constructor installs one inner platform listener,
 * and setOnRatingChangeListener only changes the target it forwards to.
 */
package com.solmetec.applib.view.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * RatingBar whose change listener receives this bar and the new rating.
 */
public class MaterialRatingBar extends RatingBar {

    private OnRatingChangeListener mOnRatingChangeListener;

    public MaterialRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installed once, in the constructor. Rating changes that happen before a listener is set
        // are dropped by the null check below.
        super.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (mOnRatingChangeListener != null) {
                    mOnRatingChangeListener.onRatingChanged(MaterialRatingBar.this, rating);
                }
            }
        });
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mOnRatingChangeListener = listener;
    }

    public interface OnRatingChangeListener {
        void onRatingChanged(MaterialRatingBar ratingBar, float rating);
    }
}
