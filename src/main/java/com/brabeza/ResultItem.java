package com.brabeza;

/**
 * The field a search hit was found in: its name (field 0) and its text (field 1).
 */
public class ResultItem {

    private final String[] fields;

    public ResultItem(String... fields) {
        // Keeps the array passed in, so later changes to it show here. getField throws for an
        // index outside it.
        this.fields = fields;
    }

    public String getField(int index) {
        return fields[index];
    }
}
