package com.brabeza.app;

import javax.swing.JPasswordField;

/**
 * The password field of the preferences dialog's storage panel, of the dialog's field size.
 */
class PasswordInput extends JPasswordField {

    PasswordInput(PreferencesDialog dialog, String text) {
        super(text);
        setPreferredSize(PreferencesDialog.getFieldSize());
        // Setting the maximum as well as the preferred size keeps a stretching layout from
        // widening the field.
        setMaximumSize(PreferencesDialog.getFieldSize());
    }
}
