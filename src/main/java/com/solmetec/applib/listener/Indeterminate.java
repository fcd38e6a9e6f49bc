/*
 * Single method for setting an animation speed scale factor.
 */
package com.solmetec.applib.listener;

public interface Indeterminate {
    void setAnimationSpeed(float progressIndeterminateSpeedScale);
}
