/*
 * Tint operations for a drawable: a color state list, a blend mode, or one color.
 */
package com.solmetec.applib.view.ratingbar;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface TintableDrawable {

    public void setTintList(ColorStateList tint);
    public void setTintMode(PorterDuff.Mode tintMode);
    public void setTint(int tintColor);
}
