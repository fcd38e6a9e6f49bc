package com.solmetec.applib.until;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 功能：时间格式工具
 */
public class TimeUntil {
    private static final String YMD = "yyyy-MM-dd";
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * The text read with the pattern (only its start needs to match), or null when it does not
     * read.
     */
    public static Date convertString2Date(String pattern, String date) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Milliseconds as "yyyy-MM-dd".
     */
    public static String timeStamp(long time) {
        return new SimpleDateFormat(YMD, Locale.CHINA).format(new Date(time));
    }

    /**
     * A date text ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss") as "yyyy-MM-dd"; text that is no date
     * stays as it is.
     */
    public static String timeStamp(String date) {
        Date d = convertString2Date(YMD, date);
        return d == null ? date : timeStamp(d.getTime());
    }

    /**
     * Milliseconds as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getYmdhms(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    /**
     * Milliseconds as "MM-dd HH:mm".
     */
    public static String getMdhmLink(long time) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * Whole days from today to the given date ("yyyy-MM-dd..."): 0 for today, 1 for tomorrow,
     * negative for a past date.
     */
    public static int differentDays(String date) {
        Date end = convertString2Date(YMD, date);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return (int) Math.round((end.getTime() - today.getTimeInMillis()) / (double) DAY);
    }
}
