package com.brabeza;

import java.time.Instant;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;

import com.brabeza.spv.CalendarUtil;

/**
 * A date-filter criterion: a range of dates a record's date must lie in, or out of.
 * AppState.selectValue writes a list of them as text and parse reads it back.
 */
public class DateCriterion {

    /** Code of a range whose bounds count as in it. */
    private static final int CLOSED = 2;
    /** Code of a range whose bounds count as out of it. */
    private static final int OPEN = 3;

    /**
     * Holds CLOSED, OPEN or 0; inRange treats any value but OPEN as closed.
     */
    final int code;
    final MatchMode mode;
    final Date start;
    final Date end;
    final boolean undatedPasses;

    /**
     * @param code CLOSED or OPEN for a range, 0 where there are no bounds
     * @param undatedPasses whether a record without a date passes
     */
    public DateCriterion(int code, MatchMode mode, Date start, Date end, boolean undatedPasses) {
        this.code = code;
        this.mode = mode;
        this.start = start;
        this.end = end;
        this.undatedPasses = undatedPasses;
    }

    public static LinkedList<DateCriterion> between(Date start, Date end) {
        // Without a flag a range is closed, so both bounds count as in it.
        return between(CLOSED, start, end);
    }

    public static LinkedList<DateCriterion> between(Date start, Date end, boolean inclusive) {
        return between(inclusive ? CLOSED : OPEN, start, end);
    }

    public static LinkedList<DateCriterion> between(int code, Date start, Date end) {
        return list(new DateCriterion(code, MatchMode.IS_WITHIN, start, end, false));
    }

    public static LinkedList<DateCriterion> including(Date start, Date end) {
        return between(start, end);
    }

    public static LinkedList<DateCriterion> excluding(Date start, Date end) {
        // The bounds are closed, so the bound instants themselves count as in the range and are
        // excluded.
        return list(new DateCriterion(CLOSED, MatchMode.IS_OUTSIDE, start, end, false));
    }

    /**
     * @return the whole days from start's to end's
     */
    public static LinkedList<DateCriterion> customRange(Date start, Date end) {
        GregorianCalendar from = calendar(start);
        CalendarUtil.normalize(from, false);
        GregorianCalendar to = calendar(end);
        CalendarUtil.normalize(to, false);
        // Adding a day and taking off a millisecond moves the closed end to the last instant
        // before the next day, e.g. 00:00:00.000 becomes 23:59:59.999 of the same day. Calendar
        // arithmetic keeps this right on 23- or 25-hour days.
        to.add(GregorianCalendar.DATE, 1);
        to.add(GregorianCalendar.MILLISECOND, -1);
        // A start after the end gives a range that no date lies in.
        return between(from.getTime(), to.getTime());
    }

    public static LinkedList<DateCriterion> on(Date day) {
        return customRange(day, day);
    }

    public static LinkedList<DateCriterion> yesterday() {
        GregorianCalendar day = new GregorianCalendar();
        // Counts from the current time in the default time zone.
        day.add(GregorianCalendar.DATE, -1);
        return on(day.getTime());
    }

    /**
     * @return the calendar week before this one
     */
    public static LinkedList<DateCriterion> lastWeek() {
        GregorianCalendar start = new GregorianCalendar();
        // Counts days since the week's first day; the +7 keeps the value non-negative before %.
        // Example: Sunday first (1), today Wednesday (4): (4 - 1 + 7) % 7 = 3, so going back 3 + 7
        // = 10 days reaches last week's Sunday.
        int dow = (start.get(GregorianCalendar.DAY_OF_WEEK) - start.getFirstDayOfWeek() + 7) % 7;
        start.add(GregorianCalendar.DATE, -dow - 7);
        return period(start, GregorianCalendar.DATE, 7);
    }

    public static LinkedList<DateCriterion> lastMonth() {
        GregorianCalendar start = new GregorianCalendar();
        CalendarUtil.normalize(start, true);
        start.add(GregorianCalendar.MONTH, -1);
        return period(start, GregorianCalendar.MONTH, 1);
    }

    public static LinkedList<DateCriterion> lastQuarter() {
        GregorianCalendar start = new GregorianCalendar();
        CalendarUtil.normalize(start, true);
        start.set(GregorianCalendar.MONTH, CalendarUtil.quarter(start.get(GregorianCalendar.MONTH)) * 3 - 3);
        start.add(GregorianCalendar.MONTH, -3);
        // Three months from the month set above, ending one millisecond before the month after
        // them.
        return period(start, GregorianCalendar.MONTH, 3);
    }

    public static LinkedList<DateCriterion> lastYear() {
        GregorianCalendar start = new GregorianCalendar();
        CalendarUtil.normalize(start, true);
        // The month is set before the year is stepped back, so the span begins in January of last
        // year.
        start.set(GregorianCalendar.MONTH, GregorianCalendar.JANUARY);
        start.add(GregorianCalendar.YEAR, -1);
        return period(start, GregorianCalendar.YEAR, 1);
    }

    public static LinkedList<DateCriterion> undated() {
        // Matches only records without a date: matches returns undatedPasses (true) for null and
        // false for any date.
        return list(new DateCriterion(0, MatchMode.IS_UNDATED, null, null, true));
    }

    /**
     * Reads back the criteria that AppState.selectValue wrote: one a part, parts split by ';',
     * each "mode code start end undatedPasses", a date as an instant or '-'.
     * @param prefixed whether the text carried the filter's prefix; the text itself says all the criteria hold
     * @param state the state the criteria filter
     */
    public static LinkedList<DateCriterion> parse(String text, boolean prefixed, AppState state) {
        LinkedList<DateCriterion> criteria = new LinkedList<DateCriterion>();
        // Blank parts are skipped, so "" and a trailing ';' read as no criteria.
        for (String part : text.split(";")) {
            if (part.trim().isEmpty()) {
                continue;
            }
            // Split on single spaces. A part with fewer than five fields, an unknown mode, or a
            // bad number or instant throws, and nothing here catches it.
            String[] f = part.trim().split(" ");
            // Field order differs from the constructor's: mode comes first in the text, code
            // second.
            criteria.add(new DateCriterion(Integer.parseInt(f[1]), MatchMode.valueOf(f[0]), date(f[2]), date(f[3]),
                    Boolean.parseBoolean(f[4])));
        }
        return criteria;
    }

    /**
     * @return whether a record with this date (null: none) meets the criterion
     */
    public boolean matches(Date date) {
        // This comes before the mode is looked at, so even IS_ANY_VALUE rejects undated records
        // unless undatedPasses is set.
        if (date == null) {
            return undatedPasses;
        }
        switch (mode) {
            case IS_WITHIN:
                return inRange(date);
            case IS_OUTSIDE:
                return !inRange(date);
            case IS_UNDATED:
                return false;
            default:
                // IS_ANY_VALUE passes every dated record.
                return true;
        }
    }

    private boolean inRange(Date date) {
        if (code == OPEN) {
            // An open range excludes both bounds and a closed one includes them. IS_WITHIN and
            // IS_OUTSIDE need both start and end set.
            return date.after(start) && date.before(end);
        }
        return !date.before(start) && !date.after(end);
    }

    private static LinkedList<DateCriterion> period(GregorianCalendar start, int field, int amount) {
        CalendarUtil.normalize(start, false);
        // A clone, so that moving the end leaves the start where it is.
        GregorianCalendar end = (GregorianCalendar) start.clone();
        end.add(field, amount);
        // The closed range stops one millisecond before the next period begins, so adjacent
        // periods share no instant.
        end.add(GregorianCalendar.MILLISECOND, -1);
        return between(start.getTime(), end.getTime());
    }

    private static GregorianCalendar calendar(Date date) {
        GregorianCalendar calendar = new GregorianCalendar();
        // Uses the default time zone, so "whole days" are days in this machine's zone.
        calendar.setTime(date);
        return calendar;
    }

    private static Date date(String text) {
        return text.equals("-") ? null : Date.from(Instant.parse(text));
    }

    private static LinkedList<DateCriterion> list(DateCriterion criterion) {
        LinkedList<DateCriterion> criteria = new LinkedList<DateCriterion>();
        criteria.add(criterion);
        return criteria;
    }
}
