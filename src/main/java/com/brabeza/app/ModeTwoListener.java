/*
 * On each action, sets the shared icon label's text from the static tertiary-label getter; the
 * constructor ignores its dialog.
 */
package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Gives the style icon the tertiary label.
 */
class ModeTwoListener implements ActionListener {

    ModeTwoListener(PreferencesDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        PreferencesDialog.getIconLabel().setText(PreferencesDialog.getTertiaryLabel());
    }
}
