package com.brabeza.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Shows in the count field the limit of the unit chosen: the page limit (item 0) or the list limit (item 1).
 */
class UnitListener implements ItemListener {

    UnitListener(PreferencesDialog dialog) {
    }

    public void itemStateChanged(ItemEvent e) {
        // Only selection events count. The deselection that comes with each change is ignored.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            int unit = ((JComboBox) e.getSource()).getSelectedIndex();
            // Index 0 shows the page limit, and any other index shows the list limit.
            PreferencesDialog.getCountField().setText(
                    Integer.toString(unit == 0 ? PreferencesDialog.getPageLimit() : PreferencesDialog.getListLimit()));
        }
    }
}
