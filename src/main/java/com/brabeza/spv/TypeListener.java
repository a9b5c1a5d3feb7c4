/*
 * Whenever the type combo fires, calls FilterTask.apply on the toolbar with the TYPE column, the
 * combo's selected item and the all string given at construction.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the item chosen in the type combo.
 */
public class TypeListener implements ActionListener {

    private final FilterToolBar toolBar;
    private final String all;

    public TypeListener(FilterToolBar toolBar, String all) {
        this.toolBar = toolBar;
        this.all = all;
    }

    public void actionPerformed(ActionEvent e) {
        FilterTask.apply(toolBar, FilterColumn.TYPE, toolBar.getTypeBox().getSelectedItem(), all);
    }
}
