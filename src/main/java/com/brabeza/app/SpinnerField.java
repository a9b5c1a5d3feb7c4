package com.brabeza.app;

import javax.swing.JTextField;

/**
 * A field for a whole number from min to max.
 */
class SpinnerField extends JTextField {

    SpinnerField(String text, int min, int max, int columns) {
        super(text, columns);
        setInputVerifier(new RangeInputVerifier(min, max));
        // The width is capped at the preferred size, so BoxLayout rows won't widen the field.
        setMaximumSize(getPreferredSize());
    }
}
