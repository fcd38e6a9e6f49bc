/*
 * Serializable holder for four corner radii, which the nine-photo adapter reads to round image
 * corners. Each radius defaults to 0, and isConrn reports whether any corner is rounded.
 */
package com.solmetec.applib.view.ninephoto;

import java.io.Serializable;

public class ConrnData implements Serializable {
    /**
     * The fields are package-private, so code in this package, such as the adapter, reads them
     * directly instead of through the getters.
     */
    float mRoundRadiusLeftTop, mRoundRadiusRightTop, mRoundRadiusLeftBottom, mRoundRadiusRightBottom;

    public ConrnData() {

    }

    /**
     * Sets only the top corners, and both bottom radii stay 0.
     */
    public ConrnData(float mRoundRadiusLeftTop, float mRoundRadiusRightTop) {
        this.mRoundRadiusLeftTop = mRoundRadiusLeftTop;
        this.mRoundRadiusRightTop = mRoundRadiusRightTop;
    }

    /**
     * The argument order is left-top, left-bottom, right-top, right-bottom, which differs from the
     * order the fields are declared in.
     */
    public ConrnData(float mRoundRadiusLeftTop, float mRoundRadiusLeftBottom, float mRoundRadiusRightTop, float mRoundRadiusRightBottom) {
        this.mRoundRadiusLeftTop = mRoundRadiusLeftTop;
        this.mRoundRadiusLeftBottom = mRoundRadiusLeftBottom;
        this.mRoundRadiusRightTop = mRoundRadiusRightTop;
        this.mRoundRadiusRightBottom = mRoundRadiusRightBottom;
    }

    /**
     * @return the mRoundRadiusLeftTop
     */
    public float getmRoundRadiusLeftTop() {
        return mRoundRadiusLeftTop;
    }

    /**
     * @param mRoundRadiusLeftTop the mRoundRadiusLeftTop to set
     */
    public void setmRoundRadiusLeftTop(float mRoundRadiusLeftTop) {
        this.mRoundRadiusLeftTop = mRoundRadiusLeftTop;
    }

    /**
     * @return the mRoundRadiusLeftBottom
     */
    public float getmRoundRadiusLeftBottom() {
        return mRoundRadiusLeftBottom;
    }

    /**
     * @param mRoundRadiusLeftBottom the mRoundRadiusLeftBottom to set
     */
    public void setmRoundRadiusLeftBottom(float mRoundRadiusLeftBottom) {
        this.mRoundRadiusLeftBottom = mRoundRadiusLeftBottom;
    }

    /**
     * @return the mRoundRadiusRightTop
     */
    public float getmRoundRadiusRightTop() {
        return mRoundRadiusRightTop;
    }

    /**
     * @param mRoundRadiusRightTop the mRoundRadiusRightTop to set
     */
    public void setmRoundRadiusRightTop(float mRoundRadiusRightTop) {
        this.mRoundRadiusRightTop = mRoundRadiusRightTop;
    }

    /**
     * @return the mRoundRadiusRightBottom
     */
    public float getmRoundRadiusRightBottom() {
        return mRoundRadiusRightBottom;
    }

    /**
     * @param mRoundRadiusRightBottom the mRoundRadiusRightBottom to set
     */
    public void setmRoundRadiusRightBottom(float mRoundRadiusRightBottom) {
        this.mRoundRadiusRightBottom = mRoundRadiusRightBottom;
    }

    /**
     * True when at least one radius is positive; negative values count as not rounded, so radii of
     * 0, -2, 0 and 0 return false.
     */
    public boolean isConrn() {
        return mRoundRadiusLeftTop > 0 || mRoundRadiusLeftBottom > 0 || mRoundRadiusRightTop > 0 || mRoundRadiusRightBottom > 0;
    }
}
