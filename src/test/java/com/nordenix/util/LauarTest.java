/*
 * Checks Lauar.getNongli on days with well-known lunar dates. A month's first day gives the
 * month's name, including a leap month, and any other day gives the day's name.
 */
package com.nordenix.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

public class LauarTest {

    private static Date day(int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // The month is 1-based here and Calendar's is 0-based. The time is 23:30, so each check
        // also covers a time close to midnight.
        c.set(year, month - 1, dayOfMonth, 23, 30);
        return c.getTime();
    }

    @Test
    public void lunarLabelsOfKnownDays() {
        assertEquals("正月", Lauar.getNongli(day(2024, 2, 10)));   // 春节
        assertEquals("初十", Lauar.getNongli(day(2024, 2, 19)));
        assertEquals("十五", Lauar.getNongli(day(2024, 2, 24)));   // 元宵
        assertEquals("廿三", Lauar.getNongli(day(2024, 3, 3)));
        assertEquals("闰二月", Lauar.getNongli(day(2023, 3, 22)));
        assertEquals("三十", Lauar.getNongli(day(2024, 2, 9)));    // 除夕
        assertEquals("初五", Lauar.getNongli(day(2000, 6, 6)));    // 端午
    }
}
