package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lists the date formats again as another field order is chosen.
 */
class FormatListener implements ActionListener {

    FormatListener(PreferencesDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        // Lists the formats again whichever radio fired.
        PreferencesDialog.refreshDateFormats();
    }
}
