package com.brabeza.app;

import java.util.LinkedList;
import java.util.Locale;
import java.util.Vector;

import com.brabeza.AppState;
import com.brabeza.LogRecord;
import com.brabeza.ResultEntry;
import com.brabeza.ResultItem;

/**
 * Searches the records' title, subtitle and description.
 */
class SearchService {

    /**
     * Finds the query, case-insensitively in the locale, in the field the scope picks (0: all, 1 title,
     * 2 subtitle, 3 description). Each hit becomes a ResultEntry of the state's selection.
     * @return the ids of the records hit
     */
    Vector<Integer> search(String query, int scope, String locale, AppState state) {
        Locale inLocale = Locale.forLanguageTag(locale);
        // The query and the fields are lowered in the same locale, so both are compared alike. An
        // empty query hits every field.
        String wanted = query.toLowerCase(inLocale);
        // The state's own selection list is emptied and refilled, so earlier hits are dropped.
        LinkedList<ResultEntry> hits = state.getSelection();
        hits.clear();
        Vector<Integer> ids = new Vector<Integer>();
        for (LogRecord record : state.getRecords()) {
            // Field i answers to scope i + 1 and to Column.headers[i].
            String[] fields = {record.getTitle(), record.getSubtitle(), record.getDescription()};
            for (int i = 0; i < fields.length; i++) {
                if ((scope == 0 || scope == i + 1) && fields[i].toLowerCase(inLocale).contains(wanted)) {
                    hits.add(new ResultEntry(record, new ResultItem(Column.headers[i], fields[i]), Column.headers[i]));
                    // A record hit in several fields gets one entry per field, but its id is
                    // listed only once, in order of first hit.
                    if (!ids.contains(record.getId())) {
                        ids.add(record.getId());
                    }
                }
            }
        }
        return ids;
    }
}
