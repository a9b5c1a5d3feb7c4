/*
 * An action listener that passes its dialog to PageSetupDialog.applyAndRefreshFor, which stores
 * the page setup and refreshes the view.
 */
package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stores the page setup and refreshes the view.
 */
class ApplyButtonListener implements ActionListener {

    private final PageSetupDialog dialog;

    ApplyButtonListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.applyAndRefreshFor(dialog);
    }
}
