package com.brabeza.app;

import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.util.Date;

import com.brabeza.AppState;
import com.brabeza.LogRecord;
import com.brabeza.spv.ListenerRegistry;

/**
 * Opens a database into its window: the session of that database.
 */
public class DatabaseController {

    private final SPVFrame window;
    private final SettingsSource settings = new UiHelper();
    private String path = null;

    DatabaseController(SPVFrame window) {
        this.window = window;
    }

    public SPVFrame window() {
        return window;
    }

    /**
     * Reads the database at path into a new state, which the window's views then show.
     * @return the path, or null where it can't be read
     */
    public String openDatabase(String path) {
        // Stored before the read, so refresh retries this same path even after a failed read.
        this.path = path;
        AppState state;
        try {
            state = AppState.read(path);
        } catch (IOException | InvalidPathException e) {
            Logger.error("can't read " + path + ": " + e);
            return null;
        }
        // The new state is set before the views and settings read it.
        SPVFrame.setAppState(state);
        settings.applyState(state);
        window.getProjectView().setRecords(state.getRecords());
        Date first = null;
        Date last = null;
        // Finds the earliest and latest record dates, skipping undated records.
        for (LogRecord record : state.getRecords()) {
            Date date = record.getDate();
            if (date != null && (first == null || date.before(first))) {
                first = date;
            }
            if (date != null && (last == null || date.after(last))) {
                last = date;
            }
        }
        // With no dated records, the date range stays as it was.
        if (first != null) {
            DateRangeModel.getInstance().setDateRange(first, last, true);
        }
        // Listeners are told after the date range is set.
        ListenerRegistry.instance().recordsChanged(state.getRecords());
        return path;
    }

    /**
     * Opens the last database asked for where none is open, and refreshes the window.
     */
    public void refresh() {
        if (SPVFrame.db() == null && path != null) {
            // A failed open returns null, and that null is passed on as the database path.
            SPVFrame.setDatabasePath(openDatabase(path));
        }
        window.refreshView();
    }
}
