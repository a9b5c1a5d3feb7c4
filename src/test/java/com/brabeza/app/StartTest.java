/*
 * Tests startup and database loading through TestWindow: the window shows the RECORDS database
 * with its toolbars, menus and rows. An unreadable path leaves the loaded database in place,
 * malformed lines are skipped with warnings, and Settings answers unknown keys with a log line.
 * Log output is captured from System.err by TestWindow.logged.
 */
package com.brabeza.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void theStartShowsTheWindowWithTheDatabasesRecords() throws Exception {
        String path = TestWindow.open();
        SPVFrame window = SPVFrame.instance;
        // instance and mainFrame refer to one window, and db() returns the path the window was
        // started on.
        assertSame(window, SPVFrame.mainFrame);
        assertEquals(path, SPVFrame.db());
        assertTrue(window.filterToolBar.isShowing() && window.searchPanel.isShowing()
                && window.dateRangePanel.isShowing());
        // Two menus, holding 4 and 2 items.
        assertEquals(2, window.getJMenuBar().getMenuCount());
        assertEquals(4, window.getJMenuBar().getMenu(0).getItemCount());
        assertEquals(2, window.getJMenuBar().getMenu(1).getItemCount());
        // One row per record in file order, so row 2 column 1 holds record 3's title.
        assertEquals(5, window.projectView.table.getRowCount());
        assertEquals("Electrical check", window.projectView.table.getValueAt(2, 1));
    }

    @Test
    void aPathThatCantBeReadOpensNothingAndSaysWhy() throws Exception {
        TestWindow.open();
        // A one-element array lets the event-thread lambda hand back openDatabase's result.
        String[] opened = {""};
        String log = TestWindow.logged(() -> TestWindow.onEdt(
                () -> opened[0] = SPVFrame.mainFrame.controller.openDatabase(Paths.get(TestWindow.write()).getParent()
                        .resolve("missing.tsv").toString())));
        // openDatabase returns null for the missing file, logs an ERROR line, and the table keeps
        // the previous database's 5 rows.
        assertNull(opened[0]);
        assertTrue(log.startsWith("ERROR: can't read"), log);
        assertEquals(5, SPVFrame.instance.projectView.table.getRowCount());
    }

    @Test
    void aLineThatHoldsNoRecordIsSkippedWithAWarning() throws Exception {
        TestWindow.open();
        String path = TestWindow.write(TestWindow.RECORDS[0], "7\tonly\tthree fields", "", "x\ta\tb\tc\td\te\tf\t\t1",
                "8\ta\tb\tc\td\te\tf\t2026-02-30\t1", TestWindow.RECORDS[3]);
        String log = TestWindow.logged(() -> TestWindow.onEdt(
                () -> assertEquals(path, SPVFrame.mainFrame.controller.openDatabase(path))));
        assertEquals(3, log.split("WARN: ", -1).length - 1, log);
        assertTrue(log.contains(":2: not a record"), log);
        assertEquals(2, SPVFrame.instance.projectView.table.getRowCount());
        // The last record kept is "Paint walls", and toLine writes it back exactly as read. The
        // file still exists after loading.
        assertEquals("Paint walls", SPVFrame.getAppState().getRecords().getLast().getTitle());
        assertEquals(TestWindow.RECORDS[3], SPVFrame.getAppState().getRecords().getLast().toLine());
        assertTrue(Files.exists(Paths.get(path)));
    }

    @Test
    void settingsGiveAKnownKeysDefaultAndNothingWithALogLineForAKeyTheyDontKnow() throws Exception {
        // The empty key returns its default with no log output, while an unknown key returns ""
        // and logs an INFO line naming the key.
        String log = TestWindow.logged(() -> assertEquals(Settings.getDefaultValue(""), Settings.getValue("")));
        assertEquals("", log);
        log = TestWindow.logged(() -> assertEquals("", Settings.getValue("no such key")));
        assertTrue(log.startsWith("INFO: ") && log.contains("no such key"), log);
    }
}
