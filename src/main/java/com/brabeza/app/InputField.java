package com.brabeza.app;

import javax.swing.JTextField;

/**
 * A text field of the preferences dialog's storage panel, of the dialog's field size.
 */
class InputField extends JTextField {

    InputField(PreferencesDialog dialog, String text) {
        super(text);
        setPreferredSize(PreferencesDialog.getFieldSize());
        // A maximum equal to the preferred size stops layouts such as BoxLayout from stretching
        // the field.
        setMaximumSize(PreferencesDialog.getFieldSize());
    }
}
