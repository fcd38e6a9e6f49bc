/*
 * Checks that TimeUntil's parse and format helpers round-trip a fixed date and time, and that its
 * day count to an end date gives 0 for today and 1 for tomorrow.
 */
package com.solmetec.applib.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Date;

public class TimeUntilTest {

    @Test
    public void formats() {
        Date date = TimeUntil.convertString2Date("yyyy-MM-dd HH:mm:ss", "2020-03-05 08:09:10");
        assertEquals("2020-03-05 08:09:10", TimeUntil.getYmdhms(date.getTime()));
        assertEquals("2020-03-05", TimeUntil.timeStamp(date.getTime()));
        assertEquals("2020-03-05", TimeUntil.timeStamp("2020-03-05 08:09:10"));
        assertEquals("03-05 08:09", TimeUntil.getMdhmLink(date.getTime()));
        // The text null gives a null Date rather than an exception.
        assertNull(TimeUntil.convertString2Date("yyyy-MM-dd HH:mm:ss", "null"));
    }

    @Test
    public void daysToAnEndDate() {
        long day = 24L * 60 * 60 * 1000;
        assertEquals(0, TimeUntil.differentDays(TimeUntil.getYmdhms(System.currentTimeMillis())));
        // Tomorrow is passed as a date alone, with no time, so the count is whole calendar days.
        assertEquals(1, TimeUntil.differentDays(TimeUntil.timeStamp(System.currentTimeMillis() + day)));
    }
}
