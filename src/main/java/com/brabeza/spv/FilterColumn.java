package com.brabeza.spv;

/**
 * The columns a filter holds a value for, in the order of its values.
 */
public enum FilterColumn {
    STATUS, TYPE, DATE, LEVEL, RESOURCE;

    /**
     * @return the column's "all/any" item, which passes every record
     */
    public String any() {
        // The items follow the order of the constants, so ordinal picks each column's item. A new
        // constant needs an entry here.
        String[] any = {FilterToolBar.ALL_STATUS, FilterToolBar.ALL_TYPES, FilterToolBar.ANY_DATE,
                FilterToolBar.ANY_LEVEL, FilterToolBar.ANY_RESOURCE};
        return any[ordinal()];
    }
}
