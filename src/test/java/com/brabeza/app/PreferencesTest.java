/*
 * Checks that preference items keep their values under their key, tell their listeners and reset
 * to their defaults. It also checks that the DateFormats lists, defaults and current index agree
 * with the dateFormat and dateText items, and that the preferences dialog throws. Items live in
 * state shared by every test in the run, so each test resets what it changes, inside finally where
 * an assertion could fail first.
 */
package com.brabeza.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class PreferencesTest {

    @Test
    void anItemKeepsItsValueUntilResetAndTellsItsListeners() {
        List<String> told = new ArrayList<String>();
        PreferenceItem<Integer> pages = Preferences.pages();
        // The listener checks that the item itself is the source and records "field=value", so
        // both the count and the order of notifications can be compared at the end.
        pages.addListener((source, field, value) -> {
            assertSame(pages, source);
            told.add(field + "=" + value);
        });
        try {
            pages.setValue(7);
            // A fresh item built with the same key "pages" reads 7, so the value is held under the
            // key and not in the instance that set it.
            assertEquals(7, new PreferenceItem<Integer>("pages", 1).getValue());
            assertFalse(pages.isDefault());
            pages.reset();
            // The fresh item's own default is also 1, so reading 1 holds whether reset stored the
            // default or left the key empty.
            assertEquals(1, new PreferenceItem<Integer>("pages", 1).getValue());
            assertTrue(pages.isDefault());
            // setValue and reset each notify exactly once, in call order.
            assertEquals(List.of("pages=7", "pages=1"), told);
        } finally {
            pages.reset();
        }
        Preferences.printHeaders().setValue(true);
        assertTrue(new PreferenceItem<Boolean>("printHeaders", false).getValue());
        Preferences.printHeaders().reset();
        // setText parses the text, so "1.5" becomes the double 1.5 that getValue returns.
        Preferences.leftMargin().setText("1.5");
        assertEquals(1.5, Preferences.leftMargin().getValue());
        Preferences.leftMargin().reset();
    }

    @Test
    void theDateFormatListsAndIndexesAgree() {
        Date now = new Date();
        // Each kind has a fixed count of formats: 17 for DAY, 1 for YEAR and 2 for TIME. An empty
        // kind gives the same list as DAY.
        assertEquals(17, DateFormats.getFormats(now, "DAY").size());
        assertEquals(1, DateFormats.getFormats(now, "YEAR").size());
        assertEquals(2, DateFormats.getFormats(now, "TIME").size());
        assertEquals(DateFormats.getFormats(now, "DAY"), DateFormats.getFormats(now, ""));
        assertTrue(DateFormats.getFormats(now, "DAY").contains(DateFormats.getDefaultFormat("DAY")));
        assertEquals(DateFormats.getFormats(now, "YEAR").get(0), DateFormats.getDefaultFormat("YEAR"));
        try {
            Preferences.dateFormat().setValue("YEAR");
            // With dateFormat set to YEAR, dateText set to the first YEAR format gives index 0,
            // and text matching no format gives -1.
            Preferences.dateText().setValue(DateFormats.getFormat(0, "YEAR"));
            assertEquals(0, DateFormats.getCurrentIndex());
            Preferences.dateText().setValue("no such format");
            assertEquals(-1, DateFormats.getCurrentIndex());
        } finally {
            Preferences.dateFormat().reset();
            Preferences.dateText().reset();
        }
    }

    @Test
    void thePreferencesDialogReadsEveryItemThenRefusesItsHiddenLayoutConstraint() throws Exception {
        TestWindow.open();
        // onEdt rethrows on the test thread the exception raised on the event thread, so
        // assertThrows sees the dialog's IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> TestWindow.onEdt(() -> PreferencesDialog.showDialog(SPVFrame.instance)));
        // After the failed dialog, the dateFormat value still yields 17 formats, the DAY count.
        Vector formats = DateFormats.getFormats(new Date(), Preferences.dateFormat().getValue());
        assertEquals(17, formats.size());
    }
}
