package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Gives the style icon no icon text.
 */
class NoneStyleListener implements ActionListener {

    /**
     * The dialog is not kept; the label is reached through PreferencesDialog's statics.
     */
    NoneStyleListener(PreferencesDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        PreferencesDialog.getIconLabel().setText("");
    }
}
