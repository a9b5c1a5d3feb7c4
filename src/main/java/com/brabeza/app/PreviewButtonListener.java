/*
 * Keeps the page setup dialog it is built for and passes that dialog to the static
 * applyAndPreviewFor on each action.
 */
package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stores the page setup and shows the preview.
 */
class PreviewButtonListener implements ActionListener {

    private final PageSetupDialog dialog;

    PreviewButtonListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.applyAndPreviewFor(dialog);
    }
}
