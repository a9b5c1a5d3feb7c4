package com.brabeza.spv;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A filter: its text and a value per FilterColumn.
 */
public class LogFilter {

    private String text;
    private ArrayList<String> values;

    public LogFilter(String text, ArrayList<String> values) {
        this.text = text;
        setValues(values);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * @return the names of the items the filter chose
     */
    public Collection<String> getNames() {
        return values;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    public void setValues(ArrayList<String> values) {
        // The list is copied, so later changes to the caller's list, such as the toolbar's values,
        // don't reach this filter.
        this.values = new ArrayList<String>(values);
    }

    /**
     * @return whether the filter has no text and every column's "all/any" item, so it passes every record
     */
    public boolean isCleared() {
        for (FilterColumn column : FilterColumn.values()) {
            // Needs one value per FilterColumn; a shorter list throws.
            if (!values.get(column.ordinal()).equals(column.any())) {
                return false;
            }
        }
        // Checked last. The text must not be null.
        return text.isEmpty();
    }
}
