// Stand-in for Android-PickerView's configure.PickerOptions (com.bigkoo.pickerview, not served): what
// TimePickerBuilder collects for TimePickerView.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    /** Wheels shown: year, month, day, hours, minutes, seconds. */
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    public String textContentCancel = "Cancel";
    public String textContentConfirm = "OK";
    public String textContentTitle = "";
    public int textColorTitle = Color.BLACK;
    public int textColorConfirm = 0xFF057DFF;
    public int textColorCancel = 0xFF057DFF;
    public int textColorCenter = 0xFF2A2A2A;
    public int bgColorTitle = 0xFFF5F5F5;
    public int bgColorWheel = Color.WHITE;
    /** sp */
    public int textSizeTitle = 18;
    public int textSizeSubmitCancel = 17;
    public boolean cyclic;
    /** Labels stand beside the wheels' centre line whichever way this is set. */
    public boolean isCenterLabel = true;
    public boolean isDialog;
    public Calendar startDate;
    public Calendar endDate;
}
