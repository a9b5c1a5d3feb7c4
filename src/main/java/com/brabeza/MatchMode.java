package com.brabeza;

/**
 * How a date criterion matches a record's date.
 */
public enum MatchMode {
    /**
     * Names are written in filter text and read back with valueOf, so renaming a constant breaks
     * filters already written.
     */
    IS_ANY_VALUE, IS_WITHIN, IS_OUTSIDE, IS_UNDATED
}
