package com.brabeza;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import com.brabeza.app.LicenseFile;
import com.brabeza.app.Logger;
import com.brabeza.app.TextUtils;

/**
 * The state of an open database: its records, the current search hits and how its dates are shown.
 */
public class AppState {

    /**
     * Shared by every state; within this class only setFontName writes it.
     */
    private static String fontName = null;

    private final String source;
    private final LinkedList<LogRecord> records = new LinkedList<LogRecord>();
    private final LinkedList<ResultEntry> selection = new LinkedList<ResultEntry>();
    private final ArrayList<Integer> hiddenIds = new ArrayList<Integer>();
    /**
     * The default locale when this state was made; a later change of the default does not reach
     * it.
     */
    private final String locale = Locale.getDefault().toString();

    private AppState(String source) {
        this.source = source;
    }

    /**
     * Reads a database, a record a line. A line that holds no record is skipped with a warning.
     * @throws IOException if the file can't be read
     */
    public static AppState read(String path) throws IOException {
        AppState state = new AppState(path);
        // The whole file is read at once. A byte sequence that is not valid UTF-8 makes this
        // throw, so the read fails rather than skipping that line.
        List<String> lines = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
        for (int i = 0; i < lines.size(); i++) {
            // Blank and whitespace-only lines are skipped without a warning.
            if (lines.get(i).trim().isEmpty()) {
                continue;
            }
            try {
                // Records keep file order, and save writes them back in that order.
                state.records.add(LogRecord.parse(lines.get(i)));
            } catch (ParseException e) {
                // Lines are counted from 1 in the warning, hence i + 1.
                Logger.warn(path + ":" + (i + 1) + ": not a record: " + lines.get(i));
            }
        }
        return state;
    }

    /**
     * Writes the records to path in the database format.
     */
    public void save(String path) throws AppException {
        List<String> lines = new ArrayList<String>();
        for (LogRecord record : records) {
            lines.add(record.toLine());
        }
        try {
            // With no open options the file is created, or truncated if it exists, before the
            // lines are written.
            Files.write(Paths.get(path), lines, StandardCharsets.UTF_8);
        } catch (IOException | InvalidPathException e) {
            // InvalidPathException is unchecked. It is caught here so that a bad path string also
            // reaches the caller as an AppException.
            throw new AppException(e);
        }
    }

    public static void setFontName(String name) {
        fontName = name;
    }

    /**
     * Writes criteria as the text a filter value holds; a criterion that passes any value writes nothing.
     * DateCriterion.parse reads it back.
     */
    public String selectValue(LinkedList<DateCriterion> criteria) {
        StringBuilder text = new StringBuilder();
        for (DateCriterion criterion : criteria) {
            // A list made only of such criteria writes "", which parse reads back as an empty
            // list.
            if (criterion.mode == MatchMode.IS_ANY_VALUE) {
                continue;
            }
            if (text.length() > 0) {
                text.append(';');
            }
            // Fields are space-separated, so none may hold a space. A closed range with no end
            // writes "IS_WITHIN 2 <start instant> - false".
            text.append(criterion.mode).append(' ').append(criterion.code).append(' ')
                    .append(instant(criterion.start)).append(' ').append(instant(criterion.end)).append(' ')
                    .append(criterion.undatedPasses);
        }
        return text.toString();
    }

    private static String instant(Date date) {
        // Instant.toString gives ISO-8601 in UTC, which Instant.parse reads back exactly; null is
        // written as "-".
        return date == null ? "-" : date.toInstant().toString();
    }

    /**
     * This is the live list, so changes made by a caller change this state.
     */
    public LinkedList<LogRecord> getRecords() {
        return records;
    }

    /**
     * @return the files the records were read from
     */
    public Set<String> getSources() {
        // Holds only the file name of the one source, without its directory.
        Set<String> sources = new TreeSet<String>();
        sources.add(Paths.get(source).getFileName().toString());
        return sources;
    }

    /**
     * @return the current search hits
     */
    public LinkedList<ResultEntry> getSelection() {
        // This is the live list, so changes made by a caller change this state.
        return selection;
    }

    /**
     * This is the live list, so changes made by a caller change this state.
     */
    public ArrayList<Integer> getHiddenIds() {
        return hiddenIds;
    }

    /**
     * @return whether a licence beside the database stands; no licence format is known, so none does
     */
    public boolean isRegistered() {
        try {
            return LicenseFile.matchesVersion(LicenseFile.read(source), 0);
        } catch (IOException e) {
            // A licence that can't be read counts as unregistered.
            return false;
        }
    }

    /**
     * @return the format the database writes its dates in
     */
    public DateConfig getDateConfig() {
        // Always this format, which matches the yyyy-MM-dd date field of LogRecord lines.
        return DateConfig.YYYY_MM_DD;
    }

    public String getLocale() {
        return locale;
    }

    public int getFirstDayOfWeek() {
        // Locale.toString gives forms such as en_US, which forLanguageTag does not take as a tag,
        // so the text goes through TextUtils.normalize first.
        return Calendar.getInstance(Locale.forLanguageTag(TextUtils.normalize(locale))).getFirstDayOfWeek();
    }
}
