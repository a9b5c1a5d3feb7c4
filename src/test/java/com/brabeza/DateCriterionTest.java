/*
 * Checks DateCriterion's closed, open, excluding, undated and relative-period criteria, most of
 * them after a round trip through the state's text form so that writing and parsing are tested
 * along with matching. The fixed dates sit at the start, inside, at the end and just after one
 * month's range; the relative-period tests measure against the current clock.
 */
package com.brabeza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;

import org.junit.jupiter.api.Test;

class DateCriterionTest {

    private static final Date START = new GregorianCalendar(2026, GregorianCalendar.MARCH, 1).getTime();
    private static final Date INSIDE = new GregorianCalendar(2026, GregorianCalendar.MARCH, 9).getTime();
    private static final Date END = new GregorianCalendar(2026, GregorianCalendar.MARCH, 31).getTime();
    private static final Date AFTER = new GregorianCalendar(2026, GregorianCalendar.APRIL, 2).getTime();

    /**
     * Writes the criteria with AppState.selectValue, parses that text back with
     * DateCriterion.parse, checks no criterion was gained or lost, and returns the first one read.
     */
    private static DateCriterion readBack(LinkedList<DateCriterion> criteria) throws Exception {
        Path file = Files.createTempFile("state", ".tsv");
        AppState state = AppState.read(file.toString());
        LinkedList<DateCriterion> read = DateCriterion.parse(state.selectValue(criteria), false, state);
        assertEquals(criteria.size(), read.size());
        return read.getFirst();
    }

    @Test
    void aClosedRangeReadBackHoldsItsBoundsAndNoUndatedRecord() throws Exception {
        DateCriterion closed = readBack(DateCriterion.between(START, END));
        assertTrue(closed.matches(START) && closed.matches(INSIDE) && closed.matches(END));
        // A closed range includes both bounds but never a record with no date, passed as null.
        assertFalse(closed.matches(AFTER) || closed.matches(null));
    }

    @Test
    void anOpenRangeLeavesOutItsBounds() throws Exception {
        DateCriterion open = readBack(DateCriterion.between(3, START, END));
        assertTrue(open.matches(INSIDE));
        assertFalse(open.matches(START) || open.matches(END));
        // The three-argument form with false is asserted to leave out the end bound.
        assertFalse(readBack(DateCriterion.between(START, END, false)).matches(END));
    }

    @Test
    void excludingPassesTheDatesOutsideTheRange() throws Exception {
        DateCriterion outside = readBack(DateCriterion.excluding(START, END));
        assertTrue(outside.matches(AFTER));
        // Exclusion passes dates outside the range but, like the ranges, not undated records.
        assertFalse(outside.matches(INSIDE) || outside.matches(null));
    }

    @Test
    void undatedPassesOnlyRecordsWithoutADate() throws Exception {
        DateCriterion undated = readBack(DateCriterion.undated());
        assertTrue(undated.matches(null));
        assertFalse(undated.matches(INSIDE));
    }

    @Test
    void aCriterionThatPassesAnyValueWritesNothing() throws Exception {
        LinkedList<DateCriterion> any = new LinkedList<DateCriterion>();
        // An IS_ANY_VALUE criterion is written as the empty string, yet matches both a date and
        // null.
        any.add(new DateCriterion(0, MatchMode.IS_ANY_VALUE, null, null, true));
        Path file = Files.createTempFile("state", ".tsv");
        assertEquals("", AppState.read(file.toString()).selectValue(any));
        assertTrue(any.getFirst().matches(null) && any.getFirst().matches(INSIDE));
    }

    @Test
    void aDayCoversItsWholeDayAndYesterdayIsTheDayBefore() throws Exception {
        // Built from a mid-afternoon time, the day criterion still covers the day from midnight to
        // its last second, but not the next midnight.
        DateCriterion day = readBack(DateCriterion.on(new GregorianCalendar(2026, GregorianCalendar.MARCH, 9, 15, 0)
                .getTime()));
        assertTrue(day.matches(INSIDE));
        assertTrue(day.matches(new GregorianCalendar(2026, GregorianCalendar.MARCH, 9, 23, 59, 59).getTime()));
        assertFalse(day.matches(new GregorianCalendar(2026, GregorianCalendar.MARCH, 10).getTime()));
        // Yesterday is relative to the clock, so the test builds the same time one day back and
        // checks that the present moment falls outside.
        GregorianCalendar yesterday = new GregorianCalendar();
        yesterday.add(GregorianCalendar.DATE, -1);
        assertTrue(DateCriterion.yesterday().getFirst().matches(yesterday.getTime()));
        assertFalse(DateCriterion.yesterday().getFirst().matches(new Date()));
    }

    @Test
    void lastPeriodsEndBeforeTheCurrentOneBegins() {
        GregorianCalendar monthStart = new GregorianCalendar();
        // Setting the first of the current month keeps the time of day; one day earlier always
        // lies in the previous month, which lastMonth must match.
        monthStart.set(GregorianCalendar.DAY_OF_MONTH, 1);
        GregorianCalendar beforeMonth = (GregorianCalendar) monthStart.clone();
        beforeMonth.add(GregorianCalendar.DATE, -1);
        assertTrue(DateCriterion.lastMonth().getFirst().matches(beforeMonth.getTime()));
        assertFalse(DateCriterion.lastMonth().getFirst().matches(new Date()));
        // Last week and last quarter are only checked to exclude the present moment.
        assertFalse(DateCriterion.lastWeek().getFirst().matches(new Date()));
        assertFalse(DateCriterion.lastQuarter().getFirst().matches(new Date()));
        GregorianCalendar lastYear = new GregorianCalendar();
        // The same instant one year back falls in last year, and now does not.
        lastYear.add(GregorianCalendar.YEAR, -1);
        assertTrue(DateCriterion.lastYear().getFirst().matches(lastYear.getTime()));
        assertFalse(DateCriterion.lastYear().getFirst().matches(new Date()));
    }
}
