/*
 * Turns a choice in the status combo into a filter update through FilterTask.apply.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the item chosen in the status combo.
 */
public class StatusListener implements ActionListener {

    private final FilterToolBar toolBar;
    /**
     * The "all" text is supplied by the creator rather than taken from a constant, and it stands
     * in for a null selection.
     */
    private final String all;

    public StatusListener(FilterToolBar toolBar, String all) {
        this.toolBar = toolBar;
        this.all = all;
    }

    public void actionPerformed(ActionEvent e) {
        FilterTask.apply(toolBar, FilterColumn.STATUS, toolBar.getStatusBox().getSelectedItem(), all);
    }
}
