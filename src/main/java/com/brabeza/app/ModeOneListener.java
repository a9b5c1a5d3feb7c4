/*
 * On each action, sets the shared icon label's text from the static secondary-label getter; the
 * constructor ignores its dialog.
 */
package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Gives the style icon the secondary label.
 */
class ModeOneListener implements ActionListener {

    ModeOneListener(PreferencesDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        PreferencesDialog.getIconLabel().setText(PreferencesDialog.getSecondaryLabel());
    }
}
