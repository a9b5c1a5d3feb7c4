/*
 * Builds the search bar. One action drives both the query field and the button, and the index of
 * the item chosen in the scope box is the scope number the search uses.
 */
package com.brabeza.app;

import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The query field, the scope (all fields, or one) and the search button.
 */
class SearchPanel extends JPanel {

    final JTextField queryField = new JTextField(20);
    /**
     * Order matters: index 0 searches every field, 1 the title, 2 the subtitle and 3 the
     * description.
     */
    final JComboBox<String> scopeBox = new JComboBox<String>(new String[]{
        LocalizedMessages.getLocalized("search.all"),
        LocalizedMessages.getLocalized("column.title"),
        LocalizedMessages.getLocalized("column.subtitle"),
        LocalizedMessages.getLocalized("column.description")
    });

    SearchPanel(Action search) {
        super(new FlowLayout(FlowLayout.LEFT));
        // Pressing Enter in the field runs the same search as the button.
        queryField.addActionListener(search);
        add(queryField);
        add(scopeBox);
        add(new JButton(search));
    }
}
