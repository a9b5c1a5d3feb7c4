package com.brabeza.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the page setup window brings back the values from before it was shown.
 */
class PageSetupWindowListener extends WindowAdapter {

    private final PageSetupDialog dialog;

    PageSetupWindowListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
        // Closing from the window frame discards the edits, where OK stores them.
        PageSetupDialog.revertChangesFor(dialog);
    }
}
