package com.brabeza.spv;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import com.brabeza.LevelItem;
import com.brabeza.LogRecord;

/**
 * Tells the registered filter toolbars when the records of the open database change.
 */
public class ListenerRegistry {

    private static final ListenerRegistry registry = new ListenerRegistry();

    /**
     * Registering one toolbar twice makes it hear every change twice.
     */
    private final Vector<FilterToolBar> toolBars = new Vector<FilterToolBar>();

    public static ListenerRegistry instance() {
        return registry;
    }

    public void register(FilterToolBar toolBar) {
        toolBars.add(toolBar);
    }

    /**
     * The toolbars refill their resources from the records, and their levels from the records' levels.
     */
    public void recordsChanged(List<LogRecord> records) {
        for (FilterToolBar toolBar : toolBars) {
            // Resources are refilled before the levels, in this order for each toolbar.
            toolBar.onRecordsChanged(records);
            // The same records, copied into a new list, serve as the level items, with a null
            // source.
            toolBar.onFilterChanged(null, new ArrayList<LevelItem>(records));
        }
    }
}
