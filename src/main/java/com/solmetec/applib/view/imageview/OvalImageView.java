/*
 * Sets all four corner radii to 5dp converted with the screen density, so 10 px at density 2.
 */
package com.solmetec.applib.view.imageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Image with all four corners rounded by 5dp.
 */
public class OvalImageView extends ShapeImageView {

    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float radius = 5 * context.getResources().getDisplayMetrics().density;
        setRoundRadiis(radius, radius, radius, radius);
    }
}
