package com.brabeza.app;

/**
 * Told when a preference item is set or reset.
 */
public interface PreferenceListener {

    /**
     * The field is the item's key. The value is the new text, or on reset the default's text.
     */
    void onDataChanged(PreferenceItem source, String field, String value);
}
