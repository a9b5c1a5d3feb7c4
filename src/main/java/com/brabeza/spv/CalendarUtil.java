package com.brabeza.spv;

import java.util.GregorianCalendar;

/**
 * Calendar arithmetic for the date filter.
 */
public class CalendarUtil {

    /**
     * Truncates the calendar to 00:00:00.000; toMonthStart also moves it to day 1 of its month.
     */
    public static void normalize(GregorianCalendar calendar, boolean toMonthStart) {
        // HOUR_OF_DAY, not HOUR, so afternoon times also drop to midnight.
        calendar.set(GregorianCalendar.HOUR_OF_DAY, 0);
        calendar.set(GregorianCalendar.MINUTE, 0);
        calendar.set(GregorianCalendar.SECOND, 0);
        calendar.set(GregorianCalendar.MILLISECOND, 0);
        if (toMonthStart) {
            calendar.set(GregorianCalendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * @param month a month, 0 to 11
     * @return its quarter, 1 to 4
     */
    public static int quarter(int month) {
        // Integer division: months 0 to 2 give 1, and months 9 to 11 give 4.
        return month / 3 + 1;
    }
}
