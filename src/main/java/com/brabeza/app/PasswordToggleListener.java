package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows or hides the password fields as the "use password" box is ticked.
 */
class PasswordToggleListener implements ActionListener {

    PasswordToggleListener(PreferencesDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        // The refresh reads the box's state itself, and the event is not consulted.
        PreferencesDialog.refreshPasswordFields();
    }
}
