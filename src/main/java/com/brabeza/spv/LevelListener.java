/*
 * Turns a choice in the level combo into a filter update through FilterTask.apply.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Applies the item chosen in the level combo.
 */
public class LevelListener extends AbstractAction {

    private final FilterToolBar toolBar;

    public LevelListener(FilterToolBar toolBar) {
        this.toolBar = toolBar;
    }

    public void actionPerformed(ActionEvent e) {
        // A null selection stands for ANY_LEVEL; apply stores the value and posts the filter only
        // when the window is ready and filtering is not muted.
        FilterTask.apply(toolBar, FilterColumn.LEVEL, toolBar.getLevelBox().getSelectedItem(),
                FilterToolBar.ANY_LEVEL);
    }
}
