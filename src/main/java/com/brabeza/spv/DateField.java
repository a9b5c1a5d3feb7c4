package com.brabeza.spv;

/**
 * The date a single-date picker asks for.
 */
public enum DateField {
    /**
     * Its lower-cased name forms the prompt key, date.date.
     */
    DATE
}
