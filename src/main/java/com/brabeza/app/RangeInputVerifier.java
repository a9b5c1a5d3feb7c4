package com.brabeza.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Lets the focus leave a field only when it holds a whole number from min to max.
 */
class RangeInputVerifier extends InputVerifier {

    private final int min;
    private final int max;

    RangeInputVerifier(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public boolean verify(JComponent input) {
        try {
            // Surrounding spaces are allowed. Empty text, non-digits or values past the int range
            // fail, and the bounds are inclusive, so 1..100 takes "1" and "100". The input must be
            // a text component.
            int value = Integer.parseInt(((JTextComponent) input).getText().trim());
            return value >= min && value <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
