package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Brings back the values from before the dialog was shown, and closes it.
 */
class CancelButtonListener implements ActionListener {

    private final PageSetupDialog dialog;

    CancelButtonListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        // Restoring the values and closing are left to PageSetupDialog; this only passes its
        // dialog along.
        PageSetupDialog.revertChangesFor(dialog);
    }
}
