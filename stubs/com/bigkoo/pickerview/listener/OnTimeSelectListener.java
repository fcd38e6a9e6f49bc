// Stand-in for Android-PickerView's listener.OnTimeSelectListener (com.bigkoo.pickerview, not served).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** The picked time; v is the button that confirmed it. */
    void onTimeSelect(Date date, View v);
}
