/*
 * The core format method is overridden, so every call, including the inherited format(Date),
 * compares the date with now, formats it with a fresh formatter of the chosen pattern and puts the
 * result into text with String.format.
 */
package com.solmetec.applib.until;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 功能：刷新时间的显示，按远近给出（今天 "HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd"），放进
 * 给定文字的 %s 处，如 "更新于 %s"。
 */
public class DynamicTimeFormat extends SimpleDateFormat {
    private final String text;

    public DynamicTimeFormat(String text) {
        super("HH:mm", Locale.CHINA);
        this.text = text;
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        String time = new SimpleDateFormat(pattern, Locale.CHINA).format(date);
        // text should hold one %s slot, which the formatted time fills.
        return toAppendTo.append(String.format(text, time));
    }
}
