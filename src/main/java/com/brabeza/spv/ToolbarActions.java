package com.brabeza.spv;

/**
 * The actions of a filter toolbar.
 */
public class ToolbarActions {

    /**
     * The toolbar these actions belong to; set once, by the constructor.
     */
    final FilterToolBar toolBar;

    ToolbarActions(FilterToolBar toolBar) {
        this.toolBar = toolBar;
    }
}
