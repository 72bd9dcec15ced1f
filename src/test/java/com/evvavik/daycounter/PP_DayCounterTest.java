/*
 * Checks the type 3 detail text for fixed dates, so the expected strings do not depend on today.
 */
package com.evvavik.daycounter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The interval rule: the total of calendar days and its split into years, months and days.
 */
@RunWith(RobolectricTestRunner.class)
public class PP_DayCounterTest {

    private static String detail_method(int sYear, int sMonth, int sDay, int eYear, int eMonth, int eDay) {
        PP_DayCounter _dc = new PP_DayCounter(3, sYear, sMonth, sDay, eYear, eMonth, eDay);
        _dc.calculateDateInterval_method();
        // Only the text methods use the context, so setting it after calculateDateInterval_method
        // is enough, but toStringDetail_method needs it.
        _dc.setContext_method(RuntimeEnvironment.getApplication());
        return _dc.toStringDetail_method();
    }

    @Test
    public void splitAndTotalAcrossMonthEndLeapDayAndSameDay() {
        // 31 January plus one month clamps to 29 February, and one more day gives 1 March; 29 + 1
        // = 30 days in all.
        assertEquals("30 days (0 years, 1 months, 1 days)", detail_method(2020, 1, 31, 2020, 3, 1));
        assertEquals("366 days (1 years, 0 months, 1 days)", detail_method(2019, 2, 28, 2020, 2, 29));
        assertEquals("0 days (0 years, 0 months, 0 days)", detail_method(2024, 7, 15, 2024, 7, 15));
    }
}
