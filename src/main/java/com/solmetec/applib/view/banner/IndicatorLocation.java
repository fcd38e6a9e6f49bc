/*
 * Indicator positions, each with an int code: Center 0, Left 1, Right 2.
 */
package com.solmetec.applib.view.banner;

public enum IndicatorLocation {
    Left(1),
    Center(0),
    Right(2);
    private int value;

    IndicatorLocation(int i) {
        this.value = i;
    }

    public int getValue() {
        return value;
    }
}
