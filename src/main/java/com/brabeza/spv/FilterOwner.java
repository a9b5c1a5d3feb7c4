package com.brabeza.spv;

/**
 * The window a filter toolbar filters.
 */
public interface FilterOwner {

    /**
     * @param cleared whether the filter was cleared rather than changed
     */
    void notifyChanged(boolean cleared, FilterToolBar source);
}
