/*
 * Tests the CalendarUtil date helpers and when a LogFilter counts as cleared.
 */
package com.brabeza.spv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class FilterRulesTest {

    @Test
    void normalizeTruncatesToTheDayOrTheMonth() {
        GregorianCalendar day = new GregorianCalendar(2026, GregorianCalendar.MAY, 17, 13, 45, 30);
        day.set(GregorianCalendar.MILLISECOND, 250);
        GregorianCalendar month = (GregorianCalendar) day.clone();
        // normalize(false) truncates to midnight, so 17 May 13:45:30.250 becomes 17 May 00:00.
        // normalize(true) also moves to day 1, giving 1 May 00:00.
        CalendarUtil.normalize(day, false);
        assertEquals(new GregorianCalendar(2026, GregorianCalendar.MAY, 17).getTime(), day.getTime());
        CalendarUtil.normalize(month, true);
        assertEquals(new GregorianCalendar(2026, GregorianCalendar.MAY, 1).getTime(), month.getTime());
    }

    @Test
    void quartersCountFromOne() {
        // quarter takes the zero-based month constants and returns 1 to 4: January and March give
        // 1, April gives 2, December gives 4.
        assertEquals(1, CalendarUtil.quarter(GregorianCalendar.JANUARY));
        assertEquals(1, CalendarUtil.quarter(GregorianCalendar.MARCH));
        assertEquals(2, CalendarUtil.quarter(GregorianCalendar.APRIL));
        assertEquals(4, CalendarUtil.quarter(GregorianCalendar.DECEMBER));
    }

    @Test
    void aFilterIsClearedOnlyWithoutTextAndWithEveryAnyItem() {
        // The list order follows the FilterColumn ordinals, since LEVEL.ordinal() indexes into it.
        ArrayList<String> any = new ArrayList<String>(Arrays.asList(FilterToolBar.ALL_STATUS, FilterToolBar.ALL_TYPES,
                FilterToolBar.ANY_DATE, FilterToolBar.ANY_LEVEL, FilterToolBar.ANY_RESOURCE));
        LogFilter filter = new LogFilter("", any);
        assertTrue(filter.isCleared());
        any.set(FilterColumn.LEVEL.ordinal(), "2");
        // Changing the list the filter was built from leaves it cleared. Only setValues makes the
        // filter take level "2" and stop being cleared.
        assertTrue(filter.isCleared());
        filter.setValues(any);
        assertFalse(filter.isCleared());
        // Text "text" with five empty values, none of them the any-items, gives a filter that is
        // not cleared.
        assertFalse(new LogFilter("text", new ArrayList<String>(Arrays.asList("", "", "", "", ""))).isCleared());
    }
}
