/*
 * Turns a choice in the resource combo into a filter update through FilterTask.apply.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Applies the item chosen in the resource combo.
 */
public class ResourceListener extends AbstractAction {

    private final FilterToolBar toolBar;

    public ResourceListener(FilterToolBar toolBar) {
        this.toolBar = toolBar;
    }

    public void actionPerformed(ActionEvent e) {
        // A null selection stands for ANY_RESOURCE; apply stores the value and posts the filter
        // only when the window is ready and filtering is not muted.
        FilterTask.apply(toolBar, FilterColumn.RESOURCE, toolBar.getResourceBox().getSelectedItem(),
                FilterToolBar.ANY_RESOURCE);
    }
}
