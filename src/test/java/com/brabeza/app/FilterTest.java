/*
 * Drives the filter toolbar's combos on the event thread and reads which record ids the project
 * table shows, checking that resource and level choices combine and that resetting every combo
 * brings back all five records.
 */
package com.brabeza.app;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import com.brabeza.spv.FilterToolBar;

class FilterTest {

    private static List<Integer> shownIds() {
        ProjectView view = SPVFrame.instance.projectView;
        // Column 0 of each row holds the record id.
        Integer[] ids = new Integer[view.table.getRowCount()];
        for (int row = 0; row < ids.length; row++) {
            ids[row] = (Integer) view.table.getValueAt(row, 0);
        }
        return Arrays.asList(ids);
    }

    private static void choose(JComboBox box, Object item) throws Exception {
        TestWindow.onEdt(() -> box.setSelectedItem(item));
        TestWindow.idle();
    }

    @Test
    void theResourceAndLevelCombosShowOnlyTheRecordsChosen() throws Exception {
        String path = TestWindow.open();
        FilterToolBar toolBar = SPVFrame.instance.filterToolBar;
        JComboBox resources = toolBar.getResourceBox();
        // The resource combo lists the any-entry, three names, then the database file name led by
        // a space.
        assertEquals(Arrays.asList(FilterToolBar.ANY_RESOURCE, "Anna", "Ben", "Carla",
                " " + path.substring(path.lastIndexOf('/') + 1)), items(resources));
        assertEquals(Arrays.asList(FilterToolBar.ANY_LEVEL, FilterToolBar.LEVEL_NONE, "1", "2", "3"),
                items(toolBar.getLevelBox()));

        choose(resources, "Ben");
        assertEquals(Arrays.asList(3), shownIds());
        choose(resources, FilterToolBar.ANY_RESOURCE);
        choose(toolBar.getLevelBox(), "2");
        // Level 2 alone shows records 2 and 3; adding Anna narrows that to record 2, so the two
        // combos combine.
        assertEquals(Arrays.asList(2, 3), shownIds());
        choose(resources, "Anna");
        assertEquals(Arrays.asList(2), shownIds());

        TestWindow.onEdt(() -> toolBar.getLevelBox().setSelectedIndex(0));
        TestWindow.onEdt(() -> resources.setSelectedIndex(0));
        // Indexes are set directly and the test waits once; afterwards all five records show and
        // the status label reports a filter change.
        TestWindow.onEdt(() -> toolBar.getDateBox().setSelectedIndex(3));
        TestWindow.idle();
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), shownIds());
        assertEquals(LocalizedMessages.getLocalized("status.filterChanged"),
                ((javax.swing.JLabel) SPVFrame.instance.getContentPane().getComponent(2)).getText());
    }

    private static List<Object> items(JComboBox box) {
        Object[] items = new Object[box.getItemCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = box.getItemAt(i);
        }
        return Arrays.asList(items);
    }
}
