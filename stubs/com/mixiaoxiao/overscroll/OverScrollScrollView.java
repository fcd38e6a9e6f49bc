// Stand-in for OverScroll-Everywhere's com.mixiaoxiao.overscroll.OverScrollScrollView (not served): a ScrollView
// (the elastic over-scroll effect is left out).
package com.mixiaoxiao.overscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class OverScrollScrollView extends ScrollView {
    public OverScrollScrollView(Context context) {
        super(context);
    }

    public OverScrollScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
