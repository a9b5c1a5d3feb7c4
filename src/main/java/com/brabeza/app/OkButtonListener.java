package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stores the page setup and closes the dialog.
 */
class OkButtonListener implements ActionListener {

    private final PageSetupDialog dialog;

    OkButtonListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        // applyChangesFor is static, so it is given the dialog this listener was built with.
        PageSetupDialog.applyChangesFor(dialog);
    }
}
