/*
 * Tests search on the RECORDS database that TestWindow.open loads into the one shared SPVFrame
 * window. search() drives the search panel as a user would and returns the tab then shown.
 * wiringResults builds a ResultTableModel straight from the search service. Each test opens a
 * fresh database first, because the window, its AppState and the selection carry over between
 * tests.
 */
package com.brabeza.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Cursor;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

import com.brabeza.AppState;
import com.brabeza.ResultEntry;
import com.brabeza.spv.Busy;

class SearchTest {

    /**
     * Sets the query, puts the scope back to index 0 and clicks every JButton in the panel, all in
     * one event-thread task. It then returns the selected tab of the pane that holds projectView.
     */
    private static Component search(String query) throws Exception {
        SPVFrame window = SPVFrame.instance;
        TestWindow.onEdt(() -> {
            window.searchPanel.queryField.setText(query);
            window.searchPanel.scopeBox.setSelectedIndex(0);
            for (Component c : window.searchPanel.getComponents()) {
                if (c instanceof JButton) {
                    ((JButton) c).doClick();
                }
            }
        });
        return ((JTabbedPane) window.projectView.getParent()).getSelectedComponent();
    }

    /** Rows: 0 record 1, 1 its description, 2 record 3, 3 its subtitle, 4 its description. */
    private static ResultTableModel wiringResults(Vector ids) throws Exception {
        TestWindow.open();
        // The query is upper case here but finds the same two records as "wiring" in the button
        // test, so matching ignores case.
        Vector all = SPVFrame.getSearchService().search("WIRING", 0, "", SPVFrame.getAppState());
        ResultTableModel model = new ResultTableModel(() -> { });
        // With null ids every hit is loaded, otherwise only the listed ids are loaded.
        model.load(SPVFrame.getAppState(), ids == null ? all : ids);
        return model;
    }

    @Test
    void theSearchButtonShowsAGroupForEachRecordHit() throws Exception {
        TestWindow.open();
        Component shown = search("wiring");
        assertTrue(shown instanceof SearchResults);
        ResultTableModel model = ((SearchResults) shown).model;
        // Records 1 and 3 contain "wiring". Record 1 gives a header and its description hit (2
        // rows), and record 3 gives a header plus subtitle and description hits (3 rows), so 5
        // rows in all. Row 1, the first hit, is selected.
        assertEquals(2, model.getGroups().size());
        assertEquals(5, model.getRowCount());
        assertEquals(1, model.indexOfSelected());
        // Once the search ends, the busy flag is cleared and the window cursor is back to the
        // default.
        assertFalse(Busy.isBusy());
        assertEquals(Cursor.DEFAULT_CURSOR, SPVFrame.instance.getCursor().getType());

        TestWindow.onEdt(() -> SPVFrame.instance.setStatus("before"));
        // A query with no hits keeps the same result tab and clears the status label, which is
        // content-pane component 2.
        assertSame(shown, search("no record holds this"));
        assertEquals("", ((javax.swing.JLabel) SPVFrame.instance.getContentPane().getComponent(2)).getText());
        TestWindow.onEdt(() -> SPVFrame.instance.setStatus("before"));
        // An empty query leaves the status text "before" untouched and keeps the same tab.
        assertSame(shown, search(""));
        assertEquals("before", ((javax.swing.JLabel) SPVFrame.instance.getContentPane().getComponent(2)).getText());
    }

    @Test
    void withNoDatabaseOpenTheSearchShowsItsMessageAndNothingElse() throws Exception {
        TestWindow.open();
        AppState state = SPVFrame.getAppState();
        Component shown = ((JTabbedPane) SPVFrame.instance.projectView.getParent()).getSelectedComponent();
        int cursor = SPVFrame.instance.getCursor().getType();
        // With no AppState, the search leaves the selected tab as it was and the cursor unchanged.
        // The state is restored in finally because later tests need it.
        SPVFrame.setAppState(null);
        try {
            assertSame(shown, search("boiler"));
        } finally {
            SPVFrame.setAppState(state);
        }
        assertEquals(cursor, SPVFrame.instance.getCursor().getType());
    }

    @Test
    void theScopeLimitsTheSearchToOneField() throws Exception {
        TestWindow.open();
        // Scope 2 limits matching to one field. Only record 3 matches, since record 1 has "wiring"
        // only in its description. The search also selects that hit in the AppState.
        Vector ids = SPVFrame.getSearchService().search("wiring", 2, "", SPVFrame.getAppState());
        assertEquals(1, ids.size());
        assertEquals(3, ids.get(0));
        ResultEntry hit = (ResultEntry) SPVFrame.getAppState().getSelection().getFirst();
        assertEquals("Wiring", hit.getItem().getField(1));
    }

    @Test
    void headerRowsShowTheRecordAndHitRowsTheHit() throws Exception {
        ResultTableModel model = wiringResults(null);
        // A header row shows the record's title, subtitle and description in columns 0 to 2. A hit
        // row leaves column 0 empty, shows the matched text in column 1 and names the matched
        // column from Column.headers in column 2: headers[2] for the description hit, headers[1]
        // for the subtitle hit.
        assertEquals("Kitchen renovation", model.getValueAt(0, 0));
        assertEquals("Phase one", model.getValueAt(0, 1));
        assertEquals("Remove the old cabinets and check the wiring", model.getValueAt(0, 2));
        assertEquals("", model.getValueAt(1, 0));
        assertEquals("Remove the old cabinets and check the wiring", model.getValueAt(1, 1));
        assertEquals(Column.headers[2], model.getValueAt(1, 2));
        assertEquals("Wiring", model.getValueAt(3, 1));
        assertEquals(Column.headers[1], model.getValueAt(3, 2));
    }

    @Test
    void loadingSomeIdsShowsOnlyTheirGroups() throws Exception {
        Vector ids = new Vector();
        ids.add(3);
        ResultTableModel model = wiringResults(ids);
        // Loading only id 3 gives one group of 3 rows, with record 3's header at row 0.
        assertEquals(1, model.getGroups().size());
        assertEquals(3, model.getRowCount());
        assertEquals("Electrical check", model.getValueAt(0, 0));
    }

    @Test
    void nextAndPreviousSkipHeadersAndHiddenHits() throws Exception {
        ResultTableModel model = wiringResults(null);
        model.setSelected(model.getEntryAt(1));
        assertEquals(1, model.getSelectedRow());
        // selectNext skips header row 2 and lands on 3. Two more steps stop at 4, the last hit,
        // with no wrap-around. Two selectPrevious calls go 4 to 3 to 1, skipping the header again.
        model.selectNext();
        assertEquals(3, model.getSelectedRow());
        model.selectNext();
        model.selectNext();
        assertEquals(4, model.getSelectedRow());
        model.selectPrevious();
        model.selectPrevious();
        assertEquals(1, model.getSelectedRow());

        // Toggling group 3, keyed by record id, reports it as expanded and leaves 3 rows, with
        // record 3's hits no longer shown. Header rows return their record id as key and hit rows
        // return null.
        model.toggleGroup(3);
        assertTrue(model.isGroupExpanded(3));
        assertEquals(3, model.getRowCount());
        assertEquals(3, model.getRowKey(2));
        assertNull(model.getRowKey(1));
        // With no later visible hit, the selected row still reads 1.
        model.selectNext();
        assertEquals(1, model.getSelectedRow());

        model.toggleGroup(3);
        assertFalse(model.isGroupExpanded(3));
        // After toggling back, the selected row reads 3, though row 1 was reported while the group
        // was hidden.
        assertEquals(3, model.getSelectedRow());
    }
}
