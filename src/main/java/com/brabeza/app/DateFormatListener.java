package com.brabeza.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Keeps the separator chosen in the separator combo and lists the date formats again when it changes.
 */
class DateFormatListener implements ItemListener {

    private String separator;

    DateFormatListener(PreferencesDialog dialog, String separator) {
        this.separator = separator;
    }

    public void itemStateChanged(ItemEvent e) {
        Object chosen = PreferencesDialog.getSeparatorCombo().getSelectedItem();
        // Item events come for both deselection and selection; only a newly selected, different
        // separator lists the formats again.
        if (e.getStateChange() == ItemEvent.SELECTED && chosen != null && !chosen.equals(separator)) {
            separator = chosen.toString();
            PreferencesDialog.refreshDateFormats();
        }
    }
}
