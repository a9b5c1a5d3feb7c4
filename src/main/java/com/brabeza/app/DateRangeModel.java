package com.brabeza.app;

import java.util.Date;
import java.util.Vector;

/**
 * The current date range, today's until a database is opened; it tells its listeners when it changes.
 */
public class DateRangeModel {

    static boolean flowFlag = false;

    private static final DateRangeModel model = new DateRangeModel();

    private final Vector<DateRangeListener> listeners = new Vector<DateRangeListener>();
    private Date start = new Date();
    /**
     * At first, start and end are the same Date object.
     */
    private Date end = start;

    public static DateRangeModel getInstance() {
        return model;
    }

    /**
     * Adds a listener and tells it the current range.
     */
    public void addListener(DateRangeListener listener) {
        listeners.add(listener);
        // A new listener gets the current range at once.
        listener.setDates(start, end);
    }

    public void setDateRange(Date start, Date end, boolean notify) {
        // Keeps the given Date objects themselves, without copies.
        this.start = start;
        this.end = end;
        // With notify false the range changes silently, but listeners added later still get it.
        if (notify) {
            // The Vector's iterator is fail-fast, so a listener must not add listeners while it is
            // being told.
            for (DateRangeListener listener : listeners) {
                listener.setDates(start, end);
            }
        }
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }
}
