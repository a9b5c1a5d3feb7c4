/*
 * On each action, sets the shared icon label's text from the static default-label getter; the
 * constructor ignores its dialog.
 */
package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Gives the style icon the default label.
 */
class ModeThreeListener implements ActionListener {

    ModeThreeListener(PreferencesDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        PreferencesDialog.getIconLabel().setText(PreferencesDialog.getDefaultLabel());
    }
}
