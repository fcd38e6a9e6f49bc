// Stand-in for SmartRefreshLayout 1.x's constant.SpinnerStyle (not served): how the header moves while pulled;
// mapped onto the served 2.x kernel's styles of the same names.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
