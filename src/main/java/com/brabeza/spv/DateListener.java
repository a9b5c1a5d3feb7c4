/*
 * Reapplies the date filter from the date combo each time the combo fires, but only once the
 * window is built and a database is open.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.brabeza.app.SPVFrame;

/**
 * Applies the choice made in the date combo.
 */
public class DateListener implements ActionListener {

    private final FilterToolBar toolBar;
    private final String any;

    public DateListener(FilterToolBar toolBar, String any) {
        this.toolBar = toolBar;
        this.any = any;
    }

    public void actionPerformed(ActionEvent e) {
        if (SPVFrame.isReady()) {
            // With no selection the toolbar is given the any-date text; with any selection it is
            // given an empty string.
            toolBar.applyDateChoice(toolBar.getDateBox().getSelectedItem() == null ? any : "", null);
        }
    }
}
