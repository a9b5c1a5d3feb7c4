package com.brabeza.spv;

import java.util.ArrayList;
import java.util.LinkedList;

import com.brabeza.AppState;
import com.brabeza.DateCriterion;
import com.brabeza.LogRecord;
import com.brabeza.app.Preferences;
import com.brabeza.app.SPVFrame;

/**
 * Shows in the window's records view the records that pass a filter: status, type, level and resource equal
 * to the filter's values (a column's "all/any" item passes all) and a date that meets the DATE criteria.
 */
public class FilterTask implements Runnable {

    private final SPVFrame window;
    private final LogFilter filter;

    public FilterTask(SPVFrame window, LogFilter filter) {
        this.window = window;
        this.filter = filter;
    }

    public void run() {
        AppState state = SPVFrame.getAppState();
        ArrayList<String> values = filter.getValues();
        // The date criteria are parsed once per run, not once per record.
        LinkedList<DateCriterion> criteria =
                DateCriterion.parse(values.get(FilterColumn.DATE.ordinal()), false, state);
        LinkedList<LogRecord> shown = new LinkedList<LogRecord>();
        for (LogRecord record : state.getRecords()) {
            // Level is compared as text, so the filter value must be the level in decimal form,
            // such as "3".
            if (passes(values, FilterColumn.STATUS, record.getStatus())
                    && passes(values, FilterColumn.TYPE, record.getType())
                    && passes(values, FilterColumn.LEVEL, Integer.toString(record.getLevel()))
                    && passes(values, FilterColumn.RESOURCE, record.getResource())
                    && meets(criteria, record)) {
                shown.add(record);
            }
        }
        window.getProjectView().setRecords(shown);
    }

    private static boolean passes(ArrayList<String> values, FilterColumn column, String field) {
        String value = values.get(column.ordinal());
        // The all/any item passes any field. Otherwise the match is exact and case-sensitive, and
        // a null field fails.
        return value.equals(column.any()) || value.equals(field);
    }

    private static boolean meets(LinkedList<DateCriterion> criteria, LogRecord record) {
        // With no criteria, every date passes.
        for (DateCriterion criterion : criteria) {
            if (!criterion.matches(record.getDate())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes a combo's item (null: the column's "all" item) into the toolbar's value for the column
     * and applies the toolbar's filter.
     */
    static void apply(FilterToolBar toolBar, FilterColumn column, Object item, String all) {
        // The value is stored even when no filtering runs, so the next apply picks it up.
        toolBar.getValues().set(column.ordinal(), item == null ? all : item.toString());
        // Nothing runs before the window and a database exist, or while Preferences reports muted.
        if (SPVFrame.isReady() && !Preferences.isMuted()) {
            // The task is posted to the event queue, so filtering runs after the current event.
            // LogFilter copies the values.
            SPVFrame.post(new FilterTask(Context.current().session().window(),
                    new LogFilter(toolBar.getFilter().getText(), toolBar.getValues())));
        }
    }
}
